/*
 * Builds the usable gift list from a JSON array. Each element is mapped to a GiftDownloadInfo with
 * Gson, unavailable gifts are dropped, and entries with a repeated gift id are removed, keeping
 * the first.
 */
package com.tencent.ibg.voov.livecore.configcenter.gift;

import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.live.gift.download.GiftDownloadInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftConfigList extends ConfigItem {
    private ArrayList<GiftDownloadInfo> gifts;

    public GiftConfigList(JSONArray giftsJson) {
        LongSparseArray<Boolean> giftIdMap = new LongSparseArray<>();
        gifts = new ArrayList<>();
        if (giftsJson != null) {
            for (int i = 0; i < giftsJson.length(); i++) {
                JSONObject giftJson;
                try {
                    // An element that cannot be read is skipped instead of failing the whole list.
                    giftJson = (JSONObject) giftsJson.get(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                if (giftJson == null) {
                    continue;
                }

                Gson parser = new Gson();
                GiftDownloadInfo gift = parser.fromJson(giftJson.toString(), GiftDownloadInfo.class);

                // 过滤掉不可使用的礼物
                if (gift == null || !gift.isAvailable()) {
                    continue;
                }

                // 根据礼物id来进行去重，取第一个，后面的重复项丢弃
                if (isDuplicate(gift.getGiftId(), giftIdMap)) {
                    continue;
                }

                gifts.add(gift);
            }
        }
    }

    /**
     * Records each new id while checking it, so the same map must be shared across the whole loop.
     */
    private boolean isDuplicate(long giftId, LongSparseArray<Boolean> giftIdMap) {
        if (giftIdMap.get(giftId, false)) {
            Logger.wtf("GIFT_DOWNLOAD_MODULE",
                    "[load config gifts model][giftId] "+giftId+" [result] giftId repeat");
            return true;
        }
        giftIdMap.put(giftId, true);
        return false;
    }

    public ArrayList<GiftDownloadInfo> getGifts() {
        return gifts;
    }
}
