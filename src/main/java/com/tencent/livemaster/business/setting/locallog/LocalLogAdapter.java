/*
 * Binds LocalLogItem rows that show the file name and a readable size. Tapping a row uploads that
 * log through the login service and then offers the file to other apps through a share chooser.
 */
package com.tencent.livemaster.business.setting.locallog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.profile.LogUploadCallback;
import com.tencent.livemaster.business.widget.RichSettingTextItemView;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.io.File;
import java.util.Locale;

public class LocalLogAdapter extends BaseLiveAdapter {


    public LocalLogAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(
                R.layout.view_setting_text_item_layout,parent, false)){
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((RichSettingTextItemView)holder.itemView).setItemData(0, ((LocalLogItem)getItem(position)).getName(), formatFileSize(((LocalLogItem)getItem(position)).getSize()),true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The upload gets a null callback, so its outcome is not reported here, and the
                // chooser opens right away without waiting for it.
                ServiceLocator.getLoginService().uploadLog(((LocalLogItem)getItem(position)).getPath(), (LogUploadCallback) null);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The stream is a file Uri built from the item's absolute path. The wildcard MIME
                // type lets any receiving app be offered.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(((LocalLogItem)getItem(position)).getPath())));
                shareIntent.setType("*/*");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(shareIntent, "请选择"));
            }
        });
    }

    /**
     * Chooses the unit by the thresholds 1024 and 1048576 (1024 squared) and prints two decimals
     * with Locale.US, so the separator is always a dot. For example, 500 gives 500.00B, 1536 gives
     * 1.50KB and 3145728 gives 3.00M.
     */
    private String formatFileSize(long size){
        String s="";
        long kb = 1024;
        long mb = 1048576;
        if(size<kb){
            s = String.format(Locale.US, "%.2fB",(float)size);
        }else if(size<mb){
            // The float cast keeps the fraction that long division would drop.
            s = String.format(Locale.US, "%.2fKB",(float)size/kb);
        }else{
            s = String.format(Locale.US, "%.2fM",(float)size/mb);
        }
        return s;
    }

}
