/*
 * Base class for timed sprite animations. start records the clock, and each update measures
 * elapsed time from it and may fire onStart or onEnd on the listener. It then maps the time to an
 * interpolated fraction that the subclass applies to the sprite.
 */
package com.tencent.livemaster.live.uikit.plugin.freegift.sprite;

import android.view.animation.Interpolator;

public abstract class Animation2
{
	public interface AnimationListener
	{
		public void onStart(Sprite sprite, Animation2 anim, int eventCause);

		public void onEnd(Sprite sprite, Animation2 anim, int eventCause);
	}

	public AnimationListener listener = null;
	public long duration; // ms
	public long delay = 0; // ms
	public Interpolator interpolator;
	/**
	 * A value of 3 lets the listener block run for every eventCause; any other value limits it to
	 * that one cause. state starts at 1, becomes 0 when onStart fires and returns to 1 when onEnd
	 * fires, so each callback fires once per transition.
	 */
	protected int repeatMode = 3;
	protected int state = 1;
	protected long startTime, elapsed;

	public Animation2(long duration, long delay, Interpolator interpolator)
	{
		super();
		this.delay = delay;
		this.duration = duration;
		this.interpolator = interpolator;
	}

	public void update(Sprite sprite, long tick, int eventCause)
	{
		elapsed = System.currentTimeMillis() - startTime;

		if (repeatMode == 3 || repeatMode == eventCause) {
			long endTime = delay + duration;

			switch (eventCause) {

			// For cause 2, an update after the end returns before the fraction is applied, so the
			// sprite keeps its last frame and is not marked dirty.
			case 2:
				if (endTime < elapsed) {
					return;
				}
				if (delay >= elapsed) {
					if (state != 1) {
						state = 1;
						if (listener != null) {
							listener.onEnd(sprite, this, eventCause);
							return;
						}
					}
					return;
				}

				if (state != 0) {
					state = 0;
					if (listener != null) {
						listener.onStart(sprite, this, eventCause);
					}
				}

				break;
			// Under other causes onEnd fires when elapsed passes the end. The next block sets
			// state to 0 and fires onStart only while elapsed is before the end.
			default:

				if (elapsed < delay) {
					return;
				}
				if (elapsed >= endTime && state != 1) {
					state = 1;
					if (listener != null) {
						listener.onEnd(sprite, this, eventCause);
					}
				}

				if (state != 0 && elapsed < endTime) {
					state = 0;
					if (listener != null) {
						listener.onStart(sprite, this, eventCause);

					}
				}
			}
		}

		// The fraction is the time past the delay divided by the duration, clamped to 0..1. For
		// example, delay 0, duration 200 and elapsed 50 give 0.25, while elapsed 300 gives 1. A
		// zero duration jumps straight to 1.
		float normalizedTime;
		if (this.duration > 0) {
			normalizedTime = (float) (elapsed - delay) / (float) this.duration;
		} else {
			normalizedTime = 1.0F;
		}
		normalizedTime = (normalizedTime > 1.0F) ? 1 : normalizedTime;
		normalizedTime = (normalizedTime < 0.0F) ? 0 : normalizedTime;

		applyFraction(sprite,
				interpolator.getInterpolation(normalizedTime), eventCause);
		sprite.dirty = true;
	}

	public void start()
	{
		startTime = System.currentTimeMillis();
	}

	protected abstract void applyFraction(Sprite sprite, float fraction,
			int eventCause);
}
