/*
 * Draws watermark images over a frame with blending on. The default shader pair passes position
 * and texture coordinates through. updateTextures matches the inherited overlay array to the image
 * list. For each image, it sets the placement through setOverlay and stores the image's GL texture
 * id in that overlay.
 */
package com.tencent.liteav.effect;

import com.tencent.liteav.beauty.filter.OverlayFilter;
import com.tencent.liteav.beauty.model.OverlayImage;

public class WatermarkFilter extends OverlayFilter {
    private String textureName = "WatermarkTexture";

    public WatermarkFilter(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);
        // Blending is switched on for every instance, including the default one built below.
        blendEnabled = true;
        blendFactor = 770;
    }

    public WatermarkFilter() {
        this(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying lowp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}"
        );
    }

    public void updateTextures(OverlayImage[] images) {
        // The array is resized whenever the number of images changes, keeping the existing slots.
        if (overlays == null || overlays.length != images.length) {
            OverlayFilter.Overlay[] resized = new OverlayFilter.Overlay[images.length];
            if (overlays != null) {
                // Shrinking keeps the first images.length slots and drops the rest. Growing leaves
                // the new slots null, and the loop below fills them. For example, 3 slots and then
                // 2 images copies slots 0 and 1, while 2 slots and then 3 images copies 0 and 1
                // and creates slot 2.
                System.arraycopy(overlays, 0, resized, 0, Math.min(overlays.length, images.length));
            }
            overlays = resized;
        }
        for (int i = 0; i < images.length; i++) {
            if (overlays[i] == null) {
                overlays[i] = new OverlayFilter.Overlay();
            }
            if (overlays[i].textureIds == null) {
                // Each overlay holds a single texture id, and the array is reused on later calls.
                overlays[i].textureIds = new int[1];
            }
            // Placement comes from the image's pixel size and its normalized x, y and width. The
            // texture id is written after setOverlay has run for this index.
            setOverlay(images[i].imageWidth, images[i].imageHeight, images[i].normalizedX, images[i].normalizedY, images[i].normalizedWidth, i);
            overlays[i].textureIds[0] = images[i].textureId;
        }
    }
}
