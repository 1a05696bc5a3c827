/*
 * Shows a bottom sheet with three tabs (filter, sticker and face), each a custom layout that edits
 * one shared BeautyParams and reports changes to a BeautyParamsListener. setConfig must be called
 * before the dialog is created, because setupViews hands the params and listener to the layouts at
 * creation time. The chosen tab is stored in BeautyPrefs, so the sheet reopens on the last tab.
 * The sticker tab is refused with a warning when the listener is the live anchor activity and the
 * push-quality service reports stickers disabled, or when the device is x86.
 */
package com.tencent.livemaster.business.beauty.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;
import com.tencent.livemaster.business.live.anchor.LiveAnchorActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.record.ui.ShortVideoRecordActivity;

public class BeautyDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView faceBtn;
    private TextView filterBtn;
    private TextView stickerBtn;

    private BeautyFaceLayout faceLayout;
    private BeautyFilterLayout filterLayout;
    private BeautyStickerLayout stickerLayout;

    /**
     * setConfig replaces this; if setConfig is never called, the layouts edit this fresh instance
     * and receive a null listener.
     */
    private BeautyParams config = new BeautyParams();
    private BeautyParamsListener paramListener;

    public static BeautyDialogFragment newInstance() {
        return new BeautyDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This theme, together with the window settings below, makes the dialog a full-width sheet
        // anchored to the bottom with its own popup animation.
        Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_beauty_area_merger);
        dialog.setCanceledOnTouchOutside(true);

        // setupViews needs the content view set just above, or the findViewById calls inside it
        // return null.
        setupViews(dialog);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.PopupAnimation);
        return dialog;
    }

    /**
     * Binds the shared params into each tab layout, wires the tab buttons to onClick, then applies
     * the saved tab and the analytics tags.
     */
    private void setupViews(Dialog dialog) {
        faceLayout = dialog.findViewById(R.id.beauty_face_layout);
        filterLayout = dialog.findViewById(R.id.beauty_filter_layout);
        stickerLayout = dialog.findViewById(R.id.beauty_sticker_layout);

        // Every layout keeps the same BeautyParams reference, so a change made in one tab is seen
        // by the other tabs and by the listener.
        faceLayout.bindConfig(config, paramListener);
        filterLayout.setListeners(config, paramListener);
        stickerLayout.bind(config, paramListener);

        faceBtn = dialog.findViewById(R.id.face_btn);
        filterBtn = dialog.findViewById(R.id.filter_btn);
        stickerBtn = dialog.findViewById(R.id.sticker_btn);
        faceBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        stickerBtn.setOnClickListener(this);

        updateTabVisibility();
        updateEventTags();
    }

    private void updateEventTags() {
        // The analytics prefix defaults to the anchor page and switches only when the host
        // activity is the short-video recorder; there, for example, the filter button is tagged
        // SHORTVIDEORECORDPAGE-BEAUTY-FILTER.
        String part = "ANCHORPAGE";
        if (getActivity() instanceof ShortVideoRecordActivity) {
            part = "SHORTVIDEORECORDPAGE";
        }

        filterBtn.setTag(R.id.event_key_id, part + "-BEAUTY-FILTER");
        stickerBtn.setTag(R.id.event_key_id, part + "-BEAUTY-STICKER");
        faceBtn.setTag(R.id.event_key_id, part + "-BEAUTY-FACE");
    }

    /**
     * Resets all three tabs to unselected and hidden, then selects the one that matches the saved
     * index.
     */
    private void updateTabVisibility() {
        setButtonStyle(faceBtn, false);
        setButtonStyle(filterBtn, false);
        setButtonStyle(stickerBtn, false);
        faceLayout.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);

        // A saved value outside 0 to 2 matches no case, which leaves every tab hidden and no
        // button highlighted.
        int tabIndex = BeautyPrefs.getTabIndex();

        // Tab indices: 0 = filter, 1 = sticker, 2 = face
        switch (tabIndex) {
            case 0:
                setButtonStyle(filterBtn, true);
                filterLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                setButtonStyle(stickerBtn, true);
                stickerLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                setButtonStyle(faceBtn, true);
                faceLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * The click is reported first for every button, including a sticker tap that is then refused.
     * Each accepted branch stores the new tab index before restyling, so the selection survives
     * reopening the dialog.
     */
    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportClick(v);
        switch (v.getId()) {
            case R.id.face_btn:
                BeautyPrefs.setTabIndex(2);
                setButtonStyle(faceBtn, true);
                setButtonStyle(filterBtn, false);
                setButtonStyle(stickerBtn, false);
                faceLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                break;
            case R.id.filter_btn:
                BeautyPrefs.setTabIndex(0);
                setButtonStyle(faceBtn, false);
                setButtonStyle(filterBtn, true);
                setButtonStyle(stickerBtn, false);
                faceLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                stickerLayout.setVisibility(View.GONE);
                break;
            case R.id.sticker_btn:
                // Stickers are allowed by default; the push-quality service decides only when the
                // listener is the live anchor activity.
                boolean canListStickerList = true;
                if (paramListener instanceof LiveAnchorActivity){
                    canListStickerList = ServiceLocator.getPushQualityService().isStickerEnabled();
                }
                // x86 devices get the refusal whatever the service setting is.
                if (!canListStickerList || DeviceInfo.isX86(AppContext.getContext())) {
                    // Both buttons only dismiss the warning; the current tab and the saved index
                    // stay unchanged.
                    new MaterialDialog.Builder(getActivity())
                            .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                            .content(LanguageHelper.getString(R.string.ID_ROOM_NOT_ALLOW_BEAUTY_STICKER))
                            .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                            .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                }
                            }).onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                        }
                                    }).show();
                } else {
                    BeautyPrefs.setTabIndex(1);
                    setButtonStyle(faceBtn, false);
                    setButtonStyle(filterBtn, false);
                    setButtonStyle(stickerBtn, true);
                    faceLayout.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                    stickerLayout.setVisibility(View.VISIBLE);
                }
                break;

        }
    }


    /**
     * A selected tab uses the larger B text size in white, an unselected one the M size in light
     * gray; both sizes are applied as raw pixel values.
     */
    private void setButtonStyle(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_B));
            textView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_M));
            textView.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
        }
    }

    /**
     * Stores the references only. The layouts are bound in onCreateDialog, so calling this after
     * the dialog has been created does not reach them.
     */
    public void setConfig(BeautyParams config, BeautyParamsListener listener) {
        this.config = config;
        this.paramListener = listener;
    }
}
