/*
 * View contract the presenter drives: animation control plus applying a static cover URI.
 */
package com.tencent.livemaster.business.videolistfactory.view.dynamiccover.view;

import android.net.Uri;

import com.tencent.livemaster.business.videolistfactory.view.animation.AnimationControl;

public interface DynamicCoverView extends AnimationControl {

    void setStaticCoverUri(Uri staticCoverUri);

}
