/*
 * Maps the app's chosen locale, taken from LocalizedResources, to a language tag and wraps a
 * context so its resources use that locale. getLocaleTag matches the language code against a fixed
 * list, and each match gives one fixed language_COUNTRY tag whatever the locale's own country is.
 * Chinese is split by script or by country, and any language not in the list gives en. applyLocale
 * acts only on Android N and later and otherwise returns the context unchanged.
 */
package com.tencent.ibg.voov.livecore.qtx.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.LocalizedResources;

import java.util.Locale;

public class LocaleUtil {
    private static final String TAG = "LANGUAGE_TAG";
    public static String getLocaleTag() {
        LocalizedResources localizedResources = LocalizedResources.getInstance(AppContext.getContext());
        Locale loc = localizedResources.getLocale();
        Logger.debug(TAG,loc.toString());

        String result = "en";
        String language = loc.getLanguage(); // zh,mix-script
        String script = "";
        // getScript exists only from API 21, so older devices leave script empty and Chinese falls
        // through to the country-based branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            script = loc.getScript(); // Hans or Hant
        }
        String country = loc.getCountry(); // CN TW
        // Matching ignores case, and the region is fixed per language, so for example Brazilian
        // Portuguese still gives pt_PT.
        if ("th".equalsIgnoreCase(language)) {
            result = "th_TH";
        }else if ("vi".equalsIgnoreCase(language)) {
            result = "vi_VN";
        }else if ("in".equalsIgnoreCase(language)) {
            result = "id_ID";
        }else if ("ms".equalsIgnoreCase(language)) {
            result = "ms_MY";
        }else if ("tr".equalsIgnoreCase(language)) {
            result = "tr_TR";
        }else if ("fr".equalsIgnoreCase(language)) {
            result = "fr_FR";
        }else if ("de".equalsIgnoreCase(language)) {
            result = "de_DE";
        }else if ("ru".equalsIgnoreCase(language)) {
            result = "ru_RU";
        }else if ("es".equalsIgnoreCase(language)) {
            result = "es_ES";
        }else if ("sv".equalsIgnoreCase(language)) {
            result = "sv_SE";
        }else if ("pl".equalsIgnoreCase(language)) {
            result = "pl_PL";
        }else if ("pt".equalsIgnoreCase(language)) {
            result = "pt_PT";
        }else if ("it".equalsIgnoreCase(language)) {
            result = "it_IT";
        }else if ("ko".equalsIgnoreCase(language)) {
            result = "ko_KR";
        }else if ("hi".equalsIgnoreCase(language)) {
            result = "hi_IN";
        }else if ("ja".equalsIgnoreCase(language)){
            result = "ja_JP";
        }else if ("zh".equalsIgnoreCase(language)) {
            // With a script set, Hant with TW gives zh_TW and Hans gives zh_CN; any other script,
            // including Hant with HK, gives zh_HK.
            if (!TextUtils.isEmpty(script)) {
                if ("Hant".equalsIgnoreCase(script) && "TW".equalsIgnoreCase(country)) {
                    result = "zh_TW";
                }else if ("Hans".equalsIgnoreCase(script)) {
                    result = "zh_CN";
                }else {
                    result = "zh_HK";
                }
            }else {
                // Without a script the country decides: TW gives zh_TW, CN gives zh_CN, and any
                // other country or none, such as SG, gives zh_HK.
                if ("TW".equalsIgnoreCase(country)) {
                    result = "zh_TW";
                }else if ("CN".equalsIgnoreCase(country)) {
                    result = "zh_CN";
                }else {
                    result = "zh_HK";
                }
            }


        }

        return result;
    }

    /**
     * Sets the locale on the base context's configuration and returns a new context built from it;
     * a null context, or a device before N, gets its argument back as is.
     */
    public static Context applyLocale(Context baseContext) {
        if (baseContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocalizedResources localizedResources = LocalizedResources.getInstance(AppContext.getContext());
            Locale loc = localizedResources.getLocale();

            Configuration config = baseContext.getResources().getConfiguration();
            config.setLocale(loc);
            baseContext = baseContext.createConfigurationContext(config);
        }
        return baseContext;
    }
}
