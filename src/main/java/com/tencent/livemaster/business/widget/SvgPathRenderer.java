package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple class to draw SVG paths from your app resources and collect them.
 */
public class SvgPathRenderer {

    /** A clip region used for bounds calculations. */
    private static final Region clipRegion = new Region();
    /** A clip region mask used for bounds calculations. */
    private static final Region maxRegion = new Region(Integer.MIN_VALUE, Integer.MIN_VALUE,
            Integer.MAX_VALUE, Integer.MAX_VALUE);
    /** Our paint. */
    private final Paint paint;
    /** SVG graph. */
    private SVG svg;

    /**
     * A convenience class to pass along with the precalculated bounds for this SVG data.
     */
    public static class PathItem {
        /** The SVG path. */
        final Path path;
        /** The path measure. */
        final PathMeasure pathMeasure;
        /** The paint to use when the path is drawn. */
        final Paint paint;
        /** The length of the path. */
        final float length;

        final Rect bounds;

        /**
         * Creates a new instance of PathItem with bounds already calculated.
         *
         * @param path
         *            the path
         */
        PathItem(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
            this.pathMeasure = new PathMeasure(path, false);
            this.length = pathMeasure.getLength();
            // clipRegion is a shared static scratch region, so PathItems must not be built
            // concurrently. maxRegion spans the whole int range, so nothing is clipped away.
            clipRegion.setPath(path, maxRegion);
            this.bounds = clipRegion.getBounds();
        }
    }

    /** A list with all the paths collected from drawing operations. */
    private final List<PathItem> pathItems = new ArrayList<>();

    public SvgPathRenderer(Paint paint) {
        this.paint = paint;
    }

    public void loadSvg(Context context, int resourceId) {
        // Load the SVG data from resources.
        try {
            // On a parse error svg keeps its earlier value, null at first, and drawScaled then
            // draws nothing.
            this.svg = SVG.getFromResource(context, resourceId);
            this.svg.setDocumentPreserveAspectRatio(PreserveAspectRatio.UNSCALED);
        } catch (SVGParseException e) {
            Log.e("SVGUtils", "Could not load specified SVG resource", e);
        }
    }

    public void drawSvg(Canvas canvas, int width, int height) {
        drawScaled(width, height, paint.getStrokeWidth(), canvas);
    }

    public List<PathItem> getPaths(int width, int height) {
        final float strokeWidth = paint.getStrokeWidth();
        pathItems.clear();
        // Records paths instead of drawing them, and only drawPath is captured. getWidth and
        // getHeight are overridden because this Canvas has no bitmap.
        drawScaled(width, height, strokeWidth, new Canvas() {
            private final Matrix matrix = new Matrix();

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                // Transform the path using the current matrix.
                Path transformed = new Path();
                // Reads the translate and scale set by drawScaled, so stored paths are in output
                // pixel coordinates.
                getMatrix(matrix);
                path.transform(matrix, transformed);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                // Each item keeps the paint instance it was drawn with, switched to an antialiased
                // stroke of the renderer's width.
                pathItems.add(new PathItem(transformed, paint));
            }
        });
        // The same list is returned, and it is cleared at the start of each call.
        return pathItems;
    }

    private void drawScaled(int width, int height, float strokeWidth, Canvas canvas) {
        if (svg != null) {
            // Scale the drawing canvas to the desired bounds
            RectF bounds = svg.getDocumentViewBox();
            // A stroke width of padding keeps edge strokes inside. With 200x100, bounds 100x100
            // and stroke 4, scale = min(200/104, 100/104) ≈ 0.96.
            float scale = Math.min(width / (bounds.width() + strokeWidth),
                    height / (bounds.height() + strokeWidth));
            // Centres the scaled bounds. In the example dx ≈ (200 - 96.2)/2 ≈ 51.9 and dy ≈ 1.9.
            float dx = (width - bounds.width() * scale) / 2;
            float dy = (height - bounds.height() * scale) / 2;
            canvas.translate(dx, dy);
            canvas.scale(scale, scale);
            svg.renderToCanvas(canvas);
        }
    }

}
