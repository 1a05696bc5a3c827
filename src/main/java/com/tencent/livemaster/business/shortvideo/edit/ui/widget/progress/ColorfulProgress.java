/*
 * Keeps an ordered list of coloured marks and paints each one as a full-height rectangle between
 * its start and end x. startMark records the current x and the controller's current time and makes
 * the new mark the open one. Each setCurrentPosition call from the controller then stretches the
 * open mark's end to the new x, until endMark fixes its end x and end time. removeLastMark drops
 * the newest mark and clears the open mark if it was that one. Without an attached controller,
 * times fall back to 0 or to the start time.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar over the progress view that paints each applied effect as a coloured span, from where its
 * mark started to where it ended (or to the current position while it is open).
 */
public class ColorfulProgress extends View {

    /**
     * Pixel ends are package-private, so only this package sets them; times and colour are public
     * for callers reading a mark back.
     */
    public static class Mark {
        public int color;
        public long startTime;
        public long endTime;
        int startX;
        int endX;
    }

    private final List<Mark> markList = new ArrayList<>();
    private final Paint paint = new Paint();
    private ProgressController controller;
    /**
     * Mark whose end follows the cursor, or null when none is open; startMark replaces it with the
     * new mark.
     */
    private Mark openMark;
    private int currentX;
    private int barHeight;

    public ColorfulProgress(Context context) {
        super(context);
    }

    public void init(int width, int height) {
        barHeight = height;
        setMinimumWidth(width);
        setMinimumHeight(height);
    }

    void attach(ProgressController controller) {
        this.controller = controller;
    }

    void setCurrentPosition(int x, boolean reverse) {
        // Kept so that a mark started later begins at the cursor's pixel.
        currentX = x;
        if (openMark != null) {
            // The open mark grows or shrinks with each cursor move.
            openMark.endX = x;
        }
        invalidate();
    }

    public void startMark(int color) {
        Mark mark = new Mark();
        mark.color = color;
        mark.startX = currentX;
        mark.endX = currentX;
        mark.startTime = controller != null ? controller.getCurrentTime() : 0;
        mark.endTime = mark.startTime;
        markList.add(mark);
        openMark = mark;
        invalidate();
    }

    public void endMark() {
        if (openMark != null) {
            openMark.endX = currentX;
            openMark.endTime = controller != null ? controller.getCurrentTime() : openMark.startTime;
            openMark = null;
            invalidate();
        }
    }

    public Mark removeLastMark() {
        if (markList.isEmpty()) {
            return null;
        }
        Mark mark = markList.remove(markList.size() - 1);
        // Clearing openMark here keeps later cursor moves from stretching a mark that is no longer
        // drawn.
        if (mark == openMark) {
            openMark = null;
        }
        invalidate();
        return mark;
    }

    public int getMarkListSize() {
        return markList.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The height from init is used when set; before init (0) the view's laid-out height is
        // used.
        int height = barHeight > 0 ? barHeight : getHeight();
        for (Mark mark : markList) {
            paint.setColor(mark.color);
            // min and max let a mark whose end lies left of its start still paint, e.g. start 120
            // and end 80 fills 80 to 120.
            canvas.drawRect(Math.min(mark.startX, mark.endX), 0, Math.max(mark.startX, mark.endX), height, paint);
        }
    }
}
