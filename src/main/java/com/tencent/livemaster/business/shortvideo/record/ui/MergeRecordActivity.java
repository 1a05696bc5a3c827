package com.tencent.livemaster.business.shortvideo.record.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.record.logic.MergeRecordPresenter;
import com.tencent.livemaster.business.shortvideo.record.logic.ShortVideoRecordPresenter;
import com.tencent.livemaster.business.shortvideo.record.ui.widget.MovingVideoContainerLayout;

/**
 * Records against a source video: the source plays in a movable window over the camera preview,
 * driven by MergeRecordPresenter.
 */
public class MergeRecordActivity extends ShortVideoRecordActivity {

    @Override
    protected ShortVideoRecordPresenter createRecordPresenter() {
        return new MergeRecordPresenter(this);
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
        ((MergeRecordPresenter) presenter).attachPreview(container.getPreviewView(), 1);
    }
}
