/*
 * Display item pairing a key and label with an optional VideoCategory and ShortVideoCategory. Both
 * stay null until their setters run, and implementing HasCategory and HasSection lets code that
 * handles either kind read its group from the same object.
 */
package com.tencent.livemaster.business.discovery.model;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;

public class CategoryItem extends PageKeyParams implements HasCategory, HasSection {

    private String key;
    private String label;
    private VideoCategory category;
    private ShortVideoCategory section;

    public CategoryItem(String key, String label) {
        super();
        this.key = key;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public VideoCategory getCategory() {
        return category;
    }

    public void setCategory(VideoCategory category) {
        this.category = category;
    }

    public void setSection(ShortVideoCategory section) {
        this.section = section;
    }

    @Override
    public ShortVideoCategory getSection() {
        return section;
    }
}
