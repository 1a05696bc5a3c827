/*
 * Declares read and write access to a single auth-expired flag.
 */
package com.tencent.livemaster.business.room.ui;

public interface AuthExpiryHolder {
    boolean isAuthExpired();
    void setAuthExpired(boolean expired);
}
