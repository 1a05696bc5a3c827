/*
 * Hosts the effect preview as a FrameLayout. Outside layout-editor preview, it creates an
 * EffectController and an XGLSurfaceView, adds the surface centred at wrap_content size, and gives
 * it to the controller. The remaining public methods forward to the controller, its player or its
 * renderer. In edit mode, engine stays null, and every forwarding method except get5minTestFpsInfo
 * would then throw NullPointerException.
 */
package com.tencent.xffects.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.xffects.model.sticker.DynamicSticker;

import java.util.ArrayList;

public class XEngineView extends FrameLayout {
    private static final String TAG = XEngineView.class.getSimpleName();

    private EffectController engine;
    private XGLSurfaceView glSurfaceView;

    public XEngineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    public XEngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {
        // The dark background shows in whatever area the centred surface does not cover when it is
        // measured smaller than this view.
        setBackgroundResource(android.R.color.background_dark);

        // isInEditMode is true inside layout preview tools, where no GL surface or controller is
        // created.
        if (!isInEditMode()) {
            engine = new EffectController(context);
            glSurfaceView = new XGLSurfaceView(getContext());
            // WRAP_CONTENT normally gives the child AT_MOST measure specs, which is the only case
            // where XGLSurfaceView.onMeasure resizes to the video aspect ratio.
            FrameLayout.LayoutParams glLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );
            addView(glSurfaceView, glLayoutParams);
            // The controller receives the surface only after it has been added to this layout.
            engine.setSurfaceView(glSurfaceView);
        }
    }

    public XGLSurfaceView getSurfaceView() {
        return glSurfaceView;
    }

    public void setFastRenderAim(String tag) {
        engine.setTag(tag);
    }

    public void setFastRenderCallback(FastRenderer.FastRenderCallback callback) {
        engine.setFastRenderCallback(callback);
    }

    public void setPlayerListener(VideoPlayer.PlayerStateListener playerStateListener) {
        engine.setPlayerStateListener(playerStateListener);
    }

    public void setFitParentWhenHor(boolean fitParent) {
        engine.setFitParent(fitParent);
    }

    public long getCurrentPosition() {
        return engine.getPlaybackPosition();
    }

    public void setWaterMarkerBitmap(Bitmap bitmap) {
        engine.setWaterMarkerBitmap(bitmap);
    }

    public void setBigWaterMarkerBitmap(Bitmap bitmap) {
        engine.setBigWaterMarkerBitmap(bitmap);
    }

    public EffectController getEngine() {
        return engine;
    }

    public String get5minTestFpsInfo() {
        // Returns null when there is no controller or watcher, otherwise the FpsWatcher summary of
        // level and fps.
        if (engine != null && engine.getFpsWatcher() != null) {
            return engine.getFpsWatcher().describe();
        }
        return null;
    }

    public void setDynamicStickerAsTop(DynamicSticker dynamicSticker) {
        engine.addSticker(dynamicSticker);
    }

    public ArrayList<DynamicSticker> getDynamicStickers() {
        return engine.getStickers();
    }

    public void setVolume(float volume) {
        engine.setVolume(volume);
    }

    public int getVideoWidth() {
        return engine.getVideoWidth();
    }

    public int getVideoHeight() {
        return engine.getVideoHeight();
    }

    public long getDuration() {
        return engine.getTotalDuration();
    }

    public void setFpsDowngradeListener(FpsWatcher.DowngradeListener listener) {
        engine.setDowngradeListener(listener);
    }

    public void setPlayerFactory(VideoPlayer.PlayerFactory factory) {
        engine.getPlayer().setPlayerFactory(factory);
    }

    public void setReverse(boolean isReverse) {
        // Reverse playback is implemented by switching the player to its custom player.
        engine.getPlayer().setUseCustomPlayer(isReverse);
    }

    public void setLyricTypeface(Typeface typeface) {
        engine.getRenderer().getLyricRenderer().setTypeface(typeface);
    }

    public void setCloseLyric(boolean close) {
        engine.getRenderer().getLyricRenderer().setCloseLyric(close);
    }
}
