/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.velvino.gts.pages.dialog;

public abstract interface LoadingDialog$OnDialogDismissListener
{
}
