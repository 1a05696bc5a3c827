/*
 * Shows each ConfigItem as one setting row, with its config path as the title and its local path
 * as the value.
 */
package com.tencent.livemaster.business.setting.configcenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.widget.RichSettingTextItemView;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class ConfigCenterAdapter extends BaseLiveAdapter {


    public ConfigCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the inflated layout must be a RichSettingTextItemView, because
        // onBindViewHolder casts itemView to it. The holder is an anonymous subclass because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(
                R.layout.view_setting_text_item_layout,parent, false)){
        };
    }

    /**
     * Every item in the adapter must be a ConfigItem, or the cast throws.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((RichSettingTextItemView)holder.itemView).setItemData(0, ((ConfigItem)getItem(position)).getKey(), ((ConfigItem)getItem(position)).getValue(),false);

    }
}
