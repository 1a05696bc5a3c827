/*
 * Builds MaterialDialog prompts for permission handling. One lets the user go on with or cancel a
 * PermissionRequest. The other points the user to settings and can finish the activity once it
 * closes. Each does nothing when the context is no longer alive.
 */
package com.tencent.livemaster.business.live.system;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import permissions.dispatcher.PermissionRequest;

public class AlertDialogs {
  public static final void showConfirmDialog(final Context context, String rationale,
      final PermissionRequest request) {
    // A dead context means no dialog is shown, and neither proceed nor cancel is called.
    if (!ViewUtils.isContextAlive(context)) return;
    new MaterialDialog.Builder(context)
        .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
        .content(rationale)
        .positiveText(R.string.ID_COMMON_DIALOG_OK)
        .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            request.proceed();
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            request.cancel();
          }
        }).show();
  }

  /**
   * The two false settings come before the single callback, which is the only place openSettings
   * is reached. Returns the dialog shown, or null when the context is no longer alive.
   */
  public static final MaterialDialog showSettingsDialog(final Context context, String rationale) {
    if (!ViewUtils.isContextAlive(context)) return null;
    return new MaterialDialog.Builder(context)
        .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
        .content(rationale)
        .positiveText(LanguageHelper.getString(R.string.ID_ALERT_SETTING))
        .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
        .cancelable(false)
        .canceledOnTouchOutside(false)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            AppSettings.open();
          }
        })
        .show();
  }

  /**
   * Shows the settings dialog and closes the activity once it is answered, so the dialog keeps its
   * window until then.
   */
  public static final void showSettingsDialogThenFinish(final Activity activity, String rationale) {
    // A null dialog means the context was not alive, and the activity is then left running.
    MaterialDialog dialog = showSettingsDialog(activity, rationale);
    if (dialog != null) {
      // Dismissal follows either button, so the activity finishes whether the user opens settings
      // or cancels.
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface d) {
          activity.finish();
        }
      });
    }
  }
}
