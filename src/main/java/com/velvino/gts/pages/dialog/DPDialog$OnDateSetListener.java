/*
 * Callback that DPDialog.confirmDate fills with the picker's year, month and day.
 */
package com.velvino.gts.pages.dialog;

import android.widget.DatePicker;

public abstract interface DPDialog$OnDateSetListener
{
  public abstract void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3);
}
