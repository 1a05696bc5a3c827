/*
 * A dialog fragment base that recolors the host activity's navigation bar. It does so only on API
 * 21 and later, only while attached, and only when the host implements NavBarTranslucentProvider
 * and enables it.
 */
package com.tencent.livemaster.business.base;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.DialogFragment;

import com.tencent.livemaster.business.live.roomswitch.NavBarTranslucentProvider;

public class BaseSystemBarDialogFragment extends DialogFragment {

	public void setNavigationBarColor(int color) {
		// Window.setNavigationBarColor needs API 21, and getActivity is null when the fragment is
		// not attached.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
				getActivity() == null) {
			return;
		}

		Activity activity = getActivity();
		// Hosts that do not implement the provider interface are never recolored.
		if (activity instanceof NavBarTranslucentProvider) {
			if (!((NavBarTranslucentProvider) activity).enableActivityTranslateNavigationBar()) {
				return;
			}

			activity.getWindow().setNavigationBarColor(color);
		}
	}

}
