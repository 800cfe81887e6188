/*
 * Shows one product as a card with its name and a trade-status icon, the market price and its
 * time, sell and buy price buttons, high, low, spread and a lot field, and turns taps on the sell
 * or buy area into an order-type popup that starts an order screen. bindProduct must run first: it
 * stores the product and its code, styles the card, tags the clickable views with product id, code
 * and side, loads the lot and calls refresh. refresh looks up the quote and precision by code
 * again on every call and either formats every price or resets them to "---". onClick reads the
 * tags bindProduct set. The static lot flags are shared by all cards and consumed by
 * QuoteListFragment.refreshItems.
 */
package com.velvino.gts.pages.symbols;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.dialog.BasePopWindow$PopItemClick;
import com.velvino.gts.pages.dialog.LoginDialog;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;
import com.velvino.gts.pages.trade.AdPendingCreateOrderActivity;
import com.velvino.gts.pages.trade.MarketCreateOrderActivity;
import com.velvino.gts.pages.trade.PendingCreateOrderActivity;
import com.velvino.gts.pages.trade.TradeCheck;
import com.velvino.gts.pages.trade.TradeOpenTypePopWindow;
import com.velvino.gts.pages.trade.TradeStatus;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.DecimalUtils;
import com.velvino.gts.util.DoubleConverter;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.StringParser;
import com.velvino.gts.views.AdjustableNumericEdit;
import com.velvino.gts.views.NumberInput;
import com.velvino.gts.views.PriceButton;

public class QuoteItemView extends LinearLayout implements View.OnClickListener {

	private LayoutInflater inflater;
	/**
	 * Replaced on every refresh by the lookup for prdCode; a null result makes refresh clear the
	 * prices.
	 */
	private ProductPrecision precision = null;

	private RelativeLayout headerLayout;
	private TextView productNameView;
	private TextView priceTimeView;
	private TextView marketPriceView;
	private PriceButton sellPriceButton;
	private PriceButton buyPriceButton;
	public TextView sellTag;
	public TextView buyTag;
	public TextView sellBadge;
	public TextView buyBadge;

	private TextView changeView1;
	private TextView changeView2;
	private TextView lowPriceView;
	private TextView highPriceView;
	private TextView spreadView;
	private AdjustableNumericEdit lotEdit;

	public RelativeLayout sellLayout;
	public RelativeLayout buyLayout;
	private RelativeLayout optionLayout;
	private LinearLayout bodyLayout;
	private RelativeLayout overlayLayout;

	/**
	 * Up, down and neutral colours resolved once per card and reused on each refresh.
	 */
	private QuoteItemDisplayData displayData;
	private String prdCode = "";
	private GTSProduct product;
	FragmentActivity activity;

	public static boolean enableClick = true;
	public static boolean enableTrade = true;
	/**
	 * When true, the next QuoteListFragment.refreshItems reloads the saved lot into the cards for
	 * "022" (or for every other product, for lotUpdatedOthers) and then resets the flag to false.
	 */
	public static boolean lotUpdated022 = false;
	public static boolean lotUpdatedOthers = false;

	public QuoteItemView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// The context must be a FragmentActivity, or this cast throws; it is kept for the trade
		// check, dialogs and order screens.
		activity = (FragmentActivity) context;
		Resources res = context.getResources();
		displayData = new QuoteItemDisplayData(res);

		inflater = LayoutInflater.from(context);
		// With attachToRoot true the layout is added under this LinearLayout and inflate returns
		// this view, so the lookups below search the card itself.
		View layout = inflater.inflate(R.layout.btlayout_gtstream_symbol, this,
				true);
		headerLayout = (RelativeLayout) layout
				.findViewById(R.id.header_layout_gtstream_symbol);
		productNameView = (TextView) layout
				.findViewById(R.id.product_name_gtstream_symbol);
		priceTimeView = (TextView) layout
				.findViewById(R.id.market_time_gtstream_symbol);
		marketPriceView = (TextView) layout
				.findViewById(R.id.market_price_gtstream_symbol);

