/*
 * Shows the finance calendar for one date in a list, with a date row that opens a picker and a
 * refresh button. onCreateView starts on today's date and, when the network is up, starts a thread
 * that fills jsonData and signals handler4. The handler parses that JSON into dataResult and the
 * adapter. The date and refresh controls stay disabled during a load and are re-enabled by the
 * handler or by showEmptyState.
 */
package com.velvino.gts.pages.news;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.DateUtils;
import com.velvino.gts.util.NetworkMonitor;

public class FinanceCalendarSubFrament extends PushMsgTabFragment implements
		OnClickListener
{
	TextView dateText = null;
	/**
	 * Parsed rows set by the handler; null or empty tells setUserVisibleHint that a reload is due.
	 */
	DataItemResult dataResult = null;
	ListView listView;
	FinanceCalendarAdapter adapter;
	
	/**
	 * Picker state; month is zero-based, as DatePicker expects.
	 */
	int year;
	int month;
	int day;
	
	View loadingView;
	View emptyView;
	
	Button refreshButton;
	RelativeLayout dateLayout;
	
	/**
	 * Written by the load threads and read by handler4 on its own thread.
	 */
	String jsonData;
	/**
	 * The date sent with each fetch, taken from the first ten characters of
	 * DateUtils.getCurrentTime and shown in dateText.
	 */
	String queryDate = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.pages_finance_calender_main,
				null);
		pendingTag = "finance";
		dateText = (TextView) view.findViewById(R.id.date_text);
		listView = (ListView) view.findViewById(R.id.list_view);
		refreshButton = (Button) view.findViewById(R.id.refresh_button);
		emptyView = view.findViewById(R.id.empty_view);

		refreshButton.setOnClickListener(this);
		
		String currentTime = DateUtils.getCurrentTime();
		
		this.year = DateUtils.getYear(currentTime);
		// DateUtils gives a one-based month, so one is subtracted to match the picker.
		this.month = DateUtils.getMonth(currentTime) - 1;
		this.day = DateUtils.getDay(currentTime);
		queryDate = currentTime.substring(0, 10);

		dateText.setText(queryDate);

		dateLayout = (RelativeLayout) view.findViewById(R.id.date_layout);
		dateLayout.setOnClickListener(dateClickListener);

		// Both controls stay disabled until the first load finishes or showEmptyState runs.
		dateLayout.setEnabled(false);
		refreshButton.setEnabled(false);

		this.adapter = new FinanceCalendarAdapter(getActivity());
		// The footer is added before setAdapter, which older ListView versions require.
		this.addListFooter();
		this.listView.setAdapter(adapter);
		// A zero cache colour hint keeps scrolling from painting a solid background behind rows.
		this.listView.setCacheColorHint(0);

		this.loadingView = view.findViewById(R.id.loading_view);
		this.loadingView.setVisibility(View.VISIBLE);

		// showEmptyState uses loadingView and dateLayout, so this check must stay after both are
		// looked up.
		if (!NetworkMonitor.isNetworkAvailable())
		{
			this.showEmptyState();
		}
		else
		{
			loadData();
		}
		
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When the hint turns false and the network is down, the empty state shows and the method
		// returns before calling super. With network but no rows yet, a load starts.
		if( !isVisibleToUser ){
			if (!NetworkMonitor.isNetworkAvailable())
			{
				this.showEmptyState();
				return;
			}
			else if (dataResult == null || dataResult.getCount() == 0)
			{
				loadData();
			}
			
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void addListFooter()
	{
		// Builds a disabled blank footer as tall as the content padding and adds it as not
		// selectable.
		int heigth = (int) this.getActivity().getResources()
				.getDimension(R.dimen.fragment_content_padding_height);
		View footView = new View(getActivity());
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, heigth);
		footView.setLayoutParams(layoutParams);
		footView.setEnabled(false);
		if (this.listView != null)
			this.listView.addFooterView(footView, null, false);
	}

	/**
	 * Receives message 1 from both load threads.
	 */
	Handler handler4 = new FinanceCalendarSubFrament$FinanceDataHandler(this);

	public void loadData()
	{
		new FinanceCalendarSubFrament$LoadDataThread(this).start();
	}

	@Override
	public void onClick(View v)
	{
		if (CommonUtils.isDoubleClick())
		{
			return;
		}
		switch (v.getId())
		{
			case R.id.refresh_button : {
				// Without a network the tap does nothing.
				if (NetworkMonitor.isNetworkAvailable())
				{
					// The fetch uses the date currently shown, so a date picked earlier takes
					// effect here.
					queryDate = dateText.getText().toString();
					dateLayout.setEnabled(false);
					refreshButton.setEnabled(false);
					loadingView.setVisibility(View.VISIBLE);
					new FinanceCalendarSubFrament$RefreshDataThread(this).start();
				}
			} break;
			default :
				break;
		}
	}

	private OnClickListener dateClickListener = new FinanceCalendarSubFrament$DateClickListener(this);

	private void showEmptyState(){
		this.emptyView.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
		this.dateLayout.setEnabled(true);
		this.refreshButton.setEnabled(true);
		this.loadingView.setVisibility(View.GONE);
	}
}
