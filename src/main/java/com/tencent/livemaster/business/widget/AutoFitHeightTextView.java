package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoFitHeightTextView extends TextView implements AutoFitTextHelper.OnTextSizeChangeListener{

    private AutoFitTextHelper autoFitHelper;

    public AutoFitHeightTextView(Context context) {
        super(context);
        initAutoFit(context, null, 0);
    }

    public AutoFitHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoFit(context, attrs, 0);
    }

    public AutoFitHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAutoFit(context, attrs, defStyleAttr);
    }

    private void initAutoFit(Context context, AttributeSet attrs, int defStyleAttr) {
        autoFitHelper = AutoFitTextHelper.create(this, attrs, defStyleAttr).addListener(this);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (autoFitHelper != null) {
            autoFitHelper.setDefaultTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        if (autoFitHelper != null) {
            autoFitHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        if (autoFitHelper != null) {
            autoFitHelper.setMaxLines(maxlines);
        }
    }

    @Override
    public void onTextSizeChanged(float textSize, float oldTextSize) {

    }


    /**
     * Returns the {@code AutoFitTextHelper} instance associated with this {@code AutoFitHeightTextView}.
     *
     * @return {@code AutoFitTextHelper} instance associated with this {@code AutoFitHeightTextView}
     */
    public AutoFitTextHelper getAutoFitHelper() {
        return autoFitHelper;
    }

    /**
     * Enables or disables size to fit for this {@code AutoFitHeightTextView}.
     *
     * @param enabled {@code true} if size to fit should be enabled, {@code false} otherwise.
     */
    public void setSizeToFit(boolean enabled) {
        autoFitHelper.setEnabled(enabled);
    }

    /**
     * Returns the maximum text size to which the size of the text in this {@code
     * AutoFitHeightTextView} can be scaled.
     *
     * @return the maximum text size to which the size of the text in this {@code
     * AutoFitHeightTextView} can be scaled.
     */
    public float getMaxTextSize() {
        return autoFitHelper.getMaxTextSize();
    }

    /**
     * Sets the maximum text size to which the size of the text in this {@code
     * AutoFitHeightTextView} can be scaled.
     *
     * @param size the maximum text size to which the size of the text in this {@code
     *             AutoFitHeightTextView} can be scaled.
     */
    public void setMaxTextSize(float size) {
        autoFitHelper.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Returns the minimum text size to which the size of the text in this
     * {@code AutoFitHeightTextView} can be scaled.
     *
     * @return the minimum text size to which the size of the text in this
     * {@code AutoFitHeightTextView} can be scaled.
     */
    public float getMinTextSize() {
        return autoFitHelper.getMinTextSize();
    }

    /**
     * Sets the minimum text size in scaled pixel units to which the size of the text in this {@code
     * AutoFitHeightTextView} can be scaled.
     *
     * @param size the minimum text size in scaled pixel units to which the size of the text in this
     *             {@code AutoFitHeightTextView} can be scaled.
     */
    public void setMinTextSize(int size) {
        autoFitHelper.setMinTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Returns the precision value of this {@code AutoFitTextHelper}.
     *
     * @return this {@code AutoFitTextHelper}'s precision value.
     */
    public float getPrecision() {
        return autoFitHelper.getPrecision();
    }

    /**
     * Sets the precision value of this {@code AutoFitTextHelper} to the specified value.
     *
     * @param precision this {@code AutoFitTextHelper}'s new precision value.
     */
    public void setPrecision(float precision) {
        autoFitHelper.setPrecision(precision);
    }
}
