/*
 * Base screen for placing a market order with a price range. Subclasses read the launching intent,
 * load product data and draw the details, while this class wires the views, tracks live quotes and
 * turns a submit tap into a request for MarketOrderResultActivity. When there is no saved state,
 * the manager is ready and initPendingTasks succeeds, onCreate runs in a fixed order: views,
 * tasks, quote, data, details, prices, and the Handler is created last. Push callbacks copy the
 * newest quote into fields and post a message so the Handler redraws prices, or details and
 * prices. The push subscription is opened in onResume and dropped in onPause.
 */
package com.velvino.gts.pages.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.velvino.gts.clientcore.types.GTServerMessage$PostMarketOrderReqMsg;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.pages.dialog.BaseDialog$DialogBtnClickListener;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringParser;
import com.velvino.gts.views.AdjustableNumericEdit;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.PriceIndicator;

import java.util.ArrayList;

/**
 * 市价点差类型下单页面
 */
public abstract class MarketOrderActivity extends FragmentStateControlActivity implements View.OnClickListener, GTManager$OnServerPushMsgListener {

	/**
	 * 手机订单请求
	 */
	protected GTServerMessage$PostMarketOrderReqMsg orderRequest;

	protected CommonTitleBar titleBar;
	/**
	 * Package-private so MyCount can hide this banner when its countdown ends.
	 */
	RelativeLayout courseLayout;
	
	private TextView courseText;
	private Button courseCloseButton;

	/**
	 * 主内容区域
	 */
	protected  RelativeLayout contentLayout;

	/**
	 * 顶部消息提示
	 */
	protected  TextView infoText;
	protected  TextView orderIdText;
	
	private PopupDoubleBtnDialog confirmDialog;

	/**
	 * 默认指令对话框标题
	 */
	protected String orderTitle = "";

	/**
	 * 原始订单指令
	 */
	protected int orderCmd = 0;

	protected GTSProduct product = null;
	/**
	 * 原始订单指令：操作方向
	 */
	protected int tradeDir = 0;
	/**
	 * 原始订单指令：初始手数
	 */
	protected double initialLot = 0;
	/**
	 * 原始订单指令：意向ID
	 */
	protected String intentId = "";
	/**
	 * 原始订单指令：订单时间，指令为 65570 时写入请求
	 */
	protected long orderTime;
	/**
	 * 原始订单指令
	 */
	protected String displayName;
	/**
	 * 原始订单指令：产品代码
	 */
	protected String symbolCode;
	/**
	 * 原始订单指令：产品ID
	 */
	protected int productId;
	
	/**
	 * Change directions copied from the latest quote and passed to the sale and buy indicators on
	 * each refresh.
	 */
	protected int saleDirection = 0;
	protected int buyDirection = 0;
	/**
	 * Used as the order price only when tradeDir is neither 0 nor 1.
	 */
	protected double marketPrice=0;
	/**
	 * 买入价格
	 */
	protected double buyPrice = 0;	
	
	/**
	 * 卖出价格
	 */
	protected double salePrice = 0;
	
	/**
	 * 买入价格
	 */
	protected PriceIndicator buyIndicator = null;
	
	/**
	 * 卖出价格
	 */
	protected PriceIndicator saleIndicator = null;
	
	protected TextView currentPriceText=null;
	protected TextView marginText=null;
	protected TextView chargeText=null;
	
	/**
	 * Set in initViews to 22 density-scaled units, then reapplied to both indicators on every
	 * refreshPrices.
	 */
	protected int paddingPx=0;
	/**
	 * 手数
	 */
	protected AdjustableNumericEdit lotEdit = null;
	/**
	 * 区间
	 */
	protected AdjustableNumericEdit rangeEdit = null;
	
	/**
	 * 下单按钮
	 */	
	protected  Button orderButton = null;
	
	/**
	 * 平仓时持仓的手数，检查已有挂单时使用
	 */
	protected double positionLot = 0;
	
	/**
	 * 价格精度器
	 */
	protected ProductPrecision precision = null;
	
	/**
	 * Becomes true only when the user confirms the pending-order dialog; it is cleared before that
	 * dialog opens and again in onResume.
	 */
	boolean cancelExisting = false;
	
