/*
 * Keeps a single shared pool of floating-gift sprites and the Matrix they are drawn with.
 * addSprite hands out a sprite: it reuses the first one whose drawn flag is false and re-aims its
 * two animations, or it builds a new BitmapSprite with a size animation followed by a Bezier rise.
 * Either way the returned sprite is marked drawn. requestReset only sets a flag, and the next
 * getSprites call clears drawn on every sprite, which makes the whole pool reusable.
 */
package com.tencent.livemaster.live.uikit.plugin.freegift;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.tencent.livemaster.live.uikit.plugin.freegift.sprite.Animation2;
import com.tencent.livemaster.live.uikit.plugin.freegift.sprite.BezierAnimation;
import com.tencent.livemaster.live.uikit.plugin.freegift.sprite.BitmapSprite;
import com.tencent.livemaster.live.uikit.plugin.freegift.sprite.LinearAnimation;
import com.tencent.livemaster.live.uikit.plugin.freegift.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

public class FreeGiftManager {
	private static final String TAG = Sprite.class.getSimpleName(); 

	private static FreeGiftManager instance = new FreeGiftManager();

	private Matrix matrix = new Matrix();
	private LinearAnimation linearMove;
	private BezierAnimation bezierMove;
	/**
	 * Set by requestReset and consumed by getSprites, so the reset waits until the list is next
	 * read.
	 */
	private boolean resetPending = false;
	private Sprite currentSprite = null;
	private Sprite tempSprite = null;
	
	private ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	private Interpolator interpolator = new DecelerateInterpolator(1.5f);
	
	private FreeGiftManager() {
		
	}
	
	public static FreeGiftManager getInstance() {
		return instance;
	}
	
	public Sprite addSprite(Bitmap bmp, HeartAnimParams params) {
		currentSprite = null;
		
		for (int i = 0; i < sprites.size(); i++) {
			tempSprite = sprites.get(i);
			// On reuse, index 0 is expected to hold the size animation and index 1 the Bezier
			// path, the order attachAnimations builds them in; the bitmap passed in is not applied
			// to a reused sprite.
			if (!tempSprite.drawn) {
				currentSprite = tempSprite;
				if (currentSprite.getAnimations().get(0) instanceof LinearAnimation) {
					((LinearAnimation) currentSprite.getAnimations().get(0)).setPoints(10, 10, params.offsetX, params.offsetY);
				}
				
				if (currentSprite.getAnimations().get(1) instanceof BezierAnimation) {
					((BezierAnimation)currentSprite.getAnimations().get(1)).setPoints(params.width / 2, params.height, params.width / 2, params.offsetY / 2);
				}
				break;
			}
		}
		
		if (currentSprite == null) {
			currentSprite = new BitmapSprite(bmp, params.width / 2, params.height, params.offsetX, params.offsetY);
			attachAnimations(currentSprite, params);
			// Only the append is done under the manager's lock; the reuse scan above reads the
			// list without it.
			synchronized (this) {
				sprites.add(currentSprite);
			}
			
		}
		currentSprite.drawn = true;
		return currentSprite;
	}
	
	private void attachAnimations(Sprite sprite, HeartAnimParams params) {
		List<Animation2> animations = new ArrayList<Animation2>();
		sprite.setAnimations(animations);
		
		// Size grows from 10 by 10 to offsetX by offsetY over 200 ms with no delay.
		linearMove = new LinearAnimation(10, 10, params.offsetX, params.offsetY, 200, 0, interpolator);
		animations.add(linearMove);
		
		// The Bezier duration is drawn at random from 4000 ms up to just under 6000 ms, so sprites
		// added together rise at different speeds.
		int timeRate = (int)(Math.random() * 2000 + 4000);
		
		bezierMove = new BezierAnimation(params.width / 2, params.height, params.width / 2, params.offsetY / 2, (params.width - params.offsetX) / 2, timeRate, 0, interpolator);
		
		animations.add(bezierMove);
	}
	
	public ArrayList<Sprite> getSprites() {
		if(resetPending) {
			for(int i = 0; i < sprites.size() ; i++) {
				sprites.get(i).drawn = false;
			}
			
			resetPending = false;
		}
		return sprites;
	}

	public Matrix getMatrix() {
		return matrix;
	}
	
	public void requestReset() {
		resetPending = true;
	}
	
	public void clear() {
		sprites.clear();
	}
}
