/*
 * Single-method callback that hands a JSONObject of parameters to its implementer.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic;

import org.json.JSONObject;

public interface UploadListener {
    public void onDataReady(JSONObject params);
}
