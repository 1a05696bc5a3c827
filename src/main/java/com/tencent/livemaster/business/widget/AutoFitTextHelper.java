/*
 * Shrinks a TextView's font until its text fits the view's box within a line limit, by bisecting
 * font sizes with StaticLayout and font-metric measurements. create reads XML attributes and
 * enables the helper, which hooks a TextWatcher and a global-layout listener that both call refit;
 * the setters also call refit when a value actually changes. refit runs autoFit, which starts from
 * minTextSize and, when the text overflows, searches downward with computeMinLines. It clamps the
 * result to no less than maxTextSize and notifies listeners if the size changed. Disabling
 * detaches the hooks and restores defaultTextSize.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.tencent.livemaster.R;

import java.util.ArrayList;

/**
 * A helper class for auto-size TextView
 */
public class AutoFitTextHelper {

    /**
     * Builds a helper bound to textView and, when attrs are given, overrides settings from the
     * AutoFitTextView styleable: index 2 is read as the enabled flag, index 1 as the search
     * precision, and the dimension at index 0 is stored through setMaxTextSize, falling back to
     * the current maxTextSize. Returns the helper already enabled unless the attribute turned it
     * off.
     */
    public static AutoFitTextHelper create(TextView textView, AttributeSet attrs, int defStyle) {
        AutoFitTextHelper helper = new AutoFitTextHelper(textView);

        boolean enabled = true;
        if (attrs != null) {
            Context context = textView.getContext();
            // Captured before the TypedArray is read so absent attributes keep the constructor
            // defaults; the int cast truncates, e.g. 24.9px becomes 24.
            final int maxSize = (int) helper.getMaxTextSize();
            final float precision = helper.getPrecision();
            TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.AutoFitTextView,
                    defStyle, 0);
            enabled = ta.getBoolean(2, enabled);
            final int minSize = ta.getDimensionPixelSize(0,
                    maxSize);
        final float val = ta.getFloat(1, precision);
        ta.recycle();

        // The pixel dimension is passed with COMPLEX_UNIT_PX so applyDimension leaves it
        // unchanged; like setPrecision, this calls refit only when the value differs.
        helper.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, minSize)
                .setPrecision(val);
    }
    // The enabled field starts false, so passing true here attaches the text and layout listeners
    // and runs the first fit, while passing false changes nothing.
    helper.setEnabled(enabled);

    return helper;
}

/**
 * Re size the font so the specified text fits in the text box
 * assuming the text box is the specified width.
 */
private static void autoFit(TextView textView, TextPaint textPaint, final float maxTextSize,
                            final float minTextSize, final int maxLines, final float precision) {

    // Values such as the -1 that resolveMaxLines can return land here and leave the text size as
    // it is.
    if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
        // Don't auto-size since there's no limit on lines.
        return;
    }

    // The explicit max width is preferred; a non-positive or unbounded value falls back to the
    // laid-out width, which is 0 before the first layout, so the width check below then returns
    // early.
    int targetWidth = textView.getMaxWidth();
    int targetHeight = textView.getMaxHeight();
    if (targetWidth <= 0 || targetWidth == Integer.MAX_VALUE) {
        targetWidth = textView.getWidth();
    }

    // Unlike the width, an Integer.MAX_VALUE height is kept, which makes the height comparisons
    // below pass.
    if (targetHeight <= 0) {
        targetHeight = textView.getHeight();
    }

    final int widthLimit = targetWidth - textView.getPaddingLeft() - textView.getPaddingRight();
    final int heightLimit = targetHeight - textView.getPaddingTop() - textView.getPaddingBottom();
    // Only the width is guarded; a non-positive heightLimit still proceeds and makes the
    // single-line height test true, which starts the search.
    if (widthLimit <= 0) {
        return;
    }

    CharSequence text = textView.getText();
    // Capture the current transformation method
    final TransformationMethod transformationMethod = textView.getTransformationMethod();
    // Apply the transformation so the displayed text is measured
    if (transformationMethod != null) {
        text = transformationMethod.getTransformation(text, textView);
    }

    final Context context = textView.getContext();
    // These metrics are only fed to applyDimension with COMPLEX_UNIT_PX, which returns sizes
    // unchanged.
    final Resources r = context == null ? Resources.getSystem() : context.getResources();
    DisplayMetrics displayMetrics = r.getDisplayMetrics();

    // Copy the paint settings of the view.
    textPaint.set(textView.getPaint());

    // textPaint is a scratch paint reused across fits: it is copied from the view's paint and then
    // sized to minTextSize, the largest size the search may pick.
    textPaint.setTextSize(minTextSize);

    Rect displayBounds = new Rect();
    textPaint.getTextBounds(String.valueOf(text), 0, text.length(), displayBounds);
    // Line height comes from font metrics rather than displayBounds, as descent minus top rounded
    // up plus 2px; for example descent 10.2 and top -40.5 give ceil(50.7) + 2 = 53.
    Paint.FontMetrics fm = textPaint.getFontMetrics();
    // 文字高度升高，textBounds的高度并不跟随文字的高度增加而增加
    // 所以自己算了一个
    int realHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
    float size = minTextSize;
    // Groups as (single line and too wide or too tall) or too many lines, so for multi-line text
    // only the line count decides; countLines also resizes textPaint. The search then runs over
    // the range 0 to minTextSize.
    if (maxLines == 1 &&
            (textPaint.measureText(text, 0, text.length()) > widthLimit
                    || realHeight > heightLimit)
            || countLines(text, textPaint, minTextSize, widthLimit, displayMetrics) > maxLines) {
        //需要缩小 调用二分查找获取合适的字体大小
        size = computeMinLines(text, textPaint, maxLines, widthLimit, heightLimit, 0.0f, minTextSize,
                precision, displayMetrics);
    }

    // maxTextSize acts as the floor here: a search result of 6px with maxTextSize 24px still sets
    // 24px, so the text can remain overflowing.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size < maxTextSize ? maxTextSize : size);
}

