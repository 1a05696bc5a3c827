package com.tencent.livemaster.business.shortvideo.record.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.record.logic.ImitateRecordPresenter;
import com.tencent.livemaster.business.shortvideo.record.logic.ShortVideoRecordPresenter;
import com.tencent.livemaster.business.shortvideo.record.ui.widget.MovingVideoContainerLayout;

/**
 * Records against a source video: the source plays in a movable window over the camera preview,
 * driven by ImitateRecordPresenter.
 */
public class ImitateRecordActivity extends ShortVideoRecordActivity {

    @Override
    protected ShortVideoRecordPresenter createRecordPresenter() {
        return new ImitateRecordPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        ViewGroup root = findViewById(R.id.short_video_main_container);
        MovingVideoContainerLayout container = (MovingVideoContainerLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_record_preview, root, false);
        root.addView(container);
        // Render mode 1 keeps the source's aspect ratio inside the window.
        ((ImitateRecordPresenter) presenter).attachPreview(container.getPreviewView(), 1);
    }
}
