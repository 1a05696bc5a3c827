/*
 * Moves a sprite along a cubic Bezier curve while fading it out and rocking it side to side. The
 * curve ends at swayX, a random spread around endX, and both inner points are also randomized, so
 * each run traces a different path. setPoints draws all of them again.
 */
package com.tencent.livemaster.live.uikit.plugin.freegift.sprite;

import android.graphics.Point;
import android.view.animation.Interpolator;

import java.util.Random;

public class BezierAnimation
  extends Animation2
{
  private int endX;
  private int endY;
  private final int swayRange;
  private int swayX;
  private int startX;
  private int startY;
  private Point controlPoint = new Point();
  private Point peakPoint = new Point();
  private Random random = new Random();
  
  public BezierAnimation(int startX, int startY, int endX, int endY, int swayRange, long duration, long delay, Interpolator interpolator)
  {
    super(duration, delay, interpolator);
    this.endX = endX;
    this.endY = endY;
    this.startX = startX;
    this.startY = startY;
    this.swayRange = swayRange;

    randomizeControlPoints();
  }
  
  /**
   * Control points are chosen again whenever the points change, so a reused animation gets a new
   * swayX and curve shape.
   */
  public void setPoints(int startX, int startY, int endX, int endY)
  {
	    this.endX = endX;
	    this.endY = endY;
	    this.startX = startX;
	    this.startY = startY;

	    randomizeControlPoints();
  }
  
  private void randomizeControlPoints(){
	  // swayX lies within half of swayRange on either side of endX; with endX 200 and swayRange
	  // 100 it falls between 150 and 250.
	  this.swayX = ((int)(this.endX + (Math.random() - 0.5D) * this.swayRange));

	    // peakPoint.y is a quarter of the climb and controlPoint.y is three quarters of it; with
	    // startY 800 and endY 50 they are 187 and 561.
	    this.peakPoint.x = randomOffset(this.endX << 1);
	    this.peakPoint.y = ((this.startY - this.endY) / 4);
	    this.controlPoint.y = (this.peakPoint.y * 3);
	    this.controlPoint.x = randomOffset(this.endX << 1);
  }
  
  public void applyFraction(Sprite sprite, float fraction, int eventCause)
  {
    updatePosition(sprite, fraction, 
    	      this.startX, this.startY, this.swayX, this.endY);
    	    updateAlpha(sprite, fraction);
    	    updateRotation(sprite);
  }
  
  private int randomOffset(int maxWidth)
  {
    // The offset is below a third of maxWidth, and a coin flip places the result near 0 or near
    // maxWidth; with maxWidth 200 the result is 0 to 65 or 135 to 200.
    int offset = (int)(maxWidth / 3 * this.random.nextFloat());
    return this.random.nextFloat() > 0.5F ? maxWidth - offset : offset;
  }
  
  private void updateRotation(Sprite sprite)
  {
    // Rotation swings between -20 and +20 degrees on a 1000 ms cycle, driven by raw elapsed time
    // rather than the fraction: elapsed 0 gives -20, 250 gives 0 and 500 gives +20.
    float percent = (float)this.elapsed / 500.0F;
    int n = (int)percent;
    percent -= n;
    percent = n % 2 == 1 ? 1.0F - percent : percent;
    sprite.rotation = ((percent - 0.5F) * 40.0F);
    sprite.pivotX = sprite.originX;
    sprite.pivotY = sprite.originY;
  }
  
  private void updateAlpha(Sprite sprite, float fraction)
  {
    // Alpha falls linearly with the fraction; a fraction of 0.25 gives 191.
    sprite.alpha = ((int)(255.0F * (1.0F - fraction)));
  }
  
  // Cubic Bezier curve through start, both control points and end
  private void updatePosition(Sprite sprite, float fraction, int startPointX, int startPointY, int endPointX, int endPointY)
  {
    float d = 1.0F - fraction;
    float t2 = fraction * fraction;
    float t3 = t2 * fraction;
    float d2 = d * d;
    float d3 = d2 * d;

    float t_d2_3 = 3.0F * (fraction * d2);
    float t2_d_3 = 3.0F * (t2 * d);
    sprite.originX = ((int)(d3 * startPointX + t_d2_3 * this.controlPoint.x + t2_d_3 * this.peakPoint.x + t3 * endPointX));
    sprite.originY = ((int)(d3 * startPointY + t_d2_3 * this.controlPoint.y + t2_d_3 * this.peakPoint.y + t3 * endPointY));

    // Keeps the sprite's left edge from going past x 0.
    if (sprite.originX < sprite.width / 2)
      sprite.originX = (sprite.width / 2);
  }
}
