/*
 * Debug page with one switch, stored as a boolean under "HTTPDNS_HIJACT_ALL" in StoreManager. The
 * switch starts from the stored value, false if none; flipping it stores the new value, shows a
 * success toast and quits the app 1000 ms later through TaskExecutor. The toolbar's navigation
 * button closes the page.
 */
package com.tencent.livemaster.business.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.widget.RichSettingToggleItemView;

public class HttpDNSDebugActivity extends BaseAppActivity implements RichSettingToggleItemView.OnToggleChangeListener {

    public static void jumpToActivity(Context from){
        Intent intent = new Intent(from, HttpDNSDebugActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolkit_httpdns_debug);

        RichSettingToggleItemView httpDNSToggle = findViewById(R.id.toolkit_httpdns_debug_mode);

        // The key is read with the same spelling onToggleChange writes; both must change together.
        httpDNSToggle.setItemData(0, "Hijack All", StoreManager.getBoolean("HTTPDNS_HIJACT_ALL", false), false);
        httpDNSToggle.setOnToggleChangeListener(this);

        // The toolbar is wired by hand, with its up arrow finishing the page.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onToggleChange(int id, boolean enabled) {
        switch (id){
            case R.id.toolkit_httpdns_debug_mode:
                // Stored before the quit is scheduled, so the value is already saved when the app
                // exits.
                StoreManager.putBoolean("HTTPDNS_HIJACT_ALL", enabled);
                showToast(LanguageHelper.getString(R.string.toolkit_switch_success));
                // The quit is deferred 1000 ms, leaving the toast briefly visible.
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.getInstance().quitApp();
                    }
                }, 1000);
                break;
        }
    }
}
