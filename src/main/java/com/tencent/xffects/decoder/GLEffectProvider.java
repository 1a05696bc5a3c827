/*
 * Keeps the GL thread passed by the caller and returns one renderer created with the object. The
 * pause flag, frame timing counters, listener, callback and output width start at fixed defaults,
 * and nothing in this class changes them.
 */
package com.tencent.xffects.decoder;

import android.annotation.TargetApi;
import android.os.Build;

import com.tencent.ttpic.filter.SimpleGLThread;
import com.tencent.xffects.effects.EffectRenderer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GLEffectProvider extends EffectProvider {

    private static final String TAG = GLEffectProvider.class.getSimpleName();

    private SimpleGLThread glThread;

    private boolean paused = false;

    private long startTime = 0;
    private long lastFrameTime = 0;
    private int frameCount = 0;

    private EffectConfig.Listener listener = new EffectConfig.Listener() {
    };

    private CallbackHolder.Callback2 callback = new CallbackHolder.Callback2() {
    };

    private int outputWidth = 1280;

    /**
     * Built once per provider, so repeated getEffect calls share this instance.
     */
    private EffectRenderer effect = new EffectRenderer(true);

    public GLEffectProvider(SimpleGLThread glThread) {
        this.glThread = glThread;
    }

    @Override
    public EffectRenderer getEffect() {
        return effect;
    }

}
