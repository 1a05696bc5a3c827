/*
 * Feeds the folder pick list: row 0 is a built-in "all" entry made from a cover file and a total
 * count, and each later row i shows folders[i - 1]. setData replaces the folder list, cover and
 * count together and refreshes the list. The selected index is only stored here and read by
 * getView to mark the active row, so a caller that changes it must call notifyDataSetChanged
 * itself.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.ibg.uilibrary.R;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.model.FolderFile;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imagechosen.model.VideoFile;

import java.util.ArrayList;

public class MultiChosenFolderAdapter extends BaseAdapter {

    /**
     * Starts at 0, so the "all" row is marked as active until a folder is picked.
     */
    private int selectedIndex = 0;
    private Context context;
    private ArrayList<FolderFile> folders;
    private ImageFile coverFile;
    private int totalCount;
    public MultiChosenFolderAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<FolderFile> folderFiles, ImageFile coverImageFile, int totalCount) {
        folders = folderFiles;
        this.coverFile = coverImageFile;
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * With no data yet the list is empty, the "all" row included; with 3 folders it has 4 rows.
     */
    @Override
    public int getCount() {
        // first row is the "all" entry
        return (folders == null) ? 0 : (folders.size() + 1);
    }

    /**
     * Row 0 has no FolderFile behind it and yields null; row 2 yields folders.get(1).
     */
    @Override
    public Object getItem(int i) {
        return (i == 0) ? null : folders.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled rows are reused as they are; the casts below expect the layout root to be a
            // MultiChosenFolderView.
            view = LayoutInflater.from(context).inflate(R.layout.multi_chosen_list_item_folder, viewGroup, false);
        }

        if (i == 0) {
            // The "all" row needs a non-null coverFile; its runtime type picks the folder type,
            // the thumbnail path and the wording, e.g. a VideoFile cover gives the video thumbnail
            // and the all-videos wording.
            FolderFile.FolderType type = coverFile instanceof VideoFile ? FolderFile.FolderType.VIDEO : FolderFile.FolderType.IMAGE;
            String path = coverFile instanceof VideoFile ?
                    ((VideoFile) coverFile).getmVideoImagePath() : coverFile.getmPath();
            int wording = coverFile instanceof VideoFile ?
                    MultiChosenManager.getInstance().getUIConfig().getAllVideoFolderWording() :
                    MultiChosenManager.getInstance().getUIConfig().getAllFolderWording();
            ((MultiChosenFolderView) view).bindFolderInfo(context.getString(wording),
                    path,
                    totalCount,
                    i == selectedIndex,
                    type);
        } else {
            ((MultiChosenFolderView) view).bindFolder((FolderFile) getItem(i), i == selectedIndex);
        }

        return view;
    }
}
