/*
 * Abstract click callback: BaseDialog.onClick passes it the clicked button and that button's
 * resource id.
 */
package com.velvino.gts.pages.dialog;

import android.view.View;

public abstract class BaseDialog$DialogBtnClickListener {
    public abstract void onButtonClick(View paramView, int paramInt);
}
