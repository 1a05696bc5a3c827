/*
 * Builds system UI visibility flag sets for full-screen display at three strengths. Each method
 * checks the API level, because SYSTEM_UI_FLAG_IMMERSIVE exists only from KitKat on.
 */
package com.tencent.util;

import android.os.Build;
import android.view.View;

public class ViewFlags {

	public static int getImmersiveFlags() {
		int immersiveFlags;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Hides both the status bar and the navigation bar and lays content out beneath them;
			// below KitKat the set lacks only the immersive flag.
			immersiveFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		} else {
			immersiveFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		return immersiveFlags;
	}

	public static int getStableImmersiveFlags() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Unlike getImmersiveFlags, neither branch hides the navigation bar; content is only
			// laid out beneath it.
			return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		} else {
			return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		}
	}

	public static int getLowProfileFlags() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Only the immersive and layout-stable flags, so no bar is hidden.
			return View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		}
		return View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
	}
}
