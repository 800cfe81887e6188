/*
 * Shows a running list of recent quotes for the product chosen in GTConfig. Quotes come from the
 * snapshot taken in onCreateView, from changeProduct, and from onQuoteUpdate pushes that match
 * productId. Each one is posted to the UI thread as an AddQuoteTask, which updates recentQuotes
 * and quotes and notifies the adapter. The task and the adapter read the package fields quotes,
 * recentQuotes, precision and displayData directly.
 */
package com.velvino.gts.pages.charts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.symbols.QuoteItemView;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.views.EfficientListView;

import java.util.ArrayList;

public class MainChartDetailFragment extends PushMsgTabFragment {

    /**
     * Starts as an empty string, not null, so the equals call in onQuoteUpdate works before a code
     * is assigned.
     */
    private String productId = "";
    protected ProductPrecision precision = null;

    private EfficientListView listView;

    MainChartDetailFragment$ChartDetailAdapter adapter;

    // quotes shown in the list, newest first
    ArrayList quotes = new ArrayList();
    // quotes in arrival order, at most 50
    ArrayList recentQuotes = new ArrayList();

    /**
     * Supplies the up, down and neutral colors the adapter applies to each price.
     */
    QuoteItemView.QuoteItemDisplayData displayData;

    /**
     * Moves the quote onto the UI thread, because the task changes the lists the adapter reads
     * while drawing.
     */
    private void postQuote(GTSQuote q) {
        getActivity().runOnUiThread(new MainChartDetailFragment$AddQuoteTask(this, q));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chart_detail, container, false);

        if (view == null) {
            return view;
        }

        // Matches the tag MainChartFragment uses for this child tab.
        pendingTag = "detailfragment";

        displayData = new QuoteItemView.QuoteItemDisplayData(getResources());
        // Unchanged prices and the last row are drawn in text3 instead of the default neutral
        // color.
        displayData.neutralColor = getResources().getColor(R.color.text3);
        productId = GTConfig.getInstance().getPrdCode();
        precision = ProductPrecision.findByCode(productId);

        // An unknown code gets a default precision, so the adapter and task still have a formatter
        // to call.
        if (precision == null) {
            precision = new ProductPrecision();
        }

        listView = (EfficientListView)view.findViewById(R.id.chart_detail_listview);
        adapter = new MainChartDetailFragment$ChartDetailAdapter(this, getActivity());
        listView.setAdapter(adapter);

        GTSQuote quote = GTManager.getInstance().getGTSQuote(productId);
        // Seeds the list with the current snapshot before any push arrives.
        postQuote(quote);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onQuoteUpdate(GTSQuote quote) {
        super.onQuoteUpdate(quote);

        // Pushes for other products are ignored.
        if (productId.equals(quote.productId)) {
            postQuote(quote);
        }
    }

    public void changeProduct(String prdCode) {
        productId = prdCode;
        precision = ProductPrecision.findByCode(productId);

        if (precision == null) {
            precision = new ProductPrecision();
        }

        // Only the arrival history is cleared here. The displayed list is rebuilt from it by the
        // next AddQuoteTask, so the old product's rows stay until the posted snapshot is
        // processed.
        recentQuotes.clear();

        GTSQuote quote = GTManager.getInstance().getGTSQuote(productId);
        postQuote(quote);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On becoming visible while online, it reconnects the quote feed if that is not ready. It
        // then reloads the product from GTConfig, which picks up a product chosen while this tab
        // was hidden.
        if (!hidden && NetworkMonitor.isConnected()) {
            if (!GTManager.getInstance().quoteReady) {
                GTManager.getInstance().reconnect(getActivity(), 202);
            }

            this.changeProduct(GTConfig.getInstance().getPrdCode());
        }
    }

}
