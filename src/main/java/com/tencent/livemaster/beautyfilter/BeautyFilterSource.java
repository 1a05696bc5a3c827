/*
 * Gives read access to the beauty filter list and to each filter's ratio by id.
 */
package com.tencent.livemaster.beautyfilter;

import java.util.ArrayList;

public interface BeautyFilterSource {

    void refresh();

    ArrayList<BeautyFilterItem> getItems();

    float getRatio(int id);
}
