/*
 * Lets the user change the prices of an existing pending order, either a single order or an
 * open/close pair, and submit the change to a result screen. The order arrives as a Serializable
 * extra. onCreate loads it and its product, looks for a paired order, reads the current quote and
 * binds the views. It then fills the edit fields and sets their bounds from two range
 * computations: one from the live sell/buy prices for the open fields, and one from the open price
 * for the close fields. Server pushes and typed edits reach the UI through uiHandler as message
 * codes 0, 1 and 2, and each code re-runs part of those refresh steps. On submit, the entered
 * prices are compared with the stored ones, checked by TradeCheck, copied into a reusable request
 * object and handed to the next activity before this one finishes.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.GTManager$OnServerPushMsgListener;
import com.velvino.gts.clientcore.GTServerPushSubscriber;
import com.velvino.gts.clientcore.GTServerPushSubscriber$ServerPushController;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$PostPendingOrderReqMsg;
import com.velvino.gts.clientcore.types.GTServerMessage$PostOrderStepMsg;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.DoubleConverter;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.StringParser;
import com.velvino.gts.views.AdjustableNumericEdit;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.MyToast;
import com.velvino.gts.views.NumberInput;
import com.velvino.gts.views.PriceIndicator;

import java.util.ArrayList;

/**
 * Handles clicks and server push callbacks. Pushes arrive only while pushSubscriber is subscribed,
 * which is between onResume and onPause.
 */
