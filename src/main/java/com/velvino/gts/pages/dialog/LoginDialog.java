/*
 * Login choice dialog built on BaseDialog. configure supplies a bottom layout with real-account
 * and demo-account buttons, login and cancel labels and side padding, and bindViews routes those
 * two buttons plus ok and cancel to this class's own onClick. Each tap disables the tapped button
 * and dismisses, then opens the page or login screen that matches it.
 */
package com.velvino.gts.pages.dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.velvino.gts.R;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.pages.account.LoginActivity;
import com.velvino.gts.pages.menu.CommonEmbedWebPageActivity;
import com.umeng.analytics.MobclickAgent;

public class LoginDialog extends BaseDialog implements View.OnClickListener {
    private Button realAccountButton;
    private Button demoAccountButton;

    public LoginDialog(Context context) {
        super(context);
    }

    public static void showLoginDialog(FragmentActivity activity) {
        // currentDialog is set even if show() then does nothing because the activity is finishing.
        currentDialog = new LoginDialog(activity);
        currentDialog.show();
    }

    @Override
    public void bindViews(View bottomView) {
        realAccountButton = (Button) bottomView.findViewById(R.id.dialog_button_realaccount);
        demoAccountButton = (Button) bottomView.findViewById(R.id.dialog_button_demoaccount);
        realAccountButton.setOnClickListener(this);
        demoAccountButton.setOnClickListener(this);
        // With ok and cancel rebound to this overridden onClick, BaseDialog's btnClickListener is
        // never called for this dialog.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void configure() {

        bottomLayoutRes = R.layout.dialog_view_login;
        okText = activity.getString(R.string.txt_login);
        cancelText = activity.getString(R.string.cancel);
        // Side padding is 15 density-independent units in pixels; a density of 2.0 gives 30 pixels
        // on the left and right.
        int paddingLeftRight = (int) (DeviceUtil.getScreenDensity() * 15);
        setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
    }


    @Override
    public void onClick(View view) {
        // The clicked view is disabled first to block repeat taps; cancel has no case and only
        // dismisses.
        view.setClickable(false);
        view.setEnabled(false);
        dismiss();

        switch (view.getId()) {
            case R.id.dialog_button_realaccount:
                // An analytics event is recorded before the embedded page opens.
                MobclickAgent.onEvent(activity, "OpenRealAccount");
                CommonEmbedWebPageActivity.start(activity, activity.getString(R.string.ScanOpenRealAccount), true, false, R.string.txt_login, R.string.OpenRealAccount);
                break;
            case R.id.dialog_button_demoaccount:
                MobclickAgent.onEvent(activity, "OpenDemoAccount");
                CommonEmbedWebPageActivity.start(activity, activity.getString(R.string.ScanOpenDemoAccount), true, false, R.string.txt_login, R.string.OpenDemoAccount);
                break;
            case R.id.basedialog_ok:
                LoginActivity.resetAndLaunch(activity);
                break;
        }
    }
}
