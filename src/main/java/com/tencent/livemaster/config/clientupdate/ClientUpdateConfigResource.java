/*
 * Reads the client update prompt from config and shows it as a dialog. parseItem picks the JSON
 * block for the current locale tag, falling back to "en", and wraps it in a ClientUpdateInfo.
 * showDialog first passes that item through getValidUpdateInfo, which hides a non-forced prompt
 * while its quiet period runs. It then builds one non-cancelable MaterialDialog and reuses it
 * until it is dismissed. OK opens the jump URL. Cancel, which only non-forced prompts have, stores
 * the time that starts the next quiet period.
 */
package com.tencent.livemaster.config.clientupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;

import org.json.JSONObject;

public class ClientUpdateConfigResource extends BaseJsonObjectConfigManager implements
        ClientUpdateDialogProvider {

    /**
     * Reused across showDialog calls while non-null; the dismiss listener sets it back to null.
     */
    private MaterialDialog updateDialog; // 升级提示Dialog

    public ClientUpdateInfo getClientUpdateInfo() {
        // Null when parseItem produced nothing, for example when the JSON has neither the current
        // locale's block nor an "en" block.
        return getItem() instanceof ClientUpdateInfo ?
                (ClientUpdateInfo) getItem() : null;
    }

    @Override
    protected String getAssetPath() {
        return null;
    }

    @Override
    protected ConfigItem parseItem(JSONObject json) {
        // Example: with locale tag "fr" and JSON {"en":{...}}, the "fr" lookup fails and the "en"
        // block is used; with no matching block at all the result is null and no prompt is shown.
        if (json != null) {
            // 拿到国际化的文本
            JSONObject languageInfo = json.optJSONObject(LocaleUtil.getLocaleTag());
            if (languageInfo == null) {
                languageInfo = json.optJSONObject("en");
            }
            if (languageInfo != null) {
                return new ClientUpdateInfo(languageInfo);
            }
        }
        return null;
    }

    @Override
    public String getConfigPath() {
        return "CLIENT_UPDATE";
    }

    @Override
    public String getConfigKey() {
        return "3000";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigNoUpdate(String description) {

    }

    @Override
    public void onUpdateFailed(String description) {

    }

    @Override
    public void onPartialUpdateFailed(String description) {

    }

    @Override
    public boolean showDialog(final BaseAppActivity activity) {
        final ClientUpdateInfo updateInfo = getValidUpdateInfo();
        // Returning false tells the caller nothing was shown: no valid prompt, no activity, or an
        // activity that is not alive.
        if (updateInfo == null || activity == null || !activity.isAlive()) {
            return false;
        }

        // The title, text and buttons come from the ClientUpdateInfo at build time. A later call
        // reuses this dialog unchanged until it has been dismissed.
        if (updateDialog == null) {
            // 创建Dialog
            MaterialDialog.Builder dialogBuilder =
                    new MaterialDialog.Builder(activity)
                            .title(updateInfo.getTitle())
                            .content(updateInfo.getDescription())
                            .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                            //点击无法让Dialog消失
                            .cancelable(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    try {
                        // An empty jump URL or a URI no activity can handle
                        // (ActivityNotFoundException) ends in this catch, so the click only prints
                        // a stack trace.
                        Uri uri = Uri.parse(updateInfo.getJumpUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Required because the intent may be started outside the current task's
                        // normal flow; the browser or store page opens in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Forced updates get no Cancel button, and with cancelable(false) the dialog then
            // offers only OK.
            if (!updateInfo.isForceUpdate()) {
                dialogBuilder.negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            // Only Cancel records the time, in milliseconds. Pressing OK starts no
                            // quiet period.
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                    @NonNull DialogAction which) {
                                // 保存当前的时间，用于之后的判断
                                StoreManager.putLong(updateInfo.getLastShowTimeKey(), System.currentTimeMillis());
                            }
                        });
            }

            //Dialog消失的回调
            dialogBuilder.dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field makes the next showDialog build a fresh dialog from the
                    // current config.
                    if (updateDialog != null) {
                        updateDialog = null;
                    }
                }
            });

            // 创建dialog
            updateDialog = dialogBuilder.build();
        }

        // Avoids calling show again on a dialog that is already visible; the method still returns
        // true in that case.
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
        return true;
    }

    @Override
    public void dismissDialog() {
        // Does nothing when no dialog exists. Otherwise dismissing fires the listener, which
        // clears updateDialog.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    /**
     * 获取有效的ClientUpdateInfo
     */
    private ClientUpdateInfo getValidUpdateInfo() {
        ClientUpdateInfo updateInfo = getClientUpdateInfo();
        if (updateInfo == null) {
            return null;
        }

        //若已存在本地配置，若非强制升级，且未超过通知重复时间，则不进行提示
        if (!updateInfo.isForceUpdate() && updateInfo.getNotifyDuration() > 0) {
            // -1 means Cancel was never pressed for this locale and version, so the prompt is
            // shown. The key includes both, so a new version starts without a stored time.
            long lastShowTime = StoreManager.getLong(updateInfo.getLastShowTimeKey(), -1L);
            if (lastShowTime >= 0) {
                // The stored time is in milliseconds and notifyDuration in seconds. Example:
                // notifyDuration 86400 and Cancel pressed 3600 s ago gives 3600 <= 86400, so the
                // prompt is hidden. After 90000 s it shows again.
                long timeGap = (System.currentTimeMillis() - lastShowTime) / 1000L;
                if (timeGap <= updateInfo.getNotifyDuration()) {
                    updateInfo = null;
                }
            }

        }

        return updateInfo;
    }

}
