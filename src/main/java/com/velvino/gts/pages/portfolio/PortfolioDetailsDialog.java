/*
 * Popup showing the details of one open position. newInstance stores the position and records the
 * dialog as currentDialog. configure sets the bottom layout, a single OK button and padding.
 * bindViews then fills the fields from the position, formatting prices with the ProductPrecision
 * of its product; if position is null, every field keeps its layout default.
 */
package com.velvino.gts.pages.portfolio;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DateUtils;
import com.velvino.gts.util.StringFormatter;

public class PortfolioDetailsDialog extends BaseDialog
{
    private GTSPositionInfo position;

    private ProductPrecision precision = null;

    public PortfolioDetailsDialog(Context context)
    {
        super(context);
    }

    public static PortfolioDetailsDialog newInstance(Activity activity, GTSPositionInfo position, Fragment fragment)
    {
        PortfolioDetailsDialog dialog = new PortfolioDetailsDialog(activity);
        dialog.position = position;
        currentDialog = dialog;
        return dialog;
    }

    @Override
    public void configure()
    {
        bottomLayoutRes = R.layout.portfolio_popup_details_position;
        showOkButton = true;
        showCancelButton = false;
        setOkButton(activity.getString(R.string.ok), true);
        position = null;
        // 15 density-independent pixels converted to pixels and truncated to an int, applied only
        // on the left and right.
        int padding = (int) (15 * DeviceUtil.getScreenDensity());
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void bindViews(View convertView)
    {
        TextView orderCode = (TextView) convertView.findViewById(R.id.popup_order_code);
        TextView product = (TextView) convertView.findViewById(R.id.popup_product);
        TextView direction = (TextView) convertView.findViewById(R.id.popup_direction);
        TextView buyValue = (TextView) convertView.findViewById(R.id.popup_buy_value);
        TextView currentQuote = (TextView) convertView.findViewById(R.id.popup_current_quote);
        TextView lot = (TextView) convertView.findViewById(R.id.popup_lot);
        TextView interest = (TextView) convertView.findViewById(R.id.popup_interest);
        TextView profitLoss = (TextView) convertView.findViewById(R.id.popup_profit_loss);
        TextView margin = (TextView) convertView.findViewById(R.id.popup_margin);

        TextView orderDate = (TextView) convertView.findViewById(R.id.popup_order_date_time);
        if (position != null)
        {
            precision = ProductPrecision.findByCode(position.productId);
            // Order ids longer than six characters are cut to their last six, so "1234567890"
            // becomes "567890"; shorter ids are shown whole. Either form is passed into the
            // portfolio_item_order format string.
            if (position.orderId.length() > 6)
            {
                String shortId = position.orderId.substring(position.orderId.length() - 6, position.orderId.length());
                orderCode.setText(activity.getString(R.string.portfolio_item_order, shortId));
            }
            else
            {
                orderCode.setText(activity.getString(R.string.portfolio_item_order, position.orderId));
            }
            product.setText(GTSQuote.getProductName(position.productId));
            direction.setText(position.getTradeDirectionText());
            // The done price is formatted without a zero check, unlike the current quote below.
            buyValue.setText(precision.format(position.donePrice));
            // With flag 1, the current quote comes from UAPrice; any other flag uses closePrice.
            // In both branches a zero price shows "---" for both the quote and the profit/loss, so
            // netProfits is shown only when a price exists.
            if (position.flag == 1)
            {
                if (position.UAPrice == 0)
                {
                    currentQuote.setText("---");
                    profitLoss.setText("---");
                }
                else
                {
                    currentQuote.setText(precision.format(position.UAPrice));
                    profitLoss.setText(StringFormatter.formatFixed2(position.netProfits));
                }
            }
            else
            {
                if (position.closePrice == 0)
                {
                    currentQuote.setText("---");
                    profitLoss.setText("---");
                }
                else
                {
                    currentQuote.setText(precision.format(position.closePrice));
                    profitLoss.setText(StringFormatter.formatFixed2(position.netProfits));
                }
            }
            // Lot, interest and margin are formatted with formatFixed2, as profit/loss is, rather
            // than with the product precision.
            lot.setText(StringFormatter.formatFixed2(position.lot));
            interest.setText(StringFormatter.formatFixed2(position.interest));
            margin.setText(StringFormatter.formatFixed2(position.margin));
            orderDate.setText(DateUtils.formatTime(position.time));
        }
    }
}
