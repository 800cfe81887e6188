/*
 * Shows a login error as a popup confirm dialog with an empty title and a message looked up for
 * the server status code, then returns the code it displayed; showError is the form of
 * showErrorWithListener with no listener.
 */
package com.velvino.gts.pages.account;

import android.support.v4.app.FragmentActivity;

import com.velvino.gts.clientcore.types.GTSErrorCode;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.pages.dialog.BaseDialog$DialogDismissedListener;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;

public class LoginFailureHandler {
    public static int showError(FragmentActivity parentActivity,GTServerMessage msg){
        return  showErrorWithListener(parentActivity, msg, null);
    }

    public static int showErrorWithListener(FragmentActivity parentActivity,GTServerMessage msg,
                                            BaseDialog$DialogDismissedListener dialogDismissedListener){
        int statusCode = msg.response.status;

        // Wait timeouts, user-terminated operations, both connection failures and -1 collapse to
        // UI_CONNECTION_FAIL, so the user sees one connection message; a status of -1 is shown and
        // returned as UI_CONNECTION_FAIL.
        if (statusCode == GTSErrorCode.UI_WAIT_TIMEOUT ||
                statusCode == GTSErrorCode.UI_USER_TERMINATE_OPERATION ||
                statusCode == GTSErrorCode.UI_CONNECTION_FAIL ||
                statusCode == GTSErrorCode.UI_QUO_CONNECTION_FAIL ||
                statusCode == -1) {
            statusCode = GTSErrorCode.UI_CONNECTION_FAIL;
        }
        PopupConfirmDialog dialog = PopupConfirmDialog.createWithTitleAndMessage(
                parentActivity,
                "",
                GTSErrorCode.getInstance().getErrorDescription(
                        parentActivity.getResources(), statusCode));
        // The dismissed listener is attached only when one is given.
        if(dialogDismissedListener != null) {
            dialog.setDismissedListener(dialogDismissedListener);
        }
        dialog.show();
        // Returns the normalized code rather than the raw status, so callers branch on the
        // collapsed value.
        return statusCode;
    }
}