	/**
	 * Passed through unchanged to the result page, which uses it to pick its back-button label.
	 */
	protected int fromType = 0;
	/**
	 * Pending orders that target this order's intent id, fetched during a closing submit.
	 */
	ArrayList pendingOrders;

	/**
	 * Server pushes are delivered only while this activity is resumed.
	 */
	private final GTServerPushSubscriber$ServerPushController pushController = new GTServerPushSubscriber$ServerPushController() {
		@Override
		public boolean isPaused()
		{
			// Reports paused whenever the inherited resumed flag is false, so pushes are held back
			// while the page is not in front.
			return !resumed;
		}		
	};		

	/**
	 * Registers this activity as the push listener; subscribe and unsubscribe are called from
	 * onResume and onPause.
	 */
	private GTServerPushSubscriber pushSubscriber = new GTServerPushSubscriber(true,this, pushController);

	/**
	 * Both the title-bar left button and the back key route through here, so a subclass can change
	 * how the page closes in one place.
	 */
	protected void closeActivity() {
		finish();
	}
	
	/**
	 * Created only at the end of a successful onCreate; until then updateQuote still stores prices
	 * but posts nothing.
	 */
	protected Handler handler;
	
	public final Handler.Callback handlerCallback = new Handler.Callback() {

		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {
			// Message 0 redraws prices only, and message 1 rebuilds the details first. Returning
			// false lets the Handler's own handleMessage run as well.
			switch(msg.what){
			case 0:
				refreshPrices();
				break;
			case 1:
				bindDetails(false);
				refreshPrices();
				break;
			}
			return false;
		}
	};
	
	
	/**
	 * 更新报价：保存，具体的呈现由具体的方法实现
	 * @param ob 
	 */
	private void updateQuote(String ob,boolean isShow,int messagType ){
		// If no quote exists for the symbol, every price field keeps its old value and no redraw
		// is posted. messagType picks the Handler case, for example 1 after a product or user-info
		// change.
		GTSQuote quote = GTSQuote.findQuote(ob);
		if (quote != null) {
			saleDirection = quote.saleChangeDirection;
			buyDirection = quote.buyChangeDirection;
			marketPrice = quote.marketPrice;
			salePrice = quote.salePrice;
			buyPrice = quote.buyPrice;
			if(isShow){
				if(handler!=null){
					handler.sendEmptyMessage(messagType);
				}
			}
		}		
	}
	
	
	/**
	 * 分析传递来的PageInfo
	 * @param intent
	 */	
	public abstract void parseIntent(Intent intent);

	/**
	 * 触发细节的展现
	 * @param init
	 */
	public abstract void bindDetails(boolean init);

	/**
	 * 触发需要进行的任务
	 * @return true 成功抽取到必要数据
	 */
	public abstract boolean initPendingTasks();
	
	/**
	 * 触发需要进行的任务
	 */	
	public abstract void runPendingTasks();
	