public class PendingOrderEditActivity extends FragmentStateControlActivity implements
		OnClickListener, GTManager$OnServerPushMsgListener {
	private String titleText = "";
	/***** 行情相关变量 *****/
	private GTSProduct product = null;
	private String productName = ""; // 产品名称

	/**
	 * Type of the order passed in. Going by which prices fillSingleRequest writes, 1 uses the
	 * limit price, 2 the stop price and 3 both. This field drives the single-order path only.
	 */
	private int orderOpType; // 单挂单类型
	/**
	 * Set in updateTitle. On the pair path these two replace orderOpType in validation and request
	 * filling.
	 */
	private int openOpType = 0; // 修改的对开挂单别
	private int closeOpType = 0; // 修改的止挂单别
	private String productId; // 产品代码
	/**
	 * The code's comments mark 0 as the up direction. When a pair is resolved, this is overwritten
	 * with the open order's direction.
	 */
	private int tradeDirection; // 交易方向
	boolean editing = false;

	private int saleDirection = 0; // 卖-涨跌方向
	private int buyDirection = 0; // 买-涨跌方向
	/**
	 * Reference price for the close-side bounds. On a value refresh it is set from the open
	 * order's limit price (opType 1) or stop price (opType 2). After that, whichever open field
	 * was edited last replaces it.
	 */
	double inputPrice = 0; // 当前挂单价格
	private double buyPrice = 0; // 买入价
	private double salePrice = 0; // 卖出价

	private PriceIndicator buyIndicator = null;
	private PriceIndicator saleIndicator = null;

	private TextView openLimitHint = null; // 开盘委托提示
	private TextView openStopHint = null; // 开盘止盈损提示
	private TextView closeLimitHint = null; // 平仓委托提示
	private TextView closeStopHint = null; // 平仓止盈损提示
	
	/**
	 * Pixel padding for the price indicators, 22 times the screen density; for example, density 3
	 * gives 66.
	 */
	protected int indicatorPadding = 0;

	/***** 当前参数 *****/
	private TextView lotText = null; // 交易手数
	private AdjustableNumericEdit openLimitEdit = null; // 开盘委托价
	private AdjustableNumericEdit openStopEdit = null; // 开盘止盈损价
	private AdjustableNumericEdit closeLimitEdit = null; // 平仓委托价
	private AdjustableNumericEdit closeStopEdit = null; // 平仓止盈损价
	private TextView openTypeText = null; // 开盘单类型
	private TextView closeTypeText = null; // 平仓单类型
	private TextView validityText = null; // 有效期
	private Button submitButton = null;

	/***** 消息 *****/
	private GTServerMessage$PostPendingOrderReqMsg orderRequest = null; // 挂单请求
	/**
	 * Both request objects are created once in initPendingTasks and filled only after validation
	 * passes. stepRequest is used only for pairs.
	 */
	private GTServerMessage$PostOrderStepMsg stepRequest = null; // 分步建仓请求

	/***** 订单相关 *****/
	private GTSPendingOrderInfo orderInfo; // 挂单消息引用
	/**
	 * In the non-pair case applyOrderTypeViews points openOrder at orderInfo. That matters because
	 * refreshPriceLimits reads openOrder without a null check.
	 */
	private GTSPendingOrderInfo openOrder; // 开盘挂单消息
	/**
	 * Set only when resolveOrderPair finds a pair. It is read only on pair paths.
	 */
	private GTSPendingOrderInfo closeOrder; // 平仓挂单消息
	private OrderPriceRangeConverter priceRangeConverter;
	/**
	 * True only when validFlag is non-zero and both halves of the pair were found in the
	 * pending-order list.
	 */
	private boolean isPair = false; // 当前挂单是否有配对的委托单

	/***** UI线程 *****/
	Handler uiHandler;

	/**
	 * Never null once loadOrderInfo has found the product, because a default ProductPrecision is
	 * used as a fallback. Its decimals drive the formatting, the field digits and the price
	 * equality checks.
	 */
	protected ProductPrecision precision = null;
	private CommonTitleBar titleBar;
	private RelativeLayout contentLayout;
	private View openPanel;
	private View closePanel;
	private View openLimitView;
	private View openStopView;
	private View closeLimitView;
	private View closeStopView;
	private View marketView;
	/**
	 * Runs on the looper of uiHandler, which is built in onCreate. Code 0 follows a price push and
	 * refreshes the open bounds without touching field values. Code 1 follows a product push and
	 * reloads everything, including rewriting the edit fields from the stored orders. Code 2
	 * follows a typed open price and recomputes only the close bounds. Returning false lets the
	 * Handler run its own handleMessage as well.
	 */
	public final Handler.Callback messageCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updatePriceIndicators();
				refreshPriceLimits(false);
				break;
			case 1:
				runPendingTasks();
				updatePriceIndicators();
				refreshPriceLimits(true);
				refreshStepLimits(true);
				break;
			case 2:
				refreshStepLimits(false);
				break;
			default:
				break;
			}
			return false;
		}
	};
	/**
	 * Read by MyCount.onFinish and by the tip close button as well as by CourseStart.
	 */
	RelativeLayout tipLayout;
	private TextView tipText;
	private Button tipCloseButton;

	/**
	 * The launcher stores the order under the "orderInfo" key, which loadOrderInfo reads back; the
	 * activity finishes when that extra is absent.
	 */
	public static void start16(Activity context, GTSPendingOrderInfo m) {
		Intent intent = new Intent(context, PendingOrderEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderInfo", m);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance is not rebuilt: every tracked activity is finished and the app
		// starts again from WelcomeActivity.
		if (savedInstanceState != null) {
			AppActivities.getInstance().finishAll(null);
			WelcomeActivity.launch(this);
		} else if (isManagerReady()) {
			// The order of these steps matters. The quote must be read before updateTitle shows
			// productName. The views must exist before runPendingTasks and the refresh methods
			// touch them. updateTitle must run before refreshPriceLimits(true), because for single
			// orders it is what sets openOrder.
			loadOrderInfo();
			resolveOrderPair();
			priceRangeConverter = new OrderPriceRangeConverter();
			updateQuote(orderInfo.productId, false, 0);

			setContentView(R.layout.page_trade_pend_order_edit);
			initPendingTasks();
			updateTitle();
			runPendingTasks();

			updatePriceIndicators();
			// Until this handler exists, updateQuote and the text listener skip posting, because
			// they check uiHandler for null.
			uiHandler = new Handler(messageCallback);
			refreshPriceLimits(true);
			refreshStepLimits(true);
		}
	}

	/* 加载订单消息 */
	private void loadOrderInfo() {
		// If the extra is missing or the product code is unknown, finish() is called. Otherwise
		// the opType, product code and direction are cached and the product's precision is looked
		// up.
		orderInfo = (GTSPendingOrderInfo) getIntent().getSerializableExtra(
				"orderInfo");
		if (orderInfo != null) {
			product = GTSProduct.getProductByCode(orderInfo.productId);
			if (product == null) {
				AppUtil.logError("Error", "Product not ready:" + product);
				finish();
			} else {
				precision = ProductPrecision.findByCode(orderInfo.productId);
				if (precision == null) {
					precision = new ProductPrecision();
				}

				orderOpType = orderInfo.opType;
				productId = orderInfo.productId;
				tradeDirection = orderInfo.tradeDir;
			}
		} else {
			AppUtil.logError("Error", "Product not ready:" + orderInfo);
			finish();
		}
	}

	/**
	 * 找出挂单的配对, 同时记录开仓/平仓的别
	 */
	private void resolveOrderPair() {
		// Pairs are linked from the open order's roId to the close order's orderId. For an open
		// order we search by orderId; for a close order we search for the open order whose roId
		// equals its orderId. For example, an open order with roId "A" pairs with the pending
		// order whose orderId is "A".
		if (orderInfo.validFlag == 0) { // 没有配对的委托
			isPair = false;
		} else { // 有配对的委托
			isPair = true;
			if (orderInfo.positionDir == 0) { // 开仓
				openOrder = orderInfo;
				closeOrder = findPendingOrder(openOrder.roId, 0);
			} else { // 平仓
				closeOrder = orderInfo;
				openOrder = findPendingOrder(closeOrder.orderId, 1);
			}

			// If either half is missing from the list, the screen falls back to single-order
			// editing. Otherwise the direction shown and sent is the open order's.
			if (openOrder == null || closeOrder == null) {
				isPair = false;
			} else {
				tradeDirection = openOrder.tradeDir;
			}
		}
	}

	/**
	 * 查找挂单
	 * 
	 * @param type
	 *            0-按orderId查找, 1-按roId查找
	 * @return 找不到时返回null
	 */
	private GTSPendingOrderInfo findPendingOrder(String id, int type) {
		// Linear scan that returns the first match, so when ids are duplicated the later entries
		// are never reached.
		ArrayList<GTSPendingOrderInfo> orderList = GTSPendingOrderInfo
				.getPendingOrders();
		for (int i = 0; i < orderList.size(); i++) {
			if (type == 0) {
				if (id.equals(orderList.get(i).orderId)) {
					return orderList.get(i);
				}
			} else {
				if (id.equals(orderList.get(i).roId)) {
					return orderList.get(i);
				}
			}
		}

		return null;
	}
	
	final void runPendingTasks() {
		// Resets the lower bound of every field to 0 so earlier minimums don't linger. The refresh
		// methods called after it then set the real bounds, which is why callers run this first.
		openLimitEdit.setMin(0);
		openStopEdit.setMin(0);
		closeLimitEdit.setMin(0);
		closeStopEdit.setMin(0);
		// Only for product code "023" does the adjustment step of all four fields become 0.001;
		// other products keep whatever step the fields already have.
		if ("023".equals(productId)) {
			double price = 0.001;
			openLimitEdit.setMinSteps(price);
			openStopEdit.setMinSteps(price);
			closeLimitEdit.setMinSteps(price);
			closeStopEdit.setMinSteps(price);
		}
	}
	

	final void refreshPriceLimits(boolean refreshValues) {
		// The open-side ranges come from the sell and buy prices last cached by updateQuote, so
		// they move with every price push.
		priceRangeConverter.updateRangesFromPrices(product, salePrice,
				buyPrice, tradeDirection);
		lotText.setText(StringFormatter.formatFixed2(this.orderInfo.lot));
		// validType 0 shows the valid-today label; any other value shows the good-till-cancelled
		// label.
		if (orderInfo.validType == 0) {
			validityText.setText(getString(R.string.trade_order_list_lab_valid_today));
		} else { 
			validityText.setText(getString(R.string.trade_order_list_lab_valid_gtc));
		}
		
		// True only on create and on product update. Price pushes pass false so that typed values
		// stay. Values come from openOrder and, for pairs, closeOrder.
		if (refreshValues) {
			openLimitEdit.setText(precision.format(openOrder.limitPrice));
			openStopEdit.setText(precision.format(openOrder.stopPrice));
			if (isPair) {
				closeLimitEdit.setText(precision.format(closeOrder.limitPrice));
				closeStopEdit.setText(precision.format(closeOrder.stopPrice));
			}
			// inputPrice is reset to the stored open price so the close bounds follow it. An
			// opType other than 1 or 2 leaves inputPrice unchanged.
			if (openOrder.opType == 1) {
				inputPrice = openOrder.limitPrice;
			} else if (openOrder.opType == 2) {
				inputPrice = openOrder.stopPrice;
			}
		}

		String limitRangeHint;
		// Up direction (0): the limit may be at most upperOrderRange and the stop at least
		// upperTriggerRange. Down direction: the limit may be at least lowerLimitRange and the
		// stop at most lowerOrderRange. Each hint shows the same bound with a ≤ or ≥ sign.
		if (tradeDirection == 0) { // 做涨
			limitRangeHint = "\u2264 "
					+ precision.format(priceRangeConverter.upperOrderRange.price);
			openLimitEdit
					.setMax(priceRangeConverter.upperOrderRange.price);
		} else {
			limitRangeHint = "\u2265 "
					+ precision.format(priceRangeConverter.lowerLimitRange.price);
			openLimitEdit
					.setMin(priceRangeConverter.lowerLimitRange.price);
		}
		openLimitHint.setText(limitRangeHint);

		String stoplossRangeHint;
		if (tradeDirection == 0) { // 做涨
			stoplossRangeHint = "\u2265 "
					+ precision.format(priceRangeConverter.upperTriggerRange.price);
			openStopEdit
					.setMin(priceRangeConverter.upperTriggerRange.price);
		} else {
			stoplossRangeHint = "\u2264 "
					+ precision.format(priceRangeConverter.lowerOrderRange.price);
			openStopEdit
					.setMax(priceRangeConverter.lowerOrderRange.price);
		}
		openStopHint.setText(stoplossRangeHint);
	}

	final void refreshStepLimits(boolean refreshValues) {
		// The close-side ranges are derived from inputPrice, the open price, rather than from
		// market quotes. They therefore change whenever an open price is typed.
		priceRangeConverter.updateRangesFromOrder(product, inputPrice,
				tradeDirection);

		String limitPriceRangeHint;
		// Up direction: the close limit must be at least upperLimitRange and the close stop at
		// most lowerStopRange. Down direction: the close limit must be at most upperStopRange and
		// the close stop at least lowerTriggerRange.
		if (tradeDirection == 0) { // 做涨
			limitPriceRangeHint = "\u2265 "
					+ precision.format(priceRangeConverter.upperLimitRange.price);
			closeLimitEdit
					.setMin(priceRangeConverter.upperLimitRange.price);
		} else {
			limitPriceRangeHint = "\u2264 "
					+ precision.format(priceRangeConverter.upperStopRange.price);
			closeLimitEdit.setMax(priceRangeConverter.upperStopRange.price);
		}
		closeLimitHint.setText(limitPriceRangeHint);

		String stopPriceRangeHint;
		if (tradeDirection == 0) { // 做涨
			stopPriceRangeHint = "\u2264 "
					+ precision.format(priceRangeConverter.lowerStopRange.price);
			closeStopEdit
					.setMax(priceRangeConverter.lowerStopRange.price);
		} else {
			stopPriceRangeHint = "\u2265 "
					+ precision.format(priceRangeConverter.lowerTriggerRange.price);
			closeStopEdit
					.setMin(priceRangeConverter.lowerTriggerRange.price);
		}
		closeStopHint.setText(stopPriceRangeHint);
	}

	/**
	 * 转换界面显示
	 */
	private int applyOrderTypeViews() {
		// Single-order layout. It points openOrder at orderInfo and highlights and shows the open
		// field or fields for opType 1, 2 or 3. It returns the title string id; any other opType
		// shows nothing and returns 0, which leaves the title prefix empty.
		int resId = 0;
		openOrder = orderInfo;
		if (orderOpType == 1) { // 委托单
			openLimitView.setBackgroundResource(R.drawable.button_trade_yellow);
			marketView.setBackgroundResource(R.drawable.button_trade_gray);
			openLimitView.setVisibility(android.view.View.VISIBLE);
			resId = R.string.trade_stpmodpend_lab_entrusted_order;
		} else if (orderOpType == 2) { // 止盈损
			openStopView.setBackgroundResource(R.drawable.button_trade_yellow);
			marketView.setBackgroundResource(R.drawable.button_trade_gray);
			openStopView.setVisibility(android.view.View.VISIBLE);
			resId = R.string.trade_stpmodpend_lab_stoplose_order;
		} else if (orderOpType == 3) { // 止盈损,委托单
			openLimitView.setBackgroundResource(R.drawable.button_trade_yellow);
			openStopView.setBackgroundResource(R.drawable.button_trade_gray);
			marketView.setBackgroundResource(R.drawable.button_trade_yellow);
			openLimitView.setVisibility(android.view.View.VISIBLE);
			openStopView.setVisibility(android.view.View.VISIBLE);
			resId = R.string.trade_stpmodpend_lab_limit_stoplose_order;
		}

		return resId;
	}

	private void updateOrderTypeViews() {
		// Pair layout: both panels are shown. On the open side, opType 1 shows the limit field, 2
		// shows the stop field, and any other value falls back to the limit field. The close side
		// also accepts 3, which shows both close fields.
		openPanel.setVisibility(android.view.View.VISIBLE);
		closePanel.setVisibility(android.view.View.VISIBLE);

		switch (openOrder.opType) {
		case 1:
			openTypeText.setText(getString(R.string.trade_stpmodpend_lab_entrusted_order));
			openLimitView.setVisibility(android.view.View.VISIBLE);
			break;
		case 2:
			openTypeText.setText(getString(R.string.trade_stpmodpend_lab_stoplose_order));
			openStopView.setVisibility(android.view.View.VISIBLE);
			break;
		default:
			openTypeText.setText(getString(R.string.trade_stpmodpend_lab_entrusted_order));
			openLimitView.setVisibility(android.view.View.VISIBLE);
			break;
		}

		switch (closeOrder.opType) {
		case 1:
			closeTypeText.setText(getString(R.string.trade_stpmodpend_lab_entrusted_order));
			marketView.setBackgroundResource(R.drawable.button_trade_yellow);
			closeLimitView.setVisibility(android.view.View.VISIBLE);
			break;
		case 2:
			closeTypeText.setText(getString(R.string.trade_stpmodpend_lab_stoplose_order));
			marketView.setBackgroundResource(R.drawable.button_trade_yellow);
			closeStopView.setVisibility(android.view.View.VISIBLE);
			break;
		case 3:
			closeTypeText.setText(getString(R.string.trade_stpmodpend_lab_limit_stoplose_order));
			closeLimitView.setBackgroundResource(R.drawable.button_trade_gray);
			closeStopView.setBackgroundResource(R.drawable.button_trade_yellow);
			marketView.setBackgroundResource(R.drawable.button_trade_gray);
			closeLimitView.setVisibility(android.view.View.VISIBLE);
			closeStopView.setVisibility(android.view.View.VISIBLE);
			break;
		default:
			closeTypeText.setText(getString(R.string.trade_stpmodpend_lab_entrusted_order));
			marketView.setBackgroundResource(R.drawable.button_trade_yellow);
			closeLimitView.setVisibility(android.view.View.VISIBLE);
			break;
		}
	}

	private void initPendingTasks() {
		/***** 标题 *****/
		titleBar = findViewById(R.id.tradeHeader);
		titleBar.setLeftResource(R.string.back);
		tipLayout=(RelativeLayout) this.findViewById(R.id.tip_layout);
		tipText=(TextView) this.findViewById(R.id.tip_text);
		tipCloseButton= (Button) this.findViewById(R.id.tip_closebutton);
		tipCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tipLayout != null) {
					tipLayout.setVisibility(View.GONE);
				}
			}
		});

		/***** 内容 *****/
		contentLayout = findViewById(R.id.contentLayout);
		// Minimum content height is the screen height minus 142 times the density, minus the
		// status bar. For example, height 1920, density 2 and a status bar of 50 give 1920 − 284 −
		// 50 = 1586.
		int minimumHeight = (int) (DeviceUtil.getScreenHeight()
				- DeviceUtil.getScreenDensity() * 142 - DeviceUtil
				.getStatusBarHeight());
		contentLayout.setMinimumHeight(minimumHeight);

		// 开/平仓面板
		openPanel = findViewById(R.id.openPanel);
		openLimitView = findViewById(R.id.openLimitView);
		openStopView = findViewById(R.id.openStopView);
		closePanel = findViewById(R.id.closePanel);
		closeLimitView = findViewById(R.id.closeLimitView);
		closeStopView = findViewById(R.id.closeStopView);
		marketView = findViewById(R.id.marketView);

		/***** 价格指示 *****/
		saleIndicator = findViewById(R.id.saleIndicaotr);
		buyIndicator = findViewById(R.id.buyIndicator);

		openLimitHint = findViewById(R.id.openLimitHint);
		openStopHint = findViewById(R.id.openStopHint);
		closeLimitHint = findViewById(R.id.closeLimitHint);
		closeStopHint = findViewById(R.id.closeStopHint);

		/***** 当前参数 *****/
		lotText = findViewById(R.id.lotText);
		openLimitEdit = findViewById(R.id.openLimitEdit);
		openStopEdit = findViewById(R.id.openStopEdit);
		closeLimitEdit = findViewById(R.id.closeLimitEdit);
		closeStopEdit = findViewById(R.id.closeStopEdit);
		submitButton = findViewById(R.id.submitButton);
		validityText = findViewById(R.id.validityText);
		openTypeText = findViewById(R.id.openTypeText);
		closeTypeText = findViewById(R.id.closeTypeText);

		// Only the open fields report edits, because only they change inputPrice and with it the
		// close bounds.
		openLimitEdit.setAfterTextChangedListener(textChangedListener);
		openStopEdit.setAfterTextChangedListener(textChangedListener);

		/***** 事件 *****/
		submitButton.setOnClickListener(this);

		// The button label uses the last six characters of the open order id, or of the single
		// order's id. The id therefore needs at least six characters, or substring throws.
		String orderId = isPair ? openOrder.orderId : orderInfo.orderId;
		submitButton.setText(getString(R.string.prelude_prog_pending_order, orderId
				.substring(orderId.length() - 6, orderId.length())));

		saleIndicator.setPrefix(getString(R.string.trade_ordmod_lab_sale)
				+ "  ");
		buyIndicator.setSubfix("  "
				+ getString(R.string.trade_ordmod_lab_buy));

		// The commands given at construction are overwritten in onClick before submission.
		orderRequest = new GTServerMessage$PostPendingOrderReqMsg(GTCommand.GT_CMD_MODIFY_PENDING_ORDER_INDENT);
		stepRequest = new GTServerMessage$PostOrderStepMsg(GTCommand.GT_CMD_MODIFY_ORDER_STEPBY);
		indicatorPadding = (int) (22 * DeviceUtil.getScreenDensity());
		// Repeats the precision fallback so the decimal digits below always come from a non-null
		// precision.
		if (precision == null) {
			precision = new ProductPrecision();
		}
		openLimitEdit.setDecimalDigits(precision.decimals);
		openStopEdit.setDecimalDigits(precision.decimals);
		closeLimitEdit.setDecimalDigits(precision.decimals);
		closeStopEdit.setDecimalDigits(precision.decimals);
	}
	
	/**
	 * 更新标题内容
	 */
	private void updateTitle() {
		((TextView) findViewById(R.id.symbolText)).setText(productName);
		// The title is built from modify_order, then either pair_order plus direction_in, or the
		// single type label plus the in/out label chosen by positionDir, then " - " and the buy or
		// sale label. For example, a single opType 2 order with positionDir 1 and direction 1
		// gives modify_order + stoplose_order + preedit_lab_out + " - " + sale. Directions other
		// than 0 or 1 add no side label.
		if (isPair) {
			openOpType = openOrder.opType;
			closeOpType = closeOrder.opType;
			// 对冲单
			titleText = getString(R.string.trade_ordmod_lab_pair_order);
			titleText += getString(R.string.trade_direction_in);

			// 控制UI上显示哪些挂单类型
			updateOrderTypeViews();
		} else {
			openOpType = orderInfo.opType;
			int typeResId = applyOrderTypeViews();
			if (typeResId != 0) {
				this.titleText = getString(typeResId);
			}

			if (this.orderInfo.positionDir == 0) {
				titleText += getString(R.string.trade_direction_in);
			} else {
				titleText += getString(R.string.trade_preedit_lab_out);
			}
		}

		switch (tradeDirection) {
		case 0:
			titleText += " - " + getString(R.string.trade_ordmod_lab_buy);
			break;
		case 1:
			titleText += " - " + getString(R.string.trade_ordmod_lab_sale);
			break;
		}

		titleText = getString(R.string.trade_ordmod_lab_modify_order)
				+ titleText;
		titleBar.setAppTitle(titleText);
	}

	final void updatePriceIndicators() {
		// The sell indicator gets left padding and the buy indicator right padding, both
		// indicatorPadding, reapplied on every update.
		saleIndicator.setPrice(precision, salePrice, saleDirection, true);
		buyIndicator.setPrice(precision, buyPrice, buyDirection, false);
		saleIndicator.setPadding(indicatorPadding, 0, 0, 0);
		buyIndicator.setPadding(0, 0, indicatorPadding, 0);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped first. Without a network connection, submit silently
		// does nothing.
		if (CommonUtils.isDoubleClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.backImage:
			finish();
			break;
		case R.id.submitButton: // 提交操作
			if (!NetworkMonitor.isConnected()) {
				break;
			}
			int reqCommand;
			// Single orders choose the command by positionDir: 0 modifies an open pending order
			// and any other value a close pending order. Pairs are sent as one step-by request. On
			// both paths the activity finishes only after validation passes and the result
			// activity is launched.
			if (!isPair) {
				if (this.orderInfo.positionDir == 0) {
					reqCommand = GTCommand.GT_CMD_MODIFY_PENDING_ORDER_INDENT;
				} else {
					reqCommand = GTCommand.GT_CMD_MODIFY_CLOSE_PENDING_INDENT;
				}

				if (validateSingleOrder()) {
					orderRequest.cmd = reqCommand;
					PendingOrderResultActivity.launch(this, titleText,
							reqCommand, orderOpType, orderRequest);
					finish();
				}
			} else {
				if (validatePairOrder()) {
					stepRequest.cmd = GTCommand.GT_CMD_MODIFY_ORDER_STEPBY;
					AdPendingCreateOrderResultActivity.start(this, titleText,
							GTCommand.GT_CMD_MODIFY_ORDER_STEPBY, stepRequest, 0);
					finish();
				}
			}
			break;
		}
	}

	/**
	 * 验证单挂单
	 * 
	 * @return true-通过验证
	 */
	private boolean validateSingleOrder() {
		// isPriceOutOfRange returns true when an entered price differs from the stored one. If
		// nothing changed, the no-update message is shown and false is returned; an orderOpType
		// outside 1–3 always ends there.
		boolean check = false;
		String check_msg = "";

		String lotString = lotText.getText().toString();
		String openLimitString = openLimitEdit.getText().toString();
		String openStopString = openStopEdit.getText().toString();

		if (!isPriceOutOfRange(openLimitString, openStopString)) {
			PopupConfirmDialog.showMessage(this,
					getString(R.string.trade_order_int_close_no_update_price));
		} else {
			// TradeCheck returns an empty string on success and otherwise the message to show.
			// Which check runs depends on the prices the order type uses.
			if (orderOpType == 1) {
				check_msg = TradeCheck.checkPriceSpread(product,
						priceRangeConverter, openLimitString, tradeDirection);
			} else if (orderOpType == 2) {
				check_msg = TradeCheck.checkTriggerPriceRange(product,
						priceRangeConverter, openStopString, tradeDirection);
			} else if (orderOpType == 3) {
				check_msg = TradeCheck.checkTriggerPriceSpread(product,
						priceRangeConverter, openLimitString, openStopString,
						tradeDirection);
			}

			if ("".equals(check_msg)) {
				check = true;
				fillSingleRequest(lotString, openLimitString, openStopString);
			} else {
				PopupConfirmDialog.showMessage(this, check_msg);
			}
		}
		return check;
	}

	/**
	 * 验证分步建仓委托单
	 * 
	 * @return true-通过验证
	 */
	private boolean validatePairOrder() {
		boolean check = false;
		String openLimitString;
		String openStopString;
		String closeLimitString;
		String closeStopString;
		String check_msg = "";
		String lotString = lotText.getText().toString();
		openLimitString = openLimitEdit.getText().toString();
		openStopString = openStopEdit.getText().toString();
		closeLimitString = closeLimitEdit.getText().toString();
		closeStopString = closeStopEdit.getText().toString();
		// Validation goes on only if some price used by the two types changed. The open side is
		// checked first, and the close side only if the open side passes.
		if (!isPairPriceOutOfRange(openLimitString, openStopString,
				closeLimitString, closeStopString)) {
			PopupConfirmDialog.showMessage(this,
					getString(R.string.trade_order_int_close_no_update_price));
		} else {
			// Open types other than 1 are validated as stop prices.
			if (openOpType == 1) {
				check_msg = TradeCheck.checkPriceSpread(product,
						priceRangeConverter, openLimitString, tradeDirection);
			} else {
				check_msg = TradeCheck.checkTriggerPriceRange(product,
						priceRangeConverter, openStopString, tradeDirection);
			}

			if (!"".equals(check_msg)) { // 验证失败
				PopupConfirmDialog.showMessage(this, check_msg);
			} else {
				check_msg = "";
				if (closeOpType == 1) {
					check_msg = TradeCheck.checkOrderSpread(product,
							priceRangeConverter, closeLimitString,
							tradeDirection);
				} else if (closeOpType == 2) {
					check_msg = TradeCheck.checkSpreadLimits(product,
							priceRangeConverter, closeStopString,
							tradeDirection);
				} else {
					// For close types other than 1 and 2, the limit is checked before the stop,
					// and a limit failure returns at once.
					check_msg = TradeCheck.checkOrderSpread(product,
							priceRangeConverter, closeLimitString,
							tradeDirection);
					if (!"".equals(check_msg)) { // 验证失败
						PopupConfirmDialog.showMessage(this, check_msg);
						return false;
					}
					check_msg = TradeCheck.checkSpreadLimits(product,
							priceRangeConverter, closeStopString,
							tradeDirection);
				}

				if (!"".equals(check_msg)) { // 验证失败
					PopupConfirmDialog.showMessage(this, check_msg);
				} else {
					check = true;
					fillPairRequest(lotString, openLimitString, openStopString,
							closeLimitString, closeStopString);
				}
			}
		}
		return check;
	}

	private void fillSingleRequest(String lotString, String openLimitString,
			String openStopString) {
		// Only the price fields that orderOpType uses are written. The lot is read back from the
		// label text rather than from orderInfo.
		orderRequest.targetOrderId = orderInfo.targetOrderId;
		orderRequest.roId = orderInfo.roId;
		orderRequest.orderId = orderInfo.orderId;
		orderRequest.opType = orderOpType;
		orderRequest.productId = product.prdCode;
		orderRequest.prdId = product.productId;
		if (orderOpType == 1) {
			orderRequest.limitPrice = StringParser.toDouble(openLimitString);
		} else if (orderOpType == 2) {
			orderRequest.stopPrice = StringParser.toDouble(openStopString);
		} else if (orderOpType == 3) {
			orderRequest.limitPrice = StringParser.toDouble(openLimitString);
			orderRequest.stopPrice = StringParser.toDouble(openStopString);
		}
		orderRequest.lot = Double.parseDouble(lotString);
		orderRequest.tradeDir = tradeDirection;
		orderRequest.positionDir = orderInfo.positionDir;
		orderRequest.validType = orderInfo.validType;
		orderRequest.time = orderInfo.time;
		orderRequest.charge = product.chargeRatio;
	}

	private void fillPairRequest(String lotString, String openLimitString,
			String openStopString, String closeLimitString,
			String closeStopString) {
		// 开仓\平仓订单号
		stepRequest.openOrderId = openOrder.orderId;
		// The close direction set below is the opposite of the open one: tradeDirection 0 gives
		// closeTradeDir 1, and any other value gives 0.
		stepRequest.closeOrderId = closeOrder.orderId;

		// 交易手数
		stepRequest.lot = StringParser.toDouble(lotString);
		stepRequest.prdId = product.productId;

		// 开仓挂单类型
		stepRequest.openOrderType = openOpType;

		// 开仓方向
		stepRequest.openTradeDir = tradeDirection;

		// 开仓挂单价格
		if (openOpType == 1) {
			// An open type other than 1 or 2 sends no open price. Close type 3 sends both close
			// prices.
			stepRequest.limitPrice = StringParser.toDouble(openLimitString);
		} else if (openOpType == 2) {
			stepRequest.stopPrice = StringParser.toDouble(openStopString);
		}

		// 平仓挂单价格
		if (closeOpType == 1) {
			stepRequest.closeLimitPrice = StringParser
					.toDouble(closeLimitString);
		} else if (closeOpType == 2) {
			stepRequest.closeStopPrice = StringParser.toDouble(closeStopString);
		} else if (closeOpType == 3) {
			stepRequest.closeLimitPrice = StringParser
					.toDouble(closeLimitString);
			stepRequest.closeStopPrice = StringParser.toDouble(closeStopString);
		}

		// 平仓挂单类型
		stepRequest.closeOrderType = closeOpType;

		// 平仓方向
		stepRequest.closeTradeDir = tradeDirection != 0 ? 0 : 1;

		// 有效时间
		stepRequest.validTime = orderInfo.validType;

		// 委托时间
		stepRequest.consignTime = orderInfo.time;

		// 保证金比例
		stepRequest.charge = product.chargeRatio;
	}

	private boolean isPriceOutOfRange(String openLimitString,
			String openStopString) {
		// Returns true when the typed price differs from the stored order price at
		// precision.decimals. For type 3, a change to either price counts; any other type returns
		// false.
		if (orderOpType == 1) {
			return !DoubleConverter.isEqualAtPrecision(orderInfo.limitPrice,
					StringParser.toDouble(openLimitString), precision.decimals);
		} else if (orderOpType == 2) {
			return !DoubleConverter.isEqualAtPrecision(orderInfo.stopPrice,
					StringParser.toDouble(openStopString), precision.decimals);
		} else if (orderOpType == 3) {
			return !(DoubleConverter.isEqualAtPrecision(orderInfo.limitPrice,
					StringParser.toDouble(openLimitString), precision.decimals) && DoubleConverter
					.isEqualAtPrecision(orderInfo.stopPrice,
							StringParser.toDouble(openStopString),
							precision.decimals));
		}
		return false;
	}

	private boolean isPairPriceOutOfRange(String openLimitString,
			String openStopString, String closeLimitString,
			String closeStopString) {
		// Compares against openOrder and closeOrder rather than orderInfo, so a change in any
		// field the two types use gives true. Close types other than 1 and 2 compare both close
		// prices.
		boolean outOfRange = false;

		if (openOpType == 1) {
			outOfRange = !DoubleConverter.isEqualAtPrecision(
					openOrder.limitPrice,
					StringParser.toDouble(openLimitString), precision.decimals);
		} else {
			outOfRange = !DoubleConverter.isEqualAtPrecision(
					openOrder.stopPrice,
					StringParser.toDouble(openStopString), precision.decimals);
		}

		if (closeOpType == 1) {
			outOfRange = outOfRange
					|| !DoubleConverter.isEqualAtPrecision(
							closeOrder.limitPrice,
							StringParser.toDouble(closeLimitString),
							precision.decimals);

		} else if (closeOpType == 2) {
			outOfRange = outOfRange
					|| !DoubleConverter.isEqualAtPrecision(
							closeOrder.stopPrice,
							StringParser.toDouble(closeStopString),
							precision.decimals);
		} else {
			outOfRange = outOfRange
					|| !(DoubleConverter.isEqualAtPrecision(
							closeOrder.limitPrice,
							StringParser.toDouble(closeLimitString),
							precision.decimals) && DoubleConverter
							.isEqualAtPrecision(closeOrder.stopPrice,
									StringParser.toDouble(closeStopString),
									precision.decimals));
		}

		return outOfRange;
	}

	private void updateQuote(String productCode, boolean refresh,
			int messageType) {
		// With no quote, the user is told and the activity finishes. Otherwise the prices and
		// change directions are cached, and a refresh message is posted only when asked for and
		// when the handler exists.
		GTSQuote quote = GTSQuote.findQuote(productCode);
		if (quote == null) {
			MyToast.getInstance().show(getString(R.string.trade_preedit_stop));
			finish();
		} else {
			this.productName = quote.productName;
			// A quote without a name falls back to the name looked up by product code.
			if (productName == null) {
				productName = GTSQuote.getProductName(productCode);
			}
			saleDirection = quote.saleChangeDirection;
			buyDirection = quote.buyChangeDirection;
			salePrice = quote.salePrice;
			buyPrice = quote.buyPrice;
			if (refresh && uiHandler != null) {
				uiHandler.sendEmptyMessage(messageType);
			}
		}
	}

	/**
	 * An edit in either open field becomes the new reference price. The trimmed text is parsed and
	 * message 2 recomputes the close bounds.
	 */
	private final NumberInput.OnTextChangedListener textChangedListener = new NumberInput.OnTextChangedListener() {
		@Override
		public void afterTextChanged(EditText view, Editable s) {
			inputPrice = StringParser.toDouble(s.toString().trim());
			if (uiHandler != null) {
				uiHandler.sendEmptyMessage(2);
			}
		}
	};

	// ---------------------- 行情服务器通信 ----------------------------
	private final GTServerPushSubscriber$ServerPushController pushController = new GTServerPushSubscriber$ServerPushController() {
		@Override
		public boolean isPaused() {
			// Pushes are dropped while editing or while the activity is not resumed.
			return editing || !resumed;
		}
	};
	/**
	 * Built with this activity as the listener; subscribe and unsubscribe are paired in onResume
	 * and onPause.
	 */
	private GTServerPushSubscriber pushSubscriber = new GTServerPushSubscriber(
			true, this, pushController);

	@Override
	protected void onResume() {
		pushSubscriber.subscribe();
		super.onResume();
	}

	@Override
	protected void onPause() {
		pushSubscriber.unsubscribe();
		super.onPause();
	}

	@Override
	public void onPriceUpdate(String productId) {
		// Pushes for other products are ignored. A match re-reads the quote and posts message 0.
		if (productId.equals(this.productId)) {
			updateQuote(productId, true, 0);
		}
	}

	@Override
	public void onPositionUpdate(String productId) {
	}

	@Override
	public void onProductUpdate(String code) {
		// A null code or "*" is treated as affecting this product. The product is fetched again
		// from GTManager; if it is gone the screen closes. Otherwise message 1 rebuilds the bounds
		// and rewrites the edit fields with the stored order prices.
		if (code == null || code.equals("*")
				|| this.orderInfo.productId.equals(code)) {
			this.product = GTManager.getInstance().getGTSProduct(this.orderInfo.productId);
			if (this.product == null) {
				AppUtil.logError("Error", "Product not ready:"
						+ this.orderInfo.productId);
				finish();
			} else {
				updateQuote(orderInfo.productId, true, 1);
			}
		}
	}

	@Override
	public void onAllPositionUpdate(int responseMessageCode) {

	}

	@Override
	public void onPendingUpdate(int opType, String orderID) {

	}

	@Override
	public void onUserInfoUpdate() {

	}

	private MyCount courseCount;

	@Override
	public void CourseStart(String RoomNo) {
		// A null or empty room number shows no tip.
		if (RoomNo == null || "".equals(RoomNo)) {
			return;
		}
		tipText.setText("直播开始了：" + RoomNo);
		tipLayout.setVisibility(View.VISIBLE);
		// Shows the tip for 5 seconds. Ticks fire every second but do nothing. Each call cancels
		// the timer already running before starting its own.
		if (courseCount != null) {
			courseCount.cancel();
		}
		courseCount = new MyCount(this, 5000, 1000);
		courseCount.start();
	}

	/**
	 * Keeps the activity so that onFinish can hide its tip layout once the countdown ends.
	 */
	class MyCount extends CountDownTimer {
		private final PendingOrderEditActivity activity;
		public MyCount(PendingOrderEditActivity m, long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
			activity = m;
		}

		@Override
		public void onFinish() {
			activity.tipLayout.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
