/*
 * Shows one product's sell and buy prices, spread, and open, last, high, low, change and
 * percent-range figures on a chart page, and turns taps on the buy or sell area into the order
 * flow. setProductPrecision must run before any non-null quote is shown, because every price is
 * formatted through the stored ProductPrecision and the click tags on the tap areas come from it.
 * Prices arrive either through updateQuote, which derives change and range against a reference
 * price, or through setBarInfo, which uses direction fields already in the quote and also
 * refreshes the buttons through setQuotePrice. A tap passes onClick's login and connection checks
 * and then reaches startTrade, which opens a popup of order types and starts the matching order
 * activity.
 */
package com.velvino.gts.pages.charts;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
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
import com.velvino.gts.trade.Periodicity;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DecimalUtils;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.views.PriceButton;

import java.util.Date;

public class ChartPricesLayout extends RelativeLayout implements View.OnClickListener {

    private PriceButton sellButton;

    public RelativeLayout sellLayout;

    private PriceButton buyButton;

    public TextView changeLabel;

    private TextView changeView;

    public TextView rangeLabel;

    public RelativeLayout buyLayout;

    private TextView rangeView;

    public TextView priceNameLabel;
    private TextView spreadView;

    private TextView openPriceView;

    private TextView highPriceView;

    private TextView lowPriceView;

    private TextView lastPriceView;

    private TextView timeView;

    private TextView dateView;

    public TextView quoteDateLabel;

    private Resources resources;

    /**
     * Colors read once in initViews: rise for a value above its reference, fall for one below,
     * flat for equal or when there is no usable reference.
     */
    private int riseColor;

    private int fallColor;

    private int flatColor;

    /**
     * Stays null until setProductPrecision runs; every non-null path of updateQuote, setBarInfo
     * and setQuotePrice formats through it.
     */
    private ProductPrecision precision = null;

    /**
     * The context from the constructor, cast in initViews; used to show dialogs and to start order
     * activities.
     */
    FragmentActivity activity;

    public ChartPricesLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ChartPricesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChartPricesLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

	/**
	 * All three constructors end here, so the Context given to any of them must be a
	 * FragmentActivity or the cast throws ClassCastException.
	 */
	private void initViews(Context context) {
    	activity = (FragmentActivity) context;
        // With attachToRoot true the inflated children are added to this layout and the returned
        // view is this layout, so the lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_charts_prices, this, true);

        buyLayout = (RelativeLayout) view.findViewById(R.id.buyLayout);
        sellLayout = (RelativeLayout) view.findViewById(R.id.sellLayout);

        priceNameLabel = (TextView) view.findViewById(R.id.priceNameLabel);
        quoteDateLabel = (TextView) view.findViewById(R.id.quoteDateLabel);

        changeLabel = (TextView) view.findViewById(R.id.changeLabel);
        sellButton = (PriceButton) view.findViewById(R.id.sellButton);

        rangeLabel = (TextView) view.findViewById(R.id.rangeLabel);
        buyButton = (PriceButton) view.findViewById(R.id.buyButton);

        spreadView = (TextView) view.findViewById(R.id.spreadView);
        openPriceView = (TextView) view.findViewById(R.id.openPriceView);
        lastPriceView = (TextView) view.findViewById(R.id.lastPriceView);
        highPriceView = (TextView) view.findViewById(R.id.highPriceView);
        lowPriceView = (TextView) view.findViewById(R.id.lowPriceView);

        changeView = (TextView) view.findViewById(R.id.changeView);
        rangeView = (TextView) view.findViewById(R.id.rangeView);

        timeView = (TextView) view.findViewById(R.id.timeView);
        dateView = (TextView) view.findViewById(R.id.dateView);

        resources = context.getResources();
        riseColor = resources.getColor(R.color.fg_rise);
        fallColor = resources.getColor(R.color.fg_fall);
        flatColor = resources.getColor(R.color.fg_flat);

        sellButton.setSpannable(activity,R.string.string_op_sell);
        buyButton.setSpannable(activity,R.string.string_op_sell);

        // Both areas share one listener; onClick tells the sides apart by the direction tag set in
        // setProductPrecision, not by which view it was.
        buyLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
    }

