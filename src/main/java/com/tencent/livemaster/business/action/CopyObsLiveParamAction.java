/*
 * Copies the "param" string, trimmed, to the system clipboard and shows a success toast.
 */
package com.tencent.livemaster.business.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class CopyObsLiveParamAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String paramValue = getString(params, "param");
        // Only a Map lacking "param" gives null here. A JSONObject without the key, or null
        // params, gives "", and that empty text is still copied with the toast shown.
        if (paramValue == null) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, paramValue.trim());
        clipboard.setPrimaryClip(clip);
        ToastBuilder.successRes(R.string.ID_COMMON_COPY_SUCCESS).show();
        // Returns false even after a successful copy.
        return false;
    }
}
