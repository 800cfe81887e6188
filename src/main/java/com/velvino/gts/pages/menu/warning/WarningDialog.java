/*
 * Shows a price-warning alert for one product record and, for two specific product codes, offers a
 * second button that opens a market order screen. create builds the dialog from a data record and
 * sizes it. bindViews, an override of BaseDialog, reads that record, fills the message and wires
 * both buttons. The second button runs login, connection and trade checks before starting the
 * order screen. The ok button dismisses, but first relaunches login when the connection has
 * failed.
 */
package com.velvino.gts.pages.menu.warning;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTConnectionChangeListener;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.account.LoginActivity;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.pages.dialog.BaseDialog$DialogBtnClickListener;
import com.velvino.gts.pages.dialog.LoginDialog;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;
import com.velvino.gts.pages.trade.MarketCreateOrderActivity;
import com.velvino.gts.pages.trade.TradeCheck;
import com.velvino.gts.util.NetworkMonitor;

public class WarningDialog extends BaseDialog {

    /**
     * Set to true for the two codes checked in bindViews and never reset to false; it decides
     * whether the order button is shown or hidden.
     */
    private boolean showSecondButton = false;
    DataItemDetail detail;
    String productCode;

    public WarningDialog(Context context) {
        super(context);
    }

    /**
     * Stores the record and centres a dialog 280 density-independent units wide by padding both
     * sides equally. For example, density 2.0 on a 720-pixel-wide screen gives width 560 and
     * padding (720 - 560) / 2 = 80. The new dialog is also stored in currentDialog before it is
     * returned.
     */
    public static WarningDialog create(Activity activity, DataItemDetail data) {
        WarningDialog dg = new WarningDialog(activity);
        dg.detail = data;
        dg.setCanceledOnTouchOutside(false);
        int width = (int) (280f * DeviceUtil.getScreenDensity());
        int padding = (DeviceUtil.getScreenWidth() - width) / 2;
        dg.setPadding(padding, 0, padding, 0);
        currentDialog = dg;
        return dg;
    }

    @Override
    public void configure() {
        bottomLayoutRes = R.layout.dialog_btn_layout_top;
        showOkButton = true;
        showCancelButton = false;
    }

    @Override
    public void bindViews(View root) {
        TextView tv = (TextView) root.findViewById(R.id.message);
        TextView btn_next = (TextView) root.findViewById(R.id.button_bottom);
        // detail must already be set, as create does; on a dialog built with the constructor alone
        // it is null and this call throws a NullPointerException. The message reads product name,
        // condition type name and price, separated by two spaces each.
        productCode = detail.getString("mProcode");
        String productName = GTSQuote.getProductName(productCode);
        String message = productName + "  " + WarnManageType.getTypeName(detail.getInt("mConditionType")) + "  " + detail.getString("mPrice");

        // 特殊处理
        if (productCode.equals("022") || productCode.equals("023")) {
            showSecondButton = true;
        }
        if (tv != null) {
            tv.setText(message);
        }
        if (showSecondButton) {
            btn_next.setVisibility(View.VISIBLE);
        } else {
            btn_next.setVisibility(View.GONE);
            tv.setGravity(Gravity.CENTER);
        }
        okButton.setText(AppMain.getInstance().getString(R.string.common_known));
        okButton.setOnClickListener(this);
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The checks run in this order: guest, failed connection, no network, then
                // readiness. The first match decides. With no network the click does nothing and
                // the dialog stays open.
                if (GTConfig.getInstance().isGuest) {
                    LoginDialog.showLoginDialog(activity);
                    dismiss();
                } else if (GTConnectionChangeListener.connectFailed) {
                    LoginActivity.resetAndLaunch(activity);
                    dismiss();
                } else if (!NetworkMonitor.isNetworkAvailable()) {
                    // no network: nothing to do
                } else {
                    // If either channel is not ready, only the missing one is reconnected, a retry
                    // popup is shown and the method returns without dismissing, so the dialog
                    // stays open for another press.
                    if (!GTManager.getInstance().tradeReady || !GTManager.getInstance().quoteReady) {
                        if (!GTManager.getInstance().tradeReady) {
                            GTManager.getInstance().reconnect(activity, 65537);
                        }
                        if (!GTManager.getInstance().quoteReady) {
                            GTManager.getInstance().reconnect(activity, 202);
                        }
                        PopupDoubleBtnDialog.createRetry(activity).show();
                        return;
                    }
                    // Only code "023" gives product type 1; "022" gives 0. The same value goes to
                    // both the trade check and the order screen.
                    boolean isQuote = "023".equals(detail.getString("mProcode"));
                    if (TradeCheck.checkTradeAllowed(activity, activity.getSupportFragmentManager(), isQuote ? 1 : 0, true)) {
                        int mConditionType = detail.getInt("mConditionType");
                        // Condition types 1, 3 and 5 pass 0 as the fourth order argument, and
                        // every other type passes 1; for example type 3 gives 0 and type 2 gives
                        // 1.
                        if (mConditionType == 1 || mConditionType == 3
                                || mConditionType == 5) {
                            MarketCreateOrderActivity.start(activity, productCode, isQuote ? 1 : 0, 0, 0.0, -1);
                        } else {
                            MarketCreateOrderActivity.start(activity, productCode, isQuote ? 1 : 0, 1, 0.0, -1);
                        }
                    }
                    // The dialog closes whether or not the trade check allowed the order.
                    dismiss();
                }
            }
        });
        // Handles the base dialog's buttons. When the connection has failed it sends the user to
        // login before closing.
        this.setBtnClickListener(new BaseDialog$DialogBtnClickListener() {

            @Override
            public void onButtonClick(View target, int index) {
                if (GTConnectionChangeListener.connectFailed) {
                    LoginActivity.resetAndLaunch(activity);
                }
                dismiss();
            }
        });

    }
}
