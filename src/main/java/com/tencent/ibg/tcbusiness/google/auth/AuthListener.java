/*
 * Receives one Google sign-in outcome, delivered by GoogleAuthManager's handler.
 */
package com.tencent.ibg.tcbusiness.google.auth;

public interface AuthListener {

    public void onAuthSucceeded(GoogleAuthResult result);

    public void onAuthCancelled();

    public void onAuthFailed();

}
