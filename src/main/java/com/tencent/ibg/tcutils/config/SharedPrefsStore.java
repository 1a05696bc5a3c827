/*
 * Lazily created singleton that reads and writes strings in private Android SharedPreferences
 * files, with the file chosen by name on each call. While no application is available, reads
 * return the given default and writes return false.
 */
package com.tencent.ibg.tcutils.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ibg.tcutils.AppContext;

public class SharedPrefsStore {

  private static SharedPrefsStore instance = null;

  public synchronized static SharedPrefsStore getInstance() {

    if (instance == null) {
      instance = new SharedPrefsStore();
    }
    return instance;

  }
  protected SharedPrefsStore() {
  }
  /**
   * Reads from the "default" file.
   */
  public String getString(String key, final String defaultValue) {
    return getString("default", key, defaultValue);
  }
  public String getString(String fileName, final String key, String defaultValue) {
    Application app = AppContext.getApplication();
    if (app != null) {
      // The named file is opened on every call rather than held, so any file name can be used.
      return app.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);

    } else {
      return defaultValue;
    }
  }

  /**
   * Writes to the "default" file.
   */
  public boolean putString(String key, final String value) {
    return putString("default", key, value);
  }
  public boolean putString(String fileName, final String key, final String value) {
    Application app = AppContext.getApplication();
    if (app != null) {
      SharedPreferences.Editor editor = app.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
      // commit writes synchronously and returns whether the change was saved, and that becomes
      // this method's result.
      return editor.putString(key, value).commit();
    } else {
      return false;
    }
  }

}
