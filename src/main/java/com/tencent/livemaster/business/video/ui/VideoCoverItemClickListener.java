/*
 * Callback for a tap on a cover row, giving the tapped view and its position.
 */
package com.tencent.livemaster.business.video.ui;

import android.view.View;

public interface VideoCoverItemClickListener {

    void onItemClick(View view, int position);
}
