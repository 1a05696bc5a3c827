/*
 * Contract for views whose animation can be started and stopped.
 */
package com.tencent.livemaster.business.videolistfactory.view.animation;

public interface AnimationControl {

    void startAnimation();
    void stopAnimation();
}
