/*
 * Draws a row of thin rounded bars as a music waveform and colours them from limits that a
 * WaveViewController supplies. On each draw the view gives the controller its inner width, then
 * asks for each bar where the wave ends and where the played and active stretches end. Bar heights
 * are drawn at random once and kept, so redraws keep the same shape. setWaveViewController must
 * run before the first draw.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget.timing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;

import java.util.ArrayList;

public class MusicWaveView extends View {

    /**
     * Used for whichever side is measured AT_MOST, as with wrap_content.
     */
    private static final int DEFAULT_WIDTH = LanguageHelper.getDimen(R.dimen.dimen_24a);
    private static final int DEFAULT_HEIGHT = LanguageHelper.getDimen(R.dimen.dimen_120a);

    /**
     * Distance from one bar's left edge to the next; together with BAR_WIDTH it sets the gap
     * between bars.
     */
    private static final int BAR_STEP = DeviceInfo.dpToPx(AppContext.getContext(), 2.5f);
    private static final int BAR_WIDTH = DeviceInfo.dpToPx(AppContext.getContext(), 1f);
    /**
     * Height of bars past the wave limit, drawn as a flat line centred vertically.
     */
    private static final int MIN_BAR_HEIGHT = LanguageHelper.getDimen(R.dimen.dimen_4a);

    /**
     * Bars left of the played limit, bars between the played and active limits, and bars past the
     * active limit use these three colours in that order.
     */
    private static final int COLOR_PLAYED = LanguageHelper.getColor(R.color.text_color_white);
    private static final int COLOR_ACTIVE = LanguageHelper.getColor(R.color.color_P1);
    private static final int COLOR_DIM = LanguageHelper.getColor(R.color.text_color_white_t30);

    /**
     * Reused across draws instead of being allocated each frame.
     */
    private RectF barRect;

    private WaveViewController controller;
    /**
     * Random height fractions, one per bar, filled on the first draw that finds the list empty.
     */
    private ArrayList<Double> randomHeights = new ArrayList<>();

    private Paint paint = new Paint();

    public MusicWaveView(Context context) {
        super(context);

        init();
    }

    public MusicWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
    }

    public void setWaveViewController(WaveViewController c) {
        controller = c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure has already set a size. It is replaced only when a side is AT_MOST, and
        // that side gets its default, so an exactly sized view keeps the size it was given.
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (wSpecMode == MeasureSpec.AT_MOST && hSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        } else if (wSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_WIDTH, hSpecSize);
        } else if (hSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSpecSize, DEFAULT_HEIGHT);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Inner size. Bars are laid out from x = 0 and centred in the inner height h.
        int w = getWidth() - paddingLeft - paddingRight;
        int h = getHeight() - paddingTop - paddingBottom;
        // The width goes to the controller before any limit is read, since every limit is a ratio
        // of this width.
        controller.setWidth(w);
        // Integer division already floors, e.g. w = 300 and a 7 px step give 42 bars.
        int randomCount = Math.round(w / BAR_STEP);

        // Filled only once, so a later width change keeps the first count. Bars past the list get
        // a fresh value from obtainRandomValue on each draw.
        if (randomHeights.isEmpty()) {
            for (int i = 0; i < randomCount; i++) {
                randomHeights.add(randomHeight());
            }
        }

        // Each draw starts the bar at x = 0. Top and bottom are set per bar below, so the initial
        // height does not matter.
        if (barRect == null) {
            barRect = new RectF(0, 0, BAR_WIDTH, DEFAULT_HEIGHT);
        } else {
            barRect.set(0, 0, BAR_WIDTH, DEFAULT_HEIGHT);
        }

        for (int i = 0; i < randomCount; i++) {
            // Bars before the wave limit get a random height, the rest a flat minimum height
            if (barRect.left < controller.getWaveLimit()) {
                double value = obtainRandomValue(i);
                // e.g. value 0.5 and h = 200 give a 100 px bar from y = 50 to y = 150.
                int barHeight = (int) (value * h);
                barRect.top = (h - barHeight) / 2f;
                barRect.bottom = barRect.top + barHeight;
            } else {
                barRect.top = (h - MIN_BAR_HEIGHT) / 2f;
                barRect.bottom = barRect.top + MIN_BAR_HEIGHT;
            }

            // Colour depends only on the bar's left edge against the controller's pixel limits.
            if (barRect.left < controller.getPlayedLimit()) {
                paint.setColor(COLOR_PLAYED);
            } else if (barRect.left < controller.getActiveLimit()) {
                paint.setColor(COLOR_ACTIVE);
            } else {
                paint.setColor(COLOR_DIM);
            }

            // Corner radius is half the bar width by integer division, which rounds the bar ends.
            canvas.drawRoundRect(barRect, BAR_WIDTH / 2, BAR_WIDTH / 2, paint);

            // Shift the same rect one step right for the next bar.
            barRect.left += BAR_STEP;
            barRect.right += BAR_STEP;
        }

        canvas.restore();
    }

    /**
     * Returns a fraction of the inner height in [0.1, 1). Draws below 0.1 are raised by 0.3, e.g.
     * 0.05 becomes about 0.35, so no bar is shorter than a tenth of h.
     */
    private double randomHeight() {
        double r = Math.random();
        return r < 0.1 ? (r + 0.3f) : r;
    }

    /**
     * Returns the stored height for an index in range. A null list or an out-of-range index gets a
     * new random value, and the case is logged.
     */
    private double obtainRandomValue(int index) {
        double randomValue;

        if (null == this.randomHeights) {
            Logger.verbose("MusicWaveView", "obtainRandomValue() mRandoms == null.");
            randomValue = randomHeight();
        } else if (index >= this.randomHeights.size()) {
            Logger.verbose("MusicWaveView", "obtainRandomValue() index >= mRandoms.size().");
            randomValue = randomHeight();
        } else if (index >= 0) {
            randomValue = this.randomHeights.get(index);
        } else {
            Logger.verbose("MusicWaveView", "obtainRandomValue() index < 0.");
            randomValue = randomHeight();
        }

        return randomValue;
    }
}
