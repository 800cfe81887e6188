/*
 * Button listener for the login-result dialog. On the confirm button it calls
 * LoginActivity.resetAndLaunch with the activity the owning listener holds at click time, not the
 * one it held when the dialog was built.
 */
package com.velvino.gts.clientcore;

import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.pages.account.LoginActivity;
import com.velvino.gts.pages.dialog.BaseDialog$DialogBtnClickListener;

/**
 * Only confirm acts. It resets and reopens the login screen from the owner's current activity.
 */
class GTConnectionChangeListener$LoginResultDialogTask$ReloginListener extends BaseDialog$DialogBtnClickListener {
    final GTConnectionChangeListener$LoginResultDialogTask outer;

    GTConnectionChangeListener$LoginResultDialogTask$ReloginListener(GTConnectionChangeListener$LoginResultDialogTask outer) {
        this.outer = outer;
    }

    @Override
    public void onButtonClick(View view, int which) {
        if (which == R.id.basedialog_ok) {
            LoginActivity.resetAndLaunch(this.outer.owner.currentActivity);
        }
    }
}
