/*
 * Subclass of TXCloudVideoView with no behaviour of its own; the one-argument constructor passes
 * null attributes so it can also be made in code.
 */
package com.tencent.livemaster.business.shortvideo.watch.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 基于 TXCloudVideoView 的视频显示控件
 */

public class TCVideoView extends TXCloudVideoView {

    public TCVideoView(Context context) {
        this(context, null);
    }
    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
