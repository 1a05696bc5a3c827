/*
 * Debug page with two switches, stored as booleans under "HIPPY_DEBUG_MODE" and
 * "HIPPY_DEBUG_LOAD_LOCAL" in StoreManager. Each switch starts from its stored value. Flipping one
 * writes the new value at once, shows a success toast and quits the whole app 1000 ms later
 * through TaskExecutor. The toolbar's navigation button closes the page.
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

public class HippyDebugActivity extends BaseAppActivity implements RichSettingToggleItemView.OnToggleChangeListener {

    public static void jumpToActivity(Context from){
        Intent intent = new Intent(from, HippyDebugActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolkit_hippy_debug);

        RichSettingToggleItemView hippyDebugToggle = findViewById(R.id.toolkit_hippy_debug_mode);
        RichSettingToggleItemView hippyLoadLocal = findViewById(R.id.toolkit_hippy_load_local);

        // With the false default, a switch whose key was never written starts off.
        hippyDebugToggle.setItemData(0, "Debug Mode", StoreManager.getBoolean("HIPPY_DEBUG_MODE", false), false);
        hippyLoadLocal.setItemData(0, "Load Local", StoreManager.getBoolean("HIPPY_DEBUG_LOAD_LOCAL", false), false);
        // One listener serves both switches; onToggleChange tells them apart by view id.
        hippyDebugToggle.setOnToggleChangeListener(this);
        hippyLoadLocal.setOnToggleChangeListener(this);

        // The toolbar is wired by hand here, with the up arrow shown and its click finishing the
        // page.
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
            case R.id.toolkit_hippy_debug_mode:
                // The flag is stored before the quit is scheduled, so the value is already saved
                // when the app exits.
                StoreManager.putBoolean("HIPPY_DEBUG_MODE", enabled);
                showToast(LanguageHelper.getString(R.string.toolkit_switch_success));
                // Deferring the quit by 1000 ms leaves the toast on screen briefly before the app
                // quits.
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomApplication.getInstance().quitApp();
                    }
                }, 1000);
                break;
            case R.id.toolkit_hippy_load_local:
                // Same sequence as the debug-mode case: store, toast, quit after 1000 ms.
                StoreManager.putBoolean("HIPPY_DEBUG_LOAD_LOCAL", enabled);
                showToast(LanguageHelper.getString(R.string.toolkit_switch_success));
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
