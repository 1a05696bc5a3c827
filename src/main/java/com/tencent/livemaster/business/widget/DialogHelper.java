/*
 * Builds non-cancelable dialogs from the simple dialog layout, with two buttons or one; both
 * builders return null when context is null.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;

import com.tencent.livemaster.R;

public class DialogHelper {
	private static CustomizedDialog createDialog(Context context) {
		return CustomizedDialog.newInstance(context, R.layout.dialog_simple_layout);
	}
	
	public static CustomizedDialog createConfirmDialog(Context context, String title, String message, 
			String lb, String rb, CustomizedDialog.OnDialogButtonListener l, 
			CustomizedDialog.OnDialogButtonListener r) {
		// Stays null without a context, so callers must check the result before showing it.
		CustomizedDialog dialog = null;
		if (context != null) {
			dialog = createDialog(context);
			dialog.setTitle(title)
					.setMessage(message)
					.setLeftButton(lb, l)
					.setRightButton(rb, r)
					.setCancelable(false);
		}
		return dialog;
	}
	
	public static CustomizedDialog createSingleButtonDialog(Context context, String title, String message, String buttonText, 
			CustomizedDialog.OnDialogButtonListener l) {
		CustomizedDialog dialog = null;
		if (context != null) {
			dialog = createDialog(context);
			dialog.setTitle(title)
					.setMessage(message)
					.setSingleButton(buttonText, l)
					.setCancelable(false);
		}
		return dialog;
	}
}
