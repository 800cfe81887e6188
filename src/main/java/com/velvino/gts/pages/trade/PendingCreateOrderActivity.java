/*
 * Sets up a pending order that opens a new position, driven by values passed in the Intent rather
 * than by an existing position. launch packs order type, product code and id, direction, lot and
 * the calling screen into extras, and loadFromIntent reads them back, resolves the product and
 * fills in a lot when none was given. The base onCreate then relies on initPendingTasks to stop
 * when the product is unknown and on runPendingTasks to build the open request and set price
 * precision. updateTitle and configureInputs then label the screen and bound the inputs, and
 * goBack returns to the tab the order came from.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.GTCommand;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$PostPendingOrderReqMsg;
import com.velvino.gts.pages.main.MainTabActivity;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DoubleConverter;

/**
 * 开仓挂单
 */
public class PendingCreateOrderActivity extends PendingOrderActivity {
    public static void launch(Activity from, int orderType, String productCode,
    		int productId, int orderDir, double lot, int fromType) {
        Intent intent = new Intent(from, PendingCreateOrderActivity.class);
        intent.putExtra("orderType", orderType);
        intent.putExtra("prdCode", productCode);
        intent.putExtra("prdID", productId);
        intent.putExtra("orderDir", orderDir);
        intent.putExtra("lot", lot);
        // fromType records the calling screen (FROM_QUOTE or FROM_CHART), so that the back label
        // and goBack can return there.
        intent.putExtra("fromType", fromType);
        from.startActivity(intent);
    }
    
    @Override
    public void loadFromIntent(Intent intent) {
        if (intent != null) {
            orderType = intent.getIntExtra("orderType", 0);
            productId = intent.getIntExtra("prdID", 0);
            productCode = intent.getStringExtra("prdCode");
            // orderDir becomes tradeDir: 0 for buy and 1 for sale, as updateTitle labels them.
            tradeDir = intent.getIntExtra("orderDir", 0);
            product = GTSProduct.getProductByCode(productCode);
            lot = intent.getDoubleExtra("lot", 0.0d);
    		fromType = intent.getIntExtra("fromType", 0);
            // A zero lot, which a missing extra also gives, is replaced. The first handlist entry,
            // or 0 when the product is missing or its handlist is empty, is passed with the code
            // to GTConfig.getCurLot, and its result becomes the lot.
            if (DoubleConverter.isZero(lot)) {
                float defaultLot = 0;
                if (product != null && product.handlist.length > 0) {
                    defaultLot = product.handlist[0];
                }

                lot = GTConfig.getInstance().getCurLot(productCode, defaultLot);
            }
        }
    }

    @Override
    public boolean initPendingTasks() {
        // An unknown product code makes onCreate log and finish before any view is built.
        return product != null;
    }

    @Override
    public void runPendingTasks() {
        // 开仓挂单请求
        requestType = GTCommand.GT_CMD_POST_PENDING_ORDER_INDENT;
        request = new GTServerMessage$PostPendingOrderReqMsg(requestType);
        // updateTitle reads productLabel, and onCreate calls it after this method.
        productLabel = GTSQuote.getProductName(productCode);
        // A code without its own precision gets a default ProductPrecision, so the decimal
        // settings and later formatting have an object to use.
        precision = ProductPrecision.findByCode(productCode);
        if (precision == null) {
            precision = new ProductPrecision();
        }

        limitEdit.setDecimalDigits(precision.decimals);
        stopEdit.setDecimalDigits(precision.decimals);
     }

    @Override
    public void updateTitle() {
        priceText.setText(productLabel);

     	// The back label depends on the calling screen; any other fromType keeps the label that
     	// bindViews set.
     	if (fromType == FROM_QUOTE) {
    		titleBar.setLeftResource(R.string.head_back);
    	} else if(fromType == FROM_CHART) {
    		titleBar.setLeftResource(R.string.head_back2);
    	}

        int orderDescResId = 0;
        // Same tab handling as the close screen, but with the open-order title strings. A type
        // outside 1..3 leaves title empty, so it reads only " - " plus the direction.
        if (orderType == OPERATION_LIMIT) {
            orderDescResId = R.string.order_q_0;
            tabLimit.setBackgroundResource(R.drawable.bg_order_tab_selected);
            tabStopLimit.setBackgroundResource(R.drawable.bg_order_tab_deselected);
            tabLimit.setVisibility(View.VISIBLE);
        }
        else if (orderType == OPERATION_STOP) {
            orderDescResId = R.string.order_q_1;
            tabStop.setBackgroundResource(R.drawable.bg_order_tab_selected);
            tabStopLimit.setBackgroundResource(R.drawable.bg_order_tab_deselected);
            tabStop.setVisibility(View.VISIBLE);
        }
        else if (orderType == OPERATION_STOPLIMIT) {
            orderDescResId = R.string.order_q_2;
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
        if (product == null) {
            return;
        }

        // The hint shows the product's lot range with two decimals, e.g. minLot 0.01 and maxLot 50
        // give "(0.01-50.00)". The lot field is bounded by the same values and moves in unitLot
        // steps.
        lotRangeText.setText(String.format("(%.2f-%.2f)", product.minLot, product.maxLot));
        lotEdit.setMax(product.maxLot);
        lotEdit.setMin(product.minLot);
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
    
    @Override
    protected void goBack() {
    	// Switches the main tab back to the calling screen before finishing; any other fromType
    	// just finishes.
    	if (fromType == FROM_QUOTE) {
    		MainTabActivity.getInstance().switchTab("quote");
    	} else if(fromType == FROM_CHART) {
    		MainTabActivity.getInstance().switchTab("chart");
    	}
    	finish();
    }
}
