/*
 * Builds preset transitions from a style key. Each builder creates a Transition and configures one
 * or two effects with start and end values plus a begin and end time. It adds them in order, then
 * sets the transition's name and duration. The Context is passed on only to the geometric style.
 */
package com.tencent.ibg.voov.shortvideo.effect;

import android.content.Context;

import com.tencent.ibg.voov.shortvideo.action.AlphaEffect;
import com.tencent.ibg.voov.shortvideo.action.GeometricEffect;
import com.tencent.ibg.voov.shortvideo.action.HorizontalTranslateEffect;
import com.tencent.ibg.voov.shortvideo.action.VerticalTranslateEffect;
import com.tencent.ibg.voov.shortvideo.action.ZoomEffect;

public class TransitionFactory {
    /**
     * Each key is compared with the literal on the left, so a null or unknown key does not throw
     * and falls back to the left horizontal translate.
     */
    public static Transition createTransition(Context ctx, String styleKey) {
        if ("left_horizontal_translate_style".equals(styleKey))
            return createLeftHorizontalTranslate();
        else if ("right_horizontal_translate_style".equals(styleKey))
            return createRightHorizontalTranslate();
        else if ("left_vertical_translate_style".equals(styleKey))
            return createLeftVerticalTranslate();
        else if ("right_vertical_translate_style".equals(styleKey))
            return createRightVerticalTranslate();
        else if ("alpha_fade_in_style".equals(styleKey))
            return createAlphaFadeIn();
        else if ("alpha_fade_out_style".equals(styleKey))
            return createAlphaFadeOut();
        else if ("geometric_transform_style".equals(styleKey))
            return createGeometricTransform(ctx);
        else
            return createLeftHorizontalTranslate();
    }

    /**
     * Combines a horizontal translation from 0 to 2 on layer 7 with an alpha drop from 1 to 0 at
     * z-index 2, both timed from 0 to 1000, the same as the 1000 duration.
     */
    private static Transition createLeftHorizontalTranslate() {
        Transition transition = new Transition();

        HorizontalTranslateEffect effet = new HorizontalTranslateEffect();
        effet.setLayer(7);
        effet.startValue = 0;
        effet.endValue = 2;
        effet.begin = 0;
        effet.endTime = 1000;
        transition.addEffect(effet);

        AlphaEffect effect2 = new AlphaEffect();
        effect2.setZIndex(2);
        effect2.startValue = 1;
        effect2.endValue = 0;
        effect2.begin = 0;
        effect2.endTime = 1000;
        transition.addEffect(effect2);

        transition.setName("left_horizontal_translate_style");
        transition.setDuration(1000);
        return transition;
    }

    /**
     * The zoom runs from 1.5 to 1 with endTime set to Integer.MAX_VALUE. The reversed geometric
     * effect runs from 1 to 0 over 0 to 1000, while the transition itself is given a duration of
     * 3000.
     */
    private static Transition createGeometricTransform(Context ctx) {
        Transition transition = new Transition();

        ZoomEffect effect0 = new ZoomEffect();
        effect0.startValue = 1.5f;
        effect0.endValue = 1;
        effect0.begin = 0;
        effect0.endTime = Integer.MAX_VALUE;
        transition.addEffect(effect0);

        GeometricEffect effect = new GeometricEffect(ctx);
        effect.startValue = 1;
        effect.endValue = 0;
        effect.begin = 0;
        effect.endTime = 1000;
        effect.setReversed(true);
        transition.addEffect(effect);

        transition.setName("geometric_transform_style");
        transition.setDuration(3000);
        return transition;
    }

    /**
     * Translation only, from -2 to 0 with no alpha effect, the opposite direction of the left
     * style's 0 to 2.
     */
    private static Transition createRightHorizontalTranslate() {
        Transition transition = new Transition();

        HorizontalTranslateEffect effect = new HorizontalTranslateEffect();
        effect.setLayer(7);
        effect.startValue = -2;
        effect.endValue = 0;
        effect.begin = 0;
        effect.endTime = 1000;
        transition.addEffect(effect);

        transition.setName("right_horizontal_translate_style");
        transition.setDuration(1000);
        return transition;
    }

    /**
     * Same layout as the left horizontal style on the vertical axis; getName on the result returns
     * alpha_fade_in_style, the same name createAlphaFadeIn sets.
     */
    private static Transition createLeftVerticalTranslate() {
        Transition transition = new Transition();

        VerticalTranslateEffect effet = new VerticalTranslateEffect();
        effet.setLayer(7);
        effet.startValue = 0;
        effet.endValue = 2;
        effet.begin = 0;
        effet.endTime = 1000;
        transition.addEffect(effet);

        AlphaEffect effect2 = new AlphaEffect();
        effect2.setZIndex(2);
        effect2.startValue = 1;
        effect2.endValue = 0;
        effect2.begin = 0;
        effect2.endTime = 1000;
        transition.addEffect(effect2);

        transition.setName("alpha_fade_in_style");
        transition.setDuration(1000);
        return transition;
    }

    /**
     * Vertical counterpart of the right horizontal style, translating from -2 to 0; its name is
     * set to left_vertical_translate_style.
     */
    private static Transition createRightVerticalTranslate() {
        Transition transition = new Transition();

        VerticalTranslateEffect effect = new VerticalTranslateEffect();
        effect.setLayer(7);
        effect.startValue = -2;
        effect.endValue = 0;
        effect.begin = 0;
        effect.endTime = 1000;
        transition.addEffect(effect);

        transition.setName("left_vertical_translate_style");
        transition.setDuration(1000);
        return transition;
    }

    /**
     * A single alpha effect rising from 0 to 1 over 0 to 1000.
     */
    private static Transition createAlphaFadeIn() {
        Transition transition = new Transition();

        AlphaEffect effect2 = new AlphaEffect();
        effect2.setZIndex(2);
        effect2.startValue = 0f;
        effect2.endValue = 1f;
        effect2.begin = 0;
        effect2.endTime = 1000;

        transition.addEffect(effect2);
        transition.setName("alpha_fade_in_style");
        transition.setDuration(1000);
        return transition;
    }

    /**
     * Mirror of the fade-in, with alpha falling from 1 to 0.
     */
    private static Transition createAlphaFadeOut() {
        Transition transition = new Transition();

        AlphaEffect effect2 = new AlphaEffect();
        effect2.setZIndex(2);
        effect2.startValue = 1f;
        effect2.endValue = 0f;
        effect2.begin = 0;
        effect2.endTime = 1000;

        transition.addEffect(effect2);
        transition.setName("alpha_fade_out_style");
        transition.setDuration(1000);
        return transition;
    }
}
