/*
 * Shows one day's historical deals. The records are fetched off the UI thread and rendered when
 * Handler message 0 arrives on the UI thread. Handling that message closes the loading dialog,
 * toggles the empty view, and refills the adapter through filterDeals. filterDeals narrows the
 * deals to the header's selected index and rewrites the static totals of lots. The header
 * selection returns to 0 when the page is hidden or resumed after the first time, and tapping a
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
import com.velvino.gts.pages.menu.hist.data.deal.Deal;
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
 * 历史成交
 */
public class MainDealFragment extends PushMsgTabFragment {

	/*标题*/
	private TextView titleView;
	private View contentView,emptyView;//正文布局
	
	private LinearLayout headContainer;
	private boolean firstResume = true;
	
	LoadingDialog loadingDialog;
	HistoryDealDataAdapter adapter = null;
	EfficientListView listView = null;
	SelectHeadView headView;
	List deals;
	Handler uiHandler;
	/**
	 * Static and shared across instances; each filterDeals call clears it and, for a non-empty
	 * list, writes openBuy, openSell, closeBuy and closeSell.
	 */
	public static HashMap totals=new HashMap();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		View result = inflater.inflate(R.layout.inner_page, container, false);

		emptyView=result.findViewById(R.id.empty_view);
		listView = (EfficientListView) result.findViewById(R.id.data_list_view);
		contentView = result.findViewById(R.id.content_linear);
		headContainer = (LinearLayout) result.findViewById(R.id.history_head);
		headView = new HistoryDealHeadView(getActivity());
		headView.setOnTypeClickListener(new SelectHeadView$OnTypeClickListener() {

			@Override
			public void onTypeClick(int index) {
				// Switching type reuses the fetched deals; message 0 only refilters them with the
				// new selectedIndex.
				uiHandler.sendEmptyMessage(0);
			}
		});
		headContainer.addView(headView);
		/*标题*/
		titleView = (TextView) result.findViewById(R.id.data_title_text);
		String titleStr = getActivity().getString(R.string.menu_history_deal_tab);
		titleView.setText(titleStr);

		// The adapter is kept across view recreation because it is built only when null.
		if (adapter == null) {
			adapter = new HistoryDealDataAdapter(getActivity());
		}
		// The footer must precede setAdapter, since older platform versions refuse footers once an
		// adapter is attached.
		addFooterSpacer();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		uiHandler = new Handler(messageCallback);

		//初次加载时加载所选日期的数据
		final String date = getArguments().getString("curSelectedDate");
		// If the network is down, no fetch happens and no dialog appears.
		if(NetworkMonitor.isNetworkAvailable()){
			showLoadingDialog();
			new Thread(){
				@Override
				public void run() {
					deals= HistoryDataGetUtils.fetchDeals(date,date);
					uiHandler.sendEmptyMessage(0);
				}
			}.start();
		}
		return result;
	}
	
	/**
	 * Unlike the credit page, the header selection is left as it is, so the reloaded list stays
	 * filtered by the current type.
	 */
	public void reloadByDate(final String date){
		showLoadingDialog();
		new Thread(){
			@Override
			public void run() {
				// If the adapter is null, nothing is fetched and no message is posted.
				if(adapter!=null){
					deals= HistoryDataGetUtils.fetchDeals(date,date);
					uiHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A non-zero selection is cleared when the page is hidden, and the list is re-rendered
		// unfiltered.
		if(!isVisibleToUser){
			if(headView.selectedIndex!=0){
				headView.selectedIndex=0;
				uiHandler.sendEmptyMessage(0);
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
		@Override
		public boolean handleMessage(Message msg) {
			// Every message closes a showing dialog before being dispatched.
			if(loadingDialog!=null&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			switch (msg.what){
				case 0:
					if (adapter != null) {
						// The empty state checks the raw deals, not the filtered list, so an
						// unmatched filter still shows the content view.
						updateEmptyState(deals);
						// Null deals is reported as a network problem, but only while an activity
						// is attached.
						if (deals == null) {
							if (getActivity() != null) {
								MyToast.getInstance().show(
										getActivity().getResources().getString(
												R.string.sys_info_netword_problem));
							}
						} else {
							adapter.setData(filterDeals(headView.selectedIndex));
							adapter.notifyDataSetChanged();
							listView.setAdapter(adapter);
							// Re-setting the adapter and selecting row 0 returns the list to the
							// top.
							listView.setSelection(0);
						}
					}
					headView.updateView();
					break;
			}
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
	public synchronized List filterDeals(int index){
		// Index 1 keeps product code 022, index 2 keeps 023, and any other index keeps every deal.
		totals.clear();
		List temp=new ArrayList();
		double openBuySum=0;
		double openSellSum=0;
		double closeBuySum=0;
		double closeSellSum=0;

		if(deals!=null&&deals.size()>=1){
			for (int i = 0; i <deals.size(); i++) {
				Deal deal=(Deal)deals.get(i);
				if(index==1){
					if(!"022".equals(deal.getProductcode()))
						continue;
				}
				if(index==2){
					if(!"023".equals(deal.getProductcode()))
						continue;
				}

				temp.add(deal);
				
				// Consign type open counts as an opening deal and any other value as closing;
				// order type 0 is a buy and any other value a sell. Lots 2 (open/0), 1 (open/1)
				// and 3 (close/0) give openBuy 2, openSell 1, closeBuy 3 and closeSell 0.
				if("open".equals(deal.getConsigntype())){//开仓
					if("0".equals(deal.getOrdertype())){//买
						// A lot string that is not numeric throws NumberFormatException.
						openBuySum+=Double.parseDouble(deal.getLot());
					}else{
						openSellSum+=Double.parseDouble(deal.getLot());
					}
				}else{
					if("0".equals(deal.getOrdertype())){//买
						closeBuySum+=Double.parseDouble(deal.getLot());
					}else{
						closeSellSum+=Double.parseDouble(deal.getLot());
					}
				}
			}
			
			// These are written only when deals is non-empty; otherwise totals stays cleared.
			totals.put("openBuy",openBuySum);
			totals.put("openSell",openSellSum);
			totals.put("closeBuy",closeBuySum);
			totals.put("closeSell",closeSellSum);
		}
		return temp;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	/*首次 onResume 不重置筛选*/
	@Override
	public void onResume() {
		super.onResume();
		// The first resume is skipped because the initial load already used selection 0.
		if(firstResume){
			firstResume = false;
			return;
		}
		if(headView.selectedIndex!=0){
			headView.selectedIndex=0;
			uiHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 列表项点击事件监听器
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps are ignored while CommonUtils.isDoubleClick reports true, and null items open
			// no dialog.
			if (!CommonUtils.isDoubleClick()) {
				Deal deal = (Deal) adapter.getItem(position);
				if (deal != null) {
					HistoryDealDetailsDialog.create(getActivity(), deal).show();
				}
			}
		}
	};
}
