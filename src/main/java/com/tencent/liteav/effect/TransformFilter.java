/*
 * Pushes the TransformParam's x, y and z into the wrapped filter, then runs the parent's frame
 * processing. With no param, the input texture id is returned unchanged.
 */
package com.tencent.liteav.effect;

public class TransformFilter extends EffectFilter {
    @Override
    public int processFrame(int i) {
        if (this.param != null) {
            EffectParams.TransformParam transformParam = (EffectParams.TransformParam) this.param;
            if (this.filter != null) {
                this.filter.setParams(transformParam.x, transformParam.y, transformParam.z);
            }
            i = super.processFrame(i);
        }
        return i;
    }
}
