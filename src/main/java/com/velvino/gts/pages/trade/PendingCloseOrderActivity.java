/*
 * Sets up a pending order that closes an existing position, feeding the shared pending-order
 * screen from a position record. launch parks the position in ObjectSessionStore and passes the
 * returned key and the order type through the Intent, and loadFromIntent fetches the position back
 * by that key. The base onCreate then calls initPendingTasks, which ends the screen when no
 * position was found. It next calls runPendingTasks, which copies the position's identity, lot and
 * time into the shared fields and builds the close request. updateTitle and configureInputs run
 * after that and rely on those fields.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.ObjectSessionStore;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$PostPendingOrderReqMsg;
import com.velvino.gts.trade.ProductPrecision;

/**
 * 平仓挂单
 */
public class PendingCloseOrderActivity extends PendingOrderActivity {
    /**
     * Position being closed; it stays null when no position comes back from the store, which makes
     * initPendingTasks return false.
     */
    private GTSPositionInfo positionInfo = null;

    public static void launch(Activity from, int orderType, GTSPositionInfo order) {
        Intent intent = new Intent(from, PendingCloseOrderActivity.class);
        intent.putExtra("orderType", orderType);
        // The Intent carries the String that saveObject returns; loadFromIntent hands it to
        // getObject to get the position back.
        intent.putExtra("mPositionInfo", ObjectSessionStore.saveObject(order));
        from.startActivity(intent);
    }

    @Override
    public void loadFromIntent(Intent intent) {
        if (intent != null && !"".equals(intent.getStringExtra("mPositionInfo"))) {
            positionInfo = (GTSPositionInfo) ObjectSessionStore.getObject(intent.getStringExtra("mPositionInfo"));
        }

        if (intent != null) {
            // A missing extra gives 0, which matches none of the OPERATION_ constants, so no tab
            // is set up and no price check runs.
            orderType = intent.getIntExtra("orderType", 0);
        }
    }

    @Override
    public boolean initPendingTasks() {
        return positionInfo != null;
    }

    @Override
    public void runPendingTasks() {
        // 平仓挂单请求
        requestType = GTCommand.GT_CMD_POST_CLOSE_PENDING_INDENT;
        request = new GTServerMessage$PostPendingOrderReqMsg(requestType);

        // originalLot keeps the position's full lot for the lot-limit check on submit; lot starts
        // at the same value and is what refreshPrices writes into the lot field.
        originalLot = positionInfo.lot;
        orderId = positionInfo.orderId;
        product = GTSProduct.getProductByCode(positionInfo.productId);
        productCode = positionInfo.productId;
        productId = positionInfo.prdId;
        orderTime = positionInfo.time;
        // A close order trades against the position: direction 0 (labelled buy in updateTitle)
        // becomes 1 (sale), and any other value becomes 0.
        tradeDir = (positionInfo.tradeDir == 0)?1:0;

        productLabel = GTSQuote.getProductName(productCode);
        lot = positionInfo.lot;

        // The button shows at most the last six characters of the order id, e.g. "1234567890"
        // becomes "567890"; ids of six or fewer characters are shown whole.
        if (orderId.length() > 6) {
            String label = orderId.substring(orderId.length() - 6, orderId.length());
            submitButton.setText(getString(R.string.modify_pending_order_2, label));
        }
        else {
            submitButton.setText(getString(R.string.modify_pending_order_2, orderId));
        }

        // A code without its own precision gets a default ProductPrecision, so the decimal
        // settings below and later price formatting have an object to use.
        precision = ProductPrecision.findByCode(productCode);
        if (precision == null) {
            precision = new ProductPrecision();
        }

        limitEdit.setDecimalDigits(precision.decimals);
        stopEdit.setDecimalDigits(precision.decimals);
    }

    @Override
    public void updateTitle() {
        titleBar.setLeftResource(R.string.main_menu_item_trade);
        priceText.setText(productLabel);
        int orderDescResId = 0;
        // Each known order type highlights its tab and shows it, and stop-limit shows both the
        // limit and stop tabs. With any other type, title keeps its earlier value and only the
        // direction is appended.
        if (orderType == OPERATION_LIMIT) {
            orderDescResId = R.string.order_q_3;
            tabLimit.setBackgroundResource(R.drawable.bg_order_tab_selected);
            tabStopLimit.setBackgroundResource(R.drawable.bg_order_tab_deselected);
            tabLimit.setVisibility(View.VISIBLE);
        }
        else if (orderType == OPERATION_STOP) {
            orderDescResId = R.string.order_q_4;
            tabStop.setBackgroundResource(R.drawable.bg_order_tab_selected);
            tabStopLimit.setBackgroundResource(R.drawable.bg_order_tab_deselected);
            tabStop.setVisibility(View.VISIBLE);
        }
        else if (orderType == OPERATION_STOPLIMIT) {
            orderDescResId = R.string.order_q_5;
            tabLimit.setBackgroundResource(R.drawable.bg_order_tab_deselected);
            tabStop.setBackgroundResource(R.drawable.bg_order_tab_deselected);
            tabStopLimit.setBackgroundResource(R.drawable.bg_order_tab_selected);
            tabLimit.setVisibility(View.VISIBLE);
            tabStop.setVisibility(View.VISIBLE);
        }

        if (orderDescResId != 0) {
            title = getString(orderDescResId);
        }

        switch (tradeDir) {
            case 0: {
                title += " - " + getString(R.string.order_direction_buy);
            }
            break;
            case 1: {
                title += " - " + getString(R.string.order_direction_sale);
            }
            break;
        }

        titleBar.setAppTitle(title);
    }

    @Override
    public void configureInputs() {
        // Also runs on every product push through handler message 1, so it checks both fields
        // again.
        if (positionInfo == null || product == null) {
            return;
        }

        lotRangeText.setVisibility(View.GONE);
        lotEdit.setMin(0.01d);
        // The close lot may range from 0.01 up to the position's lot, in product.unitLot steps;
        // the lot range hint used for new orders is hidden.
        lotEdit.setMax(positionInfo.lot);
        lotEdit.setMinSteps(product.unitLot);

        limitEdit.setMin(0);
        stopEdit.setMin(0);

        // Code "023" gets a 0.001 step on both price fields; other codes leave the step untouched
        // here.
        if ("023".equals(productCode)){
            limitEdit.setMinSteps(0.001d);
            stopEdit.setMinSteps(0.001d);
        }
    }
}
