/*
 * Shows the About screen, with the app title, a back label for the system menu and a version line;
 * start2 only launches it with a plain intent.
 */
package com.velvino.gts.pages.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.views.CommonTitleBar;

/**
 * 关于页面：应用名称与版本
 * @className: AboutActivity
 */
public class AboutActivity extends FragmentStateControlActivity {
	CommonTitleBar titleBar;

	/**
	 * 启动关于页面
	 * @param activity
	 */
	public static void start2(Activity activity) {
		Intent intent = new Intent(activity, AboutActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		super.onCreate(savedInstanceState);
		titleBar = (CommonTitleBar) findViewById(R.id.about_title_bar);
		titleBar.setAppTitle(getString(R.string.menu_list_about));
		titleBar.setLeftResource(R.string.main_menu_item_sys);
		titleBar.setTitleTextSize();
		TextView versionText = (TextView) findViewById(R.id.version_about);
		// The version name from AppUtil is passed as the format argument of menu_about_version.
		versionText.setText(getString(R.string.menu_about_version, AppUtil.getVersionName()));
	}
}
