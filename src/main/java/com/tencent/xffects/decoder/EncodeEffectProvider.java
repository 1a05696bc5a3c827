/*
 * Loads three native libraries once, when the class is initialized, then on construction copies
 * the app-wide preset into an encode parameter object and exposes one fixed renderer. Load
 * failures are only logged, so the class still initializes and construction still proceeds.
 */
package com.tencent.xffects.decoder;

import android.annotation.TargetApi;
import android.os.Build;

import com.tencent.ttpic.util.VideoGlobalContext;
import com.tencent.vbox.encode.EncodeParam;
import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.effects.EffectRenderer;

/**
 * Effect provider that loads the native encoding libraries.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class EncodeEffectProvider extends EffectProvider {

    private static final String TAG = EncodeEffectProvider.class.getSimpleName();

    private boolean initialized = false;

    private EncodeParam encodeParam = new EncodeParam();
    /**
     * Created eagerly, so every getEffect call returns this same instance.
     */
    private EffectRenderer effect = new EffectRenderer(true);

    public EncodeEffectProvider() {
        initParam();
    }

    static {
        // Catching Error as well as Exception keeps a failed load, such as an
        // UnsatisfiedLinkError, from failing class initialization.
        try {
            // Load the ffmpeg and image filter native libraries.
            String libPath = VideoGlobalContext.getContext().getApplicationInfo().nativeLibraryDir;

            // Libraries load in the order listed; if one fails, the try block exits and the
            // remaining ones are skipped.
            System.load(libPath + "/libffmpeg.so");
            System.load(libPath + "/libimage_filter_common.so");
            System.load(libPath + "/libimage_filter_gpu.so");
        } catch (Error e) {
            Logger.e(TAG, "load lib err: " + e.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, "load lib err: " + e.getMessage());
        }
    }

    private void initParam() {
        encodeParam.a = AppContext.getInstance().getPreset();

        Logger.i(TAG, "init param, preset: " + encodeParam.a);
    }

    @Override
    public EffectRenderer getEffect() {
        return effect;
    }
}
