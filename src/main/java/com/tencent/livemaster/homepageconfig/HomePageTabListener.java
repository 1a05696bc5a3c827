/*
 * Receives the "tabs" array each time a new home page config arrives.
 */
package com.tencent.livemaster.homepageconfig;

import org.json.JSONArray;

public interface HomePageTabListener {
      void onTabsUpdated(JSONArray jsonArray);
}
