/*
 * Lists support phone numbers, each shown as a tappable text view, and opens the dialer with the
 * tapped number prefilled (ACTION_DIAL does not place the call).
 */
package com.velvino.gts.pages.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.views.CommonTitleBar;

/**
 * 联系我们：客服电话，点击号码打开拨号
 * @className: CallUsActivity
 */
public class CallUsActivity extends FragmentStateControlActivity implements OnClickListener {
	CommonTitleBar titleBar;

	/**
	 * 启动联系我们页面
	 * @param activity
	 */
	public static void start3(Activity activity) {
		Intent intent = new Intent(activity, CallUsActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_call_us);
		super.onCreate(savedInstanceState);
		titleBar = (CommonTitleBar) findViewById(R.id.call_us_title_bar);
		titleBar.setAppTitle(getString(R.string.menu_list_call_us));
		titleBar.setLeftResource(R.string.main_menu_item_sys);
		titleBar.setTitleTextSize();
		// All three share this listener, so each must be a TextView because onClick casts to one.
		findViewById(R.id.call_us_hong_phone).setOnClickListener(this);
		findViewById(R.id.call_us_china_phone1).setOnClickListener(this);
		findViewById(R.id.call_us_china_phone2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 号码即按钮上的文字
		String phone = ((TextView) v).getText().toString().replaceAll("[^0-9+]", "");
		// Every character except digits and '+' is removed before building the tel: URI. For
		// example, "(01) 23-45" becomes "012345".
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
