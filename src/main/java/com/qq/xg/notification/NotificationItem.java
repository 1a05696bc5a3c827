/*
 * Wraps a notification as a pool slot: the constructor adds the non-clearable and
 * foreground-service flags, and an enabled flag, starting true, is toggled by callers.
 */
package com.qq.xg.notification;

import android.app.Notification;

public class NotificationItem {
    private Notification notification;
    private boolean enabled;

    public NotificationItem(Notification notification) {
        this.notification = notification;
        this.notification.flags = this.notification.flags | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
        this.enabled = true;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Notification getNotification() {
        return notification;
    }
}
