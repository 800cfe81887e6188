/*
 * Shows one news item or pushed message. onCreate reads the item id and content types from the
 * launch intent, picks the title and bottom tab from contentType1, and starts a background thread
 * that tries the cache first and the network second. The thread stores the result in newsDetail
 * and posts initialState to uiHandler. uiHandler then fills the title, the date and a wrapped HTML
 * page into the WebView, or shows a toast and leaves when nothing came back. When type is 22 it
 * also starts a guest login, and push callbacks drive a live-course banner that a countdown hides
 * again.
 */
package com.velvino.gts.pages.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.app.Md5;
import com.velvino.gts.app.db.AppCoreInfo;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.GTManager$OnServerPushMsgListener;
import com.velvino.gts.clientcore.GTManager$OnServerReplyListener;
import com.velvino.gts.clientcore.GTServerPushDispatcher;
import com.velvino.gts.clientcore.GTServerPushSubscriber;
import com.velvino.gts.clientcore.GTServerPushSubscriber$ServerPushController;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$LoginMsg;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.menu.bulletin.BulletinListActivity;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.GeneralUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.Web24kAPIUtil;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.CommonTitleBar.BtnClickListener;

/**
 * Implements both the push-message and the server-reply listener interfaces, so the subscriber and
 * the guest login call back into this activity.
 */
public class NewsDetailsActivity extends FragmentStateControlActivity implements GTManager$OnServerPushMsgListener,GTManager$OnServerReplyListener {
	/**
	 * These values are copied from the intent extras; contentType1 must parse as an integer
	 * because the title, tab choice and back handling all call Integer.parseInt on it.
	 */
	String newsId, contentType1, lang;
	private String contentType2;
	/**
	 * Defaults to 23 when the extra is absent; 22 triggers the guest login in onCreate, and 24
	 * keeps the page from opening the bulletin list before it finishes.
	 */
	int type;
	WebView webView;
	TextView titleText, dateText;
	View loadingView, contentLayout;
	private CommonTitleBar titleBar;
	RelativeLayout liveBanner;
	private TextView liveText;
	private Button closeButton;
	
	/**
	 * Message code posted by the loader thread and matched in uiHandler's switch.
	 */
	private final int initialState = 1; // 详情加载完成的消息
	/**
	 * Written by the loader thread and read on the main thread once initialState arrives; null
	 * means neither the cache nor the network returned a detail.
	 */
	DataItemDetail newsDetail = null;
	private GTServerPushSubscriber pushSubscriber;// 订阅接口对象
	/**
	 * isPaused always returns false, so the subscriber is never told that this page is paused.
	 */
	private final GTServerPushSubscriber$ServerPushController pushController = new GTServerPushSubscriber$ServerPushController() {

		@Override
		public boolean isPaused() {
			return false;
		}
	};

	public NewsDetailsActivity() {
		// Built in the constructor with this activity as listener, so onCreate and onReply can
		// subscribe it and onDestroy can unsubscribe it.
		pushSubscriber = new GTServerPushSubscriber(true, this, pushController);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.gts_layout_fragment_fg_newsdetals);
		super.onCreate(savedInstanceState);
		
