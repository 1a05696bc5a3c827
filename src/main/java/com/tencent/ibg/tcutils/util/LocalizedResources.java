/*
 * Singleton that serves strings, drawables, colors and dimensions from a Resources object built
 * for a chosen Locale, so the app can show a language other than the system one. The current
 * Resources and Locale are static, so they survive reload(). A new instance re-applies the stored
 * locale when it is built. setLocale builds a fresh Resources from the application context's
 * assets, and getCurrentResources builds one lazily when none exists. Lookups by resource name go
 * through getResourceId, which caches identifiers per instance.
 */
package com.tencent.ibg.tcutils.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizedResources {
    protected static LocalizedResources instance = null;

    protected Context appContext = null;
    /**
     * Static, so one locale-specific Resources is shared by every instance; null means it must be
     * rebuilt on next access.
     */
    protected static Resources currentResources = null; // 当前使用的资源配置
    protected static Locale currentLocale = null; // 当前使用的Locale
    public static String defaultLanguage = "zh_TW";
    public static final Locale english = Locale.ENGLISH;
    public static final Locale simplifiedChinese = Locale.SIMPLIFIED_CHINESE;
    public static final Locale traditionalChinese = Locale.TRADITIONAL_CHINESE;
    /**
     * "in" is the language code Java uses for Indonesian.
     */
    public static final Locale indonesian = new Locale("in");
    public static final Locale defaultLocale = traditionalChinese;

    protected static Map<String, String> languageNames = new HashMap<String, String>();
    protected static String[] languageCodes = null;
    protected static Map<String, Locale> localeMap = new HashMap<String, Locale>();
    protected static String languageTag = null;
    protected static String countryTag = null;
    protected static Map<String, String> nameMap = new HashMap<String, String>();
    protected static String[] supportedLocales = null;

    /**
     * Keys have the form "package.type.name". The cache belongs to the instance, so reload()
     * starts with an empty cache.
     */
    protected Map<String, Integer> resourceIdCache = new HashMap<>();

    protected static Map<String, String> stringCache = new HashMap<>();

    protected LocalizedResources(Context ctx) {
        if (ctx != null) {
            // Keeps the application context, not the caller's, because the singleton outlives
            // activities. A null ctx leaves every field unset.
            appContext = ctx.getApplicationContext();
            initLanguages();
            // Clearing the cached Resources forces a rebuild, and re-applying a locale stored by
            // an earlier instance keeps the chosen language across reload().
            currentResources = null;
            if (currentLocale != null) {
                setLocale(currentLocale);
            }
        }
    }

    /**
     * 获取单例
     */
    public static synchronized LocalizedResources getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later contexts passed here are ignored.
            instance = new LocalizedResources(context);
        }
        return instance;
    }

    /**
     * 重新初始化该类单例并返回单例
     */
    public static LocalizedResources reload(Context context) {
        if (instance != null) {
            // Dropping the instance makes getInstance build a new one; the static locale is kept
            // and applied again in the constructor.
            instance = null;
        }
        return getInstance(context);
    }

    /**
     * 设置Locale
     */
    public void setLocale(Locale locale) {
        if (locale != null) {
            synchronized (locale) {
                Resources res = appContext.getResources();
                Configuration config = res.getConfiguration();
                // Copying the configuration leaves the application's own Resources unchanged; only
                // the new object carries the locale.
                Configuration newConfig = new Configuration(config);
                newConfig.locale = locale;
                // The new Resources shares the app's assets and display metrics but resolves
                // values for the new locale.
                currentResources = new Resources(res.getAssets(), res.getDisplayMetrics(), newConfig);
                currentLocale = locale;
                Logger.info("TCLocalizedResouces", String.format("设置语言为：%s", locale.toString()));
            }
            initLanguages();
        }
    }

    /**
     * 获取当前Locale
     */
    public Locale getLocale() {
        Locale locale = null;
        Resources res = getCurrentResources();
        if (res != null) {
            // The locale is read back from the Resources configuration rather than from
            // currentLocale.
            locale = res.getConfiguration().locale;
        }
        return locale;
    }

    /**
     * 获取当前Resources，可根据不同Locale返回不同值
     */
    protected Resources getCurrentResources() {
        if (currentResources == null) {
            Resources res = appContext.getResources();
            Configuration config = res.getConfiguration();
            Configuration newConfig = new Configuration(config);
            // Uses currentLocale, which stays null until setLocale has run on some instance.
            newConfig.locale = currentLocale;
            currentResources = new Resources(res.getAssets(), res.getDisplayMetrics(), newConfig);
            Logger.info("TCLocalizedResouces", "mCurrentResources alloc new");
        }
        if (currentResources == null) {
            Logger.error("TCLocalizedResouces", "mCurrentResources is null!");
        }
        return currentResources;
    }

    public String getString(int id) {
        String value;
        try {
            value = getCurrentResources().getString(id);
        } catch (Resources.NotFoundException e) {
            Logger.warn("TCLocalizedResouces", String.format("resource string(%d) no found", id));
            // A missing string returns a placeholder such as "[string]2131755012" instead of
            // throwing; the drawable, color and dimension getters below do not catch and will
            // throw.
            value = String.format("[string]%s", String.valueOf(id));
        }
        return value;
    }

    public Drawable getDrawable(int id) {
        return getCurrentResources().getDrawable(id);
    }

    public int getColor(int id) {
        return getCurrentResources().getColor(id);
    }

    public int getDimensionPixelSize(int id) {
        return getCurrentResources().getDimensionPixelSize(id);
    }

    protected void initLanguages() {
        // Registers English only; repeated calls just overwrite the same key.
        languageNames.put("en", "English");
    }

    /**
     * 获取资源id
     */
    public int getResourceId(String key, String type, Context context) {
        int id = 0;
        String packageName = context.getPackageName();
        String cacheKey = String.format("%s.%s.%s", packageName, type, key);
        // Failed lookups are cached as 0 too, so a missing name is warned about once per instance
        // and not looked up again.
        if (resourceIdCache.containsKey(cacheKey)) {
            id = resourceIdCache.get(cacheKey);
        } else {
            // getIdentifier returns 0 when no resource matches, which the check below treats as
            // not found.
            id = context.getResources().getIdentifier(key, type, packageName);
            resourceIdCache.put(cacheKey, id);
            if (id <= 0) {
                Logger.warn("TCLocalizedResouces", String.format("the resource with name %s of type %s in %s no found!", key, type, packageName));
            }
        }
        return id;
    }

    public int getStringId(String key, Context context) {
        return getResourceId(key, "string", context);
    }
}
