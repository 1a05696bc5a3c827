/*
 * Holds two regular expressions, one for tags and one for separators. Each arrives as Base64 text
 * in the JSON and is decoded into a String when the object is built.
 */
package com.tencent.livemaster.config.tag;

import android.util.Base64;

import com.tencent.ibg.tcutils.util.JsonUtil;

import org.json.JSONObject;

public class TagConfig {
    protected String tagRegex;
    protected String separatorRegex;

    public TagConfig(JSONObject json) {
        super();
        String tagRegexBase64 = JsonUtil.getString(json, "tag_regex");
        String separatorRegexBase64 = JsonUtil.getString(json, "separator_regex");
        // NO_WRAP is the decoding flag here. Input that is not valid Base64 makes Base64.decode
        // throw IllegalArgumentException out of the constructor.
        byte[] tagRegex = Base64.decode(tagRegexBase64, Base64.NO_WRAP);
        byte[] separatorRegex = Base64.decode(separatorRegexBase64, Base64.NO_WRAP);
        // new String(byte[]) decodes the bytes with the platform default charset.
        this.setTagRegex(new String(tagRegex));
        this.setSeparatorRegex(new String(separatorRegex));
    }

    public String getTagRegex() {
        return tagRegex;
    }

    public void setTagRegex(String tagRegex) {
        this.tagRegex = tagRegex;
    }

    public String getSeparatorRegex() {
        return separatorRegex;
    }

    public void setSeparatorRegex(String separatorRegex) {
        this.separatorRegex = separatorRegex;
    }
}