/* Recursively shrink the font until it fits. returns the minimize size to use to fit within
 * the constraints.
 */
private static float computeMinLines(CharSequence text, TextPaint paint, final int maxLines,
                                     final float lineWidthLimit, final float lineHeightLimit,
                                     final float minSize, final float maxSize,
                                     final float threshold, DisplayMetrics displayMetrics) {

    // Bisection step: each call tests the midpoint of [minSize, maxSize] and recurses into the
    // half that keeps the text fitting, e.g. 0..40 tests 20, then 20..40 or 0..20.
    final float size = (minSize + maxSize) / 2;

    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size,
            displayMetrics));

    int smallestLines = 1;
    StaticLayout smallestLayout = null;
    // For a single line the layout is skipped and smallestLines stays 1, so only the width and
    // height checks below apply.
    if (maxLines != 1) {
        smallestLayout = new StaticLayout(text, paint, (int) (lineWidthLimit),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        smallestLines = smallestLayout.getLineCount();
    }
    // Too many lines means the trial size is too big, so the upper half is dropped; once the range
    // is narrower than threshold the lower bound is returned.
    if (smallestLines > maxLines) {
        if ((maxSize - minSize) < threshold) {
            return minSize;
        }
        return computeMinLines(text, paint, maxLines, lineWidthLimit, lineHeightLimit, minSize,
                size, threshold, displayMetrics);
    } else if (smallestLines < maxLines) {
        // Fewer lines than allowed means there is room to grow, so the search moves into the upper
        // half.
        return computeMinLines(text, paint, maxLines, lineWidthLimit, lineHeightLimit, size,
                maxSize, threshold, displayMetrics);
    }

    int heightLimit = 0;

    Rect smallestBounds = new Rect();
    paint.getTextBounds(String.valueOf(text), 0, text.length(), smallestBounds);
    Paint.FontMetrics fm = paint.getFontMetrics();
    // Reuses the name for the height of a single rendered line at the trial size (descent minus
    // top, rounded up, plus 2px), not multiplied by the line count, compared with lineHeightLimit
    // below.
    heightLimit = (int) Math.ceil(fm.descent - fm.top) + 2;

    // Determine the widest line.
    float maxLineWidth = 0;

    // Single-line text.
    // Fall back to less accuracy to avoid a costly StaticLayout.
    if (maxLines == 1) {
        // Unwrapped width of the whole text at the trial size.
        maxLineWidth = paint.measureText(text, 0, text.length());
    } else {
        // Widest wrapped line of the layout built above.
        for (int i = 0; i < smallestLines; i++) {
            if (smallestLayout.getLineWidth(i) > maxLineWidth) {
                maxLineWidth = smallestLayout.getLineWidth(i);
            }
        }
    }

    // Stopping returns the lower bound, the largest size accepted so far, or 0 if none was.
    if ((maxSize - minSize) < threshold) {
        return minSize;
    }

    // Overflow in either direction shrinks; otherwise any slack grows; only an exact fit on both
    // width and height returns size directly.
    if (maxLineWidth > lineWidthLimit || heightLimit > lineHeightLimit) {
        return computeMinLines(text, paint, maxLines, lineWidthLimit, lineHeightLimit, minSize,
                size, threshold, displayMetrics);
    } else if (maxLineWidth < lineWidthLimit || heightLimit < lineHeightLimit) {
        return computeMinLines(text, paint, maxLines, lineWidthLimit, lineHeightLimit, size,
                maxSize, threshold, displayMetrics);
    }

    return size;
}

