/*
 * A process-wide typed wrapper over one private SharedPreferences file named store_mgr. init must
 * run with a non-null context before any get or put, since each accessor uses the shared prefs
 * field. Every read and write holds the singleton's lock, and writes use commit, so they block
 * until the value is saved. Reads return the caller's default when the key is missing or holds a
 * value of another type.
 */
package com.tencent.ibg.voov.livecore.qtx.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreManager {
  /**
   * Created eagerly; only its prefs field changes, and only through init.
   */
  private static StoreManager instance = new StoreManager();
  private SharedPreferences prefs;
  private StoreManager() {}
  
  /**
   * A null context keeps any earlier prefs; a later call with a context binds to the same named
   * file again.
   */
  public synchronized static void init(Context context) {
    if (context != null) {
      instance.prefs = context.getSharedPreferences("store_mgr", Context.MODE_PRIVATE);
    }
  }

  /********************************* Int **********************************/
  public static int getInt(String key, int defVal) {
    int ret = defVal;
    synchronized(instance) {
      try  {
        // SharedPreferences throws ClassCastException when the key holds another type, for example
        // a String stored under a key read here as int.
        ret = instance.prefs.getInt(key, defVal);
      } catch(ClassCastException e) {
        ret = defVal;
      }
    }
    return ret;
  }
  
  public static void putInt(String key, int value) {
    synchronized(instance) {
      SharedPreferences.Editor editor = instance.prefs.edit();
      editor.putInt(key, value);
      editor.commit();
    }
  }

  /********************************* Float **********************************/
  public static float getFloat(String key, float defVal) {
    float ret = defVal;
    synchronized(instance) {
      try {
        // A float stored under the key reads back exactly; an int stored under it counts as a
        // different type and returns defVal.
        ret = instance.prefs.getFloat(key, defVal); 
      } catch(ClassCastException e) {
        ret = defVal;
      }
    }
    return ret;
  }
  
  public static void putFloat(String key, float value) {
    synchronized(instance) {
      SharedPreferences.Editor editor = instance.prefs.edit();
      editor.putFloat(key, value);
      editor.commit();
    }
  }
  
  /********************************* Long **********************************/
  public static long getLong(String key, long defVal) {
    long ret = defVal;
    synchronized(instance) {
      try {
        ret = instance.prefs.getLong(key, defVal); 
      } catch(ClassCastException e) {
        ret = defVal;
      }
    }
    return ret;
  }
  
  public static void putLong(String key, long value) {
    synchronized(instance) {
      SharedPreferences.Editor editor = instance.prefs.edit();
      editor.putLong(key, value);
      editor.commit();
    }
  }
  
  /********************************* String **********************************/
  public static String getString(String key, String defVal) {
    String ret = defVal;
    synchronized(instance) {
      try {
        // A null defVal is allowed here and comes back for a missing key.
        ret = instance.prefs.getString(key, defVal); 
      } catch(ClassCastException e) {
        ret = defVal;
      }
    }
    return ret;
  }
  
  public static void putString(String key, String value) {
    synchronized(instance) {
      SharedPreferences.Editor editor = instance.prefs.edit();
      // A null value removes the key, as Editor.putString defines.
      editor.putString(key, value);
      editor.commit();
    }
  }
  
  /********************************* Boolean **********************************/
  public static boolean getBoolean(String key, Boolean defVal) {
    synchronized(instance) {
      // defVal is unboxed before the lookup, so a null default throws NullPointerException even
      // when the key exists.
      boolean value = defVal;
      try {
            value = instance.prefs.getBoolean(key, defVal);
          } catch (ClassCastException e) {
            value = defVal;
          }
      return value;
    }
  }

  public static void putBoolean(String key, Boolean value) {
    synchronized(instance) {    
      SharedPreferences.Editor editor = instance.prefs.edit();
      // A null value throws NullPointerException when it is unboxed for putBoolean.
      editor.putBoolean(key, value);
      editor.commit();         
    }
  }
}
