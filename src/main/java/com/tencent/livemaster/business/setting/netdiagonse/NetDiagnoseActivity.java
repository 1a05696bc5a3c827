/*
 * Shows the network diagnose menu: ten setting rows, each routed by view id in onClick to a screen
 * or an action. Six rows open NetDiagnoseTaskActivity with a DiagnoseType, one opens
 * NetInfoActivity, one opens the script runner NetDiagnoseAggregateTaskActivity, one starts
 * FloatLogService, and one hands a fixed web address to whichever app handles ACTION_VIEW. The
 * activity keeps no state of its own, and all rows share this one click listener.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.setting.netdiagonse.floatwindow.FloatLogService;
import com.tencent.livemaster.business.widget.RichSettingTextItemView;

import static com.tencent.livemaster.business.setting.netdiagonse.NetDiagnoseTaskActivity.DiagnoseType.*;

public class NetDiagnoseActivity extends BaseAppActivity implements View.OnClickListener {
    public static void jumpToActivity(Context context){
        Intent intent = new Intent(context, NetDiagnoseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tookit_netdiagnose);
        setupToolbar("NetDiagnose");
        // Each of these ids must exist in activity_tookit_netdiagnose; a missing one returns null
        // and the setItemData call below throws NullPointerException.
        RichSettingTextItemView vInfo = findViewById(R.id.toolkit_net_info);
        RichSettingTextItemView vCurl = findViewById(R.id.toolkit_net_curl);
        RichSettingTextItemView vPing = findViewById(R.id.toolkit_net_ping);
        RichSettingTextItemView vTcpConnect = findViewById(R.id.toolkit_net_connect);
        RichSettingTextItemView vTracroute = findViewById(R.id.toolkit_net_traceroute);
        RichSettingTextItemView vDns = findViewById(R.id.toolkit_net_dns);
        RichSettingTextItemView vTestScript= findViewById(R.id.toolkit_net_testscript);
        RichSettingTextItemView vHttpDownload= findViewById(R.id.toolkit_net_httpdownload);
        RichSettingTextItemView vFloatWindow= findViewById(R.id.toolkit_float_window);
        RichSettingTextItemView vCdn = findViewById(R.id.toolkit_cdn);

        vInfo.setItemData(0, "Info", "",true);
        // The curl row is labelled ClientIpInfo here but opens the curl task type, whose screen is
        // titled Client Ip Info.
        vCurl.setItemData(0, "ClientIpInfo", "", true);
        vPing.setItemData(0, "Ping", "", true);
        vTcpConnect.setItemData(0, "TcpConnect", "", true);
        vTracroute.setItemData(0, "TraceRoute", "", true);
        vDns.setItemData(0, "DNS", "", true);
        vHttpDownload.setItemData(0, "HttpDownload", "", true);
        vTestScript.setItemData(0, "RunScript", "", true);
        vFloatWindow.setItemData(0, "ShowNetFloatWindow", "", true);
        vCdn.setItemData(0, "CDN", "", true);

        // Because every row reports to this activity, onClick needs a case for each id; an id
        // without a case falls through the switch and does nothing.
        vInfo.setOnClickListener(this);
        vCurl.setOnClickListener(this);
        vPing.setOnClickListener(this);
        vTcpConnect.setOnClickListener(this);
        vTracroute.setOnClickListener(this);
        vDns.setOnClickListener(this);
        vHttpDownload.setOnClickListener(this);
        vTestScript.setOnClickListener(this);
        vFloatWindow.setOnClickListener(this);
        vCdn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolkit_net_info:{
                NetInfoActivity.jumpToActivity(this);
            }break;
            case R.id.toolkit_net_curl:{
                // Diagonse_curl keeps the enum's own spelling, and the bare constant names resolve
                // through the static import of DiagnoseType.
                NetDiagnoseTaskActivity.jumpToActivity(this, Diagonse_curl);
            }break;
            case R.id.toolkit_net_ping:{
                NetDiagnoseTaskActivity.jumpToActivity(this, Diagnose_ping);
            }break;
            case R.id.toolkit_net_connect:{
                NetDiagnoseTaskActivity.jumpToActivity(this, Diagnose_tcpconnect);
            }break;
            case R.id.toolkit_net_traceroute:{
                NetDiagnoseTaskActivity.jumpToActivity(this, Diagnose_traceroute);
            }break;
            case R.id.toolkit_net_dns:{
                NetDiagnoseTaskActivity.jumpToActivity(this, Diagnose_dns);
            }break;
            case R.id.toolkit_net_httpdownload:{
                NetDiagnoseTaskActivity.jumpToActivity(this, Diagnose_httpdownload);
            }break;
            case R.id.toolkit_net_testscript:{
                NetDiagnoseAggregateTaskActivity.jumpToActivity(this);
            }break;
            case R.id.toolkit_float_window:{
                // If the service is already running, this delivers another start request to the
                // existing FloatLogService instance instead of creating a second one.
                Intent intent = new Intent(this, FloatLogService.class);
                startService(intent);
            }break;
            case R.id.toolkit_cdn:{
                Uri uri = Uri.parse("http://debug.ping.example/ping.x");
                Intent intent = new  Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK opens the handling app in its own task instead of
                // stacking it on this activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }break;

        }
    }
}
