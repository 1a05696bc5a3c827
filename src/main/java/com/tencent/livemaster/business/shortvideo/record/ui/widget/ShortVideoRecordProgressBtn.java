/*
 * A record button layout that finds its child views after inflation and forwards the minimum and
 * maximum duration marks to a circular progress view.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.CircleProgressView;

public class ShortVideoRecordProgressBtn extends RelativeLayout {

    private ImageView recordButton;
    private RelativeLayout smallProgress;
    private CircleProgressView bigProgress;

    public ShortVideoRecordProgressBtn(Context context) {
        super(context);
    }

    public ShortVideoRecordProgressBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortVideoRecordProgressBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recordButton = findViewById(R.id.record_btn_view);
        smallProgress = findViewById(R.id.bg_progress_small);
        bigProgress = findViewById(R.id.bg_progress_big);
    }

    /**
     * 设置最小时长的位置
     */
    public void setMinProgress(float progress) {
            if (bigProgress != null) {
                bigProgress.setMinProgress(progress);
            }
    }

    /**
     * 设置最大时长的位置
     */
    public void setMaxProgress(float progress) {
            if (bigProgress != null) {
                bigProgress.setMaxProgress(progress);
            }
    }
}
