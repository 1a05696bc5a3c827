package com.tencent.ibg.voov.shortvideo.filter;

import com.tencent.ibg.voov.shortvideo.filter.util.CropRect;

/**
 * RenderItem contains the info to draw surfaces into canvas.
 */
public class RenderItem {
    /**
     * Size of the item
     */
    public int width, height;

    /**
     * Z order
     */
    public int zOrder;

    /**
     * ID of the texture
     */
    public int id;

    /**
     * anchor point inside the output texture canvas.
     */
    public int x;

    /**
     * src cropping
     */
    public CropRect clipRect;

    /**
     * dest cropping
     */
    public CropRect destRect;


}