    /**
     * lastQuotePrice is the reference for change, range and all colors. The computed changePrice
     * and range are written back into gtsQuote, so the caller's object changes.
     */
    public void updateQuote(double lastQuotePrice, GTSQuote gtsQuote) {
		if (gtsQuote == null) {
			timeView.setText("---");
			dateView.setText("---");
			openPriceView.setText("---");
			lastPriceView.setText("---");
			highPriceView.setText("---");
			lowPriceView.setText("---");
			changeView.setText("---");
			rangeView.setText("---");
		} else {
			Date date = new Date();
			date.setTime(gtsQuote.priceTime);

			timeView.setText(StringFormatter.formatDateOnly(date));

			Periodicity periodicity = GTConfig.getInstance().getPeriodicity();

			// For periodicity codes 5, 6 and 7 the second line is left empty; for any other code
			// it shows formatTime of the same instant.
			if (periodicity.getCode() == 5
					|| periodicity.getCode() == 6
					|| periodicity.getCode() == 7) {
				dateView.setText("");
			} else {
				dateView.setText(StringFormatter.formatTime(date));
			}

			// A zero reference would divide by zero, so change and range are forced to 0 and shown
			// flat. Example: reference 100 and lastPrice 101.5 give change 1.5 and range 100 *
			// (1.5 / 100) = 1.5, shown with a leading "+" in the rise color.
			if (lastQuotePrice == 0) {
				gtsQuote.changePrice = 0;
				gtsQuote.range = 0;
			} else {
				gtsQuote.changePrice = gtsQuote.lastPrice - lastQuotePrice;
				gtsQuote.range = 100 * (gtsQuote.changePrice / lastQuotePrice);
			}

			String changeStr = precision.format(gtsQuote.changePrice);
			// Starts flat; only a positive value gets the rise color and a "+" prefix, a negative
			// one gets the fall color, zero stays flat.
			changeView.setTextColor(flatColor);
			if (gtsQuote.changePrice > 0) {
				changeView.setTextColor(riseColor);
				changeStr = "+" + changeStr;
			} else if (gtsQuote.changePrice < 0) {
				changeView.setTextColor(fallColor);
			}
			changeView.setText(changeStr);

			String rangeStr = StringFormatter.formatFixed2(gtsQuote.range);
			rangeView.setTextColor(flatColor);
			if (gtsQuote.range > 0) {
				rangeView.setTextColor(riseColor);
				rangeStr = "+" + rangeStr;
			} else if (gtsQuote.range < 0) {
				rangeView.setTextColor(fallColor);
			}
			rangeView.setText(rangeStr + "%");

			// Open, last, high and low are each colored against lastQuotePrice; a reference of 0
			// or below leaves all four flat. Example: reference 100 makes high 102 rise and low 99
			// fall.
			int textColor = flatColor;
			if (lastQuotePrice > 0) {
				if (gtsQuote.openPrice > lastQuotePrice) {
					textColor = riseColor;
				} else if (gtsQuote.openPrice < lastQuotePrice) {
					textColor = fallColor;
				}
			}
			openPriceView.setTextColor(textColor);
			openPriceView.setText(precision.format(gtsQuote.openPrice));

			textColor = flatColor;
			if (lastQuotePrice > 0) {
				if (gtsQuote.lastPrice > lastQuotePrice) {
					textColor = riseColor;
				} else if (gtsQuote.lastPrice < lastQuotePrice) {
					textColor = fallColor;
				}
			}
			lastPriceView.setTextColor(textColor);
			lastPriceView.setText(precision.format(gtsQuote.lastPrice));

			textColor = flatColor;
			if (lastQuotePrice > 0) {
				if (gtsQuote.highPrice > lastQuotePrice) {
					textColor = riseColor;
				} else if (gtsQuote.highPrice < lastQuotePrice) {
					textColor = fallColor;
				}
			}
			highPriceView.setTextColor(textColor);
			highPriceView.setText(precision.format(gtsQuote.highPrice));

			textColor = flatColor;
			if (lastQuotePrice > 0) {
				if (gtsQuote.lowPrice > lastQuotePrice) {
					textColor = riseColor;
				} else if (gtsQuote.lowPrice < lastQuotePrice) {
					textColor = fallColor;
				}
			}
			lowPriceView.setTextColor(textColor);
			lowPriceView.setText(precision.format(gtsQuote.lowPrice));
		}
	}