		// 进程被回收后恢复时，重新启动应用
		if(savedInstanceState != null){
			// No views or fields below are set up in this branch, and no loader thread starts, so
			// uiHandler never runs for a restored instance.
			AppActivities.getInstance().finishAll(null);
			WelcomeActivity.launch(NewsDetailsActivity.this);
		} else{
			newsId = getIntent().getStringExtra("newsID");
			contentType1 = getIntent().getStringExtra("contenttype1");
			contentType2 = getIntent().getStringExtra("contenttype2");
			type = getIntent().getIntExtra("type", 23);
			lang = getIntent().getStringExtra("lang");
			// A missing or empty id finishes the page and opens the bulletin list unless type is
			// 24; finish() only schedules the close, so the rest of onCreate still runs.
			if (newsId == null || "".equals(newsId)) {
				if(type != 24){
					BulletinListActivity.start7(NewsDetailsActivity.this);
				}
				finish();
			}
			// contentType1 4 marks a pushed message: the push tab is highlighted instead of the
			// news tab, and both back paths return to the bulletin list for it.
			if (4 == Integer.parseInt(contentType1)) {
				bottomTabView.setTabButtonState(R.id.rbutton_push);
			} else {
				bottomTabView.setTabButtonState(R.id.rbutton_news);
			}
			
			
			// Guest start-up in order: language lock, push registration and subscription, account
			// type, server configuration, then an asynchronous login.
			if(type == 22){
				//锁定当前语言
				GTConfig.getInstance().setLanguage(GTConfig.getLocaleCode());
				GTConfig.getInstance().applyLocale(NewsDetailsActivity.this);
				// 保存当前选择的语言Code
				GTConfig.getInstance().saveLanguage();
				// isGuest must be set before the login message is built, because hasTourist
				// below copies it.
				GTConfig.getInstance().isGuest = true;
				
				// 注册远程推送
				GTServerPushDispatcher.getInstance().register();
				// 重新订阅服务器的推送消息
				pushSubscriber.subscribe();
				
				GTConfig.getInstance().setAccType(2);
				GTConfig.getInstance().saveAccType();
				// toDemoServer is true only if getAccType returns the 2 that was just stored.
				boolean toDemoServer = (GTConfig.getInstance().getAccType() == 2);
				GTConfig.getInstance().configureServerConnection(toDemoServer);

				// 配置登录数据
				GTServerMessage$LoginMsg loginMsg = new GTServerMessage$LoginMsg();
				loginMsg.version = GTManager.getInstance().getVersionCode(NewsDetailsActivity.this);

				// 游客登录
				loginMsg.hasTourist = GTConfig.getInstance().isGuest;
				loginMsg.token = Md5.encode("ACMETRADE".getBytes());
				loginMsg.macAddress = AppUtil.getMacAddress2();
				
				GTManager.getInstance().setContext(getApplicationContext());
				// This activity is passed as the reply listener, so the outcome of the login is
				// handled in onReply.
				GTManager.getInstance().login(NewsDetailsActivity.this, loginMsg, NewsDetailsActivity.this, false);
				GTConfig.getInstance().loadSettings();
				ProductPrecision.loadDefaults();
				System.out.println("news网络请求");
			}
			
			titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
			dateText = (TextView) findViewById(R.id.tv_datetime);
			titleText = (TextView) findViewById(R.id.tv_title);
			contentLayout = findViewById(R.id.layout_news);
			// The title depends only on contentType1 and, for contentType1 3, on contentType2; an
			// unmatched code leaves it empty.
			titleBar.setAppTitle(initPendingTasks());
			titleBar.setLeftResource(R.string.gts_app_back);
			// Works like the back key in onKeyUp: for pushed messages it sets the bulletin tab and
			// opens the list, then it finishes.
			titleBar.setBtnClickListener(new BtnClickListener() {

				@Override
				public void onButtonClick(int buttonId) {
					if (4 == Integer.parseInt(contentType1)) {
						runPendingTasks();
						BulletinListActivity.start7(NewsDetailsActivity.this);
					}
					finish();
				}
			});
			titleBar.setRightButton_qq(true);
			titleBar.setRightBtnClickListener_QQ(new CommonTitleBar.BtnRightClickListener_QQ() {
				
				@Override
				public void onRightButtonClickQq(int buttonId) {
					// 已安装QQ时打开客服会话，否则给出提示
				    if(GeneralUtils.isAppInstalled(NewsDetailsActivity.this, "com.tencent.mobileqq") == true){
				    	Intent intent =new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "YOUR_QQ_UIN" + "&version=1"));
						startActivity(intent);
				    }else{
				    	String qqpackage = getString(R.string.gts_qqpackage);
				    	GeneralUtils.showMessage(NewsDetailsActivity.this,qqpackage);
				    }
					
				}
			});
			
			liveBanner = (RelativeLayout) findViewById(R.id.layout_liveBanner);
			liveText = (TextView) findViewById(R.id.text_live);
			closeButton = (Button) findViewById(R.id.button_close);
			// Closing only hides the banner; a running MyCount still fires later and hides it
			// again, which changes nothing.
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (liveBanner != null)
						liveBanner.setVisibility(View.GONE);
				}
			});
			webView = (WebView) findViewById(R.id.wv_webview);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

			// 网页自适应手机宽度
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			
			loadingView = findViewById(R.id.layout_loading);
			// Without a network no load starts, so uiHandler never receives initialState, even
			// when the cache already holds the detail.
			if (NetworkMonitor.isNetworkAvailable()) {
				loadingView.setVisibility(View.VISIBLE);
				new Thread(){
					public void run() {
						// 先取缓存，没有时再从网络获取
						newsDetail = AppCoreInfo.getInstance().queryDetail("news_detail", contentType1+"-"+newsId);
						if(newsDetail == null){
							newsDetail = Web24kAPIUtil.getNewsDetail(newsId, contentType1, lang);
						}else{
							AppUtil.logErrorMessage("存在："+contentType1+"-"+newsId);
						}
						// The message is skipped once the activity is finishing, so the handler
						// does not touch views of a page that is closing.
						if( !isFinishing()){
							uiHandler.sendEmptyMessage(initialState);
						}
					};
				}.start();
			}
			
		}
	}

	/**
	 * Returns the content as given, after parsing contentType1.
	 */
	private String processContent(String content) {
		if (Integer.parseInt(contentType1) == 4) {
		}
		return content;
	}

	/**
	 * Maps contentType1 1 to news, 2 to price, 4 to the message title, and 3 to one of five titles
	 * by contentType2; for example, "3" with "5" gives gts_opinion_video. For 3, contentType2 must
	 * parse too, or Integer.parseInt throws.
	 */
	private String initPendingTasks() {
		String title = "";

		switch (Integer.parseInt(contentType1)) {
		case 1:
			title = getResources().getString(R.string.gts_news);
			break;
		case 2:
			title = getResources().getString(R.string.gts_d_price);
			break;
		case 3:
			switch (Integer.parseInt(contentType2)) {
			case 2:
				title = getResources().getString(R.string.gts_view);
				break;
			case 1:
				title = getResources().getString(R.string.gts_research_report);
				break;
			case 3:
				title = getResources().getString(R.string.gts_main_information);
				break;
			case 4:
				title = getResources().getString(R.string.gts_unit_index);
				break;
			case 5:
				title = getResources().getString(R.string.gts_opinion_video);
				break;
			}
			break;
		case 4:
			// 推送
			title = getResources().getString(R.string.gts_message_title);
			break;
		}

		return title;
	}

	/**
	 * Sets the static BulletinListActivity.currentTabType from the detail's contenttype2 before
	 * the list is started: 1, 2 and 3 map to themselves, and anything else falls back to "1". It
	 * does nothing while newsDetail is null.
	 */
	final void runPendingTasks() {
		if(newsDetail != null){
			switch (newsDetail.getInt("contenttype2")) {
			case 1:
				BulletinListActivity.currentTabType = "1";
				break;
			case 2:
				BulletinListActivity.currentTabType = "2";
				break;
			case 3:
				BulletinListActivity.currentTabType = "3";
				break;
			default:
				BulletinListActivity.currentTabType = "1";
				break;
			}
		}
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there even though the loader
	 * thread sends the message.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 详情存在但没有内容时，提示并退出
			if (newsDetail == null || newsDetail.hasItems()) {
				switch (msg.what) {
				case initialState:
					if (loadingView != null)
						loadingView.setVisibility(View.GONE);
					if (contentLayout != null)
						contentLayout.setVisibility(View.VISIBLE);
					// A null detail also enters the switch above, so under initialState it ends in
					// the toast-and-finish branch below.
					if (newsDetail != null) {
						if (dateText != null && titleText != null) {
							dateText.setText(getString(R.string.gts_date,
									newsDetail.getString("datestr")));
							titleText.setText(Html.fromHtml(newsDetail
									.getString("title")));
						}
						// 加载content
						StringBuffer sb = new StringBuffer();
						// Wraps the content in a page with a device-width viewport and CSS that
						// sets every image to full width and automatic height, so wide images
						// shrink to fit the WebView.
						sb.append("<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0' />");
						sb.append("<style type='text/css'>");
						sb.append("img {height: auto;position: relative;width: 100%;}");
						sb.append("</style>");
						sb.append("</head>");
						sb.append("<body>");
						sb.append("<div style='font-size:15px;color:#404040;line-height:160%;word-break:break-all'>");
						sb.append(processContent(newsDetail
								.getString("content")));
						sb.append("</div>");
						sb.append("</body>");
						sb.append("<html>");
						// A null base URL means relative links in the content have nothing to
						// resolve against.
						if (webView != null)
							webView.loadDataWithBaseURL(null, sb.toString(),
									"text/html", "utf-8", null);
					} else {
						Toast.makeText(
								NewsDetailsActivity.this,
								R.string.gts_no_bulletin_details,
								Toast.LENGTH_LONG).show();
						if (loadingView != null)
							loadingView.setVisibility(View.GONE);
						// newsDetail is null here, so runPendingTasks leaves currentTabType
						// unchanged on this path.
						if(type != 24){
							runPendingTasks();
							BulletinListActivity.start7(NewsDetailsActivity.this);
						}
							finish();	
					}

					break;

				}
			} else {
				Toast.makeText(NewsDetailsActivity.this,
						R.string.gts_no_bulletin_details,
						Toast.LENGTH_LONG).show();
				if (loadingView != null)
					loadingView.setVisibility(View.GONE);
				if(type != 24){
					BulletinListActivity.start7(NewsDetailsActivity.this);
				}
				finish();
			}
		}
	};

	/**
	 * Packs the arguments under the keys that onCreate reads; contenttype1 must be a numeric
	 * string such as "4" because onCreate parses it.
	 */
	public static void launch(Activity activity, String newsID, String contenttype1, String contenttype2, int type,
			String lang) {
		Intent intent = new Intent(activity, NewsDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("newsID", newsID);
		bundle.putString("contenttype1", contenttype1);
		bundle.putString("contenttype2", contenttype2);
		bundle.putInt("type", type);
		bundle.putString("lang", lang);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * The back key is consumed on key-up: for pushed messages it sets the bulletin tab and opens
	 * the list, then it finishes and returns true.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (4 == Integer.parseInt(contentType1)) {
				runPendingTasks();
				BulletinListActivity.start7(this);
			}
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// webView is null when onCreate took the restore branch, hence the check.
		if (webView != null)
			webView.destroy();
	}

	
	/**
	 * Holds the activity explicitly and does nothing on each tick; CourseStart runs it for 5000 ms
	 * with 1000 ms ticks, so the banner hides about five seconds after the last course notice.
	 */
	static class MyCount extends CountDownTimer{
		final NewsDetailsActivity activity;

		public MyCount(NewsDetailsActivity activity, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.activity = activity;
		}

		@Override
		public void onFinish() {
			activity.liveBanner.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the subscription that onCreate, for type 22, or a failed login reply set up.
		pushSubscriber.unsubscribe();
	}

	@Override
	public void onPendingUpdate(int msgType, String msg) {

	}

	/**
	 * Kept so a new CourseStart can cancel the previous countdown; an older timer would otherwise
	 * hide the new banner early.
	 */
	private MyCount courseCount;

	@Override
	public void CourseStart(String msg) {
		// A null or empty message is ignored; any other message is shown after a fixed prefix, and
		// the hide timer restarts.
		if(msg == null || "".equals(msg)){
			return;
		}
		liveText.setText("直播开始了：" + msg);
		liveBanner.setVisibility(View.VISIBLE);

		if (courseCount != null) {
			courseCount.cancel();
		}
		courseCount = new MyCount(this, 5000, 1000);
		courseCount.start();
	
	}

	@Override
	public void onPriceUpdate(String productCode) {
		// 更新下单合约的数据
		GTSQuote gtsQuote = GTManager.getInstance().getGTSQuote(productCode);

		if (null != gtsQuote) {
			GTSQuote.updateQuoteList(gtsQuote);
		}
		
	}

	@Override
	public void onProductUpdate(String productCode) {
		
	}

	@Override
	public void onUserInfoUpdate() {
		
	}

	@Override
	public void onPositionUpdate(String productCode) {
		
	}

	@Override
	public void onAllPositionUpdate(int len) {
		
	}

	@Override
	public void onReply(boolean success, GTServerMessage response) {
		// On success it sets rememberPwd and clears accountKey; on failure it subscribes to push
		// messages again.
		if (success) {
			GTConfig.getInstance().rememberPwd = true;
			GTConfig.getInstance().accountKey = "";
		} else {
			// 重新订阅服务器的推送消息
			pushSubscriber.subscribe();
		}
	}
}
