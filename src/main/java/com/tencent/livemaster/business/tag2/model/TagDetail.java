/*
 * Holds one tag's category, title, description, creator uin, checked flag and extra text. It can
 * be filled from a protobuf search result, from a JSON caption, or through setters. The
 * no-argument, protobuf and caption constructors fix the type id at 1. toString writes the title
 * and description in a quoted, JSON-like form whose keys match the two keys the caption
 * constructor reads.
 */
package com.tencent.livemaster.business.tag2.model;

import com.tencent.ibg.livemaster.pb.PBTagSearch;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;

import org.json.JSONObject;

public class TagDetail extends TagBase {

    private int category;
    private String title;
    /**
     * Starts as empty text rather than null, so the default constructor gives an empty
     * description.
     */
    private String desc = "";
    private int createUin;
    private boolean checked = false;
    private String extra;

    public TagDetail() {
        super(1);
    }

    public TagDetail(int typeId) {
        super(typeId);
    }

    /**
     * Copies category, title, description and creator uin from the protobuf message; extra stays
     * null and checked stays false.
     */
    public TagDetail(PBTagSearch.TagInfo tagInfo) {
        super(1);
        this.setCategory(tagInfo.tag_category.get());
        this.setTitle(tagInfo.tag_title.get());
        this.setDesc(tagInfo.tag_desc.get());
        this.setCreateUin(tagInfo.create_uin.get());
    }

    public TagDetail(PBTagSearch.TagInfo tagInfo, String extra) {
        super(1);
        this.setCategory(tagInfo.tag_category.get());
        this.setTitle(tagInfo.tag_title.get());
        this.setDesc(tagInfo.tag_desc.get());
        this.setCreateUin(tagInfo.create_uin.get());
        this.setExtra(extra);
    }

    /**
     * Reads only the mTagTitle and mTagDesc keys from the parsed caption; category, creator uin
     * and extra keep their defaults.
     */
    public TagDetail(String caption) {
        super(1);
        JSONObject jsonObject = JsonUtil.parseJsonObject(caption);
        title = JsonUtil.getString(jsonObject, "mTagTitle");
        desc = JsonUtil.getString(jsonObject, "mTagDesc");
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCreateUin(int createUin) {
        this.createUin = createUin;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // A null or empty desc is written as ''. A null title passes through escapeQuoted as null,
        // and string concatenation then writes it as null. Example: title O'Neil gives {
        // mTagTitle:'O\'Neil', mTagDesc:''}.
        return "{ mTagTitle:\'" + escapeQuoted(title) + '\'' + ", mTagDesc:\'" + (StringUtil.isEmpty(desc) ? "" : escapeQuoted(desc)) + '\'' + '}';
    }

    private static String escapeQuoted(String text) {
        // Backslashes are doubled first so the backslash added before each quote is not doubled
        // again; a\'b becomes a\\\'b.
        return text == null ? null : text.replace("\\", "\\\\").replace("'", "\\'");
    }
}
