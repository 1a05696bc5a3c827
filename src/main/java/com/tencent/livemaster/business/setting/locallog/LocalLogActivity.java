/*
 * Lists the files in the logger's log directory, one row each with path, name and size, on a
 * screen with pull-to-refresh turned off. The list is built once in initViews, after
 * super.initViews. The refresh and load-more callbacks do nothing, so files written while the
 * screen is open appear only when it is opened again.
 */
package com.tencent.livemaster.business.setting.locallog;

import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class LocalLogActivity extends BasePullListViewActivity {

    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, LocalLogActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_log;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        setupToolbar(LanguageHelper.getString(R.string.toolkit_local_log));
        refreshLayout.setEnabled(false);
        File file = new File(Logger.getConfig().getLogDir());
        // If the directory does not exist, setItems is never called and the list stays as the
        // adapter left it.
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            List<LocalLogItem> items = new ArrayList<>();
            // listFiles returns null when the path is not a directory or cannot be read; an empty
            // list is set then.
            if (files != null) {
                // newest names first
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File left, File right) {
                        return compareDescending(left, right);
                    }

                    public int compareDescending(File left, File right) {
                        // File.compareTo orders abstract path names lexicographically, so swapping
                        // the arguments gives reverse name order, for example b.log before a.log.
                        return right.compareTo(left);
                    }
                });
                for (int i = 0; i < files.length; i++) {
                    // length() is the size in bytes, or 0 if the file cannot be read.
                    items.add(new LocalLogItem(files[i].getAbsolutePath(), files[i].getName(), files[i].length()));
                }
            }

            adapter.setItems(items);
        }

    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        // The adapter field is assigned here so that initViews can fill it.
        adapter = new LocalLogAdapter(this);
        return adapter;
    }
}
