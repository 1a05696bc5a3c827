/*
 * Starts HippyWrapperActivity to show a Hippy page, passing the page data as a JSON string in the
 * "params" extra. All three overloads apply the same guards. Below Lollipop on an x86 device, they
 * show an error toast with duration 3000 and start nothing. A non-Activity context gets
 * FLAG_ACTIVITY_NEW_TASK. The overloads differ in how the JSON is made: it is built from a name
 * and title, or the name and title are added to the caller's object, or the caller's object is
 * used as is.
 */
package com.tencent.livemaster.hippy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.hippy.activity.HippyWrapperActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HippyLauncher {

    public static void openHippyPage(Context context, String pageName, String title) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if(DeviceInfo.isX86(AppContext.getContext())) {
                ToastBuilder.errorRes(R.string.ID_COMMON_DEVICE_NOT_SUPPORT).setDuration(3000).show();
                return;
            }
        }

        Intent intent = new Intent(context, HippyWrapperActivity.class);
        if (!(context instanceof Activity)) {
            // Android refuses startActivity from a non-Activity context unless this flag is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        JSONObject params = new JSONObject();
        try {
            // A null title leaves out react_title, because JSONObject.put with a null value
            // removes the key.
            params.put("react_module", pageName);
            params.put("react_title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("params", params.toString());

        context.startActivity(intent);
    }

    public static void openHippyPage(Context context, String pageName, String title, JSONObject params) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if(DeviceInfo.isX86(AppContext.getContext())) {
                ToastBuilder.errorRes(R.string.ID_COMMON_DEVICE_NOT_SUPPORT).setDuration(3000).show();
                return;
            }
        }

        Intent intent = new Intent(context, HippyWrapperActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            // The caller's object is changed in place. A null params throws NullPointerException
            // here, after the guards have passed.
            params.put("react_module", pageName);
            params.put("react_title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("params", params.toString());

        context.startActivity(intent);
    }

    public static void openHippyPage(Context context, JSONObject params) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if(DeviceInfo.isX86(AppContext.getContext())) {
                ToastBuilder.errorRes(R.string.ID_COMMON_DEVICE_NOT_SUPPORT).setDuration(3000).show();
                return;
            }
        }

        Intent intent = new Intent(context, HippyWrapperActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When params is null, no extra is attached and the activity starts without page data.
        if (params != null) {
            intent.putExtra("params", params.toString());
        }
        context.startActivity(intent);
    }

}
