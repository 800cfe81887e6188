/*
 * Shows a paged list of the user's records between two dates, fetched from the server. onCreate
 * fills the date fields with a range from three months ago to today and loads page 1 on a
 * background thread. Query and load-more also fetch on worker threads: each stores the raw reply
 * in response and posts message 1 (replace the list) or 2 (append to it) to handler. The handler
 * parses the reply into result, updates the adapter and paging, and re-enables the controls.
 * response, result and loaded are shared between the worker threads and the handler, and a
 * countdown timer hides the live-course banner that CourseStart shows.
 */
package com.velvino.gts.pages.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.dialog.DPDialog;
import com.velvino.gts.pages.dialog.DPDialog$OnCompDateSetListener;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.DateUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.ParserJsonDataUtil;
import com.velvino.gts.util.StringUtils;
import com.velvino.gts.util.Web24kAPIUtil;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.GTSListView;
import com.velvino.gts.views.GTSListView.IXListViewListener;
import com.velvino.gts.views.MyToast;

/**
 * 我的活动页面
 * @className: MyActivityActivity
 */
public class MyActivityActivity extends FragmentStateControlActivity implements OnClickListener, OnItemClickListener, IXListViewListener{
	CommonTitleBar titleBar;
	/**查询按钮*/
	Button queryButton;
	/**列表*/
	GTSListView listView;
	/**Adapter*/
	MyActivityAdapter adapter;
	/**加载等待View*/
	View loadingView;
	/**数据*/
	DataItemResult result;
	/**开始时间*/
	TextView startDateView;
	/**结束时间*/
	TextView endDateView;
	/**返回数据*/
	String response = "";
	/**加载状态*/
	boolean loaded = false;
	/**
	 * 当前时间
	 */
	private String today = "";
	/**
	 * 通知条背景
	 */
	RelativeLayout tipLayout;
	/**
	 * 通知内容文本
	 */
	private TextView tipText;
	
	/**
	 * 关闭按钮
	 */
	private Button closeButton;

	/**
	 * Date last used to seed a picker, shared by both date listeners; month is kept zero-based to
	 * match DatePicker, hence the -1 when reading a field and the +1 when formatting one.
	 */
	int year, month, day;

