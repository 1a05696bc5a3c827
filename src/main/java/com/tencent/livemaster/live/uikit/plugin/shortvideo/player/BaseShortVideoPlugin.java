/*
 * Abstract base for plugins drawn over one short video. The holder calls inflateInto once, which
 * inflates the plugin layout into the item's plugin container, builds the ShortVideoCallback
 * config and runs onPluginCreated. After that the holder drives the plugin through the
 * VideoLifecycle methods and passes it the player's events.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.ibg.voov.livecore.R;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.callback.ShortVideoCallback;
import com.tencent.rtmp.ITXLivePlayListener;

/**
 * @Description 所有短视频插件都需要继承自这个抽象类，按照需求实现相应的回调方法
 */
public abstract class BaseShortVideoPlugin<T extends SVBaseModel> implements VideoLifecycle<T>, ITXLivePlayListener {

    protected ShortVideoCallback config;

    protected PlayToggle toggleCallback;

    public void setToggleCallback(PlayToggle toggleCallback) {
        this.toggleCallback = toggleCallback;
    }

    protected View pluginView;

    protected T model;

    /**
     * A value of 1 makes ShortVideoAdapter report Integer.MAX_VALUE items when its list holds more
     * than one item.
     */
    protected int displayMode = 0;

    /**
     * 加载插件布局并创建配置
     * @param parent 容器
     */
    public void inflateInto(ViewGroup parent){
        // Inflating with attachToRoot true returns the root, so pluginView is the plugin_layout
        // container, not the root of the inflated layout.
        pluginView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), (RelativeLayout) parent.findViewById(R.id.plugin_layout), true);
        // config is built after inflation and before onPluginCreated, so subclasses can use both
        // pluginView and config in that hook.
        config = createConfig();
        onPluginCreated();
    }

    protected abstract void onPluginCreated();

    protected abstract void onBind(T model, int position, int size);

    protected abstract void onUpdate(T model);

    protected abstract ShortVideoCallback createConfig();

    public int getDisplayMode(){
        /*
        * 0 - default 普通的短视频模式
        * 1 - loop 循环模式，列表多于一项时首尾相接
        * */
        return displayMode;
    }

    protected abstract int getLayoutId();

    protected abstract int getPlaceholderResId();
}
