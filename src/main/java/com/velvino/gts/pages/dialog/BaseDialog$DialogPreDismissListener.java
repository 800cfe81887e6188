/*
 * Callback that BaseDialog.dismiss calls before the window closes, once currentDialog is cleared.
 */
package com.velvino.gts.pages.dialog;

public abstract interface BaseDialog$DialogPreDismissListener {
    public abstract void onPreDismiss(BaseDialog paramBaseDialog);
}
