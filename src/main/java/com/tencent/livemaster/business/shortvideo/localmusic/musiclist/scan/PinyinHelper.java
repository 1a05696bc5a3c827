package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.scan;

import android.icu.text.Transliterator;
import android.os.Build;

import com.tencent.ibg.tcbusiness.log.Logger;

/**
 * Spells Chinese characters in pinyin (no tone marks) so that names sort by their latin letters;
 * other text comes back as it is.
 */
public class PinyinHelper {

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
            } catch (Exception e) {
                Logger.e("PinyinHelper", e);
            }
        }
        return text;
    }
}