/**
 * Line count of text wrapped to widthLimit at the given pixel size, using normal alignment, no
 * extra spacing and font padding on; it leaves the paint at that size.
 */
private static int countLines(CharSequence text, TextPaint paint, float size, float widthLimit,
                              DisplayMetrics displayMetrics) {
    // Set the paint to the estimated font size.
    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size,
            displayMetrics));
    // Measure using a static layout
    StaticLayout layout = new StaticLayout(text, paint, (int) (widthLimit),
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

    return layout.getLineCount();
}

/**
 * Gives 1 for a single-line transformation, the view's maxLines on API 16 and later, and -1
 * otherwise, which autoFit treats as no limit.
 */
private static int resolveMaxLines(TextView textView) {
    int maxLines = -1;

    final TransformationMethod method = textView.getTransformationMethod();
    if (method != null && method instanceof SingleLineTransformationMethod) {
        maxLines = 1;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        maxLines = textView.getMaxLines();
    }

    return maxLines;
}

private TextView textView;
private TextPaint textPaint;
private boolean enabled;
/**
 * Lower clamp for the fitted size in pixels; starts at 8sp converted to pixels.
 */
private float maxTextSize;
/**
 * Pixel size autoFit starts from and the top of the search range; starts as the view's text size.
 */
private float minTextSize;
private float precision;
private int maxLines;
/**
 * True only while refit runs autoFit; setDefaultTextSize drops calls in that window so sizes
 * applied by the fit are not recorded as the default.
 */
private boolean inProgress;
/**
 * Size restored by setEnabled(false); captured from the view at construction.
 */
private float defaultTextSize;
/**
 * Created lazily by addListener; stays null while no listener was added.
 */
private ArrayList<OnTextSizeChangeListener> listeners;

/**
 * Both hooks call refit; setEnabled attaches and detaches them together.
 */
private TextWatcher textWatcher = new TextChangeWatcher();
private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutChangeListener();


/**
 * Private, so instances come from create. defaultTextSize and minTextSize both start at the
 * current text size, maxTextSize at 8sp (e.g. 24px at scaledDensity 3) and precision at 0.5px;
 * enabled stays false until setEnabled(true).
 */
private AutoFitTextHelper(TextView textView) {
    final float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;

    this.textView = textView;
    textPaint = new TextPaint();

    applyDefaultTextSize(textView.getTextSize());

    maxLines = resolveMaxLines(textView);

    maxTextSize = 8 * scaledDensity;
    minTextSize = defaultTextSize;
    precision = 0.5f;
}

/**
 * Add listener to be notified when the text size changes
 */
public AutoFitTextHelper addListener(OnTextSizeChangeListener listener) {
    // Duplicates are not filtered, so a listener added twice is notified twice.
    if (listeners == null) {
        listeners = new ArrayList<OnTextSizeChangeListener>();
    }

    listeners.add(listener);

    return this;
}

/**
 * Getter for the precision of the size search
 */
public float getPrecision() {
    return precision;
}

/**
 * Set the precision of the size search
 */
public AutoFitTextHelper setPrecision(float precision) {
    // Exact float comparison: only a changed value triggers refit.
    if (this.precision != precision) {
        this.precision = precision;
        refit();
    }

    return this;
}