		sellLayout = (RelativeLayout) layout
				.findViewById(R.id.sell_layout_gtstream_symbol);
		buyLayout = (RelativeLayout) layout
				.findViewById(R.id.buy_layout_gtstream_symbol);
		sellTag = (TextView) layout.findViewById(R.id.sell_tag_gtstream_symbol);
		buyTag = (TextView) layout.findViewById(R.id.buy_tag_gtstream_symbol);

		sellPriceButton = (PriceButton) layout
				.findViewById(R.id.sell_price_gtstream_symbol);
		buyPriceButton = (PriceButton) layout
				.findViewById(R.id.buy_price_gtstream_symbol);

		sellBadge = (TextView) layout
				.findViewById(R.id.sell_badge_gtstream_symbol);
		buyBadge = (TextView) layout
				.findViewById(R.id.buy_badge_gtstream_symbol);
		changeView1 = (TextView) layout
				.findViewById(R.id.chg_high_price_gtstream_symbol);
		changeView2 = (TextView) layout
				.findViewById(R.id.chg_low_price_gtstream_symbol);
		lowPriceView = (TextView) layout
				.findViewById(R.id.low_price_gtstream_symbol);
		highPriceView = (TextView) layout
				.findViewById(R.id.high_price_gtstream_symbol);
		spreadView = (TextView) layout
				.findViewById(R.id.spread_price_gtstream_symbol);
		lotEdit = (AdjustableNumericEdit) layout
				.findViewById(R.id.lot_control_gtstream_symbol);

