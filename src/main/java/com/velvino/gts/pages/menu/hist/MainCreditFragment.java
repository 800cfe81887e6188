/*
 * Shows one day's historical credit records. The records are fetched on a background thread and
 * handed to the UI thread as Handler message 3. Handling that message closes the loading dialog,
 * switches between the empty view and the list, and refills the adapter through filterCredits.
 * filterCredits narrows the records to the header's selected index and rewrites the static totals
 * map. The header selection resets to 0 when the page is hidden or resumed again, and tapping a
 * row opens a detail dialog.
 */
package com.velvino.gts.pages.menu.hist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.dialog.LoadingDialog;
import com.velvino.gts.pages.menu.hist.data.HistoryDataGetUtils;
import com.velvino.gts.pages.menu.hist.data.credit.Credit;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.views.EfficientListView;
import com.velvino.gts.views.MyToast;
import com.velvino.gts.views.SelectHeadView;
import com.velvino.gts.views.SelectHeadView$OnTypeClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 历史信用表
 */
public class MainCreditFragment extends PushMsgTabFragment {

	private TextView titleView;
	LoadingDialog loadingDialog;
	private View contentView,emptyView;
	List credits;
	Handler uiHandler;
	HistoryCreditDataAdapter adapter = null;
	EfficientListView listView = null;
	private boolean firstResume = true;
	/**
	 * Static, so every instance shares it; each filterCredits call clears it and, for a non-empty
	 * list, fills the keys profitMoney, lossMoney and netProfit.
	 */
	public static HashMap totals = new HashMap();

	SelectHeadView headView;
	private LinearLayout headContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.inner_page, container, false);

		emptyView = result.findViewById(R.id.empty_view);
		listView = (EfficientListView) result.findViewById(R.id.data_list_view);
		contentView = result.findViewById(R.id.content_linear);
		headContainer = (LinearLayout) result.findViewById(R.id.history_head);
		headView = new HistoryCreditHeadView(getActivity());
		headView.setOnTypeClickListener(new SelectHeadView$OnTypeClickListener() {
			
			@Override
			public void onTypeClick(int index) {
				// A type click does not refetch; message 3 makes the handler refilter the already
				// fetched credits using the new selectedIndex.
				uiHandler.sendEmptyMessage(3);
			}
		});
		headContainer.addView(headView);
		titleView = (TextView) result.findViewById(R.id.data_title_text);
		String titleStr = getActivity().getString(
				R.string.menu_history_credit_tab);
		titleView.setText(titleStr);

		// The adapter is created only once, so it survives view recreation while the list view is
		// rebuilt each time.
		if (adapter == null) {
			adapter = new HistoryCreditDataAdapter(getActivity());
		}
		// The footer is added before setAdapter because older platform versions reject
		// addFooterView after an adapter is set.
		addFooterSpacer();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		uiHandler = new Handler(messageCallback);
		// 初次加载时加载所选日期的数据
		final String date = getArguments().getString("curSelectedDate");
		// Without a network nothing is fetched and no dialog is shown, so the page keeps its
		// current views.
		if (NetworkMonitor.isNetworkAvailable()) {
			showLoadingDialog();
			new Thread(){
				public void run() {
					credits = HistoryDataGetUtils.fetchCredits(date,date);
					uiHandler.sendEmptyMessage(3);
				};
			}.start();
		}

		return result;
	}
	
	/**
	 * Resets the selection to 0 before fetching so the new day shows all records; unlike
	 * onCreateView, it does not check the network.
	 */
	public void reloadByDate(final String date) {
		showLoadingDialog();
		new Thread(){
			public void run() {
				headView.selectedIndex=0;
				credits = HistoryDataGetUtils.fetchCredits(date,date);
				uiHandler.sendEmptyMessage(3);
			};
		}.start();
	}
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only on hiding with a non-zero selection does it reset to 0 and re-render, so the next
		// visit shows the unfiltered list.
		if(!isVisibleToUser){
			if(headView.selectedIndex!=0){
				headView.selectedIndex=0;
				uiHandler.sendEmptyMessage(3);
			}
		}
	}
	
	private void addFooterSpacer() {
		int spacerHeigth = (int) getActivity().getResources().getDimension(R.dimen.activity_history_footer_space);
		View view = new View(getActivity());
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				spacerHeigth);
		view.setLayoutParams(layoutParams);
		view.setEnabled(false);
		if (listView != null) {
			// The spacer is added as a non-selectable footer, so it only pads the list end.
			listView.addFooterView(view, null, false);
		}
	}

	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setCancelable(false);
		loadingDialog.hideMessage(getString(R.string.sys_info_querying));
		loadingDialog.show();
	}

	public final Handler.Callback messageCallback = new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			// The dialog is closed for any message before the switch, and it is nulled so onDetach
			// does not touch it again.
			if(loadingDialog!=null&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			switch (msg.what) {
			case 3:
				if (adapter != null) {
					// The empty state uses the unfiltered credits, so a filter matching nothing
					// still shows the content view with an empty list.
					updateEmptyState(credits);
					// A null list is treated as a failed fetch; the toast is skipped if the
					// fragment is no longer attached.
					if (credits == null) {
						if (getActivity() != null) {
							MyToast.getInstance().show(
									getActivity().getResources().getString(
											R.string.sys_info_netword_problem));
						}
					} else {
						adapter.setData(filterCredits(headView.selectedIndex));
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						listView.setSelection(0);
					}
				}
				headView.updateView();
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	};

	private void updateEmptyState(List list) {
		if (list == null || list.size() == 0) {
			contentView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据头部视图选择索引过滤数据
	 */
	public synchronized List filterCredits(int index) {
		// Index 1 keeps product code 022, index 2 keeps 023, and index 0 or any other value keeps
		// every record.
		totals.clear();
		double netProfitSum = 0;
		double profitSum = 0;
		double lossSum = 0;

		List temp = new ArrayList();
		if (credits != null && credits.size() >= 1) {
			for (int i = 0; i < credits.size(); i++) {
				Credit credit = (Credit) credits.get(i);
				if (index == 1 && !"022".equals(credit.getProductcode())) {
					continue;
				}
				if (index == 2 && !"023".equals(credit.getProductcode())) {
					continue;
				}

				temp.add(credit);
				// Profit is parsed as a double: positive values go to profitSum and zero or
				// negative values to lossSum. For profits 5, -2 and 0 this gives 5, -2 and net 3.
				// A non-numeric profit throws NumberFormatException.
				if (Double.parseDouble(credit.getProfit()) > 0)
					profitSum += Double.parseDouble(credit.getProfit());
				else
					lossSum += Double.parseDouble(credit.getProfit());

				netProfitSum += Double.parseDouble(credit.getProfit());
			}
			// With a null or empty list these puts are skipped, so totals stays empty.
			totals.put("profitMoney", profitSum);
			totals.put("lossMoney", lossSum);
			totals.put("netProfit", netProfitSum);

		}
		return temp;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/*首次 onResume 不重置筛选*/
	@Override
	public void onResume() {
		super.onResume();
		// The first resume is skipped because onCreateView already renders with selection 0.
		if(firstResume){
			firstResume = false;
			return;
		}
		if(headView.selectedIndex!=0){
			headView.selectedIndex=0;
			uiHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * 列表项点击事件监听器
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps are ignored while CommonUtils.isDoubleClick reports true; rows without a Credit
			// open nothing.
			if (!CommonUtils.isDoubleClick()) {
				Credit credit = (Credit) adapter.getItem(position);
				if (credit != null) {
					HistoryCreditDetailsDialog.show2(getActivity(), credit).show();
				}
			}
		}
	};
}
