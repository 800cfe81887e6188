/*
 * Builds a two-step pending order: an open leg (limit or stop) and a close leg (limit, stop, or
 * both), plus lot size and validity. start10 packs the extras that onCreate reads back; onCreate
 * resolves the product, its precision and the latest quote, inflates the views, and seeds every
 * field from an OrderPriceRangeConverter. Server pushes arrive through pushSubscriber while the
 * activity is resumed; onPriceUpdate and onProductUpdate cache the quote and post messages that
 * messageCallback turns into range and hint refreshes. On submit the inputs pass TradeCheck, are
 * written into orderMsg, and are handed to the result activity; back and the title's left button
 * return to the originating main tab.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.GTManager$OnServerPushMsgListener;
import com.velvino.gts.clientcore.GTServerPushSubscriber;
import com.velvino.gts.clientcore.GTServerPushSubscriber$ServerPushController;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$PostOrderStepMsg;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.pages.main.MainTabActivity;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.DoubleConverter;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.StringParser;
import com.velvino.gts.views.AdjustableNumericEdit;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.NumberInput;
import com.velvino.gts.views.PriceIndicator;

import java.util.ArrayList;
import java.util.List;

public class AdPendingCreateOrderActivity extends FragmentStateControlActivity
		implements View.OnClickListener, GTManager$OnServerPushMsgListener {
	/**
	 * Built in setupViews from the screen title plus a direction suffix, and passed to the result
	 * activity on submit.
	 */
	private String title = "";
	private GTSProduct product = null;
	private String productName;
	private String productCode;
	private int productId;
	/**
	 * Comes from the intent, or from GTConfig when the extra is zero; refreshOpenPrices(true)
	 * writes it back into lotEdit with two decimals.
	 */
	private double lot = 0;
	/**
	 * 0 is the buy direction and 1 the sell direction, as the switch in setupViews shows; the
	 * close leg always takes the opposite direction.
	 */
	private int orderDir;
	/**
	 * Holds the code of the chosen open-side popup item: 1 is limit and 2 is stop. It picks which
	 * price fillOrder and validateOrder read.
	 */
	int openOrderType = 1;
	/**
	 * Holds the close-side item code: 1 is limit, 2 is stop, and 3 sends both a close limit and a
	 * close stop price.
	 */
	int closeOrderType = 1;

	/**
	 * Read only by pushController, where a true value makes isPaused report true even while the
	 * activity is resumed.
	 */
	boolean pushEnabled = false;
	private int saleDirection = 0, buyDirection = 0;
	/**
	 * The open price that close-side ranges are computed from. The text listener on both open
	 * edits and the open-side popup both overwrite it, so it follows whichever open field changed
	 * last.
	 */
	double openLimitPrice = 0;
	private double buyPrice = 0, salePrice = 0;
	private PriceIndicator buyIndicator = null, saleIndicator = null;

	private TextView openLimitHint = null;
	private TextView openStopHint = null;
	private TextView lotRangeText = null;

	private TextView closeLimitHint = null;
	private TextView closeStopHint = null;

	/**
	 * Set to 22 dp in findViews and applied as inner padding by updatePriceIndicators.
	 */
	protected int padding = 0;

	private AdjustableNumericEdit lotEdit = null;
	AdjustableNumericEdit openLimitEdit = null;
	AdjustableNumericEdit openStopEdit = null;

	private AdjustableNumericEdit closeLimitEdit = null;
	private AdjustableNumericEdit closeStopEdit = null;

	private RadioButton untilCancelRadio = null;
	private RadioButton dayValidRadio = null;

	private Button submitButton = null;
	/**
	 * Created once in findViews and reused for every submit; fillOrder fills it only after
	 * validateOrder passes.
	 */
	private GTServerMessage$PostOrderStepMsg orderMsg = null;

	ProductPrecision precision = null;
	/**
	 * Created in runPendingTasks; every refresh method and TradeCheck call reads it, so it must
	 * exist before the first refresh.
	 */
	OrderPriceRangeConverter priceRange;

	private int fromType = 0; // 0:快速交易， 1: 图表交易

	private View buyTypeBar, sellTypeBar;
	View buyLimitPanel, buyStopPanel;
	View sellLimitPanel, sellStopPanel;
	private View priceHeader;
	private RelativeLayout contentLayout;
	View closeBar;
	private CommonTitleBar titleBar;
	TextView buyTypeView;
	TextView sellTypeView;
	private TextView liveTipText;
	private Button liveTipClose;
	RelativeLayout liveTipLayout;
	private List<TradeTypeItemAdapter$ComboboxItem> buyTypeItems;
	private List<TradeTypeItemAdapter$ComboboxItem> sellTypeItems;
	TradeTypePopWindow buyTypePopup;
	private TradeTypePopWindow sellTypePopup;

	/**
	 * The extra keys here must match the ones loadIntent reads. A lot of 0 asks loadIntent to fall
	 * back to a configured default.
	 */
	public static void start10(Activity activity, String productCode,
			int productId, int orderDir, double lot, int fromType) {
		Intent intent = new Intent(activity, AdPendingCreateOrderActivity.class);
		intent.putExtra("prdCode", productCode);
		intent.putExtra("prdID", productId);
		intent.putExtra("orderDir", orderDir);
		intent.putExtra("lot", lot);
		intent.putExtra("fromType", fromType);
		activity.startActivity(intent);
	}

	/**
	 * A missing product leaves product null, and onCreate finishes the activity in that case.
	 */
	private void loadIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		productCode = intent.getStringExtra("prdCode");
		productId = intent.getIntExtra("prdID", 0);
		orderDir = intent.getIntExtra("orderDir", 0);
		product = GTSProduct.getProductByCode(productCode);
		lot = intent.getDoubleExtra("lot", 0);
		fromType = intent.getIntExtra("fromType", 0);

		// Zero lot falls back to GTConfig's stored lot. For example, with handlist {0.1, 0.5} the
		// call is getCurLot(code, 0.1); an empty handlist or missing product passes 0.
		if (DoubleConverter.isZero(lot)) {
			float defaultLot = product != null && product.handlist.length > 0 ? product.handlist[0]
					: 0;
			lot = GTConfig.getInstance().getCurLot(productCode, defaultLot);
		}
	}

	/**
	 * Expects product, orderMsg and both validity radios to be set up, which onCreate guarantees
	 * before submit is reachable. Only the price fields that match the chosen order types are
	 * written.
	 */
	private void fillOrder(String lotTxt, String openLimitTxt,
			String openStopTxt, String closeLimitTxt, String closeStopTxt) {
		orderMsg.lot = StringParser.toDouble(lotTxt);
		orderMsg.prdId = product.productId;
		orderMsg.openOrderType = openOrderType;
		orderMsg.openTradeDir = orderDir;

		if (openOrderType == 1) {
			orderMsg.limitPrice = StringParser.toDouble(openLimitTxt);
		} else if (openOrderType == 2) {
			orderMsg.stopPrice = StringParser.toDouble(openStopTxt);
		}

		if (closeOrderType == 1) {
			orderMsg.closeLimitPrice = StringParser.toDouble(closeLimitTxt);
		} else if (closeOrderType == 2) {
			orderMsg.closeStopPrice = StringParser.toDouble(closeStopTxt);
		} else if (closeOrderType == 3) {
			orderMsg.closeLimitPrice = StringParser.toDouble(closeLimitTxt);
			orderMsg.closeStopPrice = StringParser.toDouble(closeStopTxt);
		}
		orderMsg.closeOrderType = closeOrderType;

		// The close leg trades against the open leg: an open direction of 0 gives 1, and any other
		// value gives 0.
		orderMsg.closeTradeDir = orderDir == 0 ? 1 : 0;

		// If neither radio is checked, validTime keeps its earlier value; findViews checks the day
		// radio by default.
		if (dayValidRadio.isChecked()) {
			orderMsg.validTime = 0;
		} else if (untilCancelRadio.isChecked()) {
			orderMsg.validTime = 1;
		}

		// Users whose classId is 2 get a margin from their own profile: product "022" uses the
		// gold margin and every other product the silver one. All other users use the product's
		// initial margin.
		double margin = product.iniMargin;
		GTSUserInfo userInfo = GTSUserInfo.getInstance();
		if (userInfo.classId == 2) {
			if ("022".equals(productCode)) {
				margin = userInfo.goldiniMargin;
			} else {
				margin = userInfo.silveriniMargin;
			}
		}
		orderMsg.margin = margin;
		orderMsg.charge = product.chargeRatio;

	}

	/**
	 * Attached to both open edits. It reparses the trimmed text into openLimitPrice and asks for a
	 * close-range refresh. The handler check covers edits made before onCreate creates uiHandler.
	 */
	private final NumberInput.OnTextChangedListener textChangedListener = new NumberInput.OnTextChangedListener() {
		@Override
		public void afterTextChanged(EditText editText, Editable editable) {
			openLimitPrice = StringParser.toDouble(editable.toString().trim());
			if (uiHandler != null) {
				uiHandler.sendEmptyMessage(MSG_REFRESH_CLOSE);
			}
		}
	};

	/**
	 * Copies bid, ask and their change directions from the cached quote. When no quote exists the
	 * fields stay as they were and no message is sent. onCreate passes false because no handler or
	 * views exist yet.
	 */
	private void updateQuote(String prdCode, boolean bSendUiHandleMsg,
			int arg1Msg) {
		GTSQuote quote = GTSQuote.findQuote(prdCode);
		if (quote != null) {
			saleDirection = quote.saleChangeDirection;
			buyDirection = quote.buyChangeDirection;
			salePrice = quote.salePrice;
			buyPrice = quote.buyPrice;
			if (bSendUiHandleMsg && uiHandler != null) {
				uiHandler.sendEmptyMessage(arg1Msg);
			}
		}
	}

	/**
	 * Recomputes ranges from the live bid and ask. With includePrices false, as on price ticks,
	 * the user's entries are kept and only bounds and hints change. With true, lot and both open
	 * edits are reset to defaults.
	 */
	final void refreshOpenPrices(boolean includePrices) {
		priceRange
				.updateRangesFromPrices(product, salePrice, buyPrice, orderDir);

		if (includePrices) {
			lotEdit.setText(StringFormatter.formatFixed2(lot));
			openLimitEdit.setText(precision.format(priceRange.lowerLimitPrice));
			openStopEdit
					.setText(precision.format(priceRange.upperTriggerPrice));
			openLimitPrice = priceRange.lowerLimitPrice;
		}

		String hint;
		// For a buy, the open limit must not exceed upperOrderRange. For a sell, it must not fall
		// below lowerLimitRange. The hint mirrors the bound: a buy bound of 1.2345 shows "≤
		// 1.2345" and becomes the edit's max.
		if (orderDir == 0) {
			hint = "≤ " + precision.format(priceRange.upperOrderRange.price);
			openLimitEdit.setMax(priceRange.upperOrderRange.price);
		} else {
			hint = "≥ " + precision.format(priceRange.lowerLimitRange.price);
			openLimitEdit.setMin(priceRange.lowerLimitRange.price);
		}
		openLimitHint.setText(hint);

		// Stop bounds run opposite to the limit bounds: for a buy the open stop must be at least
		// upperTriggerRange, and for a sell at most lowerOrderRange.
		if (orderDir == 0) {
			hint = "≥ " + precision.format(priceRange.upperTriggerRange.price);
			openStopEdit.setMin(priceRange.upperTriggerRange.price);
		} else {
			hint = "≤ " + precision.format(priceRange.lowerOrderRange.price);
			openStopEdit.setMax(priceRange.lowerOrderRange.price);
		}
		openStopHint.setText(hint);
	}

	/**
	 * Close ranges derive from openLimitPrice, not the live quote, so they move when the open
	 * price is edited. With includePrices true, both close edits are reset to their default
	 * prices.
	 */
	final void refreshClosePrices(boolean includePrices) {
		priceRange.updateRangesFromOrder(product, openLimitPrice, orderDir);

		String hint;
		if (includePrices) {
			closeLimitEdit.setText(precision
					.format(priceRange.upperLimitPrice));
			closeStopEdit.setText(precision.format(priceRange.lowerTriggerPrice));
		}

		// For a buy, the close limit must be at least upperLimitRange and the close stop at most
		// lowerStopRange. For a sell, the close limit is capped by upperStopRange and the close
		// stop floored by lowerTriggerRange.
		if (orderDir == 0) {
			hint = "≥ " + precision.format(priceRange.upperLimitRange.price);
			closeLimitEdit.setMin(priceRange.upperLimitRange.price);
		} else {
			hint = "≤ " + precision.format(priceRange.upperStopRange.price);
			closeLimitEdit.setMax(priceRange.upperStopRange.price);
		}
		closeLimitHint.setText(hint);

		if (orderDir == 0) {
			hint = "≤ " + precision.format(priceRange.lowerStopRange.price);
			closeStopEdit.setMax(priceRange.lowerStopRange.price);
		} else {
			hint = "≥ " + precision.format(priceRange.lowerTriggerRange.price);
			closeStopEdit.setMin(priceRange.lowerTriggerRange.price);
		}
		closeStopHint.setText(hint);
	}

	/**
	 * Needs precision set and findViews done, because it configures the edits' decimal places from
	 * precision.decimals.
	 */
	private void runPendingTasks() {
		productName = GTSQuote.getProductName(productCode);

		priceRange = new OrderPriceRangeConverter();
		openLimitEdit.setDecimalDigits(precision.decimals);
		openStopEdit.setDecimalDigits(precision.decimals);
		closeLimitEdit.setDecimalDigits(precision.decimals);
		closeStopEdit.setDecimalDigits(precision.decimals);

	}

	/**
	 * Restores the initial panel backgrounds and visibility for the default limit/limit choice
	 * that the type labels show. An orderDir other than 0 or 1 leaves the title without a suffix.
	 */
	private void setupViews() {
		((TextView) findViewById(R.id.trade_right_body_top_tv))
				.setText(productName);
		buyTypeBar.setBackgroundResource(R.drawable.btn_type_top);
		buyLimitPanel.setBackgroundResource(R.drawable.btn_type_main);
		buyStopPanel.setBackgroundResource(R.drawable.btn_type_main);
		sellTypeBar.setBackgroundResource(R.drawable.btn_type_top);
		sellLimitPanel.setBackgroundResource(R.drawable.btn_type_main);
		closeBar.setBackgroundResource(R.drawable.btn_type_top);
		priceHeader.setVisibility(View.VISIBLE);
		sellTypeBar.setVisibility(View.VISIBLE);
		buyLimitPanel.setVisibility(View.VISIBLE);
		sellLimitPanel.setVisibility(View.VISIBLE);
		title = getString(R.string.ad_price_create_order_activity_title);
		switch (orderDir) {
		// 买入
		case 0:
			title += " - " + getString(R.string.str_category_Zealot);
			break;
		// 卖出
		case 1:
			title += " - " + getString(R.string.str_category_Empty);
			break;
		default:
			break;

		}
		titleBar.setAppTitle(title);
	}

	private void findViews() {
		titleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		// The left title button is labelled after the screen the user came from; other fromType
		// values keep the bar's own label.
		if (fromType == 0) {
			titleBar.setLeftResource(R.string.label_quote);
		} else if (fromType == 1) {
			titleBar.setLeftResource(R.string.label_chart);
		}
		titleBar.setBtnClickListener(new CommonTitleBar.BtnClickListener() {
			@Override
			public void onButtonClick(int buttonId) {
				switch (buttonId) {
				case R.id.title_left_btn:
					initPendingTasks();
					break;
				}
			}
		});
		liveTipLayout = (RelativeLayout) findViewById(R.id.layout_course_tip);
		liveTipText = (TextView) findViewById(R.id.live_tip_text);
		liveTipClose = (Button) findViewById(R.id.live_tip_close);
		liveTipClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (liveTipLayout != null)
					liveTipLayout.setVisibility(View.GONE);
			}
		});

		contentLayout = (RelativeLayout) findViewById(R.id.ad_price_create_order_content);
		// Reserves 142 dp plus the status bar from the screen height. For example, 1920 px at
		// density 3 with a 75 px status bar gives 1920 - 426 - 75 = 1419 px.
		int height = (int) (DeviceUtil.getScreenHeight() - DeviceUtil
				.getScreenDensity() * 142 - DeviceUtil.getStatusBarHeight());
		contentLayout.setMinimumHeight(height);
		buyTypeBar = findViewById(R.id.ad_price_create_order_buy_type_bar);
		priceHeader = findViewById(R.id.ad_price_create_order_price_tip_container);
		buyLimitPanel = findViewById(R.id.ad_price_create_order_buy_limit_panel);
		buyStopPanel = findViewById(R.id.ad_price_create_order_buy_stop_panel);
		sellTypeBar = findViewById(R.id.ad_price_create_order_sell_type_bar);
		sellLimitPanel = findViewById(R.id.ad_price_create_order_sell_limit_panel);
		sellStopPanel = findViewById(R.id.ad_price_create_order_sell_stop_panel);
		closeBar = findViewById(R.id.ad_price_create_order_close_bar);
		saleIndicator = (PriceIndicator) findViewById(R.id.ad_price_create_order_sale_price_indicator);
		buyIndicator = (PriceIndicator) findViewById(R.id.ad_price_create_order_buy_price_indicator);
		openLimitHint = (TextView) findViewById(R.id.ad_price_create_order_buy_limit_hint);
		openStopHint = (TextView) findViewById(R.id.ad_price_create_order_buy_stop_hint);
		lotRangeText = (TextView) findViewById(R.id.ad_price_create_order_deal_lot_range_text);
		closeLimitHint = (TextView) findViewById(R.id.ad_price_create_order_sell_limit_hint);
		closeStopHint = (TextView) findViewById(R.id.ad_price_create_order_sell_stop_hint);

		// Item codes become openOrderType and closeOrderType directly. The list order is relied on
		// by onItemClick's position switch, so position 0 is limit, 1 is stop and, on the close
		// side only, 2 is both.
		buyTypeItems = new ArrayList<TradeTypeItemAdapter$ComboboxItem>();
		buyTypeItems.add(new TradeTypeItemAdapter$ComboboxItem(
				1,
				getString(R.string.trade_limit_price)));
		buyTypeItems.add(new TradeTypeItemAdapter$ComboboxItem(
				2,
				getString(R.string.trade_stop_price)));

		sellTypeItems = new ArrayList<TradeTypeItemAdapter$ComboboxItem>();
		sellTypeItems.add(new TradeTypeItemAdapter$ComboboxItem(
				1,
				getString(R.string.trade_limit_price)));
		sellTypeItems.add(new TradeTypeItemAdapter$ComboboxItem(
				2,
				getString(R.string.trade_stop_price)));
		sellTypeItems.add(new TradeTypeItemAdapter$ComboboxItem(
				3,
				getString(R.string.trade_limit_stop_price)));
		buyTypeView = (TextView) findViewById(R.id.ad_price_create_order_buy_type_label);
		sellTypeView = (TextView) findViewById(R.id.ad_price_create_order_sell_type_label);
		buyTypeView.setOnClickListener(this);
		sellTypeView.setOnClickListener(this);

		buyTypeView.setText(getString(R.string.trade_limit_price));
		sellTypeView.setText(getString(R.string.trade_limit_price));

		buyTypePopup = new TradeTypePopWindow(this, buyTypeView, buyTypeItems,
				popItemClick);
		sellTypePopup = new TradeTypePopWindow(this, sellTypeView,
				sellTypeItems, popItemClick);

		lotEdit = (AdjustableNumericEdit) findViewById(R.id.ad_price_create_order_deal_lot_input);
		openLimitEdit = (AdjustableNumericEdit) findViewById(R.id.ad_price_create_order_buy_limit_edit);
		openStopEdit = (AdjustableNumericEdit) findViewById(R.id.ad_price_create_order_buy_stop_edit);
		closeLimitEdit = (AdjustableNumericEdit) findViewById(R.id.ad_price_create_order_sell_limit_edit);
		closeStopEdit = (AdjustableNumericEdit) findViewById(R.id.ad_price_create_order_sell_stop_edit);
		submitButton = (Button) findViewById(R.id.ad_price_create_order_submit_btn);
		untilCancelRadio = (RadioButton) findViewById(R.id.ad_price_create_order_until_cancel_radio);
		dayValidRadio = (RadioButton) findViewById(R.id.ad_price_create_order_day_valid_radio);

		// Day validity is the default, so validTime is 0 unless the user picks until-cancel.
		dayValidRadio.setChecked(true);
		openLimitEdit.setAfterTextChangedListener(textChangedListener);
		openStopEdit.setAfterTextChangedListener(textChangedListener);
		submitButton.setOnClickListener(this);
		saleIndicator.setPrefix(getString(R.string.str_category_Empty)
				+ "  ");
		buyIndicator.setSubfix("  "
				+ getString(R.string.str_category_Zealot));

		lotEdit.setLongClickable(false);
		// Built once here, so the same message object is refilled on each submit.
		orderMsg = new GTServerMessage$PostOrderStepMsg(GTCommand.GT_CMD_POST_ORDER_STEPBY);
		padding = (int) (22 * DeviceUtil.getScreenDensity());
	}

	/**
	 * Message codes handled by messageCallback and posted through uiHandler.
	 */
	final static int MSG_REFRESH_PRICE = 0;
	final static int MSG_REFRESH_PRODUCT = 1;
	final static int MSG_REFRESH_CLOSE = 2;
	/**
	 * PRICE updates indicators and open bounds without touching entries. CLOSE redoes close bounds
	 * only. PRODUCT reapplies lot limits and resets every field to defaults. Returning false lets
	 * the Handler's own handleMessage run as well.
	 */
	final public Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_REFRESH_PRICE:
				updatePriceIndicators();
				refreshOpenPrices(false);
				break;
			case MSG_REFRESH_CLOSE:
				refreshClosePrices(false);
				break;
			case MSG_REFRESH_PRODUCT:
				updateProductLimits();
				updatePriceIndicators();
				refreshOpenPrices(true);
				refreshClosePrices(true);
				break;
			default:
				break;
			}
			return false;
		}
	};
	Handler uiHandler;

	/**
	 * Shows the lot range, for example min 0.01 and max 50 as "(0.01-50.00)", and limits the lot
	 * edit to it in steps of unitLot. Does nothing while product is null.
	 */
	final void updateProductLimits() {
		if (product != null) {
			lotRangeText.setText(String.format("(%.2f-%.2f)", product.minLot,
					product.maxLot));

			lotEdit.setMax(product.maxLot);
			lotEdit.setMin(product.minLot);
			lotEdit.setMinSteps(product.unitLot);

			// 下单限制可以放任何非零的值，具体检查将有专门的函数检查
			openLimitEdit.setMin(0.0);
			openStopEdit.setMin(0.0);

			closeLimitEdit.setMin(0.0);
			closeStopEdit.setMin(0.0);
			// 特殊判断
			if ("023".equals(productCode)) {
				// Product "023" gets a 0.001 price step on all four price edits; other products
				// keep the edits' default step.
				openLimitEdit.setMinSteps(0.001);
				openStopEdit.setMinSteps(0.001);

				closeLimitEdit.setMinSteps(0.001);
				closeStopEdit.setMinSteps(0.001);
			}
		}
	}

	@Override
	public void onProductUpdate(String productCode) {
		if (productCode == null || productCode.equals("*")
				|| this.productCode.equals(productCode)) {
			product = GTSProduct.getProductByCode(this.productCode);
			if (product == null) {
				AppUtil.logError("Error", "Product not ready:" + this.productCode);
				finish();
			} else {
				updateQuote(this.productCode, true, MSG_REFRESH_PRODUCT);
			}
		}
	}

	@Override
	public void onPriceUpdate(String productCode) {
		if (productCode.equals(this.productCode)) {
			updateQuote(productCode, true, MSG_REFRESH_PRICE);
		}
	}

	/**
	 * The sale indicator is padded on the left and the buy indicator on the right, which separates
	 * the two prices in the header.
	 */
	final void updatePriceIndicators() {
		saleIndicator.setPrice(precision, salePrice, saleDirection, true);
		buyIndicator.setPrice(precision, buyPrice, buyDirection, false);

		saleIndicator.setPadding(padding, 0, 0, 0);
		buyIndicator.setPadding(0, 0, padding, 0);
	}

	/**
	 * Each TradeCheck call returns an empty string on success or a message to show. The first
	 * failure stops validation, and orderMsg is written only when all checks pass. These locals
	 * shadow the openLimitPrice field.
	 */
	private boolean validateOrder() {
		String strLot = lotEdit.getText().toString();
		String openLimitPrice = openLimitEdit.getText().toString();
		String openTriggerPrice = openStopEdit.getText().toString();
		String closeLimitPrice = closeLimitEdit.getText().toString();
		String closeTriggerPrice = closeStopEdit.getText().toString();

		String message = TradeCheck.checkLotSize(product, strLot);
		if (!"".equals(message)) {
			PopupConfirmDialog.showMessage(this, message);
			return false;
		}

		// Open order type 1 checks the limit price; any other value checks the stop price.
		if (openOrderType == 1) {
			message = TradeCheck.checkPriceSpread(product, priceRange,
					openLimitPrice, orderDir);
		} else {
			message = TradeCheck.checkTriggerPriceRange(product, priceRange,
					openTriggerPrice, orderDir);
		}
		if (!"".equals(message)) {
			PopupConfirmDialog.showMessage(this, message);
			return false;
		}

		// Type 3 checks the close limit first and stops there if it fails, then checks the close
		// stop.
		if (closeOrderType == 1) {
			message = TradeCheck.checkOrderSpread(product, priceRange,
					closeLimitPrice, orderDir);
		} else if (closeOrderType == 2) {
			message = TradeCheck.checkSpreadLimits(product, priceRange,
					closeTriggerPrice, orderDir);
		} else {
			message = TradeCheck.checkOrderSpread(product, priceRange,
					closeLimitPrice, orderDir);
			if (!"".equals(message)) {
				PopupConfirmDialog.showMessage(this, message);
				return false;
			}
			message = TradeCheck.checkSpreadLimits(product, priceRange,
					closeTriggerPrice, orderDir);
		}
		if (!"".equals(message)) {
			PopupConfirmDialog.showMessage(this, message);
			return false;
		}

		fillOrder(strLot, openLimitPrice, openTriggerPrice, closeLimitPrice,
				closeTriggerPrice);
		return true;
	}

	/**
	 * Shared by both popups. onDismiss resets both labels because it cannot tell which popup
	 * closed.
	 */
	final TradeTypePopWindow$PopItemClick popItemClick = new TradeTypePopWindow$PopItemClick() {

		@Override
		public void onDismiss() {
			if (buyTypeView != null) {
				buyTypeView.setBackgroundResource(R.drawable.btn_select_bg);
			}
			if (sellTypeView != null) {
				sellTypeView.setBackgroundResource(R.drawable.btn_select_bg);
			}
		}

		@Override
		public void onItemClick(TradeTypePopWindow sender, int position) {
			TradeTypeItemAdapter$ComboboxItem item = sender.getAdapter().getComboboxItem(
					position);
			if (item != null) {
				View buyView = null;
				View sellView = null;
				if (sender == buyTypePopup) {
					buyTypeView.setBackgroundResource(R.drawable.btn_select_bg);

					openOrderType = item.getCode();
					if (openOrderType == 1) {
						openLimitEdit
								.setText(precision.format(priceRange.lowerLimitPrice));
						openLimitPrice = StringParser.toDouble(openLimitEdit
								.getText().toString().trim());
					} else {
						openStopEdit
								.setText(precision.format(priceRange.upperTriggerPrice));
						openLimitPrice = StringParser.toDouble(openStopEdit.getText()
								.toString().trim());
					}
					buyTypeView.setText(item.toString());
					refreshClosePrices(true);
					buyView = buyLimitPanel;
					sellView = buyStopPanel;
				} else {
					sellTypeView.setBackgroundResource(R.drawable.btn_select_bg);
					closeOrderType = item.getCode();

					sellTypeView.setText(item.toString());
					buyView = sellLimitPanel;
					sellView = sellStopPanel;
				}
				// buyView and sellView are the first and second panels of whichever side was
				// picked. Position 2, the combined type, exists only in the close popup and shows
				// both panels.
				switch (position) {
				case 0:
					buyView.setBackgroundResource(R.drawable.btn_type_main);
					closeBar.setBackgroundResource(R.drawable.btn_type_top);
					buyView.setVisibility(View.VISIBLE);
					sellView.setVisibility(View.GONE);
					break;
				case 1:
					sellView.setBackgroundResource(R.drawable.btn_type_main);
					closeBar.setBackgroundResource(R.drawable.btn_type_top);
					buyView.setVisibility(View.GONE);
					sellView.setVisibility(View.VISIBLE);
					break;
				case 2:
					buyView.setVisibility(View.VISIBLE);
					sellView.setVisibility(View.VISIBLE);
					buyView.setBackgroundResource(R.drawable.btn_type_main);
					sellView.setBackgroundResource(R.drawable.btn_type_top);
					closeBar.setBackgroundResource(R.drawable.btn_type_main);
					break;
				}
			}
		}
	};

	/**
	 * Dismisses any popup still showing so its window is not left attached to a destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (buyTypePopup != null && buyTypePopup.isShowing()) {
			buyTypePopup.dismiss();
			buyTypePopup = null;
		}
		if ((sellTypePopup != null && sellTypePopup.isShowing())) {
			sellTypePopup.dismiss();
			sellTypePopup = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Repeated rapid taps are ignored.
		if (CommonUtils.isDoubleClick()) {
			return;
		}
		if (v.getId() == R.id.ad_price_create_order_submit_btn) {
			// Without a network connection the tap does nothing. Otherwise trade permission is
			// checked first, then the inputs, and only a filled orderMsg reaches the result
			// activity.
			if (NetworkMonitor.isNetworkAvailable()) {
				if (!TradeCheck.checkTradeAllowed(this, getSupportFragmentManager(),
						productId, true)) {
					return;
				}
				if (validateOrder()) {
					AdPendingCreateOrderResultActivity.start(this, title,
							GTCommand.GT_CMD_POST_ORDER_STEPBY, orderMsg, fromType);
				}
			}
		} else if (v.getId() == R.id.ad_price_create_order_buy_type_label) {
			// Opening one type popup closes the other first, so at most one is open. The pressed
			// background marks the popup that is showing.
			if (sellTypePopup != null && sellTypePopup.isShowing()) {
				sellTypeView.setBackgroundResource(R.drawable.btn_select_bg);
				sellTypePopup.dismiss();
			}
			if (buyTypePopup != null) {
				if (buyTypePopup.isShowing()) {
					buyTypeView.setBackgroundResource(R.drawable.btn_select_bg);
					buyTypePopup.dismiss();
				} else {
					buyTypeView
							.setBackgroundResource(R.drawable.btn_select_pushed_bg);
					buyTypePopup.show();
				}
			}

		} else if (v.getId() == R.id.ad_price_create_order_sell_type_label) {
			if (buyTypePopup != null && buyTypePopup.isShowing()) {
				buyTypeView.setBackgroundResource(R.drawable.btn_select_bg);
				buyTypePopup.dismiss();
			}
			if (sellTypePopup != null) {
				if (sellTypePopup.isShowing()) {
					sellTypeView.setBackgroundResource(R.drawable.btn_select_bg);
					sellTypePopup.dismiss();
				} else {
					sellTypeView
							.setBackgroundResource(R.drawable.btn_select_pushed_bg);
					sellTypePopup.show();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the activity was recreated after being reclaimed. It closes
		// every activity and restarts from the welcome screen instead of restoring state.
		if (savedInstanceState != null) {
			// Activity被回收并恢复
			AppActivities.getInstance().finishAll(null);
			WelcomeActivity.launch(this);
		} else if (isManagerReady()) {
			loadIntent(getIntent());

			if (product == null) {
				AppUtil.logError("Error", "Product not ready:" + productCode);
				finish();
			} else {
				// Precision is needed before runPendingTasks and any formatting. A default
				// ProductPrecision is used when the code has none.
				precision = ProductPrecision.findByCode(productCode);
				if (precision == null) {
					precision = new ProductPrecision();
				}
				// Loads prices without posting, since no views or handler exist yet. The initial
				// refreshes below then seed lot, open and close fields.
				updateQuote(productCode, false, 0);
				setContentView(R.layout.activity_ad_price_create_order);
				findViews();
				runPendingTasks();
				setupViews();

				updateProductLimits();
				updatePriceIndicators();
				uiHandler = new Handler(messageCallback);

				refreshOpenPrices(true);
				refreshClosePrices(true);
			}
		}
	}

	/**
	 * Hides the live tip when the countdown ends; ticks are ignored.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			liveTipLayout.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	@Override
	protected void onPause() {
		// Pushes are received only between onResume and onPause.
		pushSubscriber.unsubscribe();
		super.onPause();
	}

	@Override
	protected void onResume() {
		pushSubscriber.subscribe();
		super.onResume();
	}

	/**
	 * Pending, position and user-info pushes do not affect this screen.
	 */
	@Override
	public void onPendingUpdate(int type, String code) {
	}

	@Override
	public void onPositionUpdate(String code) {
	}

	@Override
	public void onAllPositionUpdate(int code) {
	}

	@Override
	public void onUserInfoUpdate() {
	}

	/**
	 * Reports paused while the activity is not resumed or pushEnabled is true.
	 */
	private final GTServerPushSubscriber$ServerPushController pushController = new GTServerPushSubscriber$ServerPushController() {
		@Override
		public boolean isPaused() {
			return pushEnabled || !resumed;
		}
	};

	private GTServerPushSubscriber pushSubscriber = new GTServerPushSubscriber(
			true, this, pushController);

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			initPendingTasks();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private MyCount courseCount;

	@Override
	public void CourseStart(String title) {
		if (title != null && !"".equals(title)) {
			liveTipText.setText("直播开始了：" + title);
			liveTipLayout.setVisibility(View.VISIBLE);
			if (courseCount != null) {
				courseCount.cancel();
			}
			courseCount = new MyCount(5000, 1000);
			courseCount.start();
		}
	}

	/**
	 * fromType 0 returns to the quote tab and 1 to the chart tab; any other value just finishes
	 * the activity.
	 */
	protected void initPendingTasks() {
		if (fromType == 0) {
			MainTabActivity.getInstance().switchTab("quote");
		} else if (fromType == 1) {
			MainTabActivity.getInstance().switchTab("chart");
		}
		finish();
	}

}
