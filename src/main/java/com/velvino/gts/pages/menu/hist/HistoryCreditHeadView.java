/*
 * Header for the credit history list that shows total profit, loss and net profit. updateView
 * reads the totals map that MainCreditFragment holds statically, formats each value with two
 * decimals and colors it by sign. bindViews looks up the three fields and shows --- in each until
 * the first update.
 */
package com.velvino.gts.pages.menu.hist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.views.SelectHeadView;

import java.util.HashMap;

/**
 * Credit history head view showing profit, loss and net profit totals
 */
public class HistoryCreditHeadView extends SelectHeadView {
    public TextView profitText;
    public TextView lossText;
    public TextView netText;
 
    /**
     * Constructor
     * @param context Context
     */
    public HistoryCreditHeadView(Context context) {
        super(context);
    }

    /**
     * Update view based on current state
     */
    @Override
    public void updateView() {
        // The title is the typeNames entry at selectedIndex.
        titleView.setText(typeNames[selectedIndex]);

        double profitMoney = 0;
        double lossMoney = 0;
        double netProfit = 0;
        // An empty map leaves all three totals at 0. A non-empty map must hold all three keys as
        // Double, because unboxing a missing key throws.
        HashMap totals = MainCreditFragment.totals;
        if (totals.size() > 0) {
        	profitMoney = (Double)totals.get("profitMoney");
        	lossMoney = (Double)totals.get("lossMoney");
        	netProfit = (Double)totals.get("netProfit");
        }

        profitText.setText(StringFormatter.formatFixed2(profitMoney));
        lossText.setText(StringFormatter.formatFixed2(lossMoney));
        netText.setText(StringFormatter.formatFixed2(netProfit));
        
        titleView.setText(typeNames[selectedIndex]);
        // Each value starts in the default color, then turns red when above zero or green when
        // below; zero keeps the default. For example, netProfit -3.5 is shown in green.
        profitText.setTextColor(getResources().getColor(R.color.default_text));
        if ( profitMoney > 0 )
        	profitText.setTextColor(getResources().getColor(R.color.red_text));
        else if ( profitMoney < 0 )
        	profitText.setTextColor(getResources().getColor(R.color.green_text));
        lossText.setTextColor(getResources().getColor(R.color.default_text));
        if ( lossMoney > 0 )
        	lossText.setTextColor(getResources().getColor(R.color.red_text));
        else if ( lossMoney < 0 )
        	lossText.setTextColor(getResources().getColor(R.color.green_text));
        netText.setTextColor(getResources().getColor(R.color.default_text));
        if ( netProfit > 0 )
        	netText.setTextColor(getResources().getColor(R.color.red_text));
        else if ( netProfit < 0 )
        	netText.setTextColor(getResources().getColor(R.color.green_text));
        
    }
    
    /**
     * Bind controls 
     */
    @Override
    public void bindViews(View rootView) {
    	profitText = (TextView)rootView.findViewById(R.id.profitText);
    	lossText = (TextView)rootView.findViewById(R.id.lossText);
    	netText = (TextView)rootView.findViewById(R.id.netText);
    	// Placeholders stay until updateView writes the totals.
    	profitText.setText("---");
    	lossText.setText("---");
    	netText.setText("---");
    }
    
    /**
     * Get layout id
     * @return Layout id
     */
    @Override
    public int getLayoutId() {    	
        // Layout for this header; bindViews expects it to contain profitText, lossText and
        // netText.
        return R.layout.main_hist_credit_head;
    }

	/**
	 * A change of selection needs no work here.
	 */
	@Override
	public void onSelectionChanged() {
	}
}