    /**
     * 开平设置弹窗
     */
    public void startTrade(final int aProductId, final String productCode, final int direction) {
        // When TradeCheck rejects the product nothing else happens; otherwise the order-type popup
        // opens at its anchor.
        boolean tradeAllowed = TradeCheck.checkTradeAllowed(activity, activity.getSupportFragmentManager(), aProductId, true);
        if (tradeAllowed) {
            TradeOpenTypePopWindow.open(activity, "createTread", new BasePopWindow$PopItemClick() {
                @Override
                public void onItemClick(int index) {
                    // Index 0 opens a market order, 4 opens AdPendingCreateOrderActivity, and
                    // every other index is passed on to PendingCreateOrderActivity as its first
                    // argument after the activity.
                    if (index == 0) {
                        MarketCreateOrderActivity.start(activity, productCode,
                                aProductId, direction, 0, 1);
                    } else if (index == 4) {
                        AdPendingCreateOrderActivity.start10(activity, productCode,
                                aProductId, direction, 0, 1);
                    } else {
                        PendingCreateOrderActivity.launch(activity, index, productCode,
                                aProductId, direction, 0, 1);
                    }
                }
            }).showAtAnchor();
        }
    }

    public ProductPrecision getProductPrecision() {
        return precision;
    }

    @Override
    public void onClick(View view) {
        // While isGuest is set, a click asks for login instead of trading. If loggedIn is
        // false, the click does nothing.
        if (GTConfig.getInstance().isGuest) {
            LoginDialog.showLoginDialog(activity);
        } else {
            if (GTConfig.getInstance().loggedIn) {
                // Tags written by setProductPrecision: direction 1 on the buy area, 0 on the sell
                // area. A null productCode makes the tap do nothing.
                final int direction = (Integer) view.getTag(R.id.direction);
                final int productId = (Integer) view.getTag(R.id.productId);
                final String productCode = (String) view.getTag(R.id.productCode);
                if (productCode != null) {
                    // Both the trade and quote connections must be ready. Product codes 050 and
                    // 00E only show the quote_reference_msg confirmation and never open the order
                    // popup.
                    if (GTManager.getInstance().tradeReady && GTManager.getInstance().quoteReady) {
                        if ("050".equals(productCode) || "00E".equals(productCode)) {
                            PopupConfirmDialog
                                    .createWithTitleAndMessage(activity, "", activity.getString(R.string.quote_reference_msg))
                                    .show();
                        } else {
                            startTrade(productId, productCode, direction);
                        }
                    } else {
                        // Each connection that is not ready is reconnected separately with its own
                        // code, then a retry dialog is shown; the tap itself is not kept, so the
                        // user has to tap again.
                        if (!GTManager.getInstance().tradeReady) {
                            GTManager.getInstance().reconnect(activity, 65537);
                        }
                        if (!GTManager.getInstance().quoteReady) {
                            GTManager.getInstance().reconnect(activity, 202);
                        }
                        PopupDoubleBtnDialog.createRetry(activity).show();
                    }
                }
            }
        }
    }

