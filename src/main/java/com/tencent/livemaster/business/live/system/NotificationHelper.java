/*
 * Checks whether the app may post notifications. It also keeps per-user StoreManager flags, with
 * keys suffixed by the login uid, that limit how often notification prompts appear.
 */
package com.tencent.livemaster.business.live.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;

import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;

/**
 * 通知相关.
 */
public class NotificationHelper {

  // 检查系统配置：是否开启了通知权限
  public static boolean isNotificationEnabled() {
    boolean isOpened = NotificationManagerCompat.from(CustomApplication.getInstance())
        .areNotificationsEnabled();
    return isOpened;
  }

  //判断一天只弹一次关闭系统通知提醒
  public static boolean shouldShowAlert() {
    // The alert becomes due when more than 86,400,000 ms have passed since recordAlertTime. With
    // no stored time the default 0 makes it due at once. For example, a record at noon allows the
    // next alert just after noon the following day.
    boolean isExpired = System.currentTimeMillis() - StoreManager.getLong(
        "key_notification_dialog_alert_time" + ServiceLocator.getLoginService().getUid(), 0L) > 1000 * 60 * 60 * 24;
    // All three must hold: notifications are off, alerts have not been turned off by
    // setAlertEnabled (default on), and the day has elapsed.
    return !isNotificationEnabled() && StoreManager.getBoolean(
        "key_notification_dialog_alert_enable" + ServiceLocator.getLoginService().getUid(), true) && isExpired;
  }

  /**
   * Call this after showing the alert, otherwise shouldShowAlert stays true on every check.
   */
  public static void recordAlertTime() {
    StoreManager.putLong("key_notification_dialog_alert_time" + ServiceLocator.getLoginService().getUid(),
        System.currentTimeMillis());
  }

  public static void setAlertEnabled(boolean isEnable) {
    StoreManager.putBoolean("key_notification_dialog_alert_enable" + ServiceLocator.getLoginService().getUid(), isEnable);
  }

  /**
   * 开启应用详情设置
   */
  public static void openAppSettings(Context context) {
    Intent intent = new Intent();
    Uri uri = Uri.parse("package:" + context.getApplicationContext().getPackageName());

    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(uri);

    context.startActivity(intent);
  }

  /**
   * 设置关注tip是否提示
   */
  public static void setFollowTipEnabled(boolean isEnable) {
    StoreManager.putBoolean("key_notification_follow_tip_enable" + ServiceLocator.getLoginService().getUid(), isEnable);
  }

  /**
   * 是否显示关注tip
   */
  public static boolean shouldShowFollowTip() {
    // Follows the same pattern as shouldShowAlert but without a time limit; only
    // setFollowTipEnabled(false) or enabling notifications stops it.
    return !NotificationHelper.isNotificationEnabled() && StoreManager.getBoolean(
        "key_notification_follow_tip_enable" + ServiceLocator.getLoginService().getUid(), true);
  }
}
