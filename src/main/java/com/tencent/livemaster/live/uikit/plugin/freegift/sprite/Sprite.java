/*
 * Base for drawable sprites, holding the position, pivot, rotation, alpha and size that animations
 * write and draw reads. draw rotates the shared FreeGiftManager matrix around the pivot and the
 * origin, lets the subclass paint, then applies the opposite rotations in reverse order so the
 * matrix returns to its earlier state for the next sprite.
 */
package com.tencent.livemaster.live.uikit.plugin.freegift.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tencent.livemaster.live.uikit.plugin.freegift.FreeGiftManager;

import java.util.List;

public abstract class Sprite
{
  public volatile int originX;
  public volatile int originY;
  public volatile int pivotX = 0;
  public volatile int pivotY = 0;
  public volatile int alpha = 255;
  public float rotation = 0.0F;
  public float tilt = 0.0F;
  public volatile int width;
  public volatile int height;
  public volatile boolean dirty = true;
  public boolean visible = true;
  /**
   * Set by FreeGiftManager when the sprite is handed out and cleared on reset; false marks it free
   * for reuse.
   */
  public boolean drawn = false;

  public Sprite(int pivotX, int pivotY, int width, int height) {
    this.originX = pivotX;
    this.pivotX = this.originX;
    this.originY = pivotY;
	this.pivotY = this.originY;
    this.width = width;
    this.height = height;
  }

  private List<Animation2> animations = null;

  public void setAnimations(List<Animation2> animations) {
    this.animations = animations; }

  public List<Animation2> getAnimations() {
    return this.animations; }

  public void draw(Canvas canvas, Paint paint) {
    paint.setAlpha(this.alpha);

    Matrix matrix = FreeGiftManager.getInstance().getMatrix();
    matrix.preRotate(this.rotation, this.pivotX, this.pivotY);
    matrix.preRotate(this.tilt, this.originX, this.originY);
    canvas.setMatrix(matrix);

    onDraw(canvas, paint);

    matrix.preRotate(-this.tilt, this.originX, this.originY);
    matrix.preRotate(-this.rotation, this.pivotX, this.pivotY);
    canvas.setMatrix(matrix);

    reset();
  }

  /**
   * Rotation and pivot are zeroed after each draw, so an animation must set them again before the
   * next frame, as BezierAnimation's updateRotation does; tilt is not reset.
   */
  protected void reset() {
    this.rotation = 0.0F;
    this.pivotX = 0;
    this.pivotY = 0;
  }
  
  public abstract void onDraw(Canvas paramCanvas, Paint paramPaint);
}
