/*
 * Draws a filled triangle spanning its measured bounds. The arrow direction is read once from the
 * arrows styleable attribute at construction. Each onDraw builds a fresh path from the current
 * measured size and fills it with the P1 colour.
 */
package com.tencent.livemaster.business.tips.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

public class CustomArrowView extends View {

    private int arrowDirection;

    public CustomArrowView(Context context) {
        this(context, null);
    }

    public CustomArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.arrows);
        // Reads index 0 of the styleable. It falls back to 0, the upward arrow, when the attribute
        // is unset or attrs is null.
        arrowDirection = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint=new Paint();
        paint.setColor(LanguageHelper.getColor(R.color.color_P1));
        Path path=new Path();

        // For a 20 by 10 view, case 1 gives (0,0), (20,0), (10,10), a triangle pointing down. Case
        // 0 points up, 2 points left and 3 points right. Any other value leaves the path empty, so
        // nothing is drawn.
        switch (arrowDirection) {
            case 1:
                path.moveTo(0, 0);
                path.lineTo(getMeasuredWidth(), 0);
                path.lineTo(getMeasuredWidth()/2, getMeasuredHeight());
                break;
            case 0:
                path.moveTo(0, getMeasuredHeight());
                path.lineTo(getMeasuredWidth() / 2, 0);
                path.lineTo(getMeasuredWidth(), getMeasuredHeight());
                break;
            case 2:
                path.moveTo(0, getMeasuredHeight() / 2);
                path.lineTo(getMeasuredWidth(), 0);
                path.lineTo(getMeasuredWidth(), getMeasuredHeight());
                break;
            case 3:
                path.moveTo(0, 0);
                path.lineTo(getMeasuredWidth(), getMeasuredHeight() / 2);
                path.lineTo(0, getMeasuredHeight());
                break;
        }
        path.close();
        canvas.drawPath(path,paint);
    }
}
