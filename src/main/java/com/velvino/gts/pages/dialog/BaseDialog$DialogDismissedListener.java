/*
 * Callback that BaseDialog.dismiss calls after the platform dismiss has returned.
 */
package com.velvino.gts.pages.dialog;

/**
 * 窗口被消除之后处理事件的接口
 */
public abstract interface BaseDialog$DialogDismissedListener {
    public abstract void onDismissed(BaseDialog paramBaseDialog);
}
