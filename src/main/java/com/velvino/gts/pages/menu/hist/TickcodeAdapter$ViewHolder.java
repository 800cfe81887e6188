/*
 * Caches a tickcode_item row's three text views for TickcodeAdapter.getView.
 */
package com.velvino.gts.pages.menu.hist;

import android.widget.TextView;

class TickcodeAdapter$ViewHolder {
    TextView priceView;
    TextView timeView;
    TextView quoteView;
}
