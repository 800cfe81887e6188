/*
 * Header shown above the pending-order list: it shows the selected type name and buy and sell
 * totals read from the static map GTSPendingOrderInfo.mValue. bindViews sets both value fields to
 * "---" when the layout is bound. updateView later overwrites them once GTConfig marks positions
 * loaded, so bindViews has to run first for the two TextView fields to exist.
 */
package com.velvino.gts.pages.portfolio;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.views.SelectHeadView;

import java.util.HashMap;

public class PendingHeadView extends SelectHeadView
{
    public TextView buyValueView;
    public TextView sellValueView;

    @Override
    public int getLayoutId()
    {
        return R.layout.portfolio_pending_head;
    }

    public PendingHeadView(Context context)
    {
        super(context);
    }

    @Override
    public void updateView()
    {
        titleView.setText(typeNames[selectedIndex]);
        // Until GTConfig reports positionsLoaded, both totals show "---" instead of values from
        // GTSPendingOrderInfo.mValue.
        if (GTConfig.getInstance().positionsLoaded == false)
        {
            buyValueView.setText("---");
            sellValueView.setText("---");
        }
        else
        {
            HashMap mValue = GTSPendingOrderInfo.mValue;
            // Both totals go through the portfolio_item_double format string, with the map entries
            // "buyValue" and "sellValue" passed in as plain objects, not converted first.
            buyValueView.setText(getResources().getString(R.string.portfolio_item_double, mValue.get("buyValue")));
            sellValueView.setText(getResources().getString(R.string.portfolio_item_double, mValue.get("sellValue")));
        }
    }

    @Override
    public void bindViews(View convertView)
    {
        buyValueView = (TextView) convertView.findViewById(R.id.item_value_1);
        sellValueView = (TextView) convertView.findViewById(R.id.item_value_2);
        buyValueView.setText("---");
        sellValueView.setText("---");
    }

    @Override
    public void onSelectionChanged()
    {
    }
}
