/*
 * Paged news list on a pull-to-refresh GTSListView. load starts a background thread that fetches
 * one page into the response field. It then posts message 1 for the first page or 2 for a later
 * one, with the page number in arg1. The handler parses the response, replaces or extends result,
 * and records pageNo. The loading flag blocks a new request until the handler has run.
 * NewsListAdapter reads result directly, so result changes only in the handler.
 */
package com.velvino.gts.pages.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.menu.bulletin.BulletinListActivity;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.ParserJsonDataUtil;
import com.velvino.gts.util.Web24kAPIUtil;
import com.velvino.gts.views.GTSListView;
import com.velvino.gts.views.GTSListView.IXListViewListener;

/**
 * 一个资讯分类（或一类公告）的分页列表。参数 contenttype1、contenttype2（可空）和 tag。
 * 列表项取 restweb/information/list.json 的 id、title（HTML）、datestr；点击打开 NewsDetailsActivity。
 */
public class NewsTypeFragment extends PushMsgTabFragment implements IXListViewListener, AdapterView.OnItemClickListener {

	/** 已加载的资讯 */
	public DataItemResult result;
	private String contentType1;
	/**
	 * contentType2 may be absent from the arguments. It is then sent to the server as an empty
	 * string, and each item's own contenttype2 is used on click.
	 */
	private String contentType2;
	/** 最后加载的页码 */
	private int pageNo = 0;
	/** 正在请求时不再发起新请求 */
	private boolean loading = false;
	/**
	 * The fetch thread writes the raw reply here and the handler reads it. When it equals "", the
	 * handler only clears the indicators and keeps the current list.
	 */
	private String response = "";

	private GTSListView listView;
	private View emptyView;
	private View loadingView;
	private NewsListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.info_sub_fragment, container, false);
		// getArguments must not be null, so the fragment has to be created with a Bundle holding
		// tag, contenttype1 and optionally contenttype2.
		pendingTag = getArguments().getString("tag");
		contentType1 = getArguments().getString("contenttype1");
		contentType2 = getArguments().getString("contenttype2");
		listView = (GTSListView) view.findViewById(R.id.news_list);
		emptyView = view.findViewById(R.id.news_empty);
		loadingView = view.findViewById(R.id.news_loading);
		adapter = new NewsListAdapter(inflater);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The first page is requested as soon as the views exist.
		onRefresh();
		return view;
	}

	/**
	 * 重新加载第一页
	 */
	@Override
	public void onRefresh() {
		load(1);
	}

	/**
	 * 加载下一页
	 */
	@Override
	public void onLoadMore() {
		load(pageNo + 1);
	}

	private void load(final int page) {
		// Skips while a request is pending, and also before onCreateView has set listView.
		if (loading || listView == null) {
			return;
		}
		// With no network, both pull indicators are stopped so they don't keep spinning. loading
		// stays false, so a later pull can try again.
		if (!NetworkMonitor.isNetworkAvailable()) {
			listView.stopRefresh();
			listView.stopLoadMore();
			return;
		}
		loading = true;
		// The loading view appears only while nothing has been loaded yet. Later loads rely on the
		// list's own indicators.
		if (result == null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		new Thread() {
			@Override
			public void run() {
				response = Web24kAPIUtil.getInformationList(contentType1, contentType2 == null ? "" : contentType2, page);
				// Page 1 maps to message 1 (replace) and any other page to 2 (append). For
				// example, onLoadMore after page 3 sends what 2 with arg1 4.
				handler.sendMessage(handler.obtainMessage(page == 1 ? 1 : 2, page, 0));
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// loading is cleared before the empty-reply check, so a failed fetch does not block
			// later requests. pageNo is not updated on failure, so the next load-more asks for the
			// same page again.
			loading = false;
			loadingView.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			if ("".equals(response)) {
				return;
			}
			DataItemResult pageResult = ParserJsonDataUtil.parseInformations(response);
			// 1：第一页替换列表；2：追加下一页
			if (msg.what == 1 || result == null) {
				result = pageResult;
			} else {
				result.addAll(pageResult);
			}
			pageNo = msg.arg1;
			// Load-more stays enabled while pages remain. With totalPage 5, pageNo 4 keeps it on
			// and pageNo 5 turns it off.
			listView.setPullLoadEnable(pageNo < pageResult.totalPage);
			emptyView.setVisibility(result.getCount() == 0 ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第 0 行是下拉刷新的头
		int index = position - listView.getHeaderViewsCount();
		// Header rows shift positions, so with one header a tap at position 1 means result item 0.
		// Taps outside the loaded items, such as on a footer, are ignored.
		if (result == null || index < 0 || index >= result.getCount()) {
			return;
		}
		DataItemDetail detail = result.getItem(index);
		// A contentType2 given in the arguments wins. Otherwise the clicked item's own
		// contenttype2 is used.
		String type2 = contentType2 != null ? contentType2 : detail.getString("contenttype2");
		// 公告列表里打开的详情返回时不再启动公告列表
		int type = (getActivity() instanceof BulletinListActivity) ? 24 : 23;
		NewsDetailsActivity.launch(getActivity(), detail.getString("id"), contentType1, type2, type,
				GTConfig.getLanguageCode());
	}

	/**
	 * Reads the fragment's result field directly, so it shows whatever the handler last stored. It
	 * reports zero rows while result is null.
	 */
	class NewsListAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;

		NewsListAdapter(LayoutInflater layoutInflater) {
			this.layoutInflater = layoutInflater;
		}

		@Override
		public int getCount() {
			return result == null ? 0 : result.getCount();
		}

		@Override
		public Object getItem(int position) {
			return result.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.list_item_news, parent, false);
			}
			DataItemDetail detail = result.getItem(position);
			// A missing title becomes an empty string before Html.fromHtml turns its markup into
			// styled text.
			String title = detail.getString("title");
			((TextView) convertView.findViewById(R.id.tv_news_title)).setText(Html.fromHtml(title == null ? "" : title));
			((TextView) convertView.findViewById(R.id.tv_news_time)).setText(detail.getString("datestr"));
			return convertView;
		}
	}
}