	/**
	 * 初始化必要的数据
	 */
	public abstract void initData();
	
	
	/**
	 * 执行验证、下单
	 */
	@Override
	public void onClick(View v){
	    // Rapid repeat taps are ignored, so one tap launches at most one result page.
	    if (!CommonUtils.isDoubleClick()){
	    	if (v.getId() == R.id.order_submit) {
				//1. 无网时，将不允许下单
				if (!NetworkMonitor.isConnected()) return;
				//2. 预验证
				boolean isOpen = false;
				// Command 65568 opens a position. It uses the step and limit lot
				// checks and skips the pending-order check.
				if (orderCmd == GTCommand.GT_CMD_POST_MARKET_ORDER_INDENT) {
					isOpen = true;
				}
				// A false result stops the submit. validateOrder must then run before the pending
				// check, because it fills the orderRequest.intentId and lot read below.
				if(!TradeCheck.checkTradeAllowed(this,getSupportFragmentManager(),productId, isOpen)) return;
				//3. 更新请求消息包内的需要变更的指令参数	
				if(!validateOrder(isOpen)){
					return;
				}
				//4: 对于平仓，检查已有挂单
				if(!isOpen){
	                //4.1: 对于挂单，如果原来已有相同类型的挂单，将提示用户之前的都会被取消掉
		            pendingOrders = TradeCheck.getPendingOrdersByTarget(orderRequest.intentId);
		            // The pending orders, the new lot and the held positionLot are compared. Only
		            // when the limit is exceeded must the user confirm that the earlier orders
		            // will be cancelled.
		            if(TradeCheck.exceedsLotLimit(pendingOrders, orderRequest.lot, positionLot)){		            	
		            	//弹出提示框
		            	cancelExisting = false;
		            	// Only the OK button continues; any other button leaves the user on this
		            	// form with the flag false.
		            	confirmDialog = PopupDoubleBtnDialog.createWithDefaultMessage(this, new BaseDialog$DialogBtnClickListener() {
							
							@Override
							public void onButtonClick(final View view, int id) {
								if (id == R.id.basedialog_ok){
									cancelExisting = true;
									// Sends cancelExisting as true, so the result page cancels
									// each pending order before it sends this one. launch also
									// finishes this activity.
									MarketOrderResultActivity.launch(MarketOrderActivity.this, orderTitle, orderCmd, orderRequest, cancelExisting, fromType);
								}else{
									cancelExisting = false;
								}
							}
						});
		            	confirmDialog.show();
		            }
		            else{
		            	// cancelExisting is false here; only the dialog's confirm button sets it.
		            	// onResume clears it.
		            	MarketOrderResultActivity.launch(this, orderTitle, orderCmd, orderRequest, cancelExisting, fromType);
		            }
					
				}
				else{
					// Opening orders skip the pending-order check and go straight to the result
					// page.
					MarketOrderResultActivity.launch(this, orderTitle, orderCmd, orderRequest, cancelExisting, fromType);
				}
			}
		}
	}
		
