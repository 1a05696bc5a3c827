/*
 * Static helpers that read strings, drawables, colors and dimensions from LocalizedResources for
 * the application context. Language keys have the form "lang" or "lang_COUNTRY" and are stored
 * under the preference "language". setLocale saves a key and applies it. restoreSavedLocale
 * re-applies the saved key. getLanguage returns the saved key, or a key derived from the current
 * locale.
 */
package com.tencent.ibg.tcbusiness;

import android.graphics.drawable.Drawable;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.config.PreferenceStoreHolder;
import com.tencent.ibg.tcutils.util.LocalizedResources;
import com.tencent.ibg.tcutils.util.StringUtil;

import java.util.Locale;

public class LanguageHelper {

	public static String getString(int strId) {
		return LocalizedResources.getInstance(AppContext.getContext()).getString(strId);
	}

	public static String getStringByName(String strName) {

		int strId = LocalizedResources.getInstance(AppContext.getContext()).getStringId(strName, AppContext.getContext());

		// An id of 0 means the name was not found, so an empty string is returned instead of
		// looking up id 0.
		if (strId == 0) {
			return "";
		}

		return getString(strId);

	}

	public static Drawable getDrawable(int drawableId) {

		Drawable drawable = null;
		// Any lookup exception is printed and null is returned, so callers must handle a missing
		// drawable.
		try {
			drawable = LocalizedResources.getInstance(AppContext.getContext()).getDrawable(drawableId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public static int getColor(int colorId) {

		return LocalizedResources.getInstance(AppContext.getContext()).getColor(colorId);
	}

	/**
	 * Returns a whole number of pixels rather than a fractional dimension.
	 */
	public static int getDimension(int dimensionId) {

		return LocalizedResources.getInstance(AppContext.getContext()).getDimensionPixelSize(dimensionId);

	}

	public static int getDimen(int dimensionId) {
		return getDimension(dimensionId);
	}

	public static int getDimensionPixelSize(int dimensionId) {
		return getDimension(dimensionId);
	}

	public static Locale parseLocale(String key) {
		if (StringUtil.isEmpty(key)) {
			return null;
		}

		// "zh_TW" gives Locale("zh", "TW"), and "en" gives Locale("en", "") with an empty country.
		// Parts after the second underscore are ignored.
		String language = key;
		String country = "";
		if (key.contains("_")) {
			String[] splitLanguage = key.split("_");
			language = splitLanguage[0];
			country = splitLanguage[1];
		}

		return new Locale(language, country);
	}

	public static void resetLocale() {
		// Rebuilds the resources for the context, for use after the system or saved locale
		// changes.
		LocalizedResources.reload(AppContext.getContext());
	}

	public static Locale getLocale() {
		return LocalizedResources.getInstance(AppContext.getContext()).getLocale();
	}

	public static void applySavedLocale() {
		restoreSavedLocale();
	}

	/**
	 * 废弃此方法
	 */
	@Deprecated
	public static String getLanguage() {
		String languageKey = PreferenceStoreHolder.getStore().getString("language", "");
		if (StringUtil.isEmpty(languageKey)) {
			// Without a saved key, the current locale string is used. zh_CN, zh_TW, zh_HK, th_TH,
			// ms_MY and vi_VN pass through, in_ID becomes id_ID, and anything else, such as en_US,
			// becomes "en".
			languageKey = LocalizedResources.getInstance(AppContext.getContext()).getLocale().toString();
			if (languageKey.equals("zh_CN") || languageKey.equals("zh_TW")||languageKey.equals("zh_HK")
					|| languageKey.equals("th_TH") || languageKey.equals("ms_MY")
					|| languageKey.equals("vi_VN")) {
			} else if (languageKey.equals("in_ID")) {
				languageKey = "id_ID";
			} else {
				languageKey = "en";
			}
		}
		return languageKey;
	}

	public static void restoreSavedLocale() {
		String key = PreferenceStoreHolder.getStore().getString("language", "");

		// An empty saved key leaves the current resource locale untouched.
		if (!StringUtil.isEmpty(key)) {
			Locale locale = parseLocale(key);

			if (locale != null)
				LocalizedResources.getInstance(AppContext.getContext()).setLocale(locale);
		}
	}

	public static void switchLanguage(String key) {
		setLocale(key);
	}

	public static void setLocale(String key) {

		// An empty key is ignored. Otherwise the key is saved before being applied, so a later
		// restoreSavedLocale re-applies it.
		if (!StringUtil.isEmpty(key)) {
			Locale locale = parseLocale(key);
			if (locale != null) {
				PreferenceStoreHolder.getStore().putString("language", key);
				LocalizedResources.getInstance(AppContext.getContext()).setLocale(locale);
			}
		}

	}

}
