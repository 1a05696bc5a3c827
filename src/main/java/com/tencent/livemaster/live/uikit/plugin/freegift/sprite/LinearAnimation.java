/*
 * Interpolates a sprite's width and height, not its position, from a start size to an end size;
 * setPoints re-aims a reused instance.
 */
package com.tencent.livemaster.live.uikit.plugin.freegift.sprite;

import android.view.animation.Interpolator;

public class LinearAnimation
  extends Animation2
{
  private int deltaX;
  private int deltaY;
  private int startX;
  private int startY;
  
  public LinearAnimation(int startX, int startY, int endX, int endY, long duration, long delay, Interpolator interpolator)
  {
    super(duration, delay, interpolator);
    this.startX = startX;
    this.startY = startY;
    this.deltaX = (endX - startX);
    this.deltaY = (endY - startY);
  }
  
  protected void applyFraction(Sprite sprite, float fraction, int eventCause)
  {
    // With a start of 10, an end of 110 and a fraction of 0.5, the size is 60.
    sprite.width = ((int)(this.startX + this.deltaX * fraction));
    sprite.height = ((int)(this.startY + this.deltaY * fraction));
  }
  
  public void setPoints(int startX, int startY, int endX, int endY)
  {
	    this.startX = startX;
	    this.startY = startY;
	    this.deltaX = (endX - startX);
	    this.deltaY = (endY - startY);
  }
}
