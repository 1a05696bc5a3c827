/*
 * Runs one Facebook share as a short-lived activity started by goToActivity. The share fields and
 * a type arrive as intent extras, and onCreate uses the type to pick either the wall flow or the
 * Messenger flow. Each flow's dialog reports back through callbacks, and every outcome becomes a
 * Message coded 200 (success), 201 (cancel), 202 (failure) or 203 (Messenger not installed). That
 * message is stored in resultMessage and the activity finishes. The message is sent only from
 * onDestroy, to the handler owned by FacebookShareManager. callbackManager must exist before any
 * dialog registers, and onActivityResult must keep feeding it so the native dialogs' callbacks
 * fire.
 */
package com.tencent.ibg.tcbusiness.facebook.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.WebDialog;
import com.facebook.messenger.MessengerUtils;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;

public class FacebookShareActivity extends Activity {

    /**
     * Value of the SHARE_FB_TYPE extra that selects the wall flow;
     * FacebookShareManager.shareToWall passes it.
     */
    public static final String SHARE_TYPE_WALL = "share_type_wall";

    /**
     * Value of the SHARE_FB_TYPE extra that selects the Messenger flow, which yields code 203 when
     * Messenger is absent.
     */
    public static final String SHARE_TYPE_MESSAGE = "share_type_message";

    /**
     * Filled from intent extras by readIntentExtras; each stays null if its extra was not
     * supplied.
     */
    protected String shareUrl, shareTitle, shareDesc, sharePicUrl, shareFbType;

    /**
     * Created in onCreate before either flow starts, because both native dialogs register their
     * callbacks with it.
     */
    protected CallbackManager callbackManager;

