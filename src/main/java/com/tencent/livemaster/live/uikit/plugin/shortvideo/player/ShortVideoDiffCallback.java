/*
 * DiffUtil callback that matches old and new video models by equals. Because contents always count
 * as the same, matched items dispatch no change updates, only inserts, removals and moves.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.player;

import android.support.v7.util.DiffUtil;

import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoDiffCallback<T extends SVBaseModel> extends DiffUtil.Callback {

    private List<T> oldList = new ArrayList<>();

    private List<T> newList = new ArrayList<>();

    public ShortVideoDiffCallback(List<T> oldList, List<T> newList){
        // Both lists are kept by reference and replace the empty defaults.
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }
}
