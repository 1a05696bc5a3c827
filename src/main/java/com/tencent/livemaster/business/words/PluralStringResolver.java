package com.tencent.livemaster.business.words;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.live.uikit.plugin.helper.PluralWords;

/**
 * Formats string resources for the business screens: formatPlural picks the plural form for
 * counts above one (see PluralWords), format fills the string's placeholders as given.
 */
public class PluralStringResolver {

    public static String formatPlural(int id, int count) {
        return PluralWords.pluralize(id, count);
    }

    public static String format(int id, Object... args) {
        return String.format(LanguageHelper.getString(id), args);
    }
}
