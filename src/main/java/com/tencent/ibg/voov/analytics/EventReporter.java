/*
 * Builds one analytics event as JSON and hands it to ElkLogManager under a tag. A caller creates
 * an instance with a tag and chains setters. The setters write fixed keys into fields, or
 * free-form pairs into extras. It then calls report or reportImmediate. Both first check the tag
 * against the log stack config; if the tag is not blocked, they copy extras into fields and stamp
 * the client time before sending. Every setter returns this and catches JSONException by printing
 * the stack trace, so a failed put only drops that key and the chain goes on.
 */
package com.tencent.ibg.voov.analytics;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    /**
     * Top-level keys of the event, passed to ElkLogManager as they stand; calling a setter twice
     * overwrites the earlier value under the same key.
     */
    private JSONObject fields;

    /**
     * Pairs gathered by putExtra or replaced wholesale by setExtras; they reach the event only
     * when flushExtras copies them into fields.
     */
    private JSONObject extras;

    /**
     * Event name passed to ElkLogManager and the key isBlocked looks up; setTag does not change
     * it.
     */
    private String tag;

    public EventReporter(String tag) {
        fields = new JSONObject();
        extras = new JSONObject();
        this.tag = tag;
    }

    public static EventReporter create(String tag) {
        return new EventReporter(tag);
    }

    /**
     * Extras and the client time are written into fields before reportEvent is called, so both are
     * part of the sent event. The instance keeps its fields afterwards, so a second call sends the
     * same keys again with a fresh clientTimeMS.
     */
    public void report() {
        if (isBlocked()) {
            Logger.debug("LogStackReporter", tag + " blocked, will not report!");
        } else {
            flushExtras();
            setClientTime();
            ElkLogManager.getInstance().reportEvent(tag, fields);
            Logger.verbose("LogStackReporter", "report Tag = " + tag + ", Parameter = " + fields);
        }
    }

    /**
     * Same steps as report, but goes through reportEventNow and writes no verbose log.
     */
    public void reportImmediate() {
        if (isBlocked()) {
            Logger.debug("LogStackReporter", tag + " blocked, will not report!");
        } else {
            flushExtras();
            setClientTime();
            ElkLogManager.getInstance().reportEventNow(tag, fields);
        }
    }

    /**
     * A null config blocks nothing, so events are sent; otherwise only a tag the config contains
     * is held back.
     */
    private boolean isBlocked() {
        LogStackTagConfig config = LiveServiceLocator.getLogStackConfig().getLogConfig();
        return config != null ? config.containsTag(tag) : false;
    }

    /**
     * report and reportImmediate call this again right before sending, so a value set earlier by a
     * caller is overwritten with the send time.
     */
    public EventReporter setClientTime() {
        try {
            fields.put("clientTimeMS", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    // Extra parameters are sent as one JSON string under "parameter"
    private void flushExtras() {
        // With no extras, "parameter" is left out of fields entirely. Example: putExtra("a", 1)
        // and putExtra("b", "x") give one string value holding both pairs, such as
        // {"a":1,"b":"x"}; the key order inside it is not fixed.
        if (extras.length() != 0) {
            try {
                fields.put("parameter", extras.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public EventReporter setUserId(int userId) {
        try {
            fields.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The sent key is "videoID", with different casing from the method name; receivers see only
     * the key string. With org.json, putting a null value removes the key instead of storing null,
     * and the same holds for the other String setters.
     */
    public EventReporter setVideoId(String videoId) {
        try {
            fields.put("videoID", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setAnchorId(long anchorId) {
        try {
            fields.put("anchorID", anchorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setAlbumId(String albumId) {
        try {
            fields.put("albumID", albumId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Stored as a long under "durationMS"; connectQtx passes the elapsed time returned by
     * Logger.endTiming.
     */
    public EventReporter setDurationMs(long durationMs) {
        try {
            fields.put("durationMS", durationMs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setErrCode(int errCode) {
        try {
            fields.put("errCode", errCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setErrDesc(String errDesc) {
        try {
            fields.put("errDesc", errDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setEventNumId(int eventNumId) {
        try {
            fields.put("eventNumID", eventNumId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setVideoSizeKb(int videoSizeKb) {
        try {
            fields.put("videoSizeKB", videoSizeKb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setPictureSizeKb(int pictureSizeKb) {
        try {
            fields.put("pictureSizeKB", pictureSizeKb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setVideoUrl(String videoUrl) {
        try {
            fields.put("videoUrl", videoUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setPictureUrl(String pictureUrl) {
        try {
            fields.put("pictureUrl", pictureUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setPingIp(String pingIp) {
        try {
            fields.put("pingIP", pingIp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setDomainName(String domainName) {
        try {
            fields.put("domainName", domainName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setDnsResult(String dnsResult) {
        try {
            fields.put("dnsResult", dnsResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setStringData(String stringData) {
        try {
            fields.put("stringData", stringData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setEventType(int eventType) {
        try {
            fields.put("eventType", eventType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setTimestampS(int timestampS) {
        try {
            fields.put("timestampS", timestampS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setVideoIndex(int videoIndex) {
        try {
            fields.put("videoIndex", videoIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setGroupId(String groupId) {
        try {
            fields.put("groupID", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setEventKey(String eventKey) {
        try {
            fields.put("eventKey", eventKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setUploadSpeed(int uploadSpeed) {
        try {
            fields.put("uploadSpeed", uploadSpeed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setRequestId(String requestId) {
        return putField("requestId", requestId);
    }

    public EventReporter setHost(String host) {
        return putField("host", host);
    }

    public EventReporter setConfigVersion(int configVersion) {
        return putField("configVersion", configVersion);
    }

    public EventReporter setSpeedTesting(int speedTesting) {
        return putField("speedTesting", speedTesting);
    }

    public EventReporter setPartNumber(int partNumber) {
        return putField("partNumber", partNumber);
    }

    /**
     * Shared body for the setters that delegate here; int arguments arrive boxed as Integer and
     * are stored as numbers.
     */
    private EventReporter putField(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setPercentage(int percentage) {
        try {
            fields.put("percentage", percentage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setAccountType(String type) {
        try {
            fields.put("accountType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setIp(String ip) {
        try {
            fields.put("ip", ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setPort(int port) {
        try {
            fields.put("port", port);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setCmdString(String cmdString) {
        try {
            fields.put("cmdString", cmdString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setBannerId(String bannerId) {
        try {
            fields.put("bannerID", bannerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Writes a "tag" field inside the event only; the tag field of this object, used for blocking
     * and as the event name, stays as given to the constructor.
     */
    public EventReporter setTag(String tag) {
        try {
            fields.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setMusicId(String musicId) {
        try {
            fields.put("musicID", musicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }


    public EventReporter setCommentId(String commentId) {
        try {
            fields.put("commentID", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Replaces the whole extras object, dropping pairs added earlier by putExtra. Later putExtra
     * calls then write into the caller's own JSONObject, since the reference is kept.
     */
    public EventReporter setExtras(JSONObject json) {
        extras = json;
        return this;
    }

    public EventReporter setBlockSizeKb(int blockSIzeKb) {
        try {
            fields.put("blockSizeKB", blockSIzeKb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setConfigId(String configId) {
        try {
            fields.put("configID", configId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter setVersionCode(int versionCode) {
        try {
            fields.put("versionCode", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A repeated name overwrites the earlier value in extras.
     */
    public EventReporter putExtra(String name, String value) {
        try {
            extras.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public EventReporter putExtra(String name, int value) {
        try {
            extras.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The float is widened to double for JSONObject.put; NaN or infinite values make org.json
     * throw JSONException, so that extra is dropped.
     */
    public EventReporter putExtra(String name, float value) {
        try {
            extras.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }


}
