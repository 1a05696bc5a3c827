/*
 * Holds one named option and whether it is checked; its fields are package-private, so classes in
 * this package can set them directly.
 */
package com.tencent.livemaster.business.video.model;

public class VideoOption {
    String name;
    boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean mChecked) {
        this.checked = mChecked;
    }
}
