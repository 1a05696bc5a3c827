/*
 * A sprite that draws its bitmap scaled into a width-by-height box centred on originX, originY;
 * the constructor's pivot arguments set the starting origin.
 */
package com.tencent.livemaster.live.uikit.plugin.freegift.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapSprite extends Sprite {
	private Rect bounds = new Rect();
	public Bitmap bitmap;

	public BitmapSprite(Bitmap bitmap, int pivotX, int pivotY,int width, int height) {
		super(pivotX, pivotY, 0, 0);
		this.width = width;
		this.height = height;
		this.bitmap = bitmap;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// Integer halving trims odd sizes, so a width of 5 draws 4 pixels wide.
		bounds.left = originX - width / 2;
		bounds.top = originY - height / 2;
		bounds.right = originX + width / 2;
		bounds.bottom = originY + height / 2;

		if (this.bitmap != null)
			canvas.drawBitmap(this.bitmap, null, bounds, paint);
	}
}
