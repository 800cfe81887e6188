/*
 * Shows one activity record. start passes the record as the "detail" extra, and onCreate reads it
 * back and fills three text views from its string fields.
 */
package com.velvino.gts.pages.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.views.CommonTitleBar;

/**
 * 我的活动详情：列表中一条活动记录
 * @className: MyActivityDetailActivity
 */
public class MyActivityDetailActivity extends FragmentStateControlActivity {
	CommonTitleBar titleBar;

	/**
	 * 启动活动详情页面
	 * @param activity
	 * @param detail 活动记录
	 */
	public static void start(Activity activity, DataItemDetail detail) {
		Intent intent = new Intent(activity, MyActivityDetailActivity.class);
		// The same "detail" key is read back in onCreate.
		intent.putExtra("detail", detail);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_activity_detail);
		super.onCreate(savedInstanceState);
		titleBar = (CommonTitleBar) findViewById(R.id.my_activity_detail_title_bar);
		titleBar.setAppTitle(getString(R.string.menu_activity_detail));
		titleBar.setLeftResource(R.string.t4_3_6_ele_a1);
		titleBar.setTitleTextSize();
		DataItemDetail detail = (DataItemDetail) getIntent().getParcelableExtra("detail");
		// Without the extra, the three text views keep their layout defaults.
		if (detail != null) {
			((TextView) findViewById(R.id.participation_name)).setText(detail.getString("eventAccounts"));
			((TextView) findViewById(R.id.activity_type)).setText(detail.getString("rebateTypeChineseName"));
			((TextView) findViewById(R.id.activity_state)).setText(detail.getString("recordStatusChineseName"));
		}
	}
}
