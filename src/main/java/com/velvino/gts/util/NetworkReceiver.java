/*
 * Watches connectivity-change broadcasts and reacts on the current screen. register and unregister
 * attach this receiver to the application-wide context from AppMain. Each broadcast first passes
 * the network availability to open activities under the name networkNotice. Then, unless the
 * current screen is the login page, it either reports the loss or asks GTManager to reconnect with
 * that screen.
 */
package com.velvino.gts.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.ServerConnnectUtil;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.LoginActivity;

/**
 * 监听网络状态
 *
 */
public class NetworkReceiver extends BroadcastReceiver {

	private FragmentStateControlActivity activity;
	private IntentFilter intentFilter = new IntentFilter(
			ConnectivityManager.CONNECTIVITY_ACTION);
	
	public void register(){
		if(intentFilter!=null){
			AppMain.getInstance().registerReceiver(this, intentFilter);
		}
	}
	
	public void unregister(){
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException, so
			// a second call only logs it.
			AppMain.getInstance().unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			AppUtil.printException(e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isAviliable = NetworkMonitor.isNetworkAvailable(context);
		AppActivities.noticeActivity("networkNotice", false, new Class[] { Boolean.class },new Object[]{isAviliable});

		activity =  (FragmentStateControlActivity)AppActivities.getInstance().getCurrentActivity();
		// The login screen and the case of no current activity are skipped, so there is no toast
		// and no reconnect there.
		if(activity!=null && !(activity instanceof LoginActivity)){
			if (!isAviliable) {
				// Only users with a remembered password get the status change and the toast; the
				// disconnect is logged either way.
				if (GTConfig.getInstance().rememberPwd) {
					GTManager.getInstance().netStatus(false);
					ServerConnnectUtil.getInstance().showToast(R.string.error_network_connection);
				}
				AppUtil.logErrorMessage("断开连接。。。");
			} else {
				AppUtil.logErrorMessage("建立连接。。。");
				// A reconnect is requested on every broadcast that reports the network as
				// available.
				GTManager.getInstance().reconnect(activity, 0);
			}
		}
	}
}
