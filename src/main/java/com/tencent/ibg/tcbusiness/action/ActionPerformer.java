package com.tencent.ibg.tcbusiness.action;

import android.content.Context;

public interface ActionPerformer {
	/**
	 * handle various action behaviour
	 * @param actionName - action name to trigger the action
	 * @param param	- parameters to initialize the action if necessary
	 * @param callback - callback for the action when it completes
	 */
	boolean perform(final String actionName, final Object param, final Context context, ActionCallback callback);
	
	/**
	 * Overload without a completion callback; the return value's meaning is set by each
	 * implementation.
	 */
	boolean perform(final String actionName, final Object param, final Context context);
}
