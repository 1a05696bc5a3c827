/*
 * Shows one screen of device info text from DeviceInfo, filled once in onCreate and not refreshed
 * while the screen stays open.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.netdebug.DeviceInfo;

public class NetInfoActivity extends BaseAppActivity {

    public static void jumpToActivity(Context context){
        Intent intent = new Intent(context, NetInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolkit_netdiagnose_info);
        setupToolbar("Net Info");
        TextView v =findViewById(R.id.diagnose_output);
        v.setText(DeviceInfo.getDeviceInfo());
    }
}
