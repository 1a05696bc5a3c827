/*
 * Turns a JSON array of resource descriptors into a list of WebResourceEntry objects. An item is
 * kept only if it has an id, a non-empty md5 and download_url, and an id not already kept earlier
 * in the array. All parsing happens in the constructor. getEntries returns the resulting list, and
 * toString logs every kept entry.
 */
package com.tencent.livemaster.business.widget.dialog.model;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebResourceConfigList  extends ConfigItem {

    private final String tag = WebResourceConfigList.class.getSimpleName();
    private ArrayList<WebResourceEntry> entries = new ArrayList<>();

    /**
     * A null array gives an empty list. For example, valid items with ids a, b, a give entries for
     * a and b only. An item that fails the md5 or URL check never reaches checkDuplicate, so its
     * id is not recorded and a later valid item with the same id is still kept.
     */
    public WebResourceConfigList(JSONArray jsonArray) {
        if (jsonArray != null) {
            HashSet<String> ids = new HashSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    if (jsonObject != null) {
                        String id =  JsonUtil.getString(jsonObject, "id", null);
                        if (id != null) {
                            String md5 =  JsonUtil.getString(jsonObject, "md5", null);
                            String downloadUrl =  JsonUtil.getString(jsonObject, "download_url", null);
                            if (!StringUtil.isEmpty(md5) && !StringUtil.isEmpty(downloadUrl) && !checkDuplicate(JsonUtil.getString(jsonObject, "id"), ids)) {
                                WebResourceEntry resourceEntry = new WebResourceEntry(JsonUtil.getString(jsonObject, "id"),
                                        JsonUtil.getString(jsonObject, "md5", null), JsonUtil.getString(jsonObject, "download_url", null));
                                entries.add(resourceEntry);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A bad element is skipped and the loop goes on with the next index.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true if id was already recorded. Otherwise it adds id to ids, so this call is also
     * what marks an id as taken for later items.
     */
    private boolean checkDuplicate(String id, HashSet<String> ids) {
        boolean result = false;
        if (ids.contains(id)) {
            result = true;
        } else {
            ids.add(id);
        }
        return result;
    }

    public ArrayList<WebResourceEntry> getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        // Each call to toString writes these log lines as a side effect. The text returned comes
        // from ConfigItem.
        Logger.info("WEB_DOWNLOAD_MODULE", "total web res size : " + entries.size() + "  ");
        for (WebResourceEntry model : entries) {
            Logger.info("WEB_DOWNLOAD_MODULE", "model config info : " + model.toString());
        }
        return super.toString();
    }
}
