/*
 * Builds a BaseFilter from a FilterDesc. A flipped desc is resolved by its typeId. Ids in
 * specialFilterIds use fixed asset paths. Other ids load the lookup bitmap whose path
 * filterResourcePaths holds. A desc that is not flipped goes through FilterLoader.applyFilterDesc,
 * and a LUT file is loaded only when lutType is 2 or 3. ImageLoader.fromAssets is a shared static
 * flag: it is forced to true around asset loads and then restored, and the finally block restores
 * it again on every exit. If no branch leaves a filter in f, a BaseFilter built with
 * GLSLRender.FILTER_SHADER_NONE is returned, so the result is never null.
 */
package com.tencent.xffects.effects.filters;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.GLSLRender;
import com.tencent.filter.Param;
import com.tencent.filter.ttpic.GPUImageLookupFilter;
import com.tencent.view.ImageLoader;
import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.effects.FilterLoader;
import com.tencent.xffects.effects.filters.composite.CompositeFilter;
import com.tencent.xffects.model.FilterDesc;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

public class FilterFactory {
    // Filter ids handled by the built-in branch of createFilter
    public static HashSet<Integer> specialFilterIds = new HashSet<Integer>() {{
        add(0);
        add(1000);
        add(1016);
        add(1061);
        add(282);
        add(289);
        add(5);
        add(288);
        add(283);
        add(215);
        add(252);
    }};
    /**
     * For ids outside specialFilterIds, the value is the path of the filter's texture, loaded
     * with the current ImageLoader.fromAssets.
     */
    public static HashMap<Integer, String> filterResourcePaths = new HashMap<Integer, String>() {{
        put(1000, "filters/heisenlin.jpg");
        put(1016, "filters/96FDA0CA-9E92-4073-B832-E5CD7AC0FEBF");
        put(1061, "filters/filter_qinshui.png");
        put(0, "preInstall");
        put(282, "preInstall");
        put(289, "preInstall");
        put(5, "preInstall");
        put(288, "preInstall");
        put(283, "preInstall");
        put(215, "preInstall");
        put(252, "preInstall");
        // The ids from here on are not in specialFilterIds. A flipped desc with one of them takes
        // the else branch and loads this value with ImageLoader.loadBitmap under whatever
        // fromAssets the caller has set.
        put(1003, "res1_filter_dianying");
        put(1012, "res1_filter_tanshao");
        put(1001, "res1_filter_claredon");
        put(1002, "res1_filter_gehuang");
        put(1014, "res1_filter_18CA");
        put(1017, "res1_filter_785E");
        put(1052, "res1_filter16");
        put(1053, "res1_filter17");
        put(1062, "res1_filter_huaye");
        put(1064, "res1_filter_baihua");
        put(1065, "res1_filter_ruozhu");
        put(1070, "res1_filter_xinxue");
        put(1071, "res1_filter_liuli");
        put(1072, "res1_filter_mudan");
        put(1073, "res1_filter_menghuang");
    }};
    /**
     * Maps a resource key to a file path. Nothing fills it, and createFilter does not read it.
     */
    private static HashMap<String, String> loadedPaths = new HashMap<String, String>();

