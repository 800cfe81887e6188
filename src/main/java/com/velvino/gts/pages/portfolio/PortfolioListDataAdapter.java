/*
 * Turns a list of position records into portfolio list rows and turns taps on a row or its close
 * button into a close-order flow. setPositions copies records in under a shared lock and notifies
 * the list. getView reuses the holder kept in a recycled view's tag and picks a background from
 * the row index. It then binds either an open position, with a live quote and colored profit, or a
 * closed one, greyed out with fixed prices. onClick reads back the index and order tags written
 * during binding to find the position, check connection state and open the close-type popup.
 */
package com.velvino.gts.pages.portfolio;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.AbsListDataAdapter;
import com.velvino.gts.pages.UiSpannableStringBuilder;
import com.velvino.gts.pages.dialog.BasePopWindow$PopItemClick;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;
import com.velvino.gts.pages.trade.MarketCloseOrderActivity;
import com.velvino.gts.pages.trade.PendingCloseOrderActivity;
import com.velvino.gts.pages.trade.TradeCheck;
import com.velvino.gts.pages.trade.TradeOpenTypePopWindow;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.StringUtils;

import java.util.ArrayList;

public class PortfolioListDataAdapter extends AbsListDataAdapter
        implements View.OnClickListener {
    /**
     * Colors and the lot unit are resolved from resources once in the constructor, so binding a
     * row needs no further resource lookups for them.
     */
    private final int profitColor;
    private final int lossColor;
    private final int neutralColor;
    private final int closedColor;
    private final String lotUnit;
    /**
     * Shared by all rows and reassigned in getView just before each row is bound. bindOpenPosition
     * and bindQuote format prices with it, so they may only run after getView has set it to a
     * non-null value.
     */
    private ProductPrecision productPrecision = null;
    /**
     * Adapter-owned list of GTSPositionInfo records. It is read and replaced only while holding
     * lock.
     */
    private ArrayList positions = new ArrayList();
    private Object lock;

    /**
     * Set by onClick to the tapped row's record and read later by the close-type popup callback in
     * closePosition, so the popup acts on the position clicked last.
     */
    GTSPositionInfo selectedPosition;

    public PortfolioListDataAdapter(FragmentActivity activity) {
        super(activity);
        Resources resources = getResources2();
        this.profitColor = resources.getColor(R.color.quote_up);
        this.lossColor = resources.getColor(R.color.quote_down);
        this.neutralColor = resources.getColor(R.color.quote_normal);
        this.closedColor = resources.getColor(R.color.portfolio_closed);
        this.lotUnit = resources.getString(R.string.unit_lot);
        lock = new Object();
    }

    /**
     * Writes the product id and order id tags on both the row and the close button, so onClick can
     * read them from whichever view was tapped. It then fills in name, order info and open price,
     * and delegates the live-price fields to bindQuote.
     */
    private void bindOpenPosition(GTSPositionInfo entity, PortfolioListDataAdapter$PortfolioListItemContent item) {
        item.orderId = entity.orderId;

        item.clickableRow.setTag(R.id.item_long, Integer.valueOf(entity.prdId));
        item.clickableRow.setTag(R.id.item_order_id, entity.orderId);

        item.closeButton.setTag(R.id.item_long, Integer.valueOf(entity.prdId));
        item.closeButton.setTag(R.id.item_order_id, entity.orderId);

        item.productName.setText(GTSQuote.getProductName(entity.productId));

        // Builds "#", the last six characters of the order id, a space, the direction text, "/",
        // the formatted lot and the lot unit. An order id shorter than six characters makes
        // substring throw StringIndexOutOfBoundsException.
        String orderInfo = new StringBuilder()
                .append("#")
                .append(entity.orderId.substring(entity.orderId.length() - 6))
                .append(" ")
                .append(entity.getTradeDirectionText())
                .append("/")
                .append(StringFormatter.formatFixed2(entity.lot))
                .append(lotUnit)
                .toString();

        item.orderInfoText.setText(orderInfo);
        item.openPriceText.setText(productPrecision.format(entity.donePrice));
        item.openPriceText.setTextColor(getActivity().getResources().getColor(R.color.quote_normal));

        bindQuote(entity, item, false);
    }

    /**
     * Looks up the current quote for the product, then fills close price, direction arrow and net
     * profit. Without a quote, the prices show "---" and the arrow is hidden.
     */
    private void bindQuote(GTSPositionInfo entity, PortfolioListDataAdapter$PortfolioListItemContent item,
                           boolean closed) {
        GTSQuote quote = GTSQuote.findQuote(entity.productId);
        // Colors are reset to neutral first because a recycled row may still carry the profit or
        // loss color from an earlier binding.
        item.openPriceText.setTextColor(neutralColor);
        item.closePriceText.setTextColor(neutralColor);
        item.netProfitText.setTextColor(neutralColor);
        if (quote == null) {
            item.directionIcon.setVisibility(View.GONE);
            item.closePriceText.setText("---");
            item.netProfitText.setText("---");
        } else {
            // After this update, the code reads closeChangeDirection, closePrice and netProfits
            // from the record.
            entity.updatePrice(quote);

            // -1 shows the down arrow, 1 shows the up arrow, and any other value hides the arrow.
            switch (entity.closeChangeDirection) {
                case -1:
                    item.directionIcon.setImageResource(R.drawable.price_down);
                    item.directionIcon.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    item.directionIcon.setImageResource(R.drawable.price_up);
                    item.directionIcon.setVisibility(View.VISIBLE);
                    break;

                default:
                    item.directionIcon.setVisibility(View.GONE);
            }

            item.closePriceText.setText(productPrecision.format(entity.closePrice));


            // A profit of exactly zero keeps the neutral color set above.
            if (entity.netProfits > 0) {
                item.netProfitText.setTextColor(profitColor);
            } else if (entity.netProfits < 0) {
                item.netProfitText.setTextColor(lossColor);
            }

            item.netProfitText.setText(StringFormatter.formatFixed2(entity.netProfits));
        }
    }


    /**
     * Receives the product id that onClick reads from the item_long tag and passes it only to
     * TradeCheck. If the trade is allowed, a close-type popup opens. Index 0 starts a market
     * close, and any other index is handed on to the pending-close screen. Both screens get
     * selectedPosition, not the parameter.
     */
    public void closePosition(final int orderId) {
        if (TradeCheck.checkTradeAllowed(activity, activity.getSupportFragmentManager(), orderId, false)) {
            // 添加平仓类型列表
            TradeOpenTypePopWindow.open(activity, "colseTread", new BasePopWindow$PopItemClick() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) {
                        // 市价平仓
                        MarketCloseOrderActivity.start(getActivity(), selectedPosition);

                    } else {
                        // 挂单平仓
                        PendingCloseOrderActivity.launch(getActivity(), position, selectedPosition);
                    }
                }
            }).showAtAnchor();
        }
    }

    /**
     * No-op. Rows change only through setPositions.
     */
    @Override
    public void refresh() {
    }

    /**
     * Taken under lock so the size matches the list that getPosition reads.
     */
    @Override
    public int getCount() {
        synchronized (lock) {
            return positions.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an index outside the list, because getPosition does.
        return getPosition(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, which is why hasStableIds returns false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PortfolioListDataAdapter$PortfolioListItemContent item = null;
        View retval;
        // A new row is inflated and its holder built only when there is no recycled view. Both
        // click listeners are attached once here and shared by every row through this adapter.
        if (convertView == null) {
            retval = layoutInflater.inflate(R.layout.portfolio_list_item, parent, false);

            item = new PortfolioListDataAdapter$PortfolioListItemContent();
            item.productName = (TextView) retval.findViewById(R.id.item_product_name);
            item.netProfitText = (TextView) retval.findViewById(R.id.item_net_profits);
            item.openPriceText = (TextView) retval.findViewById(R.id.item_open_price);
            item.orderInfoText = (TextView) retval.findViewById(R.id.item_order_info);

            item.directionIcon = (ImageView) retval.findViewById(R.id.item_direction_icon);
            item.closePriceText = (TextView) retval.findViewById(R.id.item_close_price);

            item.closeButton = (Button) retval.findViewById(R.id.item_close_button);
            item.closeButton.setOnClickListener(this);
            item.clickableRow = retval.findViewById(R.id.item_clickable_row);
            item.clickableRow.setOnClickListener(this);
            item.spannableText = new UiSpannableStringBuilder();


            item.rowBackground = retval.findViewById(R.id.item_background);
            item.divider = retval.findViewById(R.id.item_divider);
            retval.setTag(item);

        } else {
            item = (PortfolioListDataAdapter$PortfolioListItemContent) convertView.getTag();
            retval = convertView;
        }

        if (item != null) {

            // A single row gets the standalone background with a divider. The last row of several
            // gets the standalone background at an even index or the bottom one at an odd index,
            // with a divider. Other rows alternate normal and medium by parity, with no divider.
            // For example, with three rows: 0 is normal, 1 is medium, and 2 is the last row at an
            // even index, so it gets the standalone background.
            if (getCount() == 1) {
                item.rowBackground.setBackgroundResource(R.drawable.list_item_bg_alone);
                item.divider.setVisibility(View.VISIBLE);
            } else {
                if (position == getCount() - 1) {
                    if (position % 2 == 0) {
                        item.rowBackground.setBackgroundResource(R.drawable.list_item_bg_alone);
                    } else {
                        item.rowBackground.setBackgroundResource(R.drawable.list_item_bg_bottom);
                    }
                    item.divider.setVisibility(View.VISIBLE);
                } else {
                    if (position % 2 == 0) {
                        item.rowBackground.setBackgroundResource(R.drawable.list_item_bg_normal);
                    } else {
                        item.rowBackground.setBackgroundResource(R.drawable.list_item_bg_medium);
                    }
                    item.divider.setVisibility(View.GONE);
                }
            }

            // Index tags are cleared before binding so that a recycled row left unbound, because
            // its record or precision is missing, carries no stale index; onClick returns early on
            // a null index.
            item.clickableRow.setTag(R.id.item_position, null);
            item.closeButton.setTag(R.id.item_position, null);
            GTSPositionInfo entity = getPosition(position);
            if (entity != null) {
                productPrecision = ProductPrecision.findByCode(entity.productId);

                if (productPrecision != null) {

                    // flag 0 takes the open-position path. Any other flag is drawn greyed out with
                    // stored prices.
                    if (entity.flag == 0) {

                        // Product "023" gets the delay color for its name and the normal color for
                        // order info. Every other product gets select_red for both.
                        if ("023".equals(entity.productId)) {
                            item.productName.setTextColor(getActivity().getResources().getColor(R.color.quote_delay));
                            item.orderInfoText.setTextColor(getActivity().getResources().getColor(R.color.quote_normal));
                        } else {
                            item.productName.setTextColor(getActivity().getResources().getColor(R.color.select_red));
                            item.orderInfoText.setTextColor(getActivity().getResources().getColor(R.color.select_red));
                        }

                        bindOpenPosition(entity, item);

                    } else {

                        // Every text field is forced to the closed color, so no quote-driven color
                        // from a previous binding remains.
                        item.productName.setTextColor(closedColor);
                        item.orderInfoText.setTextColor(closedColor);
                        item.netProfitText.setTextColor(closedColor);
                        item.openPriceText.setTextColor(closedColor);
                        item.closePriceText.setTextColor(closedColor);


                        item.productName.setText(GTSQuote.getProductName(entity.productId));

                        String orderInfo = new StringBuilder()
                                .append("#")
                                .append(entity.orderId.substring(entity.orderId.length() - 6))
                                .append(" ")
                                .append(entity.getTradeDirectionText())
                                .append("/")
                                .append(StringFormatter.formatFixed2(entity.lot))
                                .append(lotUnit)
                                .toString();

                        item.orderInfoText.setText(orderInfo);
                        item.openPriceText.setText(productPrecision.format(entity.donePrice));
                        // A UAPrice of 0 shows "---" for both close price and net profit, and the
                        // direction arrow stays hidden.
                        item.closePriceText.setText((entity.UAPrice == 0) ? "---" : StringUtils.defaultIfEmpty(productPrecision.format(entity.UAPrice)));
                        item.directionIcon.setVisibility(View.GONE);
                        if (entity.UAPrice == 0) {
                            item.netProfitText.setText("---");
                        } else {
                            item.netProfitText.setText(StringFormatter.formatFixed2(entity.netProfits));
                        }
                    }
                    // The index tags are set only after a row is fully bound, which makes it
                    // clickable in onClick.
                    item.clickableRow.setTag(R.id.item_position, position);
                    item.closeButton.setTag(R.id.item_position, position);

                }
            }

        }
        return retval;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Copies the caller's elements into the adapter's own list under lock, then notifies the list.
     * getCount and getPosition take the same lock again, which is allowed because Java monitors
     * are reentrant. A null argument makes addAll throw.
     */
    public void setPositions(ArrayList positions) {
        synchronized (lock) {
            this.positions.clear();
            this.positions.addAll(positions);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Range-checked read under lock. It returns null instead of throwing for a negative or
     * too-large index.
     */
    public GTSPositionInfo getPosition(int position) {
        GTSPositionInfo entity = null;

        synchronized (lock) {
            if (position >= 0 && position < getCount()) {
                entity = (GTSPositionInfo) positions.get(position);
            }
        }

        return entity;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored on a rapid repeat or when the network is unavailable.
        if (!CommonUtils.isDoubleClick() && NetworkMonitor.isNetworkAvailable()) {
            Integer position = (Integer) v.getTag(R.id.item_position);
            if (position == null) {
                return;
            }
            selectedPosition = getPosition(position);
            if (selectedPosition != null) {


                // A position with flag 1 only gets a confirmation dialog with the
                // market_order_close_transerotc message; no close flow starts.
                if (this.selectedPosition.flag == 1) {

                    PopupConfirmDialog.createFromResIds(activity, 0,
                            R.string.market_order_close_transerotc).show();
                } else {

                    // 进行新的平仓操作
                    Integer longId = (Integer) v.getTag(R.id.item_long);
                    String orderId = (String) v.getTag(R.id.item_order_id);

                    // Both the order id and product id tags are required. They are written only by
                    // bindOpenPosition.
                    if (orderId == null || "".equals(orderId) || longId == null) {
                        return;
                    }
                    GTManager manager = GTManager.getInstance();

                    // Closing needs both the trade and the quote connection. Each one that is not
                    // ready gets its own reconnect call with its code, and a retry dialog is shown
                    // instead.
                    if (manager.tradeReady && manager.quoteReady) {

                        closePosition(longId);

                    } else {
                        if (!manager.tradeReady) {
                            manager.reconnect(activity, 65537);
                        }
                        if (!manager.quoteReady) {
                            manager.reconnect(activity, 202);
                        }
                        PopupDoubleBtnDialog.createRetry(activity).show();
                    }
                }
            }
        }
    }

}
