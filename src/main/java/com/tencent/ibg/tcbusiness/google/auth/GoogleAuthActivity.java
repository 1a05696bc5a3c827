/*
 * Runs Google sign-in, then fetches an OAuth access token for the signed-in account and reports
 * the outcome to GoogleAuthManager's handler. onCreate launches the sign-in intent under request
 * code 1. On success, the account email and id are kept, a five-second timeout is armed, and
 * TokenTask fetches the token off the main thread. If the token needs user consent, the consent
 * screen starts under request code 2 and the timeout is dropped; its result either cancels or
 * restarts TokenTask. Every outcome cancels the timeout, finishes the activity and sends a message
 * coded 200, 201 or 202.
 */
package com.tencent.ibg.tcbusiness.google.auth;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tencent.ibg.tcutils.util.Logger;

import java.io.IOException;

public class GoogleAuthActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener {
    public static final String TAG = "GoogleAuthActivity";

    public static final String CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";
    /**
     * Passed to requestIdToken, so sign-in also requests an ID token for this server client.
     */
    public static final String SERVER_ID = "YOUR_GOOGLE_SERVER_CLIENT_ID";
    /**
     * Returned by fetchToken after it launches a consent screen; onTokenResult then reports
     * nothing and waits for request code 2.
     */
    public static final String ERROR_REQUESTING = "-1";
    /**
     * Limit on the time between sign-in success and the token result.
     */
    public static final int DELAY_MILLIS = 5 * 1000; // 5 seconds

    private GoogleApiClient googleApiClient;
    private String accountName, accountId;
    private TokenTask tokenTask;
    private Handler handler;
    private Runnable timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestEmail supplies the email that becomes accountName, which getToken needs.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(SERVER_ID).build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // Request code 1 marks the sign-in result in onActivityResult.
        startActivityForResult(signInIntent, 1);

        // Fires DELAY_MILLIS after sign-in success unless cancelled first. It reports failure and
        // then cancels any running token task; a cancelled AsyncTask skips onPostExecute, so no
        // second outcome follows.
        timeoutTask = new Runnable() {

            @Override
            public void run() {
                onAuthFailed();
                if (tokenTask != null && !tokenTask.isCancelled()) tokenTask.cancel(true);
            }
        };

        // Created on the main thread in onCreate, so it exists before any sign-in result can
        // arrive.
        handler = new Handler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == 2) {
            // Any consent result other than RESULT_OK counts as cancel. On OK, the token is
            // fetched again for the same accountName without re-arming the timeout.
            if (resultCode != RESULT_OK) onAuthCancelled(); // user canceled
            else {// process retry
                tokenTask = new TokenTask();
                tokenTask.execute(new String[] {accountName});
            }
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // A null or unsuccessful sign-in result is reported as failure.
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            accountName = acct.getEmail();
            accountId = acct.getId();
            // Signs out only when the client is connected; the email and id were already copied
            // above.
            if (googleApiClient != null && googleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(googleApiClient);
            }
            // start timeout
            handler.postDelayed(timeoutTask, DELAY_MILLIS);
            // Get the token in background
            tokenTask = new TokenTask();
            tokenTask.execute(new String[] {accountName});
            Logger.d(TAG, "handleSignInResult:" + result.isSuccess());
        } else {
            onAuthFailed();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        onAuthFailed();
    }

    /**
     * The timeout is cancelled first, so it cannot report failure after success. The result rides
     * in obj, and the handler runs after finish has been requested.
     */
    protected void onAuthSucceeded(GoogleAuthResult result) {
        cancelTimeout();

        Message message = new Message();
        message.what = 200;
        message.obj = result;
        finish();
        GoogleAuthManager.getInstance().getHandler().sendMessage(message);

    }

    /**
     * removeCallbacks has no effect when the timeout was never posted or has already run.
     */
    private void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    protected void onAuthCancelled() {
        cancelTimeout();

        Message message = new Message();
        message.what = 201;
        finish();
        GoogleAuthManager.getInstance().getHandler().sendMessage(message);
    }

    protected void onAuthFailed() {
        cancelTimeout();

        Message message = new Message();
        message.what = 202;
        finish();
        GoogleAuthManager.getInstance().getHandler().sendMessage(message);
    }

    /**
     * Raw AsyncTask whose input array holds the account email first. It yields the token, null, or
     * ERROR_REQUESTING.
     */
    private class TokenTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchToken((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onTokenResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            com.tencent.ibg.tcbusiness.log.Logger.startStep("LOGIN_MODULE", "GOOGLE_LOGIN", "Start get AccessToken!");
            super.onPreExecute();
        }

        /* The token is fetched by the provided account name and returned here. */
        protected String fetchToken(String... array) {
            // getToken may block on the network, so it runs here on the worker thread.
            String mEmail = array[0];
            String token = null;
            try {
                token = GoogleAuthUtil.getToken(GoogleAuthActivity.this.getApplicationContext(), mEmail, "oauth2:profile email");
            } catch (IOException transientEx) {
                // IO errors and other auth errors leave token null, which onTokenResult reports as
                // failure.
                transientEx.printStackTrace();
            } catch (UserRecoverableAuthException e) {
                // Ask the user for access; the token is fetched again in onActivityResult.
                cancelTimeout();
                // The consent screen is launched from the worker thread, and the sentinel stops
                // onTokenResult from reporting anything.
                GoogleAuthActivity.this.startActivityForResult(e.getIntent(), 2);
                token = ERROR_REQUESTING;
            } catch (GoogleAuthException authEx) {
                authEx.printStackTrace();
            }
            return token;
        }

        protected void onTokenResult(String token) {
            super.onPostExecute(token);
            // Success needs a non-empty token that is not the sentinel. A null token reports
            // failure; ERROR_REQUESTING reports nothing until the request code 2 result arrives.
            if (!TextUtils.isEmpty(token) && !ERROR_REQUESTING.equals(token)) {
                // The elapsed time of the logged step is stored in the result.
                long duration = com.tencent.ibg.tcbusiness.log.Logger.endStep("LOGIN_MODULE", "GOOGLE_LOGIN", "Start get AccessToken!");
                GoogleAuthResult authResult = new GoogleAuthResult(accountId, token);
                authResult.setDuration(duration);
                onAuthSucceeded(authResult);
            } else {// handle error
                if (!ERROR_REQUESTING.equals(token)) {
                    onAuthFailed();
                }
            }
        }
    }

}
