/*
 * Shared base for the pending-order screens: it binds the order form, follows live quotes, bounds
 * the price fields, validates the entry and hands a filled request to PendingOrderResultActivity.
 * onCreate runs the subclass hooks in a fixed order (loadFromIntent, initPendingTasks,
 * runPendingTasks, updateTitle, configureInputs) around binding views and loading the first quote.
 * Server pushes come in through GTServerPushSubscriber, which is subscribed while the screen is
 * resumed. Price and product updates copy the quote into fields and post a message to the handler,
 * which redraws the indicators and price ranges. On submit, onClick runs the network,
 * trade-permission and form checks, then either raises a lot-limit warning for a close order or
 * launches the result screen directly.
 */
package com.velvino.gts.pages.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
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
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$PostPendingOrderReqMsg;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.pages.dialog.BaseDialog$DialogBtnClickListener;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.StringParser;
import com.velvino.gts.views.AdjustableNumericEdit;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.PriceIndicator;

import java.util.ArrayList;

/**
 * Subclasses fill product, direction, request type and precision; the code here works only on
 * those protected fields.
 */
public abstract class PendingOrderActivity extends FragmentStateControlActivity implements View.OnClickListener,
        GTManager$OnServerPushMsgListener {
    /**
     * 倒计时结束后隐藏直播提示栏
     */
    static class MyCount extends CountDownTimer {
    	final PendingOrderActivity activity;
        public MyCount(PendingOrderActivity pending, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = pending;
        }

        @Override
        public void onFinish() {
            activity.bannerLayout.setVisibility(View.GONE); 
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
    
    protected static final int FROM_QUOTE = 0; //报价界面
    protected static final int FROM_CHART = 1; //图表详情界面
    /**
     * Order-type codes compared with orderType: 1 limit, 2 stop, 3 stop-limit. They decide which
     * tabs show, which price fields fillRequest writes and which price check validateOrder runs.
     */
    protected static final int OPERATION_LIMIT = 1;
    protected static final int OPERATION_STOP = 2;
    protected static final int OPERATION_STOPLIMIT = 3;

    protected CommonTitleBar titleBar;
    protected TextView priceText;
    /**
     * Allowed price bands derived from the current sale and buy prices; refreshPrices updates them
     * and validateOrder passes them to the TradeCheck price checks.
     */
    protected OrderPriceRangeConverter priceRange;

    protected RelativeLayout contentLayout;

    protected View tabLimit;
    protected View tabStop;
    protected View tabStopLimit;

    /**
     * Read from the Intent by the subclass; 0 matches no OPERATION_ constant, so tab setup and the
     * price check are skipped.
     */
    protected int orderType;
    protected String title = "";
    
    private TextView bannerText;
    private Button bannerClose;
    RelativeLayout bannerLayout;
    private MyCount bannerTimer;
    private PopupDoubleBtnDialog confirmDialog;
    protected int fromType;

    /**
     * runPendingTasks sets this to the open or close command. fillRequest and onClick compare it
     * with GT_CMD_POST_PENDING_ORDER_INDENT to tell an open order from a close.
     */
    protected int requestType = 0;
    protected GTSProduct product = null;
    protected int productId;
    protected String productCode;
    protected String productLabel;
    /**
     * Lot written into lotEdit whenever refreshPrices resets the fields; on a close, checkCloseLot
     * also uses it as the current lot.
     */
    protected double lot = 0f;
    protected String orderId = "";
    /**
     * 0 is buy; refreshPrices treats any other value as sale.
     */
    protected int tradeDir;
    protected long orderTime;

    /**
     * When true, pushController reports paused to the subscriber, just as it does while the
     * activity is not resumed.
     */
    protected boolean pauseUpdates = false;
    protected int saleDirection = 0;
    protected int buyDirection = 0;
    protected double buyPrice = 0d;
    protected double salePrice = 0d;
    protected PriceIndicator buyIndicator = null;
    protected PriceIndicator sellIndicator = null;
    protected TextView rangeLabelA = null;
    protected TextView rangeLabelB = null;
    protected TextView lotRangeText = null;

    protected int indicatorPadding = 0;
    protected AdjustableNumericEdit lotEdit = null;
    protected AdjustableNumericEdit limitEdit = null;
    protected AdjustableNumericEdit stopEdit = null;
    
    protected RadioButton gtcRadio = null;
    protected RadioButton dayRadio = null;
    
    protected Button submitButton = null;

    protected Handler handler;

    protected GTServerMessage$PostPendingOrderReqMsg request = null;
    /**
     * Full lot of the position being closed, passed to TradeCheck.exceedsLotLimit. It stays 0 on
     * the open screen, where that check is skipped.
     */
    protected double originalLot = 0;

    protected ProductPrecision precision = null;
    ArrayList pendingOrders;
    /**
     * Passed to the result screen. It is set true only when the user accepts the lot-limit
     * warning, and reset in onResume and whenever the warning opens.
     */
    boolean warningConfirmed = false;

    /**
     * Copies the validated form into request, which runPendingTasks must have created first. Only
     * the price fields the order type uses are written, so a limit order leaves stopPrice as the
     * request already held it.
     */
    private void fillRequest(String lotString, String limitString, String stopString) {
        request.orderId = orderId;
        request.opType = orderType;
        request.productId = product.prdCode;
        request.prdId = product.productId;
        if (orderType == OPERATION_LIMIT) {
            request.limitPrice = StringParser.toDouble(limitString);
        }
        else if (orderType == OPERATION_STOP) {
            request.stopPrice = StringParser.toDouble(stopString);
        }
        else if (orderType == OPERATION_STOPLIMIT) {
            request.limitPrice = StringParser.toDouble(limitString);
            request.stopPrice = StringParser.toDouble(stopString);
        }

        // validateOrder has already run the lot check on this text before calling here.
        request.lot = Double.parseDouble(lotString);
        request.tradeDir = tradeDir;
        // 65553: 开仓挂单，其余为平仓挂单
        if (requestType == GTCommand.GT_CMD_POST_PENDING_ORDER_INDENT) {
            request.positionDir = 0;
        }
        else {
            request.positionDir = 1;
        }
        
        // bindViews checks dayRadio at start, so validType is 0 unless the user picks GTC (1);
        // with neither checked, the field keeps its previous value.
        if (dayRadio.isChecked()) {
        	request.validType = 0;
        } else if (gtcRadio.isChecked()) {
        	request.validType = 1;
        }
        
        // The product's iniMargin applies unless the user's classId is 2. In that case code "022"
        // takes goldiniMargin and every other code takes silveriniMargin.
        double margin = product.iniMargin;
        GTSUserInfo userInfo = GTSUserInfo.getInstance();
        if (userInfo.classId == 2) {
        	if ("022".equals(productCode)) {
        		margin = userInfo.goldiniMargin;
        	} else {
        		margin = userInfo.silveriniMargin;
        	}
        }
        request.margin = margin;
        
        // Only close orders carry the position's time.
        if (requestType == GTCommand.GT_CMD_POST_CLOSE_PENDING_INDENT) {
            request.time = orderTime;
        }
        request.charge = product.chargeRatio;
    }

    /**
     * Copies the current quote's prices and change directions into fields. It posts msgId only
     * when asked to and once the handler exists, so the calls in onCreate update fields without a
     * redraw. With no quote, the fields and the screen stay as they were.
     */
    private void loadQuote(String productCode, boolean updatePrices, int msgId) {
        GTSQuote quote = GTSQuote.findQuote(productCode);
        if (quote != null) {
            saleDirection = quote.saleChangeDirection;
            buyDirection = quote.buyChangeDirection;
            salePrice = quote.salePrice;
            buyPrice = quote.buyPrice;
            if (updatePrices && handler != null) {
                handler.sendEmptyMessage(msgId);
            }
        }
    }

    /**
     * Recomputes the allowed ranges from salePrice, buyPrice and tradeDir. With updateLimitStop
     * true it also resets the lot, limit and stop texts to lot and the defaults from priceRange,
     * overwriting user input; with false (price ticks) it only moves labels and bounds.
     */
    final void refreshPrices(boolean updateLimitStop) {
        priceRange.updateRangesFromPrices(product, salePrice, buyPrice, tradeDir);

        if (updateLimitStop) {
            lotEdit.setText(StringFormatter.formatFixed2(lot));
            limitEdit.setText(precision.format(priceRange.lowerLimitPrice));
            stopEdit.setText(precision.format(priceRange.upperTriggerPrice));
        }

        String rangeA = "";
        // A buy caps the limit price at upperOrderRange, and any other direction sets its floor at
        // lowerLimitRange; only one bound of each price field is moved here.
        if (tradeDir == 0) {
            rangeA = "\u2264 " + precision.format(priceRange.upperOrderRange.price);
            limitEdit.setMax(priceRange.upperOrderRange.price);
        }
        else {
            rangeA = "\u2265 " + precision.format(priceRange.lowerLimitRange.price);
            limitEdit.setMin(priceRange.lowerLimitRange.price);
        }

        rangeLabelA.setText(rangeA);

        String rangeB = "";
        // The stop price mirrors this: a buy sets its floor at upperTriggerRange and a sale caps
        // it at lowerOrderRange.
        if (tradeDir == 0) {
            rangeB = "\u2265 " + precision.format(priceRange.upperTriggerRange.price);
            stopEdit.setMin(priceRange.upperTriggerRange.price);
        }
        else {
            rangeB = "\u2264 " + precision.format(priceRange.lowerOrderRange.price);
            stopEdit.setMax(priceRange.lowerOrderRange.price);
        }

        rangeLabelB.setText(rangeB);
    }

    /**
     * Checks the lot first and then the price for the order type, showing the first non-empty
     * TradeCheck message in a popup; an empty string means a check passed. request is filled and
     * true is returned only when both pass, and an order type outside 1..3 skips the price check.
     */
    private boolean validateOrder(boolean bCreate) {
        String modifiedLot = lotEdit.getText().toString();
        String modifiedLimit = limitEdit.getText().toString();
        String modifiedStop = stopEdit.getText().toString();

        String msg;

        // A close order checks the entered lot against the current lot; an open order checks it
        // against the product's lot limits.
        if (!bCreate) {
        	msg = TradeCheck.checkCloseLot(lot, modifiedLot);
        } else {
        	msg = TradeCheck.checkLotSize(product, modifiedLot);
        }
        if (!"".equals(msg)) {
            PopupConfirmDialog.showMessage(this, msg);
            return false;
        }

        msg = "";
        if (orderType == OPERATION_LIMIT) {
            msg = TradeCheck.checkPriceSpread(product, priceRange, modifiedLimit, tradeDir);
        }
        else if (orderType == OPERATION_STOP) {
            msg = TradeCheck.checkTriggerPriceRange(product, priceRange, modifiedStop, tradeDir);
        }
        else if (orderType == OPERATION_STOPLIMIT) {
            msg = TradeCheck.checkTriggerPriceSpread(product, priceRange, modifiedLimit, modifiedStop, tradeDir);
        }

        if (!"".equals(msg)) {
            PopupConfirmDialog.showMessage(this, msg);
        }
        else {
            fillRequest(modifiedLot, modifiedLimit, modifiedStop);
            return true;
        }

        return false;
    }

    private void bindViews() {
    	titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
    	titleBar.setLeftResource(R.string.head_back);
    	titleBar.setBtnClickListener(new CommonTitleBar.BtnClickListener() {
			@Override
			public void onButtonClick(int id) {
				if(id == R.id.title_left_btn){
					goBack();
				}
			}
		});
    	
    	
    	bannerLayout = (RelativeLayout) findViewById(R.id.banner);
    	bannerText = (TextView) findViewById(R.id.banner_text);
    	bannerClose = (Button) findViewById(R.id.banner_close);
    	// Closing hides the banner early; a running timer still fires later and hides it again.
    	bannerClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bannerLayout != null) {
					bannerLayout.setVisibility(View.GONE);
				}
			}
		});
    	
        contentLayout = (RelativeLayout)findViewById(R.id.contentLayout);
        //底部高度 +
        int bottom_layout_height = 142;
        double screen_height = DeviceUtil.getScreenHeight();
        // The content fills the screen above a 142 dp bottom area, e.g. a 1920 px screen at
        // density 3 with a 72 px status bar gives 1920 - 426 - 72 = 1422 px.
        int minHeight = (int) (screen_height - bottom_layout_height * DeviceUtil.getScreenDensity() - DeviceUtil.getStatusBarHeight());
        contentLayout.setMinimumHeight(minHeight);
        
        priceText = (TextView)findViewById(R.id.priceText);
        tabLimit = findViewById(R.id.tabLimit);
        tabStop = findViewById(R.id.tabStop);
        tabStopLimit = findViewById(R.id.tabStopLimit);
        sellIndicator = (PriceIndicator)findViewById(R.id.sellPrice);
        buyIndicator = (PriceIndicator)findViewById(R.id.buyPrice);
        rangeLabelA = (TextView)findViewById(R.id.rangeLabelA);
        rangeLabelB = (TextView)findViewById(R.id.rangeLabelR);
        lotRangeText = (TextView)findViewById(R.id.lotRangeText);
        lotEdit = (AdjustableNumericEdit)findViewById(R.id.lotEdit);
        limitEdit = (AdjustableNumericEdit)findViewById(R.id.limitEdit);
        stopEdit = (AdjustableNumericEdit)findViewById(R.id.stopEdit);
        submitButton = (Button)findViewById(R.id.submitButton);

        gtcRadio = (RadioButton)findViewById(R.id.gtcRadio);
        dayRadio = (RadioButton)findViewById(R.id.dayRadio);
        
        dayRadio.setChecked(true);
        submitButton.setOnClickListener(this);

        sellIndicator.setPrefix(getString(R.string.order_direction_sale) + "  ");
        buyIndicator.setSubfix("  " + getString(R.string.order_direction_buy));

        // Long-press is turned off on all three numeric fields.
        lotEdit.setLongClickable(false);
        limitEdit.setLongClickable(false);
        stopEdit.setLongClickable(false);

        // 22 dp converted to pixels, e.g. 44 at density 2; refreshIndicators applies it to the
        // outer side of each price.
        indicatorPadding = (int) (DeviceUtil.getScreenDensity() * 22);
    }

    /**
     * Draws the sale price padded on its left and the buy price padded on its right, formatted
     * with precision, which runPendingTasks must already have set.
     */
    final void refreshIndicators() {
        sellIndicator.setPrice(precision, salePrice, saleDirection, true);
        buyIndicator.setPrice(precision, buyPrice, buyDirection, false);

        sellIndicator.setPadding(indicatorPadding, 0, 0, 0);
        buyIndicator.setPadding(0, 0, indicatorPadding, 0);
    }

    public final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 (price tick) redraws prices and ranges but keeps user input. Message 1
            // (product change) also re-runs configureInputs and resets the lot, limit and stop
            // fields. Returning false lets the Handler's own handleMessage run as well.
            switch (msg.what) {
                case 0: {
                	refreshIndicators();
                    refreshPrices(false);
                }
                break;
                case 1: {
                    configureInputs();
                    refreshIndicators();
                    refreshPrices(true);
                }
                break;
            }

            return false;
        }
    };

    private final GTServerPushSubscriber$ServerPushController pushController =
            new GTServerPushSubscriber$ServerPushController() {
                @Override
                public boolean isPaused() {
                    // resumed is inherited from the superclass.
                    return pauseUpdates || !resumed;
                }
            };

    /**
     * Subscribed in onResume and unsubscribed in onPause, so push registration follows the
     * foreground state.
     */
    private GTServerPushSubscriber pushSubscriber =
            new GTServerPushSubscriber(true, this, pushController);


    /**
     * onCreate calls these in order: loadFromIntent, initPendingTasks (false finishes the screen),
     * runPendingTasks after the views are bound, updateTitle, then configureInputs.
     * configureInputs runs again on each product update.
     */
    public abstract void loadFromIntent(Intent intent);
    public abstract void runPendingTasks();
    public abstract boolean initPendingTasks();
    public abstract void updateTitle();
    public abstract void configureInputs();
    
    @Override
    public void onUserInfoUpdate() {
    }

    @Override
    public void onPositionUpdate(String productCode) {
    }
    

    @Override
    public void onAllPositionUpdate(int count) {
    }
    
    @Override
    public void onProductUpdate(String productCode) {
        // null and "*" stand for all products. The product is looked up again; if it is missing
        // the screen ends, otherwise message 1 rebuilds the form from the new product and quote.
        if (productCode == null || productCode.equals("*") || this.productCode.equals(productCode)) {
            product = GTSProduct.getProductByCode(this.productCode);
            if (product == null) {
                AppUtil.logError("Error", "Product not ready:" + this.productCode);
                finish();
            } else {
                loadQuote(this.productCode, true, 1);
            }
        }
    }

    @Override
    public void onPriceUpdate(String productCode) {
        // Only ticks for this screen's product cause a redraw (message 0).
        if (productCode.equals(this.productCode)) {
            loadQuote(productCode, true, 0);
        }
    }

    @Override
    public void onPendingUpdate(int count, String productCode) {
    	
    }
    
    
    @Override
    public void CourseStart(String message) {
    	// A null or empty message leaves the banner as it is.
    	if (message == null || "".equals(message)) {
    		return;
    	}
    	bannerText.setText("直播开始了：" + message);
		bannerLayout.setVisibility(View.VISIBLE);
		// The banner hides after 5000 ms, and the 1000 ms ticks do nothing. Each message cancels
		// the timer already running before starting its own.
		if (bannerTimer != null) {
			bannerTimer.cancel();
		}
		bannerTimer = new MyCount(this, 5000, 1000);
		bannerTimer.start();
    }

    protected void goBack() {
    	finish();
    }
    @Override
    public void onClick(View view) {
        // A tap that CommonUtils.isDoubleClick reports as a repeat is ignored.
        if (CommonUtils.isDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.submitButton: {

                // With no network the tap is dropped without a message here.
                if (!NetworkMonitor.isNetworkAvailable()) {
                    return;
                }

                boolean isCreate = false;
                if (requestType == GTCommand.GT_CMD_POST_PENDING_ORDER_INDENT) {
                    isCreate = true;
                }

                if (!TradeCheck.checkTradeAllowed(this, getSupportFragmentManager(), productId, isCreate)) {
                    return;
                }

                // When this returns true, request holds the form values.
                if (!validateOrder(isCreate)) {
                    return;
                }

                if (!isCreate) {
                	// Pending orders that target the same position are passed, with the new lot
                	// and originalLot, to exceedsLotLimit.
                	pendingOrders = TradeCheck.getPendingOrdersByTarget(request.orderId);
                	
                    if (TradeCheck.exceedsLotLimit(pendingOrders, request.lot, originalLot)){
                    	warningConfirmed = false;
            		
                        // The result screen opens only from the OK button; any other button leaves
                        // the form open.
                        confirmDialog = PopupDoubleBtnDialog.createWithDefaultMessage(PendingOrderActivity.this, new BaseDialog$DialogBtnClickListener() {
							@Override
							public void onButtonClick(View view, int which) {
								if (which == R.id.basedialog_ok) {
									warningConfirmed = true;
									PendingOrderResultActivity.launchWithOptions(PendingOrderActivity.this, title,
			                                requestType, orderType, request, warningConfirmed, fromType);
								} else {
									warningConfirmed = false;
								}
							}
						});

                        confirmDialog.show();
				
                        return;
                    }
                }

                // Open orders, and close orders within the limit, go straight to the result
                // screen.
                PendingOrderResultActivity.launchWithOptions(PendingOrderActivity.this, title,
                        requestType, orderType, request, warningConfirmed, fromType);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With saved state the form is not rebuilt: every tracked activity is finished and
        // WelcomeActivity is launched.
        if (savedInstanceState != null) {

            AppActivities.getInstance().finishAll(null);
            WelcomeActivity.launch(this);
        }
        else if (isManagerReady()) {
            loadFromIntent(getIntent());
            if (!initPendingTasks()) {
                AppUtil.logError("Error", "Product not ready:" + productCode);
                finish();
                return;
            }

            priceRange = new OrderPriceRangeConverter();
            // Prices are loaded before the layout; the handler is still null, so nothing is
            // posted.
            loadQuote(productCode, false, 0);

            setContentView(R.layout.activity_pending_order);
            bindViews();
            // runPendingTasks sets button text and decimal digits, so it must follow bindViews;
            // loadQuote then runs again before the first draw.
            runPendingTasks();

            loadQuote(productCode, false, 0);
            updateTitle();

            configureInputs();
            refreshIndicators();

            // The handler is created only now, so the earlier loadQuote calls cannot post redraws
            // against a half-built form.
            handler = new Handler(handlerCallback);
            refreshPrices(true);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key goes through goBack, so a subclass can switch tabs before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
    	pushSubscriber.unsubscribe();
        super.onPause();
    }

    @Override
    protected void onResume() {
    	pushSubscriber.subscribe();
    	// Coming back from the result screen clears any earlier warning confirmation.
    	warningConfirmed = false;
        super.onResume();
    }
}
