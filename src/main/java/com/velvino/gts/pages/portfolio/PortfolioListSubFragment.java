/*
 * Shows the user's positions for the type chosen in a header view, rebuilding the list through
 * handler7 so updates run on the handler's thread. refresh posts message 3 unless the list is
 * scrolling or being touched. The handler then updates the tab badge counts and calls
 * refreshListState, which fills the adapter and toggles the empty view and network tip based on
 * the static isActive flag and connection state. Tab selection, unhiding and resuming reset the
 * header to its first type before refreshing. Message 0 and onDestroy stop the refresh task.
 */
package com.velvino.gts.pages.portfolio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.views.EfficientListView;
import com.velvino.gts.views.MyToast;
import com.velvino.gts.views.SelectHeadView$OnTypeClickListener;

import java.util.Timer;
import java.util.TimerTask;

public class PortfolioListSubFragment extends PushMsgTabFragment {

	EfficientListView listView;
	PortfolioListDataAdapter adapter;
	private LinearLayout headContainer;
	private PortfolioHeadView headView;
	private View emptyView;
	private RelativeLayout networkTip;
	private TextView emptyText;
	/**
	 * Static, so it is shared by every instance. When true, refreshListState and the connection
	 * notices hide the network tip.
	 */
	public static boolean isActive = false;
	public TimerTask refreshTask = null;
	/**
	 * Read by StopRefreshTimerTask so a task that fires after stopRefreshTask has run posts
	 * nothing.
	 */
	public boolean refreshCancelled = false;
	public final Timer timer = new Timer();

	Handler handler7 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					stopRefreshTask();
					break;
				case 3:
					if(titleBar != null) {
						titleBar.setTabLeftPopResource(GTSPositionInfo.getPositionCount());
						titleBar.setTabRightPopResource(GTSPendingOrderInfo.getPendingOrderCount());
					}
					refreshListState();
					break;
			}
		}
	};

	/**
	 * Cancels and drops the task and marks refreshing as cancelled. A second call does nothing
	 * because the task is already null.
	 */
	final void stopRefreshTask() {
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
			refreshCancelled = true;
		}
	}

	private boolean isListBusy() {
		return listView.isScrolling() || listView.isTouching();
	}


	/**
	 * Emptiness is judged by the overall position count, not the selected type's list, so a type
	 * with no entries still shows the list. When not active, the adapter is filled regardless. The
	 * tip then appears only if the network, both servers and the absence of a server dialog all
	 * check out.
	 */
	final void refreshListState() {

		if (isActive) {
			networkTip.setVisibility(View.GONE);
			if (GTSPositionInfo.getPositionCount() < 1) {
				// 当前列表是否为空
				GTSPositionInfo.getPositionListByType(headView.selectedIndex);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				adapter.setPositions(GTSPositionInfo.getPositionListByType(headView.selectedIndex));
			}

			headView.updateView();
		} else {

			adapter.setPositions(GTSPositionInfo.getPositionListByType(headView.selectedIndex));
			headView.updateView();

			if (NetworkMonitor.isNetworkAvailable()
					&& GTManager.getInstance().quoteReady
					&& GTManager.getInstance().tradeReady
					&& !ServerConnnectUtil.getInstance().isDialogShowing()) {
				networkTip.setVisibility(View.VISIBLE);
			} else {
				networkTip.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The header view must exist before refreshListState runs, because that method reads
	 * headView.selectedIndex. The adapter is created only when the list view is found.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.portfolio_list_sub_fragment,
				container, false);
		pendingTag = "Portfolio";

		listView = (EfficientListView) view.findViewById(R.id.list_view);
		emptyView = view.findViewById(R.id.empty_view);
		headContainer = (LinearLayout) view.findViewById(R.id.head_container);

		headView = new PortfolioHeadView(getActivity());
		headView.setOnTypeClickListener(new SelectHeadView$OnTypeClickListener() {

			@Override
			public void onTypeClick(int type) {
				// Switching the type rebuilds the list and scrolls back to its first row.
				refresh();
				listView.setSelection(0);
			}
		});

		headContainer.addView(headView);
		emptyText = (TextView)view.findViewById(R.id.empty_text);
		emptyText.setText(getActivity().getString(R.string.portfolio_empty));
		networkTip = (RelativeLayout) view.findViewById(R.id.network_tip);
		// An empty listener makes the tip clickable, so taps on it are consumed here.
		networkTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		if (listView != null) {
			GTSPositionInfo.getPositionList2();
			adapter = new PortfolioListDataAdapter(getActivity() );
			listView.setAdapter(adapter);
			listView.setCacheColorHint(0);
			listView.setOnItemClickListener(itemClickListener);
			listView.setDivider(null);

			refreshListState();
		}

		return view;
	}

	@Override
	public void refresh() {
		// While the list is scrolling or touched, the update is skipped, not queued, and the rows
		// stay stale until the next refresh call.
		if (listView != null && !isListBusy()) {
			handler7.sendEmptyMessage(3);
		}
	}

	@Override
	public synchronized void onTabSelected(int index) {
		super.onTabSelected(index);
		// Only tab index 1 resets the header to its first type. Every tab change still refreshes.
		if (index == 1) {
			headView.selectedIndex = 0;
		}

		refresh();
	}

	@Override
	public void onHiddenChanged(boolean state) {
		super.onHiddenChanged(state);
		// state is false when the fragment becomes visible again.
		if (!state) {
			headView.selectedIndex = 0;
			refresh();
		}
	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			// A tap on a row opens the details dialog for its record. A missing record shows a
			// toast instead.
			if (!CommonUtils.isDoubleClick()) {
				GTSPositionInfo positionInfo = adapter.getPosition(position);
				if (positionInfo != null) {
					PortfolioDetailsDialog.newInstance(getActivity(),
							positionInfo,PortfolioListSubFragment.this).show();
				} else {
					MyToast.getInstance().show("GTSPositionInfo is null!");
				}
			}
		}
	};

	@Override
	public void networkNotice(Boolean connected) {
		// The tip is shown only when connected while not active. Otherwise it is hidden.
		if (connected) {
			if (!isActive) {
				// 做出提醒
				networkTip.setVisibility(View.VISIBLE);
			} else {
				networkTip.setVisibility(View.GONE);
			}

		} else {
			networkTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void quoteServerNotice(Boolean connected) {
		if (connected) {
			// Unlike networkNotice, a restored server connection also dismisses the shared
			// server-connection dialog.
			ServerConnnectUtil.getInstance().dismissDialog();
			if (!isActive) {
				// 做出提醒
				networkTip.setVisibility(View.VISIBLE);
			} else {
				networkTip.setVisibility(View.GONE);
			}

		} else {
			networkTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void tradeServerNotice(Boolean connected) {
		if (connected) {
			ServerConnnectUtil.getInstance().dismissDialog();
			if (!isActive) {
				// 做出提醒
				networkTip.setVisibility(View.VISIBLE);
			} else {
				networkTip.setVisibility(View.GONE);
			}
		} else {
			networkTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		headView.selectedIndex = 0;
		refresh();
	}

	@Override
	public void onDestroy() {
		// The task is stopped first. Cancelling the Timer afterwards ends its thread, and it
		// cannot schedule tasks again.
		stopRefreshTask();
		timer.cancel();
		super.onDestroy();
	}

}