    /**
     * Outcome waiting for onDestroy. Each later outcome method overwrites it. If the activity is
     * destroyed before any outcome is set, it stays null and nothing is sent.
     */
    protected Message resultMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dispatch below, since the branch tests shareFbType.
        readIntentExtras();
        callbackManager = CallbackManager.Factory.create();
        // Any other type, or none, starts no flow and is reported as a failure.
        if (SHARE_TYPE_WALL.equals(shareFbType)) {
            shareToWall();
        } else if (SHARE_TYPE_MESSAGE.equals(shareFbType)) {
            shareToMessenger();
        } else {
            onShareFailed("unknown share type: " + shareFbType);
        }

    }

    @Override
    protected void onDestroy() {
        if (resultMessage != null) {
            // Delivery is deferred to destruction; the outcome methods only store the message and
            // call finish.
            FacebookShareManager.getInstance().getHandler().sendMessage(resultMessage);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the ShareDialog and MessageDialog callbacks registered with
        // callbackManager never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * With no intent, every field stays null, so onCreate takes the unknown-type branch and
     * reports failure.
     */
    protected void readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent != null) {
            shareUrl = intent.getStringExtra("SHARE_URL");
            shareTitle = intent.getStringExtra("SHARE_TITLE");
            shareDesc = intent.getStringExtra("SHARE_DESC");
            sharePicUrl = intent.getStringExtra("SHARE_PIC_URL");
            shareFbType = intent.getStringExtra("SHARE_FB_TYPE");
        }
    }

    protected void shareToWall() {
        // The native share dialog is used when it can show link content; otherwise the web feed
        // dialog is used instead.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareLinkWithDialog();
        } else {
            shareWithWebDialog();
        }
    }

    protected void shareToMessenger() {
        // A missing Messenger app is reported as code 203, not as a failure.
        if (MessengerUtils.hasMessengerInstalled(this)) {
            shareWithMessenger();
        } else {
            onShareNotInstalled();
        }
    }

    protected void shareLinkWithDialog() {
        ShareLinkContent linkContent = null;
        // The image URL is set only when non-empty. An empty or null description is replaced by a
        // single space, so both "" and null become " ".
        if (!StringUtil.isEmpty(sharePicUrl)) {
            linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareUrl)).setContentTitle(shareTitle).setContentDescription(TextUtils.isEmpty(shareDesc) ? " " : shareDesc).setImageUrl(Uri.parse(sharePicUrl)).build();
        } else {
            linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareUrl)).setContentTitle(shareTitle).setContentDescription(TextUtils.isEmpty(shareDesc) ? " " : shareDesc).build();
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                handleResult(result);
            }

            // A null result counts as a cancel. Otherwise the post id reaches the message's obj
            // field, although the manager's handler does not read it.
            public void handleResult(Sharer.Result shareResult) {
                if (shareResult != null) {
                    onShareSuccess(shareResult.getPostId());
                } else {
                    onShareCancel();
                }
            }

            @Override
            public void onCancel() {
                onShareCancel();
            }

            @Override
            public void onError(FacebookException error) {
                onShareFailed(error.toString());
            }
        });
        shareDialog.show(linkContent);
    }

    /**
     * Builds the same link content as the wall dialog, but passes the description unchanged even
     * when it is empty or null.
     */
    protected void shareWithMessenger() {
        ShareLinkContent linkContent = null;
        if (!StringUtil.isEmpty(sharePicUrl)) {
            linkContent = new ShareLinkContent.Builder().setContentUrl(Uri
                    .parse(shareUrl)).setContentTitle(shareTitle)
                    .setContentDescription(shareDesc).setImageUrl(Uri.parse(sharePicUrl)).build();
        } else {
            linkContent = new ShareLinkContent.Builder().setContentUrl(Uri
                    .parse(shareUrl)).setContentTitle(shareTitle)
                    .setContentDescription(shareDesc).build();
        }
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                handleResult(result);
            }

            // Messenger success always reports an empty post id, whatever the result holds.
            public void handleResult(Sharer.Result shareResult) {
                onShareSuccess("");
            }

            @Override
            public void onCancel() {
                onShareCancel();
            }

            @Override
            public void onError(FacebookException error) {
                onShareFailed(error.toString());
            }
        });
        messageDialog.show(linkContent);
    }

    /**
     * Fallback feed dialog driven by a parameter bundle; "picture" is added only when a picture
     * URL is present.
     */
    protected void shareWithWebDialog() {
        Bundle params = new Bundle();
        params.putString("name", shareTitle);
        params.putString("description", shareDesc);
        params.putString("link", shareUrl);
        if (!StringUtil.isEmpty(sharePicUrl)) {
            params.putString("picture", sharePicUrl);
        }
        WebDialog feedDialog = new WebDialog.Builder(this, "share", params).setOnCompleteListener(new WebDialog.OnCompleteListener() {

            @Override
            public void onComplete(Bundle values, FacebookException error) {
                // With no error, success needs a post_id in values, and a missing one counts as a
                // cancel. A FacebookOperationCanceledException is also a cancel, and any other
                // exception is a failure.
                if (error == null) {
                    final String postId = values.getString("post_id");
                    if (postId != null) {
                        onShareSuccess(postId);
                    } else {
                        onShareCancel();
                    }
                } else if (error instanceof FacebookOperationCanceledException) {
                    onShareCancel();
                } else {
                    onShareFailed(error.toString());
                }
            }
        }).build();
        feedDialog.show();
    }

    /**
     * Each outcome method logs, stores a coded message for onDestroy and finishes. This one is
     * code 200, with the post id as obj.
     */
    protected void onShareSuccess(String postId) {
        Logger.d("FacebookShareActivity", "share success, post id:" + postId);
        Message message = new Message();
        message.what = 200;
        message.obj = postId;
        resultMessage = message;
        finish();
    }

    protected void onShareCancel() {
        Logger.d("FacebookShareActivity", "share cancel");
        Message message = new Message();
        message.what = 201;
        resultMessage = message;
        finish();
    }

    /**
     * The error text is only logged; the message carries just code 202, with no obj.
     */
    protected void onShareFailed(String error) {
        Logger.d("FacebookShareActivity", "share failed:" + error);
        Message message = new Message();
        message.what = 202;
        resultMessage = message;
        finish();
    }

    /**
     * Code 203, sent without a log line.
     */
    protected void onShareNotInstalled() {
        Message message = new Message();
        message.what = 203;
        resultMessage = message;
        finish();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context, such as the application
     * context.
     */
    public static void goToActivity(Context c, String shareUrl, String shareTitle, String shareDesc, String sharePicUrl, String fbShareType) {
        Intent intent = new Intent(c, FacebookShareActivity.class);
        intent.putExtra("SHARE_URL", shareUrl);
        intent.putExtra("SHARE_TITLE", shareTitle);
        intent.putExtra("SHARE_DESC", shareDesc);
        intent.putExtra("SHARE_PIC_URL", sharePicUrl);
        intent.putExtra("SHARE_FB_TYPE", fbShareType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

}