		bodyLayout = (LinearLayout) layout
				.findViewById(R.id.body_layout_gtstream_symbol);
		optionLayout = (RelativeLayout) layout
				.findViewById(R.id.option_layout_gtstream_symbol);
		overlayLayout = (RelativeLayout) layout
				.findViewById(R.id.overlay_layout_gtstream_symbol);
		// All four targets share onClick, which tells them apart by view id and by the tags
		// bindProduct sets.
		sellLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		productNameView.setOnClickListener(this);
		optionLayout.setOnClickListener(this);
		// While isGuest is set, the overlay is shown and catches clicks; onClick then shows
		// the login dialog instead of trading.
		if (GTConfig.getInstance().isGuest) {
			overlayLayout.setVisibility(View.VISIBLE);
			overlayLayout.setOnClickListener(this);
		}
	}

	/**
	 * Resets the texts to "---", hides both tags and restores the normal backgrounds; text colours
	 * are left as they were.
	 */
	private void clearPrices() {
		marketPriceView.setText("---");
		priceTimeView.setText("---");
		spreadView.setText("---");
		buyPriceButton.setText("---");
		buyTag.setVisibility(View.GONE);
		buyLayout.setBackgroundResource(R.drawable.tag_badge_normal_gtstream_symbol);
		sellPriceButton.setText("---");
		sellTag.setVisibility(View.GONE);
		sellLayout.setBackgroundResource(R.drawable.tag_badge_normal_gtstream_symbol);
		priceTimeView.setText("---");
		lowPriceView.setText("---");
		highPriceView.setText("---");
		marketPriceView.setText("---");
	}

	/**
	 * Hold the lot field's latest text: buyPriceText when the product id is 0, sellPriceText
	 * otherwise, the same split openOrderMenu uses when it parses one of them.
	 */
	String buyPriceText = "";
	String sellPriceText = "";

	/**
	 * Needs both a quote and a precision for prdCode; without either the card is cleared and
	 * nothing else, not even the icon, is updated.
	 */
	public void refresh() {
		GTSQuote quote = GTSQuote.findQuote(prdCode);
		precision = ProductPrecision.findByCode(prdCode);
		if (quote == null || precision == null) {
			clearPrices();
			return;
		}
		// updateDrawables reads product, so refresh depends on bindProduct having stored one.
		updateDrawables();

		double buyPrice = quote.buyPrice;
		double salePrice = quote.salePrice;

		marketPriceView.setText(precision.format(quote.marketPrice));
		priceTimeView.setText(StringFormatter.formatTimeOfDay(quote.priceTime));

		// The "022" spread goes through DecimalUtils.formatRounded; every other product uses a
		// one-decimal format.
		if ("022".equals(prdCode)) {
			spreadView.setText(DecimalUtils.formatRounded(quote.spreadPrice));
		} else {
			spreadView.setText(StringFormatter.formatOneDecimal(quote.spreadPrice));
		}

		// Prices are drawn only when both sell and buy are nonzero; otherwise clearPrices also
		// wipes the market price and time written just above.
		if (prdCode != null && !DoubleConverter.isZero(salePrice)
				&& !DoubleConverter.isZero(buyPrice)) {
			int colorUp = displayData.upColor;
			int colorDown = displayData.downColor;
			// The base colour is set first so that direction 0 keeps it (chartColor3 for "022",
			// white otherwise); -1 and 1 replace it with the down or up colour.
			if (prdCode.equals("022")) {
				marketPriceView.setTextColor(getResources().getColor(
						R.color.chartColor3));
			} else {
				marketPriceView.setTextColor(getResources().getColor(
						R.color.whiteTextColor));
			}
			switch (quote.marketChangeDirection) {
			case -1:
				marketPriceView.setTextColor(colorDown);
				break;
			case 1:
				marketPriceView.setTextColor(colorUp);
				break;
			case 0:
				break;
			}

			int colorUp_chg = colorUp;
			int colorDown_chg = colorDown;
			int neutralColor = displayData.neutralColor;
			// Starts neutral, so any direction other than -1 or 1 leaves the high price white.
			int color_chg = neutralColor;
			switch (quote.highChangeDirection) {
			case -1:
				color_chg = colorDown_chg;
				break;
			case 1:
				color_chg = colorUp_chg;
				break;
			case 0:
				break;
			}

			String showHighPrice = precision.format(quote.highPrice);

			highPriceView.setText(showHighPrice);
			highPriceView.setTextColor(color_chg);

			int colorUp_chg2 = colorUp;
			int colorDown_chg2 = colorDown;
			int neutralColor2 = displayData.neutralColor;
			// Same rule for the low price: -1 down colour, 1 up colour, anything else neutral.
			int color_chg2 = neutralColor2;
			switch (quote.lowChangeDirection) {
			case -1:
				color_chg2 = colorDown_chg2;
				break;
			case 1:
				color_chg2 = colorUp_chg2;
				break;
			case 0:
				break;
			}
			String showLowPrice = precision.format(quote.lowPrice);

			lowPriceView.setText(showLowPrice);
			lowPriceView.setTextColor(color_chg2);

			String fmtSell = precision.format(salePrice);
			String fmtBuy = precision.format(buyPrice);

			// Both buttons get the precision's decimal count and this card; the fourth argument is
			// true for the sell button and false for the buy button.
			sellPriceButton.setPriceText(fmtSell, precision.getDecimals(),
					quote.saleChangeDirection, true, this);
			buyPriceButton.setPriceText(fmtBuy, precision.getDecimals(),
					quote.buyChangeDirection, false, this);
		} else {
			clearPrices();
		}
	}

	/**
	 * Stops at once when TradeCheck refuses the product, before any popup appears. The chosen
	 * popup index picks the screen: 0 the market order screen, 4 the AdPending screen via start10,
	 * and any other index the pending screen, which also receives the index itself.
	 */
	public void openOrderMenu(final int productId, final String prdCode,
			final int side) {

		if (!TradeCheck.checkTradeAllowed(activity, activity.getSupportFragmentManager(), productId,
				true)) {
			return;
		}

		TradeOpenTypePopWindow.open(activity, "createTread",
				new BasePopWindow$PopItemClick() {
					@Override
					public void onItemClick(int index) {

						double oPrice;
						// Product id 0 parses buyPriceText and every other id sellPriceText, the
						// same split the lot field's listener writes into.
						if (productId == 0) {
							oPrice = StringParser.toDouble(buyPriceText);
						} else {
							oPrice = StringParser.toDouble(sellPriceText);
						}

						if (index == 0) {
							MarketCreateOrderActivity.start(activity, prdCode,
									productId, side, oPrice, 0);
						} else if (index == 4) {
							AdPendingCreateOrderActivity.start10(activity, prdCode,
									productId, side, oPrice, 0);
						} else {
							PendingCreateOrderActivity.launch(
									activity,
									index, prdCode, productId,
									side, oPrice
									, 0);

						}
					}
				}).showAtAnchor();

	}

	/**
	 * A null product is ignored and the card keeps whatever it showed before. Otherwise the order
	 * matters: the code and tags must be set before refresh and onClick can use them, and the
	 * listener is attached before reloadLot so the lot text it writes is also recorded.
	 */
	public void bindProduct(GTSProduct prod) {
		if (prod != null) {

			product = prod;
			prdCode = product.prdCode;
			// "022" gets its own header, body and spread backgrounds and gold-toned text; the
			// other products get the blue and white scheme.
			if ("022".equals(prdCode)) {

				headerLayout.setBackgroundResource(R.drawable.card_headline_bg2_gtstream_symbol);
				bodyLayout.setBackgroundResource(R.drawable.card_body_bg2_gtstream_symbol);
				spreadView.setBackgroundResource(R.drawable.a_deal_dispersion_bg2_gtstream_symbol);
				productNameView.setTextColor(getResources().getColor(
						R.color.gold_pro_name_color));
				priceTimeView.setTextColor(getResources().getColor(
						R.color.chartColor3));
				marketPriceView.setTextColor(getResources().getColor(
						R.color.chartColor3));
				changeView1.setTextColor(getResources().getColor(
						R.color.chartColor3));
				changeView2.setTextColor(getResources().getColor(
						R.color.chartColor3));

			} else {

				headerLayout.setBackgroundResource(R.drawable.card_headline_bg_gtstream_symbol);
				bodyLayout.setBackgroundResource(R.drawable.card_body_bg_gtstream_symbol);
				spreadView
						.setBackgroundResource(R.drawable.a_deal_dispersion_bg_gtstream_symbol);
				productNameView.setTextColor(getResources().getColor(
						R.color.blueTextColor));
				priceTimeView.setTextColor(getResources().getColor(
						R.color.whiteTextColor));
				marketPriceView.setTextColor(getResources().getColor(
						R.color.whiteTextColor));
				changeView1.setTextColor(getResources().getColor(
						R.color.whiteTextColor));
				changeView2.setTextColor(getResources().getColor(
						R.color.whiteTextColor));

			}

			// tid holds the product id, tag the code, and flag the side: 1 for sell and 0 for buy.
			// The name view gets no flag, which is why onClick reads flag only outside its name
			// branch.
			sellLayout.setTag(R.id.tid, product.productId);
			sellLayout.setTag(R.id.tag, product.prdCode);
			sellLayout.setTag(R.id.flag, 1);

			buyLayout.setTag(R.id.tid, product.productId);
			buyLayout.setTag(R.id.tag, product.prdCode);
			buyLayout.setTag(R.id.flag, 0);

			productNameView.setTag(R.id.tid, product.productId);
			productNameView.setTag(R.id.tag, product.prdCode);

			lotEdit.getNumericInput().setTag(R.id.tid, product.productId);
			// The field holds the lot openOrderMenu hands to the order forms.
			lotEdit.setMin(product.minLot);
			lotEdit.setMax(product.maxLot);
			lotEdit.setMinSteps(product.unitLot);
			// The listener captures this product, so a card rebound to another product keeps
			// following the new product's id.
			lotEdit.setAfterTextChangedListener(new NumberInput.OnTextChangedListener() {
				@Override
				public void afterTextChanged(EditText editText, Editable editable) {
					if (product.productId == 0) {
						buyPriceText = editable.toString();
					} else {
						sellPriceText = editable.toString();
					}
				}
			});
			// Passing true for both flags makes every bind load the lot, whatever product is
			// bound.
			reloadLot(true, true);

			productNameView.setText(GTSQuote.getProductName(prdCode));
			refresh();
		}
	}

	/**
	 * Shows the product's current lot (the last one saved, else its first handlist entry) when its
	 * flag is given: lot022 for "022", lotOthers for the other products.
	 */
	void reloadLot(boolean lot022, boolean lotOthers) {
		if ("022".equals(prdCode) ? lot022 : lotOthers) {
			// For example, a handlist of {0.1, 0.5} gives a default of 0.1, and a null or empty
			// handlist gives 0; getCurLot returns the saved lot or this default, which is written
			// through formatFixed2.
			float defaultLot = product.handlist != null && product.handlist.length > 0 ? product.handlist[0] : 0;
			lotEdit.setText(StringFormatter.formatFixed2(GTConfig.getInstance().getCurLot(prdCode, defaultLot)));
		}
	}

	/**
	 * Sets the icon left of the name: the closed icon while isGuest is set, outside trade time
	 * or on a holiday, and the open icon otherwise. Reads product, so a product must already be
	 * bound.
	 */
	public void updateDrawables() {
		if (GTConfig.getInstance().isGuest) {
			productNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.market_close_ic_gtstream_symbol, 0, R.drawable.option_down_normal_gtstream_symbol, 0);
		} else {
			if (TradeStatus.isInTradeTime(product.productId)
					&& !TradeStatus.isHoliday()) {
				productNameView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.market_ic_gtstream_symbol, 0, R.drawable.option_down_normal_gtstream_symbol, 0);
			} else {
				productNameView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.market_close_ic_gtstream_symbol, 0, R.drawable.option_down_normal_gtstream_symbol, 0);
			}
		}

		// "050" and "00E" hide the spread and replace the icons with the closed icon alone,
		// overriding whatever was chosen above and dropping the arrow on the right.
		if ("050".equals(prdCode) || "00E".equals(prdCode)) {
			spreadView.setVisibility(View.GONE);
			productNameView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.market_close_ic_gtstream_symbol, 0, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Double clicks and option-area clicks are dropped before the isGuest check, so they
		// never open the login dialog.
		if (CommonUtils.isDoubleClick()) {
			return;
		}
		// Taps on the option area are swallowed here.
		if (v.getId() == R.id.option_layout_gtstream_symbol) {
			return;
		}
		if (GTConfig.getInstance().isGuest) {
			LoginDialog.showLoginDialog(activity);
			return;
		}
		// Without a network the tap is ignored without any message.
		if (!NetworkMonitor.isNetworkAvailable()) {
			return;
		}
		// Both tags come from bindProduct; unboxing tid throws if the tapped view was never
		// tagged.
		int productId = (Integer) v.getTag(R.id.tid);
		String prdCode = (String) v.getTag(R.id.tag);

		if (v.getId() == R.id.product_name_gtstream_symbol) {
			// Name clicks on "050" or "00E" do nothing. Contract properties open only while
			// loggedIn is set.
			if ("050".equals(prdCode) || "00E".equals(prdCode)) {
				return;
			}
			if (GTConfig.getInstance().loggedIn) {
				ContractPropertyActivity.showContractProperty(activity, prdCode);
			}
		} else {

			// The side is 1 for the sell area and 0 for the buy area, and it is passed unchanged
			// to openOrderMenu.
			int side = (Integer) v.getTag(R.id.flag);
			if (prdCode != null) {
				// For these two codes a tap on either price only shows a message dialog and no
				// order can be started.
				if ("050".equals(prdCode) || "00E".equals(prdCode)) {
					PopupConfirmDialog.createWithTitleAndMessage(activity, "",
							activity.getString(R.string.quote_reference_msg)).show();
				} else {

					// The menu opens only when both the trade and quote links are ready; otherwise
					// each link that is not ready is reconnected with its own code, and a retry
					// dialog is shown either way.
					if (GTManager.getInstance().tradeReady
							&& GTManager.getInstance().quoteReady) {

						openOrderMenu(productId, prdCode, side);
					} else {
						if (!GTManager.getInstance().tradeReady) {
							GTManager.getInstance().reconnect(activity,
									65537);
						}
						if (!GTManager.getInstance().quoteReady) {
							GTManager.getInstance().reconnect(activity,
									202);
						}
						PopupDoubleBtnDialog.createRetry(activity).show();
					}
				}
			}
		}
	}

	/**
	 * Labels and colours read from resources once, so each card does not resolve them again on
	 * every price update.
	 */
	public static class QuoteItemDisplayData {

		public String firstLabel;
		public String secondLabel;

		public int upColor;
		public int downColor;
		public int neutralColor;

		public QuoteItemDisplayData(Resources res) {
			firstLabel = res.getString(R.string.gtstream_quote_high);
			secondLabel = res.getString(R.string.gtstream_quote_low);

			upColor = res.getColor(R.color.upColor);
			downColor = res.getColor(R.color.downColor);
			neutralColor = res.getColor(R.color.whiteTextColor);
		}
	}
}
