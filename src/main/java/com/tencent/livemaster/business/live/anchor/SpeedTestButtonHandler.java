/*
 * Opens the speed test dialog for the supplied pusher when the network speed test button is
 * clicked, and logs an analytics event. The constructor registers the handler on the given view,
 * so creating it is enough to wire the click. The empty onResume and onPause hooks hold no state.
 */
package com.tencent.livemaster.business.live.anchor;

import android.content.Context;
import android.view.View;

import com.tencent.ibg.voov.livecore.live.media.MediaPusher;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

public class SpeedTestButtonHandler implements View.OnClickListener {
    private Context context;
    private View view;
    private MediaPusher liveSession;

    public SpeedTestButtonHandler(Context context, View view, MediaPusher liveSession) {
        this.context = context;
        this.view = view;
        this.view.setOnClickListener(this);
        this.liveSession = liveSession;
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored.
        switch (v.getId()) {
            case R.id.network_speed_test_btn:
                openSpeedTest();
                break;
            default:
                break;
        }
    }

    private void openSpeedTest() {
        SpeedTestDialogFragment dialog = SpeedTestDialogFragment.newInstance(liveSession);
        // The dialog appears only while the activity is alive, and the context must be a
        // BaseAppActivity for the cast; the event is reported either way.
        if(ActivityUtils.isActivityAlive(context)) {
            dialog.showDialog(((BaseAppActivity) context).getSupportFragmentManager());
        }
        AnalyticsUtil.reportEvent("STARTBROADPAGE-NETTEST");
    }
}