    /**
     * desc must be non-null, because reading desc.flipped would throw a NullPointerException that
     * the catch does not handle. Only OutOfMemoryError is caught.
     */
    public static BaseFilter createFilter(final FilterDesc desc) {
        BaseFilter f = null;
        // Sets the static ImageLoader.context from AppContext on every call, before any load below
        // runs.
        ImageLoader.context = AppContext.getContext();
        // Saves the caller's setting so each forced asset load can put it back, and so the finally
        // block can restore it even when a load throws.
        boolean fromAssets = ImageLoader.fromAssets;
        try {
            if (desc.flipped) {

                if (specialFilterIds.contains(desc.typeId)) {
                    switch (desc.typeId) {
                        case 1000:
                            // If loadAsset throws OutOfMemoryError after this line, f is already
                            // this CompositeFilter without its texture, and it is returned as it
                            // is rather than replaced by the fallback.
                            f = new CompositeFilter(true, true);
                            ((CompositeFilter) f).setSharpness(0.32f);
                            ((CompositeFilter) f).setVignetteCenter(0.5f, 0.5f);
                            ((CompositeFilter) f).setVignetteColor(0, 0, 0);
                            ((CompositeFilter) f).setVignetteStart(0.107f);
                            ((CompositeFilter) f).setVignetteEnd(1.356f);
                            // load from assets, then restore the previous source
                            ImageLoader.fromAssets = true;
                            Bitmap bm = ImageLoader.loadAsset("filters/heisenlin.jpg");
                            ImageLoader.fromAssets = fromAssets;
                            ((CompositeFilter) f).setTexture(bm);
                            break;
                        case 1016:
                            // Cases 1016 and 1061 differ only in the asset. Each binds its bitmap
                            // as inputImageTexture2 on texture unit GL_TEXTURE2.
                            f = new GPUImageLookupFilter();
                            ImageLoader.fromAssets = true;
                            Bitmap bm1 = ImageLoader.loadAsset("filters/96FDA0CA-9E92-4073-B832-E5CD7AC0FEBF");
                            ImageLoader.fromAssets = fromAssets;
                            f.addParam(new Param.TextureBitmapParam("inputImageTexture2", bm1, GLES20.GL_TEXTURE2, true));
                            break;
                        case 1061:
                            f = new GPUImageLookupFilter();
                            ImageLoader.fromAssets = true;
                            Bitmap bm2 = ImageLoader.loadAsset("filters/filter_qinshui.png");
                            ImageLoader.fromAssets = fromAssets;
                            f.addParam(new Param.TextureBitmapParam("inputImageTexture2", bm2, GLES20.GL_TEXTURE2, true));
                            break;
                        // Ids 0, 5, 215, 252, 282, 283, 288 and 289 are in the set but have no
                        // case here. A flipped desc with one of them leaves f null and gets the
                        // FILTER_SHADER_NONE filter.
                        default:
                            break;
                    }
                } else {
                    switch (desc.typeId) {
                        case 1003:
                            // Cases 1003 and 1012 use the same settings: sharpness 0.16 and
                            // vignette end 1.344. Their path comes from filterResourcePaths and
                            // fromAssets is not forced, so the caller's setting decides where the
                            // bitmap is read from.
                            f = new CompositeFilter(true, true);
                            ((CompositeFilter) f).setSharpness(0.16f);
                            ((CompositeFilter) f).setVignetteCenter(0.5f, 0.5f);
                            ((CompositeFilter) f).setVignetteColor(0, 0, 0);
                            ((CompositeFilter) f).setVignetteStart(0.107f);
                            ((CompositeFilter) f).setVignetteEnd(1.344f);
                            Bitmap bm3 = ImageLoader.loadBitmap(filterResourcePaths.get(1003));
                            ((CompositeFilter) f).setTexture(bm3);
                            break;
                        case 1012:
                            f = new CompositeFilter(true, true);
                            ((CompositeFilter) f).setSharpness(0.16f);
                            ((CompositeFilter) f).setVignetteCenter(0.5f, 0.5f);
                            ((CompositeFilter) f).setVignetteColor(0, 0, 0);
                            ((CompositeFilter) f).setVignetteStart(0.107f);
                            ((CompositeFilter) f).setVignetteEnd(1.344f);
                            Bitmap bm4 = ImageLoader.loadBitmap(filterResourcePaths.get(1012));
                            ((CompositeFilter) f).setTexture(bm4);
                            break;
                        default: {
                            f = new GPUImageLookupFilter();
                            // As for 1003 and 1012, the id's value is the path. An unknown id
                            // gives null, and TextUtils.isEmpty catches it.
                            String filterPath = filterResourcePaths.get(desc.typeId);
                            if (!TextUtils.isEmpty(filterPath)) {
                                Bitmap bm5 = ImageLoader.loadBitmap(filterPath);
                                // A failed load drops the lookup filter, so the FILTER_SHADER_NONE
                                // fallback is used instead.
                                if (bm5 == null) {
                                    Logger.error("FilterPlus", "generate bm null! : " + desc.typeId);
                                    f = null;
                                } else {
                                    f.addParam(new Param.TextureBitmapParam("inputImageTexture2", bm5, GLES20.GL_TEXTURE2, true));
                                }
                            } else {
                                // Here f is still the new GPUImageLookupFilter with no
                                // inputImageTexture2 param, and that filter is what the method
                                // returns.
                                Log.d("FilterPlus", "filterPath is null : " + desc.typeId);
                            }
                            break;
                        }
                    }
                }
            } else {
                // If applyFilterDesc returns false, or lutType is not 2 or 3, or lutFileName is
                // empty, f stays null and the fallback is returned. For example, lutPath "/lut",
                // filterName "warm" and lutFileName "a.png" load "/lut/warm/a.png" when the
                // separator is "/".
                if (FilterLoader.applyFilterDesc(desc)) {
                    if ((desc.lutType == 2 || desc.lutType == 3) && !TextUtils.isEmpty(desc.lutFileName)) {
                        f = new GPUImageLookupFilter();
                        ImageLoader.fromAssets = true;
                        Bitmap bm5 = ImageLoader
                                .loadBitmap(desc.lutPath +
                                        File.separator + desc.filterName + File.separator + desc.lutFileName);
                        ImageLoader.fromAssets = fromAssets;
                        f.addParam(new Param.TextureBitmapParam("inputImageTexture2", bm5, GLES20.GL_TEXTURE2, true));
                    }
                }
            }
        } catch (OutOfMemoryError error) {
            // The error is logged and swallowed, and f keeps whatever it held when the error was
            // thrown.
            Logger.logError(error);
        } finally {
            // Runs on every exit, including any exception other than OutOfMemoryError that leaves
            // the method.
            ImageLoader.fromAssets = fromAssets;
        }
        if (f == null) {
            f = new BaseFilter(GLSLRender.FILTER_SHADER_NONE);
        }
        return f;
    }
}
