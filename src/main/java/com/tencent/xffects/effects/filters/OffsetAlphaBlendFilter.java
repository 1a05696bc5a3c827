/*
 * A filter using the offset_alpha_blend fragment shader from raw resources. It is driven by two
 * vec2 offsets, each packed as a (left-right, top-bottom) pair, and by an int blendType. It does
 * not override ApplyGLSLFilter, so these params hold only what the setters send.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.R;

import static com.tencent.xffects.util.RawResourceReader.readRawResource;

public class OffsetAlphaBlendFilter extends BaseFilter {

    public OffsetAlphaBlendFilter() {
        super(readRawResource(R.raw.offset_alpha_blend_fragment_shader));
    }

    public void setOffsets(float offset1LeftRight, float offset1TopBottom, float offset2LeftRight, float offset2TopBottom) {
        addParam(new Param.Float2fParam("offset1", offset1LeftRight, offset1TopBottom));
        addParam(new Param.Float2fParam("offset2", offset2LeftRight, offset2TopBottom));
    }

    public void setBlendType(int type) {
        addParam(new Param.IntParam("blendType", type));
    }
}
