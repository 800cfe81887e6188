/*
 * Popup showing the details of one pending order. newInstance builds the dialog, stores the order
 * on it and records the dialog in the static currentDialog. configure sets the bottom layout, a
 * single OK button and horizontal padding. bindViews then finds the detail fields in that layout
 * and fills them from the order, formatting prices with the ProductPrecision of the order's
 * product; if order is null at bind time, every field keeps its layout default.
 */
package com.velvino.gts.pages.portfolio;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DateUtils;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.StringUtils;

public class PendingOrderDetailsDialog extends BaseDialog
{

    /**
     * Order whose details are shown; newInstance assigns it directly rather than passing it
     * through the constructor.
     */
    private GTSPendingOrderInfo order;

    /**
     * Price formatter for the order's product; bindViews looks it up before any price is
     * formatted.
     */
    private ProductPrecision precision = null;

    public PendingOrderDetailsDialog(Context context)
    {
        super(context);
    }

    /**
     * Creates the dialog for the given activity and stores it in the static currentDialog,
     * replacing any earlier value there.
     */
    public static PendingOrderDetailsDialog newInstance(Activity activity, GTSPendingOrderInfo order, Fragment fragment)
    {
        PendingOrderDetailsDialog dialog = new PendingOrderDetailsDialog(activity);
        dialog.order = order;
        currentDialog = dialog;
        return dialog;
    }

    @Override
    public void configure()
    {
        bottomLayoutRes = R.layout.portfolio_popup_details_pending;
        showOkButton = true;
        showCancelButton = false;
        setOkButton(activity.getString(R.string.ok), true);
        order = null;
        // 15 density-independent pixels converted to pixels and truncated, e.g. (int)(15 * 2.0) =
        // 30 pixels on a density-2.0 screen, applied left and right with no vertical padding.
        int padding = (int) (15 * DeviceUtil.getScreenDensity());
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void bindViews(View convertView)
    {
        TextView orderCode = (TextView) convertView.findViewById(R.id.pending_order_code);
        TextView product = (TextView) convertView.findViewById(R.id.pending_product);
        TextView direction = (TextView) convertView.findViewById(R.id.pending_direction);
        TextView lot = (TextView) convertView.findViewById(R.id.pending_lot);
        TextView positionDirection = (TextView) convertView.findViewById(R.id.popup_position_direction);
        TextView buyValue = (TextView) convertView.findViewById(R.id.pending_buy_value);
        TextView sellValue = (TextView) convertView.findViewById(R.id.popup_sell_value);
        TextView status = (TextView) convertView.findViewById(R.id.popup_status);
        TextView validType = (TextView) convertView.findViewById(R.id.popup_valid_type);
        TextView orderDateTime = (TextView) convertView.findViewById(R.id.pending_order_date_time);
        TextView rejectCode = (TextView) convertView.findViewById(R.id.popup_ro_id);
        if (order != null)
        {
            precision = ProductPrecision.findByCode(order.productId);
            // Shows "#", then the last six characters of the order id from
            // StringUtils.lastSixChars, then the l10_back12 string.
            orderCode.setText("#" + StringUtils.lastSixChars(order.orderId) + AppMain.getInstance().getString(R.string.l10_back12));
            product.setText(GTSQuote.getProductName(order.productId));
            direction.setText(order.getTradeDirectionText());
            lot.setText(StringFormatter.formatFixed2(order.lot));
            // positionDir 0 shows the buy-position label; any other value shows the sell label.
            if (order.positionDir == 0)
            {
                positionDirection.setText(AppMain.getInstance().getString(R.string.portfolio_item_position_buy));
            }
            else
            {
                positionDirection.setText(AppMain.getInstance().getString(R.string.portfolio_item_position_sell));
            }
            // A zero limit or stop price is shown as "---" rather than a formatted 0. The limit
            // price fills the buy field and the stop price fills the sell field.
            if (order.limitPrice == 0)
            {
                buyValue.setText("---");
            }
            else
            {
                buyValue.setText(precision.format(order.limitPrice));
            }
            if (order.stopPrice == 0)
            {
                sellValue.setText("---");
            }
            else
            {
                sellValue.setText(precision.format(order.stopPrice));
            }
            status.setText(order.getStatusText());
            validType.setText(order.getValidTypeText());
            orderDateTime.setText(DateUtils.formatTime(order.time));
            // A non-empty target order id is shown in preference to roId. Either value passes
            // through defaultIfEmpty before it is cut to its last six characters.
            if (!("".equals(order.targetOrderId)) && order.targetOrderId.length() > 0)
            {
                rejectCode.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.targetOrderId)));
            }
            else
            {
                rejectCode.setText(StringUtils.lastSixChars(StringUtils.defaultIfEmpty(order.roId)));
            }
        }
    }
}
