package com.tencent.livemaster.business.setting.configcenter;

import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigCenterActivity extends BasePullListViewActivity {

    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, ConfigCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public int getLayoutId() {
        // Reuses the local log screen's layout.
        return R.layout.activity_local_log;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The list is filled here, after super.initViews(), instead of in onRefresh(). Refresh is
     * disabled and loading more does nothing. Row order follows the map's key iteration order.
     */
    @Override
    protected void initViews() {
        super.initViews();

        setupToolbar(LanguageHelper.getString(R.string.toolkit_config_info));
        refreshLayout.setEnabled(false);
        Map<String, ConfigCenter> configMap = LiveServiceLocator.getConfigProvider().getCallbacks();
        List<ConfigItem> items = new ArrayList<>();
        for (String key : configMap.keySet()) {
            items.add(new ConfigItem(configMap.get(key)));
        }

        adapter.setItems(items);

    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        // The adapter field is assigned here because initViews() fills it.
        adapter = new ConfigCenterAdapter(this);
        return adapter;
    }

}
