/*
 * Shows one pending order, or a linked pair of orders, with live bid and ask prices so the user
 * can choose to cancel it. onCreate reads the order from the intent and looks up its linked
 * partner in the global pending-order list. It then loads the product quote and builds the views,
 * title, order details and prices in that order, each step reading fields the step before it set.
 * Push subscription starts in onResume and ends in onPause; push callbacks reload the quote and
 * post a message whose handler redraws the prices. The cancel button hands the order to
 * PendingOrderCancelResultActivity, which sends the request.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.GTManager$OnServerPushMsgListener;
import com.velvino.gts.clientcore.GTServerPushSubscriber;
import com.velvino.gts.clientcore.GTServerPushSubscriber$ServerPushController;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.MyToast;
import com.velvino.gts.views.PriceIndicator;

import java.util.ArrayList;

public class PendingOrderCancelActivity extends FragmentStateControlActivity implements OnClickListener, GTManager$OnServerPushMsgListener{
	/**
	 * Created last in onCreate; until then loadQuote skips posting, so a push that arrives earlier
	 * updates the fields without a redraw.
	 */
	private Handler uiHandler;
	
	private RelativeLayout contentLayout;
	private View headerSection;
	private View footerSection; 

	private View buyBadgeFirst; 
	private View stopBadgeFirst;
	private View buyBadgeSecond;
	private View stopBadgeSecond;
	private View bothBadge;
	private CommonTitleBar titleBar;
	/**
	 * Left package-visible because PendingOrderCancelActivity$MyCount hides it when its countdown
	 * ends.
	 */
	RelativeLayout countdownLayout;//弹出框
	private TextView liveNoticeText;
	private Button dismissButton;
	// 当前选择的挂单
	private GTSPendingOrderInfo orderInfo;
	/**
	 * In a linked pair primaryOrder is the half found for positionDir 0 and secondaryOrder is its
	 * partner; applyPositionStyle also sets primaryOrder for single orders.
	 */
	private GTSPendingOrderInfo primaryOrder;
	private GTSPendingOrderInfo secondaryOrder;
	/**
	 * Copied from the order; the values 1, 2 and 3 select the badge set and title text in
	 * applyPositionStyle.
	 */
	private int opType;
	private String productName;
	private String productId;
	/**
	 * Picks the title's bid or ask suffix; for a resolved pair it is taken from primaryOrder
	 * rather than the selected order.
	 */
	private int tradeDir;
	private String titleText = "";
	private GTSProduct product = null; 
	boolean  suspended = false;
	private int  saleChangeDirection = 0;     // 卖价变化方向
	private int  buyChangeDirection = 0;      // 买价变化方向
	private double buyPrice = 0;               // 当前买价
	private double salePrice = 0;              // 当前卖价
	private PriceIndicator buyIndicator = null;  // 买价图片指示
	private PriceIndicator saleIndicator = null; // 卖价图片指示
	private TextView lotText = null; // 手数
	private TextView limitPriceText = null;
	private TextView stopPriceText = null;
	private TextView secondaryLimitPriceText = null;
	private TextView secondaryStopPriceText = null;
	private TextView opTypeText = null;
	protected int indicatorPadding = 0;
	private TextView secondaryOpTypeText = null;
	// 有效期
	private TextView descriptionText = null;
	// 撤消按钮
	private Button cancelButton = null;
	// 是否是撤销的OCO订单
	private boolean hasLinkedOrder = false;
	// 精度接口
	protected ProductPrecision precision = null;

	/**
	 * 根据订单号和订单类型查找挂单
	 * 
	 * @param key
	 *            订单号
	 * @param pkType
	 *            查找类型(0=订单号,1=反向订单号)
	 * @return 返回挂单或者空
	 */
	private GTSPendingOrderInfo findPendingOrder(String key, int pkType) {
		// Linear scan of the shared pending-order list that returns the first match; any pkType
		// other than 0 compares roId. key must be non-null because equals is called on it.
		ArrayList<GTSPendingOrderInfo> pendingOrders = GTSPendingOrderInfo.getPendingOrders();
		for (int i = 0; i < pendingOrders.size(); i++) {
			if (pkType == 0) {
				// 主键查找
				if (key.equals(pendingOrders.get(i).orderId))
					return pendingOrders.get(i);
			} else {
				// 反向订单号查找
				if (key.equals(pendingOrders.get(i).roId))
					return pendingOrders.get(i);
			}

		}
		// No match, which includes an empty list, yields null; resolveLinkedOrders treats that as
		// a missing partner.
		return null;
	}

	/**
	 * Passes the order as a serializable extra under "orderInfo", the key loadOrderFromIntent
	 * reads back.
	 */
	public static void start(Activity context, GTSPendingOrderInfo orderInfo) {
		Intent intent = new Intent(context, PendingOrderCancelActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("orderInfo", orderInfo);
		intent.putExtras(b);
		context.startActivity(intent);
	}
	
	/**
	 * 加载商品信息
	 */
	private void loadQuote(String productId, boolean isInMsg, int msgWhat) {
		// Copies the name, prices and change directions from the cached quote into fields; a
		// missing quote shows an alert toast and closes the page.
		GTSQuote productInfo = GTSQuote.findQuote(productId);
		if (productInfo == null) {
			MyToast.getInstance().show(getString(R.string.ui_okcancelbox_alertticker));
			finish();
		} else {
			productName = productInfo.productName;
			// Falls back to a name lookup by product id when the quote carries no name.
			if (productName == null) productName = GTSQuote.getProductName(productId);
			saleChangeDirection = productInfo.saleChangeDirection;
			buyChangeDirection = productInfo.buyChangeDirection;
			salePrice = productInfo.salePrice;
			buyPrice = productInfo.buyPrice;

			// Push callbacks pass isInMsg true so the redraw goes through uiHandler; onCreate
			// passes false and calls refreshPrices itself.
			if (isInMsg && uiHandler != null) {
				uiHandler.sendEmptyMessage(msgWhat);
			}
		}
	}

	public final Handler.Callback handlerCallback = new Handler.Callback() {
		public boolean handleMessage(Message inMsg) {
			// Both message codes redraw prices: 0 comes from onPriceUpdate, 1 from onPendingUpdate
			// and onUserInfoUpdate.
			switch (inMsg.what) {
			case 0:
				refreshPrices();
				break;
			case 1: // 账户更新
				refreshPrices();
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	};

	// 服务器推送控制
	private final GTServerPushSubscriber$ServerPushController pushController = new GTServerPushSubscriber$ServerPushController() {
		public boolean isPaused() {
			// Pushes are dropped while the page is suspended or not resumed.
			return suspended || !resumed;
		}
	};
	// 推送数据订阅
	private GTServerPushSubscriber pushSubscriber = new GTServerPushSubscriber(true, this, pushController);

	/**
	 * 初始化界面控件
	 */
	private void initPendingTasks() {

		// Must run after setContentView, because every lookup searches the pending_order_cancel
		// layout; later steps use the views stored here.
		titleBar = (CommonTitleBar) findViewById(R.id.pending_order_cancel_commonTitleBar);
		titleBar.setLeftResource(R.string.title_back);
		
		//直播横幅
		countdownLayout = (RelativeLayout) findViewById(R.id.direct_banner);
		liveNoticeText = (TextView) findViewById(R.id.live_notice_text);
		dismissButton = (Button) findViewById(R.id.banner_dismiss_button);
		// The dismiss button hides the banner at once; a countdown that is still running later
		// sets it to GONE again.
		dismissButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(countdownLayout!=null)
					countdownLayout.setVisibility(View.GONE);
			}
		});
		
		
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		// For example, a 1920 px screen at density 3 with a 72 px status bar gives 1920 - 339 - 72
		// = 1509 px.
		int minHeight = (int) (DeviceUtil.getScreenHeight() - 113*DeviceUtil.getScreenDensity() - DeviceUtil.getStatusBarHeight());//屏幕高度 - 标题高度 - 状态栏高度
		contentLayout.setMinimumHeight(minHeight);
		headerSection = findViewById(R.id.pending_order_cancel_headerView);
		buyBadgeFirst = findViewById(R.id.pending_order_cancel_badge_buy);
		stopBadgeFirst = findViewById(R.id.pending_order_cancel_badge_stop);
		footerSection = findViewById(R.id.pending_order_cancel_footerView);
		buyBadgeSecond = findViewById(R.id.pending_order_cancel_badge_buy_secondary);
		stopBadgeSecond = findViewById(R.id.pending_order_cancel_badge_stop_secondary);
		bothBadge = findViewById(R.id.pending_order_cancel_badge_both);
		saleIndicator = (PriceIndicator) findViewById(R.id.view_quote_item_bidPrice);
		buyIndicator = (PriceIndicator) findViewById(R.id.view_quote_item_askPrice);
		lotText = (TextView) findViewById(R.id.pending_order_cancel_lot_set);
		limitPriceText = (TextView) findViewById(R.id.pending_order_cancel_limitPrice);
		stopPriceText = (TextView) findViewById(R.id.pending_order_cancel_stopPrice);
		secondaryLimitPriceText = (TextView) findViewById(R.id.pending_order_cancel_secondary_limitPrice);
		secondaryStopPriceText = (TextView) findViewById(R.id.pending_order_cancel_secondary_stopPrice);
		cancelButton = (Button) findViewById(R.id.pending_order_cancel_cancel_button);
		descriptionText = (TextView) findViewById(R.id.validTypeText);
		opTypeText = (TextView) findViewById(R.id.pending_order_cancel_opType);
		secondaryOpTypeText = (TextView) findViewById(R.id.pending_order_cancel_secondary_opType);
		cancelButton.setOnClickListener(this);

		// The labels go on opposite sides: a prefix before the sale price and a suffix after the
		// buy price.
		saleIndicator.setPrefix(getString(R.string.ui_quoteitem_ask_prefix) + "  ");
		buyIndicator.setSubfix( "  " + getString(R.string.ui_quoteitem_bid_subfix));
		// 22 density-independent pixels converted to device pixels, for example 66 at density 3.
		indicatorPadding = (int) (22 * DeviceUtil.getScreenDensity());
	}

    /**
     * 显示挂单信息
     */
	private void runPendingTasks() {
		// 手数信息
		lotText.setText(StringFormatter.formatFixed2(orderInfo.lot));
		// 有效期
		String validTypeTextString = orderInfo.getValidTypeText(); 
		descriptionText.setText(validTypeTextString);
		// 取消按钮文字
		String displayOrderId = "";
		// For a linked pair the button shows the primary order's id even when the user selected
		// the secondary.
		if (hasLinkedOrder) {
			// 双子的第一订单号后六位
			displayOrderId = primaryOrder.orderId;

		} else {
			// 其它
			displayOrderId = orderInfo.orderId;
		}
		// Shows the last six characters, so the id must be at least six long; for example
		// "ORD0012345678" gives "345678".
		cancelButton.setText(getString(R.string.cancel_current_single, displayOrderId.substring((displayOrderId.length()-6), displayOrderId.length()))); //后6位数
		// precision normally comes from loadOrderFromIntent; this keeps formatting working if it
		// was never set.
		if (precision == null) precision = new ProductPrecision(); // 精度类初始化

		// 挂单价格信息
		if (hasLinkedOrder) {
			opTypeText.setText(primaryOrder.getOpTypeText());
			limitPriceText.setText(precision.format(primaryOrder.limitPrice));
			stopPriceText.setText(precision.format(primaryOrder.stopPrice));
			// 双子的另一订单
			secondaryLimitPriceText.setText(precision.format(secondaryOrder.limitPrice));
			// The second price row stays hidden for single orders; only a resolved pair reveals
			// it.
			secondaryStopPriceText.setText(precision.format(secondaryOrder.stopPrice));
			((LinearLayout) findViewById(R.id.pending_order_cancel_secondaryLayout)).setVisibility(View.VISIBLE);
		} else {
			opTypeText.setText(orderInfo.getOpTypeText());
			limitPriceText.setText(precision.format(orderInfo.limitPrice));
			stopPriceText.setText(precision.format(orderInfo.stopPrice));
		}
	}
	
	/**
     * 刷新当前页面买卖价格的显示
     */
	final void refreshPrices() {
		// Needs the indicators from initPendingTasks and precision from loadOrderFromIntent; it
		// draws the cached prices and change directions that loadQuote set.
		saleIndicator.setPrice(precision, salePrice, saleChangeDirection, true);
		buyIndicator.setPrice(precision, buyPrice, buyChangeDirection, false);
		// Padding moves the sale price in from the left and the buy price in from the right by
		// indicatorPadding.
		saleIndicator.setPadding(indicatorPadding, 0, 0, 0);
		buyIndicator.setPadding(0, 0, indicatorPadding, 0);
	}

    /**
     * 处理双子单和普通单
     */
	private void resolveLinkedOrders() {
		// validFlag 0 means a plain order; any other value is treated as one half of an OCO pair.
		if (orderInfo.validFlag == 0) {
			hasLinkedOrder = false;
		} else {
			// 有效标志==OCO
			hasLinkedOrder = true;
			// With positionDir 0 the selected order is the primary and its roId names the
			// partner's orderId. Otherwise the selected order is the secondary, and the primary is
			// the order whose roId equals its orderId.
			if (orderInfo.positionDir == 0) {
				// 仓位为买
				primaryOrder = orderInfo;
				secondaryOrder = findPendingOrder(primaryOrder.roId, 0);
			} else {
				// 仓位为卖
				secondaryOrder = orderInfo;
				primaryOrder = findPendingOrder(secondaryOrder.orderId, 1);
			}
			// If either half cannot be found, the page falls back to showing the selected order
			// alone.
			if (primaryOrder == null || secondaryOrder == null) {
				// 没有相应的订单
				hasLinkedOrder = false;
			}else{
				// A complete pair takes its trade direction from the primary order, which
				// updateTitle uses for the suffix.
				tradeDir = primaryOrder.tradeDir;
			}
		}
	}

    /**
     * 更新当前页面标题
     */
	private void updateTitle() {
		((TextView)findViewById(R.id.pending_order_cancel_product_name)).setText(productName);
		// The title joins header + order-kind text + position text + an optional direction suffix.
		// For example, a single order with opType 2, positionDir 1 and tradeDir 0 gives header +
		// pending_title_opsell + long_position + " - " + bid suffix.
		if (hasLinkedOrder) {
			titleText = getString(R.string.ui_transtitle_2pendingshort);
			titleText += getString(R.string.short_position); 
			showLinkedRows();
		} else {
			// applyPositionStyle also sets the badges and primaryOrder; a result of 0 leaves the
			// kind text empty.
			int swapValue = applyPositionStyle();
			if (swapValue != 0) {
				titleText = getString(swapValue);
			}
			if (orderInfo.positionDir == 0) {
				titleText += getString(R.string.short_position); 
			} else {
				titleText += getString(R.string.long_position);
			}
		}

		// Only 0 and 1 add a suffix; any other value leaves the title without one.
		switch (tradeDir) {
		case 0:
			titleText += " - " + getString(R.string.ui_quoteitem_bid_subfix);
			break;
		case 1:
			titleText += " - " + getString(R.string.ui_quoteitem_ask_prefix);
			break;
		default:
			break;
		}
		titleText = getString(R.string.ui_transtitle_header) + titleText;
		titleBar.setAppTitle(titleText);
	}

	/**
	 * 应用仓位样式
	 */
	private int applyPositionStyle() {
		// Makes the selected order the primary so that single orders use the same field as pairs.
		primaryOrder = orderInfo;
		int swapValue = 0;
		// Each known opType shows its badges and returns the matching title string id; any other
		// value shows no badge and returns 0.
		if (opType == 1) {
			buyBadgeFirst.setBackgroundResource(R.drawable.tag_buy_white);
			bothBadge.setBackgroundResource(R.drawable.arrow_pend_white);
			buyBadgeFirst.setVisibility(View.VISIBLE);
			swapValue = R.string.pending_title_btopbuy;
		} else if (opType == 2) {
			stopBadgeFirst.setBackgroundResource(R.drawable.tag_buy_white);
			bothBadge.setBackgroundResource(R.drawable.arrow_pend_white);
			stopBadgeFirst.setVisibility(View.VISIBLE);
			swapValue = R.string.pending_title_opsell;
		} else if (opType == 3) {
			// 双子单
			buyBadgeFirst.setBackgroundResource(R.drawable.tag_buy_white);
			stopBadgeFirst.setBackgroundResource(R.drawable.arrow_pend_white);
			bothBadge.setBackgroundResource(R.drawable.tag_buy_white);
			buyBadgeFirst.setVisibility(View.VISIBLE);
			stopBadgeFirst.setVisibility(View.VISIBLE);
			swapValue = R.string.pending_title_opboth;
		}
		return swapValue;
	}

	/**
	 * 双子的买卖方向
	 */
	private void showLinkedRows() {
		// Reveals both order sections, then sets each row's text and badges from that order's own
		// opType.
		headerSection.setVisibility(View.VISIBLE);
		footerSection.setVisibility(View.VISIBLE);
		
		// The primary row treats every value other than 2 as type 1.
		switch (primaryOrder.opType) {
		case 1:
				opTypeText.setText(getString(R.string.pending_title_btopbuy));
				buyBadgeFirst.setVisibility(View.VISIBLE);
			break;
		case 2:
				opTypeText.setText(getString(R.string.pending_title_opsell));
				stopBadgeFirst.setVisibility(View.VISIBLE);
			break;
		default:
				opTypeText.setText(getString(R.string.pending_title_btopbuy));
				buyBadgeFirst.setVisibility(View.VISIBLE);
			break;
		}
		
		// Only the secondary handles type 3, showing both of its badges; unknown values fall back
		// to type 1.
		switch (secondaryOrder.opType) {
		case 1:
				secondaryOpTypeText.setText(getString(R.string.pending_title_btopbuy));
				bothBadge.setBackgroundResource(R.drawable.tag_buy_white);
				buyBadgeSecond.setVisibility(View.VISIBLE);
			break;
		case 2:
			secondaryOpTypeText.setText(getString(R.string.pending_title_opsell));
			bothBadge.setBackgroundResource(R.drawable.tag_buy_white);
			stopBadgeSecond.setVisibility(View.VISIBLE);
			 break;
		case 3:
			secondaryOpTypeText.setText(getString(R.string.pending_title_opboth));
			buyBadgeSecond.setBackgroundResource(R.drawable.arrow_pend_white);
			stopBadgeSecond.setBackgroundResource(R.drawable.tag_buy_white);
			bothBadge.setBackgroundResource(R.drawable.arrow_pend_white);
			buyBadgeSecond.setVisibility(View.VISIBLE);
			stopBadgeSecond.setVisibility(View.VISIBLE);
			break;
		default:
			secondaryOpTypeText.setText(getString(R.string.pending_title_btopbuy));
			bothBadge.setBackgroundResource(R.drawable.tag_buy_white);
			buyBadgeSecond.setVisibility(View.VISIBLE);
			
			
			break;
		}
	}

    /**
     * 从Intent中加载订单信息
     */
	private void loadOrderFromIntent() {
		// Reads the order passed by start; precision, opType, productId and tradeDir are set only
		// when both the order and its product exist.
		orderInfo = (GTSPendingOrderInfo) getIntent().getSerializableExtra("orderInfo");
		if (orderInfo != null) {
			// 根据订单的商品号找到商品对象
			product = GTSProduct.getProductByCode(orderInfo.productId);
			if (product == null) {
				AppUtil.logError("Error", "Product not ready:" + product);
				finish();
			} else {
				// Falls back to a default ProductPrecision when the product has no entry.
				precision = ProductPrecision.findByCode(orderInfo.productId);
				if (precision == null) precision = new ProductPrecision();
				opType = orderInfo.opType;
				productId = orderInfo.productId;
				tradeDir = orderInfo.tradeDir;
			}
		} else {
			// 如果为空，则直接退出此交易页面
			AppUtil.logError("Error", "Product not ready:" + orderInfo);
			finish();
		}
	}

	/**
	 * Holds the banner's running countdown so that a new notice can cancel the old one.
	 */
	private PendingOrderCancelActivity$MyCount courseCount;

    /**
     * 直播开始
     */
	@Override
	public void CourseStart(String  beginTime) {
		// Null or empty start times are ignored.
		if (beginTime != null && !"".equals(beginTime)) {
			liveNoticeText.setText("直播开始了："+beginTime);
			countdownLayout.setVisibility(View.VISIBLE);
			// Cancelling the earlier timer keeps it from hiding a freshly shown banner before its
			// five seconds are up.
			if (courseCount != null) {
				courseCount.cancel();
			}
			// 5000 ms in total with 1000 ms ticks; only onFinish acts, hiding the banner after
			// five seconds.
			courseCount = new PendingOrderCancelActivity$MyCount(PendingOrderCancelActivity.this, 5000, 1000);
			courseCount.start();
		}
	}
	
	@Override
	public void onAllPositionUpdate(int positionCount) {
		// NO OP
	}

    /**
     * 返回和撤销按钮的处理
     */
	@Override
	public void onClick(View v) {
		// Taps that CommonUtils.isDoubleClick flags are ignored.
		if (!CommonUtils.isDoubleClick()) {
			switch (v.getId()) {
			case R.id.commontitle_back_button:
				finish();
				break;
			// 撤销
			case R.id.pending_order_cancel_cancel_button:
				// With no network nothing happens and the page stays open. Otherwise the result
				// page takes the order and sends the cancel request, and this page closes.
				if(NetworkMonitor.isNetworkAvailable()){
					PendingOrderCancelResultActivity.start(this, orderInfo);
					// 销毁
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

    /**
     * 创建当前页面
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// undisposed activity with position information lost
			AppActivities.getInstance().finishAll(null);
			WelcomeActivity.launch(this); // restart application
			// Returns before setContentView, so none of this page's views are built.
			return;
		}
		// Also stops before any view is set when isManagerReady() returns false.
		if (!isManagerReady()) return;
		
		// The order of steps matters: the order and its pair must be known before the quote and
		// title, and setContentView must come before the view lookups.
		loadOrderFromIntent();
		resolveLinkedOrders();
		loadQuote(orderInfo.productId, false, 0);
		setContentView(R.layout.pending_order_cancel);
		initPendingTasks();// 初始化
		updateTitle();// 更新标题
		runPendingTasks();// 显示挂单信息
		refreshPrices();// 刷新价格
		uiHandler = new Handler(handlerCallback);
	}

    /**
     * 暂停当前页面
     */
	@Override
	protected void onPause() {
		// 取消订阅服务器数据
		pushSubscriber.unsubscribe();
		// Pairs with subscribe in onResume.
		super.onPause();
	}

	
    /**
     * 挂单更新时重新加载报价
     * 
     * @param msgId
     *            订单号
     */
	@Override
	public void onPendingUpdate(int msgType, String msgId) {
		// Any pending-order push reloads the quote and redraws with message 1; the order fields
		// themselves are not reloaded.
		loadQuote(productId, true, 1);
	}



	@Override
	public void onPositionUpdate(String accId) {
	}

    /**
     * 处理消息队列中的商品的价格
     * 
     * @param prdUid
     *            商品号
     */
	@Override
	public void onPriceUpdate(String prdUid) {
		// 仅更新商品自身报价信息
		if (prdUid.equals(productId)) {
			// Pushes for other products are skipped; prdUid must be non-null.
			loadQuote(prdUid, true, 0);
		}
	}

	
	@Override
	public void onProductUpdate(String productId) {
	}

	/**
	 * 恢复当前页面
	 */
	@Override
	protected void onResume() {
		// 请求订阅服务器推送
		pushSubscriber.subscribe();
		super.onResume();
	}
	
	@Override
	public void onUserInfoUpdate() {
		// User-info pushes redraw prices the same way pending-order updates do.
		loadQuote(productId, true, 1);
		
	}
}
