/*
 * Keeps the overlay log button alive as a started service. It builds the button once in onCreate
 * and shows it, along with its log window, on each start command. It stops itself when the
 * window's close button fires onClose and removes the button when destroyed.
 */
package com.tencent.livemaster.business.setting.netdiagonse.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.livemaster.R;

public class FloatLogService extends Service implements FloatLogWindow.OnCloseListener{

    private FloatLogButton floatButton;

    @Override
    public void onCreate() {
        super.onCreate();
        floatButton = new FloatLogButton(this);
        floatButton.setmOnCloseListener(this);
        floatButton.setImageResource(R.mipmap.ic_launcher);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        floatButton.show();
        floatButton.showLogWindow();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onClose() {
        this.stopSelf();
    }


    @Override
    public void onDestroy() {
        if (floatButton != null) {
            floatButton.hide();
        }
        super.onDestroy();
    }
}
