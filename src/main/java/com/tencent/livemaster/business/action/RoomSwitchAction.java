/*
 * Opens the room switch view for a target room. It also passes the cover image found for that room
 * in an optional list of rooms sent with the action.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchNavigator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomSwitchAction extends BaseAction {

    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        // Only JSONObject params can supply the room list. Other types leave it null, so both
        // lists stay empty.
        JSONArray jsonArray = params instanceof JSONObject
                ? JsonUtil.getJsonArray((JSONObject) params, "room_list_info") : null;

        // These lists run in parallel: index i in list and index i in listUrl describe the same
        // room, and a missing field is stored as "".
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> listUrl = new ArrayList<>();
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(JsonUtil.getJsonObject(jsonArray, i).optString("room_id", ""));
                listUrl.add(JsonUtil.getJsonObject(jsonArray, i).optString("room_image", ""));
            }
        }

        try {
            String roomId = getString(params, "room_id");
            // 查找目标房间对应的封面图
            String roomImage = "";
            // A linear search where the first matching id wins. For example, a list
            // [{"room_id":"7","room_image":"u"}] with room_id "7" gives roomImage "u"; no match
            // leaves "".
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(roomId)) {
                    roomImage = listUrl.get(i);
                    break;
                }
            }

            RoomSwitchNavigator.open(context, new RoomSwitchInfo(roomId, roomImage, 0L, 0));
            return false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        // JSON params need room_id; other params are accepted as long as there is a context.
        if (context == null) return false;
        if (params instanceof JSONObject) {
            return ((JSONObject) params).has("room_id");
        }
        return true;
    }
}
