/*
 * On any broadcast it receives, whatever the action, it turns analytics logging on and then logs
 * the current user out, passing null to logout.
 */
package com.tencent.livemaster.kernel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsUtil;

public class LocalReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		AnalyticsUtil.setLogEnabled(true);

		ServiceLocator.getLoginService().logout(null);


	}
}
