/*
 * Portrait image view that keeps its measured width and sets its height to four thirds of it.
 * Integer division truncates: a width of 300 gives 400, and a width of 100 gives 133.
 */
package com.tencent.ibg.uilibrary.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.customview.BaseRoundImageView;

public class RectImageView extends BaseRoundImageView {

  public RectImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Whatever the height spec allows, the height is recomputed from the width alone.
    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 4 / 3);
  }
}
