/*
 * Checks under Robolectric that the language key kept in the preference store under "language"
 * decides which translation LanguageHelper returns. restoreSavedLocale reads that key back, and
 * switchLanguage writes it. Empty, null or malformed keys leave the stored state as it was. Before
 * each test, setUp initialises the app context, a disabled logger and the localized resources.
 */
package com.tencent.ibg.tcbusiness;

import android.app.Application;

import com.tencent.ibg.tcbusiness.log.LogConfigBuilder;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.config.PreferenceStoreHolder;
import com.tencent.ibg.tcutils.util.LocalizedResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The language kept in the preference store decides which translation LanguageHelper returns.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageHelperTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Logging is switched off, and its directory is set to the app's cache folder.
        Logger.setConfig(new LogConfigBuilder().setEnabled(false).setMinLevel(android.util.Log.INFO)
                .setDirectory(app.getCacheDir().getPath()).build());
        // The resources are reloaded only after AppContext.init has been given the application.
        LocalizedResources.reload(app);
    }

    @Test
    public void storedLanguagePicksTheStrings() {
        // English is set first to give a known baseline: in en_US the platform's cancel string is
        // "Cancel".
        LanguageHelper.setLocale("en_US");
        String english = LanguageHelper.getString(android.R.string.cancel);
        assertEquals("Cancel", english);

        // A later start reads the stored key back.
        PreferenceStoreHolder.getStore().putString("language", "zh_CN");
        // The key was written straight into the store, not through setLocale, so this exercises
        // the read path alone. "zh_CN" must parse to language zh and country CN.
        LanguageHelper.restoreSavedLocale();
        assertEquals(new Locale("zh", "CN"), LanguageHelper.getLocale());
        assertNotEquals(english, LanguageHelper.getString(android.R.string.cancel));
        assertEquals("zh_CN", LanguageHelper.getLanguage());

        // switchLanguage must both persist the key, checked against the store with "" as its
        // default, and bring back the English string.
        LanguageHelper.switchLanguage("en_US");
        assertEquals("en_US", PreferenceStoreHolder.getStore().getString("language", ""));
        assertEquals(english, LanguageHelper.getString(android.R.string.cancel));
    }

    @Test
    public void emptyOrUnknownKeysChangeNothing() {
        LanguageHelper.setLocale("en_US");
        // The empty key is ignored, so the store still holds en_US from the call before it.
        LanguageHelper.setLocale("");
        assertEquals("en_US", PreferenceStoreHolder.getStore().getString("language", ""));
        assertEquals(null, LanguageHelper.parseLocale(null));
        // Only the first two underscore-separated parts are used: "a_b_c" gives language a and
        // country b, and c is dropped.
        assertEquals(new Locale("a", "b"), LanguageHelper.parseLocale("a_b_c"));
        // An unknown resource name gives an empty string. An id with no resource, here 1, gives
        // "[string]" followed by the id.
        assertEquals("", LanguageHelper.getStringByName("no_such_string_name"));
        assertEquals("[string]1", LanguageHelper.getString(1));
    }
}