	/**
	 * 启动我的活动页面
	 * @param activity
	 */
	public static void start6(Activity activity) {
		Intent intent = new Intent(activity, MyActivityActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_activity);
		super.onCreate(savedInstanceState);
		// A non-null saved state means the activity is being recreated, so every screen is
		// finished and the app restarts from the welcome screen instead of rebuilding this list.
		if (savedInstanceState != null) {
			AppActivities.getInstance().finishAll(null);
			WelcomeActivity.launch(MyActivityActivity.this);
		} else {
			bottomTabView.setTabButtonState(R.id.bottom_my_activity);
			titleBar = (CommonTitleBar)findViewById(R.id.my_activity_title_bar);
			titleBar.setAppTitle(this.getString(R.string.t4_3_6_ele_a1));
			titleBar.setLeftResource(R.drawable.bg_title_return);
			titleBar.setTitleTextSize();
			
			tipLayout = (RelativeLayout)findViewById(R.id.tip_layout);
			tipText = (TextView)findViewById(R.id.tip_text);
			closeButton = (Button)findViewById(R.id.search_close_mark);
			closeButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (null != tipLayout) {
						tipLayout.setVisibility(View.GONE);
					}
				}
			});	
			startDateView = (TextView)findViewById(R.id.my_activity_start_time);
			endDateView = (TextView)findViewById(R.id.my_activity_end_time);
			startDateView.setOnClickListener(startDateListener);
			endDateView.setOnClickListener(endDateListener);
			queryButton = (Button)findViewById(R.id.query_button);
			queryButton.setOnClickListener(this);
			// The first 10 characters of the current time keep its yyyy-MM-dd part; the start
			// field defaults to three months earlier and the end field to today.
			String time = DateUtils.getCurrentTime();
			year = DateUtils.getYear(time);
			month = DateUtils.getMonth(time) - 1;
			day = DateUtils.getDay(time);		
			today = time.substring(0, 10);//"yyyy-MM-dd HH:mm:ss"
			startDateView.setText(DateUtils.minusMonths(time, 3).substring(0, 10));
			endDateView.setText(today);
			listView = (GTSListView)findViewById(R.id.my_activity_list);
			adapter = new MyActivityAdapter(this);
			listView.setOnItemClickListener(this);
			listView.setXListViewListener(this);
			listView.setPullRefreshEnable(false);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setAdapter(adapter);
			loadingView = findViewById(R.id.loading_layout_id);
			loadingView.setVisibility(View.VISIBLE);
			// Both date fields and the query button stay disabled until the handler runs, so no
			// second request can begin while this one is pending.
			startDateView.setEnabled(false);
			endDateView.setEnabled(false);
			queryButton.setEnabled(false);	
			// The request runs off the main thread and reads the date fields' text; the reply
			// returns to the UI through handler message 1.
			new Thread(){
				@Override
				public void run() {
					response = Web24kAPIUtil.getMyActivityListDefault(GTSUserInfo.getInstance().name, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), "1");
					handler.sendEmptyMessage(1);
				}}.start();	
		}
	}
	
	/**
	 * 停止刷新和加载更多，并更新刷新时间
	 */
	final void refreshList() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(R.string.t4_6_a1));
	}

	Handler handler = new Handler() {
	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// An empty response counts as a network failure: a toast is shown and result and the
			// adapter keep their old contents, but the controls below are still re-enabled.
			if ("".equals(response)) {
				MyToast.getInstance().show(getResources().getString(R.string.no_network_m1));
			} else {
				switch (msg.what) {
				case 1:
					// Message 1 replaces the adapter's data with the parsed page; message 2
					// appends the new page to the items already shown.
					result = ParserJsonDataUtil.parseActivities(response);
					adapter.setData(result);
					break;

				case 2:
					result = ParserJsonDataUtil.parseActivities(response);
					adapter.getData().addAll(result);
					break;
				}
				// Load-more is turned on when the first page reports more pages, e.g. page 1 of 3,
				// and turned off once pageNo reaches totalPage, e.g. 3 of 3; for page 2 of 3 it is
				// left unchanged.
				if (result.pageNo == 1 && result.totalPage > 1) {
					listView.setPullLoadEnable(true);
				} else if (result.pageNo >= result.totalPage) {
					listView.setPullLoadEnable(false);
				}
			}
			loadingView.setVisibility(View.GONE);
			startDateView.setEnabled(true);
			endDateView.setEnabled(true);
			queryButton.setEnabled(true);
			refreshList();
			adapter.notifyDataSetChanged();
			// loaded allows only one request at a time. onLoadMore and a query clear it, and it is
			// set again here.
			loaded = true;
		}
	};

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The fetch starts 2000 ms after the pull and only if loaded is set, so pulls that arrive
		// while a request is pending do nothing. It asks for result.pageNo+1, e.g. page 3 after
		// page 2 was shown.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loaded) {
					loaded = false;
					startDateView.setEnabled(false);
					endDateView.setEnabled(false);
					queryButton.setEnabled(false);
					new Thread(){
						@Override
						public void run() {
							response = Web24kAPIUtil.getMyActivityListDefault(GTSUserInfo.getInstance().name, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), (result.pageNo+1)+"");
							handler.sendEmptyMessage(2);
						}}.start();
				}
			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_button:
		{
			// With no network the button does nothing at all, not even a toast.
			if (NetworkMonitor.isNetworkAvailable()) {
				// Both dates are compared at midnight. A positive difference is refused with a
				// toast and no request is sent, while equal dates give 0 and pass.
				long t=DateUtils.timeDifferenceMillis(startDateView.getText().toString().trim() + " 00:00:00", endDateView.getText().toString().trim() + " 00:00:00");
				if(t>0)
				{
					MyToast.getInstance().show(getResources().getString(R.string.m_msg_1));
				}
				else
				{
					loadingView.setVisibility(View.VISIBLE);
					startDateView.setEnabled(false);
					endDateView.setEnabled(false);
					queryButton.setEnabled(false);
					// Clearing loaded stops a delayed load-more from starting a second request
					// while this query runs.
					loaded = false;
					new Thread(new Runnable() {
						@Override
						public void run() {
							response = Web24kAPIUtil.getMyActivityListDefault(GTSUserInfo.getInstance().name, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), "1");
							handler.sendEmptyMessage(1);
						}
					}).start();
				}
				
			}
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is skipped and later rows shift down by one, so list position 3 opens adapter item
		// 2.
		if (position == 0) {
			return;
		}
		
		if (NetworkMonitor.isNetworkAvailable()) {
			DataItemDetail detail = adapter.getDetail(position - 1);
			if (null != detail) {
				MyActivityDetailActivity.start(MyActivityActivity.this, detail);
			}
		}
	}

	private MyCount courseCount;

	@Override
	public void CourseStart(String courseTitle) {
		if (null != courseTitle && !"".equals(courseTitle)) {
			tipText.setText("直播开始了：" + courseTitle);
			tipLayout.setVisibility(View.VISIBLE);
			if (courseCount != null) {
				courseCount.cancel();
			}
			// 5000 ms in total with ticks every 1000 ms; only onFinish acts.
			courseCount = new MyCount(5000, 1000);
			courseCount.start();
		}
	}
	
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tipLayout.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	
	/**
	 * Ignores double taps, seeds the picker from the current start text, and writes the chosen
	 * date back as yyyy-MM-dd; e.g. picker month 0 and day 5 give "-01-05".
	 */
	private OnClickListener startDateListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(CommonUtils.isDoubleClick())
				return;
			
			String date = startDateView.getText().toString();
			year = DateUtils.getYear(date);
			month = DateUtils.getMonth(date) -1;
			day = DateUtils.getDay(date);
			DPDialog.showDatePicker(MyActivityActivity.this, new DPDialog$OnCompDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int y, int m, int d) {
					year = y;
					month = m;
					day = d;
					startDateView.setText(new StringBuilder()
							.append(year).append("-")// 年
							.append(StringUtils.padTwoDigits(month+1)).append("-")// 月
							.append(StringUtils.padTwoDigits(day)));// 日
				}
			}, year, month, day);
		}
	};
	
	/**
	 * Works like the start listener but for the end field; before opening, it reseeds the shared
	 * year, month and day from its own field.
	 */
	private OnClickListener endDateListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(CommonUtils.isDoubleClick())
				return;
			
			String date = endDateView.getText().toString();
			year = DateUtils.getYear(date);
			month = DateUtils.getMonth(date) -1;
			day = DateUtils.getDay(date);
			DPDialog.showDatePicker(MyActivityActivity.this, new DPDialog$OnCompDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int y, int m, int d) {
					year = y;
					month = m;
					day = d;
					endDateView.setText(new StringBuilder()
							.append(year).append("-")// 年
							.append(StringUtils.padTwoDigits(month+1)).append("-")// 月
							.append(StringUtils.padTwoDigits(day)));// 日
				}
			}, year, month, day);
		}
	};
}
