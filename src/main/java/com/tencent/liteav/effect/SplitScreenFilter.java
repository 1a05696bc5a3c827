/*
 * Tiles one input texture across the output in a 1x1, 2x2 or 3x3 grid. setLayout turns a tile
 * count into pixel rectangles from the inherited output size. draw then repeats the parent draw
 * once per rectangle, after pointing the GL viewport at it. Before any layout is set, draw runs
 * once.
 */
package com.tencent.liteav.effect;

import android.opengl.GLES20;

import com.tencent.liteav.basic.opengl.GLFilter;

import java.nio.FloatBuffer;

public class SplitScreenFilter extends GLFilter {

    private int regionCount = 0;

    private int[] allowedCounts = new int[]{1, 4, 9};

    /**
     * Tile rectangles in row order. While this is null, draw leaves the viewport alone.
     */
    private ViewportRect[] regions = null;

    public void setLayout(EffectParams.SplitScreenParam layoutInfo) {
        // An unchanged count returns early, so the rectangles keep the output size from when they
        // were built. Counts other than 1, 4 or 9 are ignored.
        if (layoutInfo.count == regionCount) return;
        if (layoutInfo.count != allowedCounts[0] && layoutInfo.count != allowedCounts[1] && layoutInfo.count != allowedCounts[2]) {
            return;
        }

        regionCount = layoutInfo.count;

        regions = new ViewportRect[regionCount];
        for (int i = 0; i < regionCount; i++) {
            regions[i] = new ViewportRect();
        }

        if (layoutInfo.count == allowedCounts[0]) {
            regions[0].x = 0;
            regions[0].y = 0;
            regions[0].width = outputWidth;
            regions[0].height = outputHeight;
        } else if (layoutInfo.count == allowedCounts[1]) {
            for (int i = 0; i < allowedCounts[1]; i++) {
                // For a 720x1280 output, tile 3 is column 1, row 1, which gives x=360, y=640 and a
                // size of 360x640. GL measures viewport y from the bottom edge, so tile 0 sits at
                // the lower left.
                regions[i].x = (i % 2) * outputWidth / 2;
                regions[i].y = (i / 2) * outputHeight / 2;
                regions[i].width = outputWidth / 2;
                regions[i].height = outputHeight / 2;
            }
        } else if (layoutInfo.count == allowedCounts[2]) {
            for (int i = 0; i < allowedCounts[2]; i++) {
                // Multiplication happens before division. With a width of 1000, tile 5 gets
                // x=2*1000/3=666 and a width of 333.
                regions[i].x = (i % 3) * outputWidth / 3;
                regions[i].y = (i / 3) * outputHeight / 3;
                regions[i].width = outputWidth / 3;
                regions[i].height = outputHeight / 3;
            }
        }
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureCoordinateBuffer) {
        if (regions == null) {
            super.draw(textureId, cubeBuffer, textureCoordinateBuffer);
        } else {
            // The viewport stays on the last tile when draw returns.
            for (int i = 0; i < regions.length; i++) {
                if (regions[i] != null) {
                    GLES20.glViewport(regions[i].x, regions[i].y, regions[i].width, regions[i].height);
                }
                super.draw(textureId, cubeBuffer, textureCoordinateBuffer);
            }
        }
    }

    private static class ViewportRect {
        int x = 0;

        public int y = 0;

        public int width = 0;

        public int height = 0;
    }
}
