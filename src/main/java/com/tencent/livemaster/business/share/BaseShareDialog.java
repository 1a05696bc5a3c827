/*
 * Builds a share sheet anchored to the bottom of the screen, with two horizontal rows of platform
 * buttons, and turns a tap into a ShareHandler call for that platform. Subclasses fill the shared
 * fields (shareUrl, shareTitle, shareDesc, imageUrl, shareBitmap, pageTag) before or while the
 * dialog is created. onCreateDialog makes the ShareHandler, wires it to the subclass listener, and
 * then builds the item lists and adapters. Each row click calls shareToPlatform with the item's
 * type code, which sends through the handler, sets platformName and then calls reportShareClick
 * and onPlatformShared. Download taps first go through a storage permission request handled by
 * SharePermissionHelper.
 */
package com.tencent.livemaster.business.share;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVSummaryModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.base.BaseSystemBarDialogFragment;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoSummaryInfo;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ShareAppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseShareDialog extends BaseSystemBarDialogFragment {

    /**
     * Items for the two rows. buildShareItems only appends to these lists, and the adapters and
     * item decorations read these same lists, so the decorations' last-item check follows their
     * current size.
     */
    protected ArrayList<ShareItem> firstRowItems = new ArrayList<>();
    protected ArrayList<ShareItem> secondRowItems = new ArrayList<>();

    protected RecyclerView firstRow;
    protected RecyclerView secondRow;

    /**
     * Thumbnail passed to bitmap-based shares. Subclasses fill it asynchronously, and
     * shareToPlatform falls back to the app logo if it is still null when a row is tapped.
     */
    protected Bitmap shareBitmap;

    protected String shareUrl;
    protected String shareTitle;
    protected String shareDesc;

    protected String imageUrl;

    /**
     * pageTag prefixes analytics event keys. platformName holds the label of the platform last
     * chosen in shareToPlatform or downloadVideo, and subclass reporting reads it.
     */
    protected String pageTag;
    protected String platformName;

    /**
     * Chooses which extra items buildShareItems adds. It must be set before the dialog is created,
     * because the lists are built in onCreateDialog.
     */
    protected ShareForm shareForm = ShareForm.DEFAULT;

    protected ShareHandler sender;
    protected ShortVideoSummaryInfo summaryInfo;

    public enum ShareForm {
        DEFAULT,
        SHORT_VIDEO,
        HOME_ME_OPUS,
    }

    /**
     * Kept from onAttach so the logo fallback in shareToPlatform can reach resources; it is null
     * before attach.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_platform, null, false);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        // The handler must exist before initRows so that row clicks, which call shareToPlatform,
        // have a sender. The listener is fetched from the subclass at this point, so it has to be
        // ready before the dialog is created.
        sender = new ShareHandler(getActivity());
        sender.setShareListener(getShareListener());
        initRows(contentView);

        // A transparent background, bottom gravity, full width, wrap-content height and cleared
        // decor padding make the sheet span the bottom edge of the screen without the default
        // window inset.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.PopupAnimation);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applied on every resume; onDestroy sets the color back to 0.
        setNavigationBarColor(Color.BLACK);
    }

    /**
     * Builds the item lists first, then binds each RecyclerView to a horizontal layout manager and
     * to an adapter over its own list.
     */
    private void initRows(View contentView) {
        buildShareItems();

        firstRow = contentView.findViewById(R.id.first_row);
        secondRow = contentView.findViewById(R.id.second_row);
        firstRow.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        secondRow.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        firstRow.setAdapter(new ShareAdapter(getContext(), firstRowItems));
        secondRow.setAdapter(new ShareAdapter(getContext(), secondRowItems));
        // Adds the dimen_4a inset before the first item and after the last item, padding both ends
        // of the row. With a single item, both insets apply to that one item.
        firstRow.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //Add edge padding to the left of the first item
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = parent.getResources().getDimensionPixelSize(R.dimen.dimen_4a);
                }

                //Add edge padding to the right of the last item
                if (parent.getChildAdapterPosition(view) == firstRowItems.size() - 1) {
                    outRect.right = parent.getResources().getDimensionPixelSize(R.dimen.dimen_4a);
                }
            }
        });

        // Applies the same end padding to the second row, measured against secondRowItems. That
        // row can be empty, and then no item gets an inset.
        secondRow.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //Add edge padding to the left of the first item
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = parent.getResources().getDimensionPixelSize(R.dimen.dimen_4a);
                }

                //Add edge padding to the right of the last item
                if (parent.getChildAdapterPosition(view) == secondRowItems.size() - 1) {
                    outRect.right = parent.getResources().getDimensionPixelSize(R.dimen.dimen_4a);
                }
            }
        });
    }


    // The first constructor argument of each item is the platform type code handled in shareToPlatform
    protected void buildShareItems() {
        // Reports an impression keyed by pageTag, for example "SHAREMUSICTAG-SHARE" for the music
        // dialog, so pageTag must already be set when this runs.
        AnalyticsUtil.reportEvent(pageTag + "-" + "SHARE");
        firstRowItems.add(new ShareItem(3, LanguageHelper.getString(R.string.ID_SHARE_FACEBOOK_WALL), R.drawable.btn_fb_colorful_nor));

        // This extra item appears only for the short-video and own-works forms.
        if (shareForm == ShareForm.SHORT_VIDEO || shareForm == ShareForm.HOME_ME_OPUS) {
            firstRowItems.add(new ShareItem(8, LanguageHelper.getString(R.string.ID_SHARE_INSTAGRAM), R.drawable.btn_ins_colorful_nor));
        }

        // The type-7 item appears only when ShareAppUtils reports its app as installed.
        if (ShareAppUtils.isLineInstalled(getContext())) {
            firstRowItems.add(new ShareItem(7, LanguageHelper.getString(R.string.ID_SHARE_LINE), R.drawable.btn_line_colorful_nor));
        }
        firstRowItems.add(new ShareItem(5, LanguageHelper.getString(R.string.ID_SHARE_WECHAT_WHATSAPP), R.drawable.btn_whatapp_colorful_nor));
        firstRowItems.add(new ShareItem(1, LanguageHelper.getString(R.string.ID_SHARE_WECHAT_FRIENDS), R.drawable.btn_wechat_colorful_nor));
        firstRowItems.add(new ShareItem(2, LanguageHelper.getString(R.string.ID_SHARE_WECHAT_MOMENTS), R.drawable.btn_moments_colorful_nor));
        firstRowItems.add(new ShareItem(6, LanguageHelper.getString(R.string.ID_SHARE_WECHAT_GOOGLE), R.drawable.btn_google_colorful_nor));
        firstRowItems.add(new ShareItem(101, LanguageHelper.getString(R.string.ID_SHARE_COPY_LINK), R.drawable.btn_link_colorful_nor));
        firstRowItems.add(new ShareItem(103, LanguageHelper.getString(R.string.ID_SHARE_MORE), R.drawable.btn_more_colorful_nor));
        // The second row gets the download item (type 102) only for the short-video and own-works
        // forms; for DEFAULT the row stays empty.
        if (shareForm == ShareForm.SHORT_VIDEO || shareForm == ShareForm.HOME_ME_OPUS) {
            secondRowItems.add(new ShareItem(102, LanguageHelper.getString(R.string.ID_SHARE_DOWNLOAD), R.drawable.shortvideo_download_icon));
        }
        // The delete item (type 104) is added only in HOME_ME_OPUS form, when summaryInfo is set
        // and its anchor id equals the logged-in uid.
        if (shareForm == ShareForm.HOME_ME_OPUS && summaryInfo != null && summaryInfo.getAnchorId() == ServiceLocator.getLoginService().getUid()) {
            secondRowItems.add(new ShareItem(104, LanguageHelper.getString(R.string.ID_SHARE_DELETE), R.drawable.btn_delete_nor));
        }
    }

    /**
     * Without a share URL, nothing is sent or reported and an error toast is shown. Subclasses
     * that fetch the URL asynchronously hit this case until the fetch returns.
     */
    protected void shareToPlatform(int type) {
        if (TextUtils.isEmpty(shareUrl)) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_GET_URL_FAILED)).show();
        } else {
            // Falls back to the bundled logo when no thumbnail has arrived. If the fragment was
            // never attached, the bitmap stays null.
            if (shareBitmap == null) {
                Logger.wtf("SHORTVIDEO_MODULE", "Share Video Bitmap is Null for " + imageUrl);
                if (context != null) {
                    shareBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.voov_logo);
                }
            }
            // Each case calls the handler method for its type code and records a platform label. A
            // code with no case sends nothing and leaves platformName as it was.
            switch (type) {
                case 1:
                    sender.shareBitmapToPlatform(shareUrl, shareTitle, shareDesc, shareBitmap);
                    platformName = "wechat";
                    break;
                case 2:
                    sender.shareBitmapToMoments(shareUrl, shareDesc, shareDesc, shareBitmap);
                    platformName = "moment";
                    break;
                case 3:
                    sender.shareToFacebook(shareUrl, shareTitle, shareDesc, imageUrl);
                    platformName = "facebook";
                    break;
                case 5:
                    sender.shareToWhatsApp(shareUrl, shareDesc);
                    platformName = "whatsapp";
                    break;
                case 6:
                    sender.shareToGooglePlus(shareUrl, shareDesc);
                    platformName = "google";
                    break;
                case 103:
                    sender.shareWithChooser(shareUrl, shareTitle, shareDesc);
                    platformName = "more";
                    break;
                case 101:
                    sender.copyLink(shareUrl, shareDesc);
                    platformName = "link";
                    break;
                case 7:
                    sender.shareLink(shareUrl, shareTitle, shareDesc);
                    platformName = "line";
                    break;

                case 102:
                    // The download does not start here. It first asks for storage permission, and
                    // the result is passed on in onRequestPermissionsResult.
                    SharePermissionHelper.requestStoragePermission(BaseShareDialog.this);
                    platformName = "download";
                    break;
                default:

                    break;
            }
            // Reporting runs after platformName is set, so subclasses read the new label. It runs
            // for every type that reaches the switch, including codes with no case.
            reportShareClick(type);
            onPlatformShared(platformName);
        }
    }

    /**
     * Shows a warning and stops when less than 30 MB of storage is free. Otherwise, when
     * summaryInfo is set, it reports the download with the video id and asks the handler to fetch
     * and save the video. With no summaryInfo nothing happens.
     */
    public void downloadVideo() {
        // 判断是否有足够空间
        if (DeviceInfo.getAvailableStorageMb(getContext()) < 30f) {
            ToastBuilder.warning(LanguageHelper.getString(R.string.ID_COMMOM_UNAVAILABLE_STORAGE)).show();
        } else {
            if (summaryInfo != null) {
                JSONObject parameter = new JSONObject();
                try {
                    // A JSONException here only drops the id; the event is still reported.
                    parameter.put("video_id", summaryInfo.getVideoId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AnalyticsUtil.reportEvent("SHORTVIDEODETAIL-VIDEODOWNLOADBTN", parameter);
                sender.downloadAndSaveVideo(summaryInfo.getVideoId(), summaryInfo.getVideoUrl());
                platformName = "download";
            }

        }
    }

    /**
     * Hook called after each share attempt with the platform label; it is empty by default.
     */
    public void onPlatformShared(String platformName) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so SharePermissionHelper can act on the storage request raised for
        // type 102.
        SharePermissionHelper.handleStoragePermissionResult(BaseShareDialog.this, requestCode, grantResults);
    }

    @Override
    public void onDestroy() {
        // Resets the navigation bar color set in onResume. sender can be null if onCreateDialog
        // never ran.
        int defaultStatusColor = 0;
        setNavigationBarColor(defaultStatusColor);
        if (sender != null) {
            sender.release();
        }
        super.onDestroy();
    }

    /**
     * Called from shareToPlatform after platformName is set, with the tapped type code.
     */
    public abstract void reportShareClick(int type);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void setShareForm(ShareForm shareForm) {
        this.shareForm = shareForm;
    }

    /**
     * Wraps the model in a new ShortVideoSummaryInfo, which download and the delete item depend
     * on. It must be set before the dialog is created.
     */
    public void setSummaryModel(SVSummaryModel model) {
        this.summaryInfo = new ShortVideoSummaryInfo(model);
    }

    /**
     * A non-static inner adapter, so each click can call the enclosing dialog's shareToPlatform,
     * including a subclass override.
     */
    public class ShareAdapter extends RecyclerView.Adapter {
        private ArrayList<ShareItem> items;
        private final LayoutInflater inflater;

        /**
         * PlatformViewHolder is a ViewHolder for a share platform item in the
         * share platform recycler view.
         */
        class PlatformViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;

            PlatformViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.share_platform_image);
                label = itemView.findViewById(R.id.share_name);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only source of holders and always returns
            // a PlatformViewHolder.
            bindHolder((PlatformViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Creates an instance of the ShareAdapter for inflating share platform item views.
         *
         * @param context The activity context.
         */

        public ShareAdapter(Context context, ArrayList<ShareItem> items) {
            // Keeps the dialog's own list rather than a copy.
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Inflates the share platform item views.
         *
         * @param parent   The parent view
         * @param viewType The View Type
         * @return PlatformViewHolder with the share platform item views.
         */
        public PlatformViewHolder createHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.view_share_platform_item, parent, false);
            return new PlatformViewHolder(v);
        }

        /**
         * Sets the share platform data at a given position in the adapter.
         *
         * @param holder   The PlatformViewHolder to modify.
         * @param position The current position in the adapter.
         */
        public void bindHolder(PlatformViewHolder holder, int position) {
            ShareItem item = items.get(position);
            holder.icon.setImageResource(item.getIconRes());
            holder.label.setText(item.getName());
            // The type is captured on each bind, so a recycled view's listener is replaced with
            // the code of its new item.
            final int type = item.getType();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    shareToPlatform(type);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If the fragment manager throws IllegalStateException, the dialog is simply not shown and
        // the caller gets no error.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e){

        }
    }

    /**
     * Called once in onCreateDialog; the returned listener receives the handler's share callbacks.
     */
    public abstract ShareHandler.ShareListener getShareListener();
}
