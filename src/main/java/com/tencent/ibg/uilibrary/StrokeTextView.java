/*
 * Draws outlined text by running the TextView drawing twice per frame. The first pass draws in the
 * stroke colour with a 2 dp stroke and a soft shadow, and the second pass draws the plain fill
 * colour over it. Between the passes the current text colour is written straight into TextView's
 * private field by reflection, so the overridden setTextColor, which records the fill colour, is
 * not triggered.
 */
package com.tencent.ibg.uilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.ibg.tcutils.util.DeviceInfo;

import java.lang.reflect.Field;

public class StrokeTextView extends AppCompatTextView
{

    private boolean strokeEnabled = true;
    TextPaint paint;
    int fillColor;
    int strokeColor;

    public StrokeTextView(Context context, int strokeColor, int innerColor)
    {
        super(context);
        paint = this.getPaint();
        fillColor = innerColor;
        this.strokeColor = strokeColor;
    }

    public StrokeTextView(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        paint = this.getPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attributes, R.styleable.StrokeTextView);
        this.fillColor = typedArray.getColor(R.styleable.StrokeTextView_innerColor, Color.WHITE);
        this.strokeColor = typedArray.getColor(R.styleable.StrokeTextView_outerColor, Color.WHITE);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds a fixed 16 px of width and 8 px of height, in raw pixels, giving the outline and
        // shadow that spill past the glyphs room inside the view.
        setMeasuredDimension(getMeasuredWidth() + 16, getMeasuredHeight() + 8);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (strokeEnabled)
        {
            // First pass: the thick stroke in the outline colour with a shadow offset (0, 0), so
            // it spreads evenly around the text.
            setTextColorUseReflection(strokeColor);
            paint.setStrokeWidth(DeviceInfo.dpToPx(getContext(), 2.0F));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(false);
            paint.setShadowLayer(DeviceInfo.dpToPx(getContext(), 3.0F), 0, 0, 0x29000000);
            super.onDraw(canvas);

            // The paint is reset to fill colour, no stroke width and no shadow, and the final call
            // below draws the inner text on top of the outline.
            setTextColorUseReflection(fillColor);

            paint.setStrokeWidth(0.0f);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFakeBoldText(false);
            paint.setShadowLayer(0, 0, 0, 0);
        }
        // This is the second pass when stroking is on, and the only pass otherwise.
        super.onDraw(canvas);
    }

    @Override
    public void setTextColor(int color)
    {
        super.setTextColor(color);
        // Records the colour as the fill colour so the outline pass does not lose it when it swaps
        // colours.
        this.fillColor = color;
    }

    private void setTextColorUseReflection(int color)
    {
        Field textColor = null;
        try
        {
            // Reads TextView's private current-colour field; if any reflective step fails, the
            // error is printed and drawing goes on.
            textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(StrokeTextView.this, color);
            textColor.setAccessible(false);
        } catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        // Sets the paint colour whether or not the reflection worked, so the pass that follows
        // draws in the requested colour.
        paint.setColor(color);
    }
}
