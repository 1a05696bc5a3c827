/*
 * Shares a link described by JSON parameters. It checks for a link, sends the share token to an
 * open web page, then loads a small preview bitmap. Once the bitmap is ready, it sends the content
 * to the chosen target or shows a share dialog. Params that are not JSON are not handled, and
 * perform returns false.
 */
package com.tencent.livemaster.business.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.image.loader.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.share.CustomShareDialog;
import com.tencent.livemaster.business.share.ShareHandler;
import com.tencent.livemaster.business.web.UrlEvent;
import com.tencent.livemaster.business.web.WebActivity;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import org.json.JSONObject;

public class ShareAction extends BaseAction {

    @Override
    public boolean perform(String action, Object params, final Context context, ActionCallback callback) {
        if (params instanceof JSONObject) {
            JSONObject jsonobj = (JSONObject) params;
            String title = JsonUtil.getString(jsonobj, "title");
            String content = JsonUtil.getString(jsonobj, "content");
            String link = JsonUtil.getString(jsonobj, "link");
            final String picUrl = JsonUtil.getString(jsonobj, "picurl");
            final int platform = JsonUtil.getInt(jsonobj, "platform");
            String token = JsonUtil.getString(jsonobj, "token");
            // Without a link nothing is shared and only an error toast is shown. The action still
            // returns true.
            if (TextUtils.isEmpty(link)) {
                ToastBuilder.errorRes(R.string.ID_SHARE_GET_URL_FAILED).show();
                return true;
            }
            // Inside a web page, the token is broadcast as a UrlEvent before sharing starts.
            if (context instanceof WebActivity) {
                UrlEvent urlEvent = new UrlEvent();
                urlEvent.url = token;
                EventBus.getInstance().post(urlEvent);
            }
            shareContent(context, title, content, link, picUrl, platform, token);
            return true;
        }
        return false;
    }

    private void shareContent(final Context context, final String title, final String content, final String link,
                              final String picUrl, final int platform, String token) {
        // A context that is no longer alive skips sharing without any message.
        if (ViewUtils.isContextAlive(context)) {
            // The preview is requested at 90 by 90. Everything after this runs only in
            // onResourceReady, once the bitmap is delivered.
            ImageLoader.loadBitmap(context, ViewUtils.parseUri(picUrl), 90, 90, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The cast to Activity here and to FragmentActivity below both require
                            // an activity context.
                            final ShareHandler handler = new ShareHandler((Activity) context);
                            // The calling activity receives share results only if it implements
                            // ShareListener.
                            if (context instanceof ShareHandler.ShareListener) {
                                handler.setShareListener((ShareHandler.ShareListener) context);
                            }
                            // Codes 1 and 2 share the loaded bitmap. Codes 3 and 4 call the same
                            // method, which takes the picture URL instead of the bitmap. Codes 5
                            // and 6 send only the link and content. Any other code opens the
                            // custom share dialog.
                            switch (platform) {
                                case 1:
                                    handler.shareBitmapToPlatform(link, title, content, resource);
                                    break;
                                case 2:
                                    handler.shareBitmapToMoments(link, content, content, resource);
                                    break;
                                case 3:
                                case 4:
                                    handler.shareToFacebook(link, title, content, picUrl);
                                    break;
                                case 5:
                                    handler.shareToWhatsApp(link, content);
                                    break;
                                case 6:
                                    handler.shareToGooglePlus(link, content);
                                    break;
                                default:
                                    // The dialog receives the picture URL, not the loaded bitmap.
                                    CustomShareDialog dialog = CustomShareDialog.newInstance(link, title, content, picUrl);
                                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "share_dialog");
                                    break;
                            }
                        }
                    });
        }
    }
}
