/*
 * Holds one portfolio row's views and its order id. The adapter keeps an instance as the row
 * view's tag, so a recycled row can be rebound without looking its child views up again.
 */
package com.velvino.gts.pages.portfolio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvino.gts.pages.UiSpannableStringBuilder;

public class PortfolioListDataAdapter$PortfolioListItemContent {
    public TextView productName;
    public TextView netProfitText;
    public TextView openPriceText;
    public TextView orderInfoText;
    public ImageView directionIcon;
    public TextView closePriceText;
    public Button closeButton;
    public View clickableRow;
    public String orderId;
    public View rowBackground;
    public View divider;
    public UiSpannableStringBuilder spannableText;
}
