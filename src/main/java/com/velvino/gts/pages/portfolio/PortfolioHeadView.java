/*
 * Header above the open-position list, showing the selected type name and buy, sell and profit
 * totals read from the static map GTSPositionInfo.mValue. bindViews sets all three fields to
 * "---". updateView overwrites them once GTConfig marks positions loaded, so bindViews has to run
 * before updateView for the TextView fields to exist.
 */
package com.velvino.gts.pages.portfolio;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.views.SelectHeadView;

import java.util.HashMap;

public class PortfolioHeadView extends SelectHeadView
{
    public TextView buyValueView;
    public TextView sellValueView;
    public TextView profitValueView;

    public PortfolioHeadView(Context context)
    {
        super(context);
    }

    @Override
    public void updateView()
    {
        titleView.setText(typeNames[selectedIndex]);
        // Until GTConfig reports positionsLoaded, all three totals show "---".
        if (GTConfig.getInstance().positionsLoaded == false)
        {
            buyValueView.setText("---");
            sellValueView.setText("---");
            profitValueView.setText("---");
        }
        else
        {
            HashMap mValue = GTSPositionInfo.mValue;
            buyValueView.setText(getResources().getString(R.string.portfolio_item_double, mValue.get("buyValue")));
            sellValueView.setText(getResources().getString(R.string.portfolio_item_double, mValue.get("sellValue")));
            // profitValue is cast to Double, so the map entry must hold a Double; if the entry is
            // missing, unboxing it throws a NullPointerException.
            profitValueView.setText(StringFormatter.formatFixed2(((Double) mValue.get("profitValue")).doubleValue()));
            // The hint colour is kept for a profit of exactly zero. A positive value switches to
            // textColorNormal and a negative one to textColorSelected, e.g. -12.5 is drawn in
            // textColorSelected.
            profitValueView.setTextColor(textColorHint);
            if ((Double) mValue.get("profitValue") > 0)
            {
                profitValueView.setTextColor(textColorNormal);
            }
            else if ((Double) mValue.get("profitValue") < 0)
            {
                profitValueView.setTextColor(textColorSelected);
            }
        }
    }

    @Override
    public void bindViews(View convertView)
    {
        buyValueView = (TextView) convertView.findViewById(R.id.item_value_1);
        sellValueView = (TextView) convertView.findViewById(R.id.item_value_2);
        profitValueView = (TextView) convertView.findViewById(R.id.item_value_3);
        buyValueView.setText("---");
        sellValueView.setText("---");
        profitValueView.setText("---");
    }

    @Override
    public void onSelectionChanged()
    {
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.portfolio_header;
    }
}
