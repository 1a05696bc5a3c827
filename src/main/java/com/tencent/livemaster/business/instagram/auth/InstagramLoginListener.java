package com.tencent.livemaster.business.instagram.auth;

/**
 * Result of the Instagram web authorisation: the code the page returned, or an error.
 */
public interface InstagramLoginListener {
    void onAuthSuccess(String token);

    void onAuthError();
}
