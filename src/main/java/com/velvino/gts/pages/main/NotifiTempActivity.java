/*
 * Routes an incoming notification or link to the right screen, then finishes without showing any
 * UI of its own. A data URI with a non-empty login_name closes all activities and restarts the
 * app's launch intent, carrying the name, password, account type and language as extras. A
 * "pricenotify" or "broadcastnotify" extra dismisses open dialogs over the running main tab and
 * then opens either the chart for the alerted product or the trade-hotspot page. If the connection
 * has failed, the login screen is reset instead. Any other intent passes its title and content to
 * MessageReceiver for display, and every branch ends in finish().
 */
package com.velvino.gts.pages.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTConnectionChangeListener;
import com.velvino.gts.pages.account.LoginActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.charts.MainChartFragment;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.pages.dialog.BasePopWindow;
import com.velvino.gts.pages.dialog.LoadingDialog;
import com.velvino.gts.pages.menu.CommonEmbedWebPageActivity;
import com.velvino.gts.receiver.MessageReceiver;
import com.velvino.gts.trade.Periodicity;
import com.velvino.gts.util.NetworkMonitor;

public class NotifiTempActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Checked first, so a link carrying login_name takes priority over any notifyType extra.
		Uri uri = getIntent().getData();
		if (uri != null
				&& uri.getQueryParameter("login_name") != null
				&& uri.getQueryParameter("login_name").length() > 0) {
			AppActivities.getInstance().finishAll(null);

			String login_name = uri.getQueryParameter("login_name");
			String pass_word = uri.getQueryParameter("pass_word");
			String account_type = uri.getQueryParameter("account_type");
			String lang = uri.getQueryParameter("lang");
			// Passes the login details on through the app's own launch intent.
			Intent intent = getPackageManager().getLaunchIntentForPackage(AppUtil.getPackageName2());
			Bundle bd = new Bundle();
			bd.putString("login_name", login_name);
			bd.putString("pass_word", pass_word);
			bd.putString("account_type", account_type);
			bd.putString("lang", lang);

			intent.putExtras(bd);

			startActivity(intent);
			this.finish();
			
		}else if(getIntent().getStringExtra("notifyType") != null && getIntent().getStringExtra("notifyType").equals("pricenotify")){
			// 预警通知时，处理主导航和各种弹窗
			Activity mainTabTop = AppActivities.getInstance().getTopActivity();
			// With no main tab, a login screen already on top is left to finish signing in;
			// otherwise the app restarts from the welcome screen.
			if(MainTabActivity.getInstance() == null){
				if(mainTabTop instanceof LoginActivity){
					// 登录界面之上，等待登录，同上处理
					this.finish();
				}else{
					WelcomeActivity.launch(this);
					this.finish();
				}
			}else{
				// Dismisses any current loading dialog, base dialog or popup window, so the target
				// screen is not hidden under them.
				if (MainTabActivity.getInstance() != null && !MainTabActivity.getInstance().isFinishing()) {
					if (LoadingDialog.getCurrent() != null)
						LoadingDialog.getCurrent().dismiss();
					if (BaseDialog.getCurrentDialog() != null)
						BaseDialog.getCurrentDialog().dismiss();
					if (BasePopWindow.getCurrentPopWindow() != null)
						BasePopWindow.getCurrentPopWindow().hide();
					}
				
				// After a failed connection, the login screen is reset from the top activity, and
				// the alert target is skipped.
				if (GTConnectionChangeListener.connectFailed) {
					LoginActivity.resetAndLaunch(mainTabTop);
				} else {
					// 融闻刷新的产品、分时周期定到当前预警的条目上
					GTConfig.getInstance().setPrdCode(getIntent().getStringExtra("proCode"));
					GTConfig.getInstance().savePrdCode();
					GTConfig.getInstance().setPeriodicity(Periodicity.defaultPeriodicity());
					GTConfig.getInstance().savePeriodicity();
					// The chart tab is selected through the static currentTag before launch is
					// called.
					MainTabActivity.currentTag = "chart";
					MainTabActivity.launch(mainTabTop, 65538);
					if (MainChartFragment.getInstance() != null) {
						MainChartFragment.getInstance().resetProduct();// 更新选择的产品
					}
				}
				this.finish();
				
				AppActivities.getInstance().finishAll(MainTabActivity.getInstance());
			}
			
		}else if(getIntent().getStringExtra("notifyType") != null && getIntent().getStringExtra("notifyType").equals("broadcastnotify")){
			Activity mainTabTop = AppActivities.getInstance().getTopActivity();
			if(MainTabActivity.getInstance() == null){
				if(mainTabTop instanceof LoginActivity){
					// 登录界面之上，等待登录，同上处理
					this.finish();
				}else{
					WelcomeActivity.launch(this);
					this.finish();
				}
			}else{
				if (MainTabActivity.getInstance() != null && !MainTabActivity.getInstance().isFinishing()) {
					if (LoadingDialog.getCurrent() != null)
						LoadingDialog.getCurrent().dismiss();
					if (BaseDialog.getCurrentDialog() != null)
						BaseDialog.getCurrentDialog().dismiss();
					if (BasePopWindow.getCurrentPopWindow() != null)
						BasePopWindow.getCurrentPopWindow().hide();
					}
				
				// Mirrors the price branch, except that the target is the trade-hotspot web page.
				if (GTConnectionChangeListener.connectFailed) {
					LoginActivity.resetAndLaunch(mainTabTop);
				} else {
				    CommonEmbedWebPageActivity.start(this ,
				    		getString(R.string.menu_trade_url),
                            true, true, R.string.menu_title, R.string.menu_trade_hotspot);
				}
				this.finish();
				
				AppActivities.getInstance().finishAll(MainTabActivity.getInstance());
			}
			
		}else{
			Activity mainTabTop = AppActivities.getInstance().getTopActivity();
			// The static fields are filled before the handler message is sent, so the handler sees
			// this notification's text.
			MessageReceiver.title = getIntent().getStringExtra("title");
			MessageReceiver.content = getIntent().getStringExtra("content");
			// A null top activity means no screen of the app is open, so the app has to be
			// started.
			if (mainTabTop != null) {
				MessageReceiver.messageHandler.sendEmptyMessage(0);
			} else {
				
				if (NetworkMonitor.isNetworkConnected()) {
					Intent intentOnline = new Intent(this, MainTabActivity.class);
	                // REORDER_TO_FRONT brings an existing main tab instance to the front instead
	                // of stacking a new one.
	                intentOnline.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	                intentOnline.putExtra("where", 65539);
	                this.startActivity(intentOnline);
				} else {
					// Offline, the user lands on the login screen with a failure toast.
					LoginActivity.launch(this);
					Toast.makeText(this, R.string.message_dialog_title_scan_failed, Toast.LENGTH_LONG).show();
				}
				
			
			}
			this.finish();
		}
	}
}