	/**
	 * 更新请求消息包，触发最后的核对
	 * @param isOpen
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private boolean validateOrder(boolean isOpen){		
		//1.0 预验证
		String lotStr = lotEdit.getText().toString();
		// Both inputs are read as raw strings; each check returns an empty string on success or a
		// message to show.
		String rangeStr = rangeEdit.getText().toString();
		// Closing orders check the lot only against initialLot. Opening orders check the lot size
		// first and the position limit only if that passes.
		String msg = "";
		if(!isOpen){
			//针对平仓单
			msg = TradeCheck.checkCloseLot(initialLot, lotStr);
		}
		else{
			//针对开仓单
			msg = TradeCheck.checkLotSize(product, lotStr);
			if("".equals(msg)){
				msg = TradeCheck.checkPositionLimit( product, lotStr);
			}
		}

		// Only the first failing message is shown, and orderRequest is left untouched on any
		// failure.
		if (!"".equals(msg)) {
			PopupConfirmDialog.showMessage(this, msg);
			return false;			
		}
		else{
			// The range is checked only after the lot checks pass.
			msg = TradeCheck.checkMarketRange(product, rangeStr);
			if(!"".equals(msg)){
				PopupConfirmDialog.showMessage(this, msg);
				return false;
			}
			else{
				//构建报单对象
				orderRequest.prdId = product.productId;	
				// The request is filled only after all checks pass. For example, a lot input of
				// "2" becomes lot 2.0, and the price follows tradeDir through getOrderPrice.
				orderRequest.intentId = intentId;
				orderRequest.price = getOrderPrice();
				orderRequest.lot = StringParser.toDouble(lotStr);
				orderRequest.tradeDir = tradeDir; //交易方向
				orderRequest.rangePrice = StringParser.toDouble(rangeStr);
	
				//保证金
				double iniMargin = product.iniMargin;
				GTSUserInfo gtsUserInfo = GTSUserInfo.getInstance();
				// For classId 2 the product margin is replaced by a per-user value: the gold
				// margin for symbol "022" and the silver margin for any other symbol.
				if(gtsUserInfo.classId == 2){
					if("022".equals(this.symbolCode)){
						iniMargin = gtsUserInfo.goldiniMargin;
					}
					else{
						iniMargin = gtsUserInfo.silveriniMargin;					
					}
				}
				orderRequest.margin = iniMargin;
				// orderTime is written only for the close command; opening requests leave it as it
				// was.
				if(orderCmd == GTCommand.GT_CMD_POST_MARKET_CLOSE_INDENT){
					orderRequest.orderTime = orderTime;
				}
				//每手手续费用
				orderRequest.charge = product.chargeRatio;
				// True means orderRequest is complete and may be handed to the result page.
				return true;
			}
		}				
	}
	
	/**
	 * 试图初始化一些UI组件，以及建立好事件监听处理机制
	 */
	private void initViews(){
		
		//0: 初始化标题栏
		titleBar = (CommonTitleBar)findViewById(R.id.common_titlebar);
		// The left button is labelled as the trade page and closes this activity through
		// closeActivity.
		titleBar.setLeftResource(R.string.titlebar_trade);
		titleBar.setBtnClickListener(new CommonTitleBar.BtnClickListener() {
			
			@Override
			public void onButtonClick(int btnId) {
				if (btnId == R.id.title_left_btn) {
					closeActivity();
				}
			}
		});
		//增加直播状态
		courseLayout=(RelativeLayout)findViewById(R.id.course_root);
		courseText=(TextView)findViewById(R.id.course_text);
		courseCloseButton=(Button)findViewById(R.id.course_close);
		// Hides the course banner by hand; MyCount also hides it when its countdown ends.
		courseCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(courseLayout!=null){
					courseLayout.setVisibility(View.GONE);
				}				
			}
		});
		contentLayout =(RelativeLayout)findViewById(R.id.order_main_layout);			
		
		//1: 整个页面内容区
		int height_contents_1 = (int) (DeviceUtil.getScreenHeight() - DeviceUtil.getScreenDensity() * 142- DeviceUtil.getStatusBarHeight());
		// The minimum height is the screen height less 142 density units and the status bar. For
		// example, 1920 − 3×142 − 72 = 1422 pixels.
		contentLayout.setMinimumHeight(height_contents_1);
		
		//2: 信息提示区
		infoText = (TextView)findViewById(R.id.info_show);		
		orderIdText = (TextView)findViewById(R.id.order_id_text);

		//3：卖出指示器
		saleIndicator = (PriceIndicator)findViewById(R.id.order_indicator_sale);
				
		//3：买入指示器
		buyIndicator = (PriceIndicator)findViewById(R.id.order_indicator_buy);
		
		//4: 点差中间的市价
		currentPriceText=(TextView)findViewById(R.id.order_indicator_text);
		
		//5: 价差
		marginText=(TextView)findViewById(R.id.order_spread_text);
		
		//6: 手续费			
		chargeText=(TextView)findViewById(R.id.order_charge_text);		
		
		//8: 手数
		lotEdit = (AdjustableNumericEdit)findViewById(R.id.submit_lot);
		//9：区间
		rangeEdit = (AdjustableNumericEdit)findViewById(R.id.submit_rang);
		
		//10: 下单
		orderButton = (Button)findViewById(R.id.order_submit);
		orderButton.setOnClickListener(this);
		
		// The labels are padded with two spaces, the sale label before its price and the buy label
		// after it.
		saleIndicator.setPrefix(getString(R.string.quote_sell)+"  ");
		buyIndicator.setSubfix("  "+getString(R.string.quote_buy));
		// Long-press is disabled on both numeric inputs.
		this.rangeEdit.setLongClickable(false);
		this.lotEdit.setLongClickable(false);
		// For example, density 2.0 gives 44 pixels of padding.
		paddingPx = (int) (DeviceUtil.getScreenDensity()*22);
		//加 AdjustableNumericEdit isLongClickable false
	}

	private double getOrderPrice()
	{
		double price;
		// tradeDir 0 takes the buy price, 1 takes the sale price, and any other value takes the
		// market price. Both the request and the middle price text use this rule.
		switch (tradeDir)
        {
            case 0:
		        price = buyPrice;
                break;
            case 1:
                price = salePrice;
                break;
            default:
		        price = marketPrice;
                break;
        }
        return price;
	}
	/**
	 * 更新价格指示区
	 */
	@SuppressWarnings("deprecation")
	final void refreshPrices(){
		// Expects precision to have been set, since this class never assigns it. Each indicator
		// gets its price, change direction and inner padding.
		double orderPrice = getOrderPrice();
		currentPriceText.setText(precision.format(orderPrice));
		saleIndicator.setPrice(precision,salePrice,saleDirection,true);
		buyIndicator.setPrice(precision,buyPrice,buyDirection,false);
		saleIndicator.setPadding(paddingPx, 0, 0, 0);
		buyIndicator.setPadding(0, 0, paddingPx, 0);
	}

	/**
	 * Holds the running banner countdown so a new broadcast can cancel it.
	 */
	private MyCount courseCount;

	@Override
	public void CourseStart(String courseName) {
		// A null or empty name is ignored. Otherwise the banner shows, any earlier countdown is
		// cancelled, and a new one hides it after 5000 ms with 1000 ms ticks.
		if (courseName!=null&&!"".equals(courseName)) {
			courseText.setText("直播开始了："+courseName);
			courseLayout.setVisibility(View.VISIBLE);
			if (courseCount != null) {
				courseCount.cancel();
			}
			courseCount = new MyCount(this, 5000, 1000);
			courseCount.start();
		}		
	}
	
	@Override
	public void onAllPositionUpdate(int result) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 从保存的状态恢复时，回到欢迎页面重新开始
		if(savedInstanceState!=null){
			// A restored instance closes every activity and restarts from the welcome page; none
			// of the setup below runs.
			AppActivities.getInstance().finishAll(null);
			WelcomeActivity.launch(this);
		}else{
			// If the manager is not ready, nothing is set up and the layout is never loaded.
			if(isManagerReady()){
				parseIntent(getIntent());
				// False means the product data could not be found, so the page logs the symbol and
				// closes before loading a layout.
				boolean isOK = initPendingTasks();
				if (!isOK) {
					//页面配置有误
					AppUtil.logError("Error", "Product not ready:" + symbolCode);
					finish();
				} else {
					//1: 加载窗口布局
					setContentView(R.layout.market_order);
	
					//2: 初始化一些组件（这个必须在onServicePushMsg事件发出之前完成）
					initViews();
					
					//3: 初始化需要的任务（这个必须在onServicePushMsg事件发出之前完成）
					runPendingTasks();
					
					//4: 根据标识，查询产品信息,进行细节的初始化。
					updateQuote(symbolCode, false, 0);
					
					//5: 其它必需的数据初始化
					initData();
				
					//6: 数据更新，必然触发细节的展示
					bindDetails(true);
	
					//7: 触发报价数据展现
					refreshPrices();
					
					//8: 异步消息事件监听
					handler = new Handler(handlerCallback);
				}
			}			
		}

	}

	/**
	 * 捕获反回键，相当于点击返回按钮
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// The back key is consumed and closes the page the same way as the title-bar button. Other
		// keys go to the default handling.
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			res = true;
		} else {
			res = super.onKeyUp(keyCode, event);
		}
		return res;
	}

	@Override
	public void onPendingUpdate(int result, String intentId) {
	}

	@Override
	protected void onPause(){
		// Unsubscribes before the superclass pauses, so no push arrives for a page that is
		// leaving.
		this.pushSubscriber.unsubscribe();
		super.onPause();
	} 

	@Override
	public void onPositionUpdate(String lots) {
	}

	@Override
	public void onPriceUpdate(String prd) {
		// Quotes for other symbols are ignored, and the redraw touches only prices.
		if(prd.equals(this.symbolCode)){
			updateQuote(prd, true, 0);
		}
	}

	@Override
	public void onProductUpdate(String prd) {
		 // A null code or "*" means every product may have changed, so the product is reloaded. If
		 // it no longer exists, the page closes.
		 if(prd == null || prd.equals("*")||this.symbolCode.equals(prd)) {
			this.product = GTSProduct.getProductByCode(this.symbolCode);
				
			if(this.product==null){
				AppUtil.logError("Error", "Product not ready:" + this.symbolCode);
				finish();
			}
			else{
				// Message 1 rebuilds the details from the new product before it redraws the
				// prices.
				updateQuote(this.symbolCode,true,1 );
			}
		}			
	}

	/**
	 *  恢复服务消息订阅
	 */
	@Override
	protected void onResume(){
		// Subscribes before the superclass resumes, and clears cancelExisting so a confirmation
		// from an earlier visit is not reused.
		this.pushSubscriber.subscribe();
		cancelExisting = false;
		super.onResume();
	}
	
	@Override
	public void onUserInfoUpdate() {
		// A user-info change can alter the margin, so details and prices are both redrawn.
		updateQuote(this.symbolCode,true,1 );
	}
	
}
