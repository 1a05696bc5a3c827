/*
 * Base for classes that supply an effect renderer through getEffect, with a protected flag that
 * subclasses can use to track readiness.
 */
package com.tencent.xffects.decoder;

import com.tencent.xffects.effects.EffectRenderer;

/**
 * Provides an effect renderer.
 */
public abstract class EffectProvider {

    protected boolean prepared = false;

    public abstract EffectRenderer getEffect();

}
