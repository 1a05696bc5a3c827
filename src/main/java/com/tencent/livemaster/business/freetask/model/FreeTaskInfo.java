/*
 * Holds one free task entry: an id, styled title and highlight text, a plain message and an
 * integer reward, all set by the constructor and only read back through getters.
 */
package com.tencent.livemaster.business.freetask.model;

import android.text.SpannableString;

public class FreeTaskInfo {
    private String id;
    private SpannableString title;
    private SpannableString highlight;
    private String message;
    /**
     * No range check is applied, so the reward is stored exactly as given.
     */
    private int reward;

    public FreeTaskInfo(String id, SpannableString title, SpannableString highlight, String message, int reward) {
        this.id = id;
        this.title = title;
        this.highlight = highlight;
        this.message = message;
        this.reward = reward;
    }

    public SpannableString getTitle() {
        return title;
    }

    public SpannableString getHighlight() {
        return highlight;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public int getReward() {
        return reward;
    }
}
