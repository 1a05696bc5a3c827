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
   * Reads from the "default" file: name is the key and param is the fallback value.
   */
  public String getString3(String name, final String param) {
    return getString2("default", name, param);
  }
  public String getString2(String name, final String param, String defaultValue) {
    Application app = AppContext.getApplication();
    // With no application, reads return the default and writes return false.
    if (app != null) {
      return app.getSharedPreferences(name, Context.MODE_PRIVATE).getString(param, defaultValue);

    } else {
      return defaultValue;
    }
  }

  /**
   * Writes to the "default" file: name is the key and param is the value.
   */
  public boolean putString3(String name, final String param) {
    return putString2("default", name, param);
  }
  public boolean putString2(String name, final String param, final String value) {
    Application app = AppContext.getApplication();
    if (app != null) {
      SharedPreferences.Editor editor = app.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
      // commit writes synchronously and returns whether the write succeeded.
      return editor.putString(param, value).commit();
    } else {
      return false;
    }
  }

}
