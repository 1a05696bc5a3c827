/*
 * Wraps a colour lookup filter as a timeline action. The image at the path set beforehand is
 * decoded into a second texture when the action is initialised, and the same filter is returned
 * for every frame whatever the time. A copy carries only the path, so each copy builds its own
 * filter and texture at its own init.
 */
package com.tencent.xffects.effects.actions;

import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.filter.ttpic.GPUImageLookupFilter;

import java.util.Map;

// Maps the frame's colours through a lookup image (the "lut" element), read from its file path.
public class TextAction extends BaseAction {
    private final BaseFilter filter = new GPUImageLookupFilter();
    private String lookupImagePath;

    public void setLookupImagePath(String lookupImagePath) {
        this.lookupImagePath = lookupImagePath;
    }

    @Override
    protected BaseAction createCopy() {
        TextAction result = new TextAction();
        result.lookupImagePath = lookupImagePath;
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        // The path must be set before init, because the bitmap is decoded only here. The filter
        // then holds it on texture unit 2 for as long as it lives.
        filter.addParam(new Param.TextureBitmapParam("inputImageTexture2", BitmapFactory.decodeFile(lookupImagePath),
                GLES20.GL_TEXTURE2, true));
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        return filter;
    }

    @Override
    protected void detachFilter() {
        filter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        filter.ClearGLSL();
    }
}