    /**
     * Unlike updateQuote this computes nothing: change, range and the four direction fields arrive
     * in bar and are only formatted and colored. Buttons and spread are refreshed first through
     * setQuotePrice, which handles a null bar itself.
     */
    public void setBarInfo(GTSQuote bar) {
        setQuotePrice(bar);
        if (bar == null) {
            timeView.setText("---");
            dateView.setText("---");
            openPriceView.setText("---");
            lastPriceView.setText("---");
            highPriceView.setText("---");
            lowPriceView.setText("---");
            changeView.setText("---");
            rangeView.setText("---");
        } else {
            timeView.setText(StringFormatter.formatDate(bar.priceTime));
            dateView.setText(StringFormatter.formatTimeOfDay(bar.priceTime));

            String changeStr = precision.format(bar.changePrice);
            changeView.setTextColor(flatColor);
            if (bar.changePrice > 0) {
                changeView.setTextColor(riseColor);
                changeStr = "+" + changeStr;
            } else if (bar.changePrice < 0) {
                changeView.setTextColor(fallColor);
            }

            String rangeStr = StringFormatter.formatFixed2(bar.range);
            rangeView.setTextColor(flatColor);
            if (bar.range > 0) {
                rangeView.setTextColor(riseColor);
                rangeStr = "+" + rangeStr;
            } else if (bar.range < 0) {
                rangeView.setTextColor(fallColor);
            }

            changeView.setText(changeStr);
            rangeView.setText(rangeStr + "%");

            int textColor = flatColor;
            // Direction 1 gives the rise color, -1 the fall color, and any other value keeps flat;
            // last, high and low below use the same mapping.
            switch (bar.openChangeDirection) {
                case 1:
                    textColor = riseColor;
                    break;
                case -1:
                    textColor = fallColor;
                    break;
            }
            openPriceView.setTextColor(textColor);
            openPriceView.setText(precision.format(bar.openPrice));

            textColor = flatColor;
            switch (bar.newChangeDirection) {
                case 1:
                    textColor = riseColor;
                    break;
                case -1:
                    textColor = fallColor;
                    break;
            }
            lastPriceView.setTextColor(textColor);
            // Here the last-price cell shows marketPrice, whereas updateQuote shows lastPrice.
            lastPriceView.setText(precision.format(bar.marketPrice));

            textColor = flatColor;
            switch (bar.highChangeDirection) {
                case 1:
                    textColor = riseColor;
                    break;
                case -1:
                    textColor = fallColor;
                    break;
            }
            highPriceView.setTextColor(textColor);
            highPriceView.setText(precision.format(bar.highPrice));

            textColor = flatColor;
            switch (bar.lowChangeDirection) {
                case 1:
                    textColor = riseColor;
                    break;
                case -1:
                    textColor = fallColor;
                    break;
            }
            lowPriceView.setTextColor(textColor);
            lowPriceView.setText(precision.format(bar.lowPrice));
        }
    }

    /**
     * Besides storing the precision used for all formatting, tags both tap areas with product id,
     * code and direction (buy 1, sell 0), which onClick reads back on each tap.
     */
    public void setProductPrecision(ProductPrecision productPrecision) {
        this.precision = productPrecision;

        buyLayout.setTag(R.id.productId, productPrecision.id);
        buyLayout.setTag(R.id.productCode, productPrecision.code);
        buyLayout.setTag(R.id.direction, 1);

        sellLayout.setTag(R.id.productId, productPrecision.id);
        sellLayout.setTag(R.id.productCode, productPrecision.code);
        sellLayout.setTag(R.id.direction, 0);
    }

    public void setQuotePrice(GTSQuote quote) {
        // A null quote blanks the button and spread text but leaves the spread's visibility as it
        // was.
        if (quote == null) {
            sellButton.setText("---");
            buyButton.setText("---");
            spreadView.setText("---");
        } else {
            // The spread is visible only for productId 022 (rounded) or 023 (one decimal); for any
            // other product it is hidden.
            if ("022".equals(quote.productId)) {
                spreadView.setVisibility(VISIBLE);
                spreadView.setText(DecimalUtils.formatRounded(quote.spreadPrice));
            } else if ("023".equals(quote.productId)) {
                spreadView.setVisibility(VISIBLE);
                spreadView.setText(StringFormatter.formatOneDecimal(quote.spreadPrice));
            } else {
                spreadView.setVisibility(GONE);
            }

            double buyPrice = quote.buyPrice, salePrice = quote.salePrice;
            String sale = precision.format(salePrice), buy = precision.format(buyPrice);

            // Each button gets the product's decimal count and its own change direction; the
            // boolean is true only for the sell button.
            sellButton.setPriceText(sale, precision.getDecimals(), quote.saleChangeDirection, true, this);
            buyButton.setPriceText(buy, precision.getDecimals(), quote.buyChangeDirection, false, this);
        }
    }
}
