package com.tencent.livemaster.business.shortvideo.record.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.ibg.voov.livecore.live.media.MediaModels;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.beauty.ui.BeautyFilterLayout;
import com.tencent.livemaster.business.beauty.ui.BeautyParams;
import com.tencent.livemaster.business.beauty.ui.BeautyParamsListener;
import com.tencent.livemaster.business.shortvideo.util.FilterBitmapLoader;

/**
 * Bottom sheet with the filter list only. A picked filter is posted as MediaModels.FilterSettings,
 * which the record and edit screens apply.
 */
public class FilterDialogFragment extends DialogFragment implements BeautyParamsListener {
    private static final String KEY_FILTER_INDEX = "filter_index";

    private BeautyParams params = new BeautyParams();

    public static void show(FragmentManager manager, int filterIndex) {
        FilterDialogFragment fragment = new FilterDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FILTER_INDEX, filterIndex);
        fragment.setArguments(bundle);
        fragment.show(manager, "FilterDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_beauty_area_merger);
        dialog.setCanceledOnTouchOutside(true);
        if (getArguments() != null) {
            params.beautyType = getArguments().getInt(KEY_FILTER_INDEX);
        }
        showOnly(dialog, R.id.beauty_filter_layout);
        ((BeautyFilterLayout) dialog.findViewById(R.id.beauty_filter_layout)).setListeners(params, this);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dialog;
    }

    /**
     * Hides the tab buttons and the other panels of the shared beauty layout.
     */
    static void showOnly(Dialog dialog, int layoutId) {
        int[] ids = {R.id.beauty_face_layout, R.id.beauty_filter_layout, R.id.beauty_sticker_layout,
                R.id.face_btn, R.id.filter_btn, R.id.sticker_btn};
        for (int id : ids) {
            dialog.findViewById(id).setVisibility(id == layoutId ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBeautyParamsChange(BeautyParams beautyParams, int paramsType) {
        if (paramsType != 5) {
            return;
        }
        MediaModels.FilterSettings settings = new MediaModels.FilterSettings();
        settings.bitmap = new FilterBitmapLoader().getFilterBitmap(getResources(), beautyParams.beautyType);
        settings.type = beautyParams.beautyType;
        settings.ratio = ServiceLocator.getBeautyFilterSource().getRatio(beautyParams.beautyType);
        EventBus.getInstance().post(settings);
    }
}
