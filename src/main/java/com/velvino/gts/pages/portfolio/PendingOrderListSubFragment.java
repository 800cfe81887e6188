/*
 * Tab fragment listing pending orders, filtered by the type chosen in a PendingHeadView header.
 * Quote updates, pushed messages, resume, unhide and header clicks all go through refresh, which
 * posts message 4 to handler6 unless the list is scrolling or being touched. The handler updates
 * the badge counts and calls refreshList, which feeds the adapter and toggles the list, the empty
 * hint and the notice bar. The static isActive flag selects refreshList's display mode and the
 * notice bar's visibility in the server and network callbacks.
 */
package com.velvino.gts.pages.portfolio;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.ServerConnnectUtil;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.views.EfficientListView;

public class PendingOrderListSubFragment extends PushMsgTabFragment
{
	/**
	 * Adapter for the list. It is created in onCreateView, and the item click listener reads it to
	 * find the tapped order.
	 */
	PendingListDataAdapter adapter;

    EfficientListView listView;

    private Handler handler6 = new PendingOrderListSubFragment$RefreshListHandler(this);

    /**
     * When isActive is true, the notice bar is hidden and either the list or the empty hint is
     * shown, based on the pending-order count. When it is false, the adapter is filled in any
     * case, and the notice bar appears only if the network is connected, quotes and trading are
     * ready and no server-connection dialog is showing. Both modes end with the header recomputing
     * its totals.
     */
    final void refreshList()
    {
        if (PendingOrderListSubFragment.isActive)
        {
            noticeLayout.setVisibility(View.GONE);
            // With fewer than one pending order, the list is hidden and the empty hint is shown,
            // and the adapter keeps the data it already had.
            if (GTSPendingOrderInfo.getPendingOrderCount() < 1)
            {
                GTSPendingOrderInfo.getPendingOrderListByType(headView.selectedIndex);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            else
            {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.setData(GTSPendingOrderInfo.getPendingOrderListByType(headView.selectedIndex));
            }
            headView.updateView();
        }
        else
        {
            adapter.setData(GTSPendingOrderInfo.getPendingOrderListByType(headView.selectedIndex));
            headView.updateView();
            if (NetworkMonitor.isConnected() && GTManager.getInstance().quoteReady
                    && GTManager.getInstance().tradeReady && !ServerConnnectUtil.getInstance().isDialogShowing())
            {
                noticeLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                noticeLayout.setVisibility(View.GONE);
            }
        }
    }

    private View emptyView;
    private LinearLayout headContainer;
    private PendingHeadView headView;
    private TextView hintView;
    private RelativeLayout  noticeLayout;

    /**
     * While this returns true, refresh posts nothing, so an update requested during a scroll or
     * touch is dropped rather than queued.
     */
    private boolean isListBusy()
    {
        return listView.isScrolling() || listView.isTouching();
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.portfolio_tab_pending, container, false);
		pendingTag = "Pending";
		listView = (EfficientListView) rootView.findViewById(R.id.pendingList);
		emptyView = rootView.findViewById(R.id.no_data_hint);
		headContainer = (LinearLayout) rootView.findViewById(R.id.head_container);
		headView = new PendingHeadView(getActivity());
		headView.setOnTypeClickListener(new PendingOrderListSubFragment$HeadTypeClickListener(this));
		headContainer.addView(headView);
		hintView = (TextView) rootView.findViewById(R.id.hintText);
		hintView.setText(getActivity().getString(R.string.info_no_pending_order));
		noticeLayout  = (RelativeLayout)rootView.findViewById(R.id.layout_notice);
		noticeLayout.setOnClickListener(new PendingOrderListSubFragment$NoticeClickBlocker(this));
		// The adapter and click listener are attached only if the layout contains the list view;
		// refreshList then runs at once, so the first display shows current data.
		if (listView != null)
		{
			GTSPendingOrderInfo.getPendingOrderList2();
			adapter = new PendingListDataAdapter(getActivity(), this);
			listView.setAdapter(adapter);
			listView.setCacheColorHint(0);
			listView.setOnItemClickListener(itemClickListener);
			listView.setDivider(null);
			refreshList();
		}
		if (titleBar != null)
		{
			titleBar.setTabLeftPopResource(GTSPositionInfo.getPositionCount());
			titleBar.setTabRightPopResource(GTSPendingOrderInfo.getPendingOrderCount());
		}
		return rootView;
	}
	@Override
	public void refresh()
	{
        // The refresh work is handed to handler6 as message 4 instead of running inline. It is
        // skipped when the list does not exist yet or is busy.
        if (listView != null && !isListBusy())
        {
            handler6.sendEmptyMessage(4);
        }
	}

	@Override
	public void onQuoteUpdate(GTSQuote quote)
	{
		super.onQuoteUpdate(quote);
		refresh();
	}
	@Override
	public void onMessageReceivedWithCode(String message, int code)
	{
		super.onMessageReceivedWithCode(message, code);
		// A message code of 0 resets the header filter to the first type before the refresh.
		if(code == 0)
		{
			headView.selectedIndex = 0;
		}

		refresh();
	}

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(!hidden)
        {
            headView.selectedIndex = 0;
            refresh();
        }
    }
    @Override
    public void networkNotice(Boolean isAlive)
    {
        // The notice bar shows only when the network is back and isActive is false; losing the
        // network hides it.
        if(isAlive)
        {
            if(!PendingOrderListSubFragment.isActive)
            {
                noticeLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                noticeLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void quoteServerNotice(Boolean isAlive)
    {
        if(isAlive)
        {
            // When the quote server comes back, the shared connection dialog is dismissed. The
            // notice bar then follows the same isActive rule as in networkNotice.
            ServerConnnectUtil.getInstance().dismissDialog();
            if(!PendingOrderListSubFragment.isActive)
            {
                noticeLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                noticeLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            noticeLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume, like unhiding, resets the header to the first type before refreshing.
        headView.selectedIndex = 0;
        refresh();
    }

    @Override
    public void tradeServerNotice(Boolean isAlive)
    {
        if(isAlive)
        {
            ServerConnnectUtil.getInstance().dismissDialog();
            if(!PendingOrderListSubFragment.isActive)
            {
                noticeLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                noticeLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            noticeLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Although it is declared after the methods, it is a field initializer, so it exists before
     * onCreateView attaches it to the list.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new PendingOrderListSubFragment$OrderItemClickListener(this);
	/**
	 * Static, so one value is shared by every instance of the fragment; it starts as false.
	 */
	public static boolean isActive = false;
}
