/*
 * RecyclerView adapter in which each created ShortVideoViewHolder gets a new plugin instance,
 * built by reflection from pluginClass. Positions are mapped onto the item list modulo its size,
 * so loop mode can report a huge count and still bind real items. For each enabled item it binds,
 * the adapter asks the StatusListener to query details. loadModel puts a loaded model into the
 * list and keeps the sequence and recommend info of any entry with the same id.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.player;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.R;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.shortvideo.callback.StatusListener;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.List;

/**
 * @Description 短视频列表适配器
 */
public class ShortVideoAdapter<T extends BaseShortVideoPlugin> extends BaseLiveAdapter {
    private StatusListener preloader;

    /**
     * The class needs an accessible no-argument constructor, otherwise createPlugin returns null.
     */
    private Class<T> pluginClass;

    public ShortVideoAdapter(Context context, Class<T> pluginClass, StatusListener preloader) {
        super(context);
        this.pluginClass = pluginClass;
        this.preloader = preloader;
    }

    public void setPluginClass(Class<T> clazz) {
        pluginClass = clazz;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vType) {
        return new ShortVideoViewHolder(inflater.inflate(R.layout.sv_base_single_video_view, parent, false), createPlugin());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The modulo maps a loop-mode position to a real item: position 7 with 3 items binds item
        // 1. Negative positions fall back to 0.
        SVBaseModel model = (SVBaseModel)getItem(position < 0 ? 0 : (position % items.size()));
        ((ShortVideoViewHolder)holder).bind(model, position < 0 ? 0 : position % items.size(), items.size());

        // 调接口
        if (model.isEnabled()){
            Logger.info("SV_DETAIL", "start querySVInfo with id : " + model.getId());
            if (model.getAlbumInfo() != null) {
                // The album id is sent when present, else null, together with the raw adapter
                // position, not the wrapped index.
                preloader.onStatus(model.getId(), model.getAlbumInfo().getAlbumId(), position);
            } else {
                preloader.onStatus(model.getId(), null, position);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Without payloads the full bind runs. Any payload only reloads the holder's current video
        // with the model.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        SVBaseModel model = (SVBaseModel)getItem(position < 0 ? 0 : (position % items.size()));
        ((ShortVideoViewHolder)holder).reload(model);
    }

    /**
     * @Description 按序号放入模型；列表中已有同id的模型时，沿用其位置、序号和推荐信息
     */
    public void loadModel(SVBaseModel model){
        int index = model.getSequence();
        // The id search runs only when the sequence falls inside the list. Otherwise replaceItem
        // gets the model's own sequence unchanged.
        if(index < items.size()){
            for (int i = 0 ; i < items.size(); i++) {
                if (((SVBaseModel)getItem(i)).getId().equals(model.getId())) {
                    // A matching entry's sequence and, when set, its recommend info override the
                    // incoming model's values, and that entry's position becomes the target index.
                    model.setSequence(((SVBaseModel) getItem(i)).getSequence());
                    if (((SVBaseModel) getItem(i)).getRecommendInfo() != null)
                        model.setRecommendInfo(((SVBaseModel) getItem(i)).getRecommendInfo());
                    index = i;
                    break;
                }
            }
        }
        Logger.info("SV_DETAIL", " load model with id : " + model.getId());
        replaceItem(index, model);
    }

    private T createPlugin(){
        try {
            return pluginClass == null ? null : pluginClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Loop mode needs displayMode 1 and more than one item. A new plugin is built on each call
        // only to read its mode.
        return items == null ? 0 : ((createPlugin() != null && createPlugin().getDisplayMode() == 1 && items.size() > 1) ? Integer.MAX_VALUE : items.size());
    }
}
