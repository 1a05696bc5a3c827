package com.tencent.livemaster.business.shortvideo.record.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.ibg.voov.livecore.live.media.MediaModels;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.beauty.ui.BeautyFaceLayout;
import com.tencent.livemaster.business.beauty.ui.BeautyParams;
import com.tencent.livemaster.business.beauty.ui.BeautyParamsListener;

/**
 * Bottom sheet with the smoothing and whitening sliders. Each change is posted as
 * MediaModels.Dimensions (width the smooth level, height the whiten level).
 */
public class FaceDialogFragment extends DialogFragment implements BeautyParamsListener {

    private BeautyParams params = new BeautyParams();

    public static void show(FragmentManager manager) {
        new FaceDialogFragment().show(manager, "FaceDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_beauty_area_merger);
        dialog.setCanceledOnTouchOutside(true);
        FilterDialogFragment.showOnly(dialog, R.id.beauty_face_layout);
        ((BeautyFaceLayout) dialog.findViewById(R.id.beauty_face_layout)).bindConfig(params, this);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dialog;
    }

    @Override
    public void onBeautyParamsChange(BeautyParams beautyParams, int paramsType) {
        if (paramsType == 1 || paramsType == 2) {
            MediaModels.Dimensions dimensions = new MediaModels.Dimensions();
            dimensions.width = beautyParams.defaultSmooth;
            dimensions.height = beautyParams.defaultWhiten;
            EventBus.getInstance().post(dimensions);
        }
    }
}