/**
 * Getter for the max text size to use while on auto fit
 */
public float getMaxTextSize() {
    return maxTextSize;
}

/**
 * Set the max text size to the give value
 */
public AutoFitTextHelper setMaxTextSize(int unit, float size) {
    final Context context = textView.getContext();
    final Resources r = context == null ? Resources.getSystem() : context.getResources();

    // Converts to pixels, e.g. COMPLEX_UNIT_SP with 12 at scaledDensity 2 gives 24px; the result
    // becomes the lower clamp in autoFit.
    applyMaxTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    return this;
}

/**
 * Set the max text size in pixels
 */
private void applyMaxTextSize(float maxTextSize) {
    if (maxTextSize != this.maxTextSize) {
        this.maxTextSize = maxTextSize;
        refit();
    }
}

/**
 * Getter for the min text size to use while on auto fit
 */
public float getMinTextSize() {
    return minTextSize;
}

/**
 * Set the min text size to the given value in SP
 */
public AutoFitTextHelper setMinTextSize(float size) {
    // The size is taken as SP; setMinTextSizeWithUnit accepts other units.
    return setMinTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, size);
}

/**
 * Set the min text size with TypedValue Unit for the given value
 */
public AutoFitTextHelper setMinTextSizeWithUnit(int unit, float size) {
    final Context context = textView.getContext();
    final Resources r = context == null ? Resources.getSystem() : context.getResources();

    applyMinTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    return this;
}

/**
 * Set the min text size in pixels
 */
private void applyMinTextSize(float minTextSize) {
    if (minTextSize != this.minTextSize) {
        this.minTextSize = minTextSize;
        refit();
    }
}

/**
 * Set the max lines that the textView can occupy.
 */
public AutoFitTextHelper setMaxLines(int maxLines) {
    if (this.maxLines != maxLines) {
        this.maxLines = maxLines;
        refit();
    }

    return this;
}

/**
 * Set if the helper is enabled on not
 */
public AutoFitTextHelper setEnabled(boolean enabled) {
    // Only a real state change acts, so repeated calls never add the listeners twice.
    if (this.enabled != enabled) {
        this.enabled = enabled;
        if (enabled) {
            textView.addTextChangedListener(textWatcher);
            textView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            refit();
        } else {
            textView.removeTextChangedListener(textWatcher);
            // removeOnGlobalLayoutListener exists only from API 16, so older releases use the
            // deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            // Disabling restores the default size instead of keeping the fitted one; listeners are
            // not notified of this change.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        }
    }

    return this;
}

/**
 * Set the default text size to the given value in the given unit
 */
public void setDefaultTextSize(int unit, float size) {
    // Only stores the value; no refit or size change follows, and calls made during refit are
    // dropped.
    if (!inProgress) {
        final Context context = textView.getContext();
        final Resources r = context == null ? Resources.getSystem() : context.getResources();

        applyDefaultTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }
}

/**
 * Set the default text size in px
 */
private void applyDefaultTextSize(float defaultTextSize) {
    if (this.defaultTextSize != defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
    }
}

/**
 * Compares the view's size before and after autoFit and reports a change as (new, old). The
 * setters call this whether or not the helper is enabled.
 */
private void refit() {
    final float textSize = textView.getTextSize();
    inProgress = true;
    autoFit(textView, textPaint, maxTextSize, minTextSize, maxLines, precision);
    inProgress = false;
    final float newTextSize = textView.getTextSize();
    if (newTextSize != textSize) {
        notifyTextSizeChanged(newTextSize, textSize);
    }
}

private void notifyTextSizeChanged(float newSize, float oldSize) {
    if (listeners != null) {
        for (OnTextSizeChangeListener listener : listeners) {
            listener.onTextSizeChanged(newSize, oldSize);
        }
    }
}

private class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public void onGlobalLayout() {
        // Runs after each layout pass, so width and height changes are picked up.
        refit();
    }
}

private class TextChangeWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // requestLayout only queues a layout; refit then runs at once with the current bounds, and
        // the layout listener refits again after the new layout.
        textView.requestLayout();
        refit();
    }
}

public interface OnTextSizeChangeListener {
    /**
     * Notify the listener of the new text size
     */
    void onTextSizeChanged(float textSize, float oldTextSize);
}
}
