/*
 * Turns a DataItemResult into rows of the activity list, each showing accounts, rebate type and
 * status. The screen either sets new data or appends to it through getData, then calls
 * notifyDataSetChanged. getView reuses row views through ViewHolder tags.
 */
package com.velvino.gts.pages.menu;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.pages.AbsListDataAdapter;

/**
 * 我的活动Adapter
 * @className: MyActivityAdapter
 */
public class MyActivityAdapter extends AbsListDataAdapter{
	private DataItemResult data;

	/**
	 * Creates an empty result on first use, so callers can append to it even before setData has
	 * run.
	 */
	public DataItemResult getData() {
		if (null == data) {
			data = new DataItemResult();
		}
		return data;
	}

	public void setData(DataItemResult data) {
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// Reports 0 rows until data is set.
		return null == data ? 0 : data.getCount();
	}
	
	public MyActivityAdapter(FragmentActivity context) {
		super(context);
		
	}	

	@Override
	public Object getItem(int position) {
		return getDetail(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderView;
		if (convertView == null) {
			holderView = new ViewHolder();	
			convertView = layoutInflater.inflate(R.layout.myactivity_adapter, parent, false);
			holderView.accounts = (TextView) convertView.findViewById(R.id.accounts);
			holderView.rebateType = (TextView) convertView.findViewById(R.id.rebate_type);
			holderView.status = (TextView) convertView.findViewById(R.id.status);
			holderView.background = convertView.findViewById(R.id.myactivity_adapter_layout);
			convertView.setTag(holderView);
		} else {
			holderView = (ViewHolder) convertView.getTag();
		}
		DataItemDetail detail = getDetail(position);
		if (null != holderView) {
			// 多个账户以空格分隔，逐行显示
			String account = detail.getString("eventAccounts");
			// A missing or empty value shows "---"; otherwise the value is trimmed first, so a
			// leading or trailing space does not add a blank line.
			account =  (null == account || "".equals(account)) ? "---" : account.trim().replaceAll(" ", "\n");
			holderView.accounts.setText(account);
			holderView.rebateType.setText(detail.getString("rebateTypeChineseName"));
			holderView.status.setText(detail.getString("recordStatusChineseName"));
			//偶数行背景颜色不同
		if (position % 2 == 1) {
			holderView.background.setBackgroundResource(R.color.list_background_even);
			} else {
				holderView.background.setBackgroundResource(R.color.item_list_unselect);
			}
		}
		// The outer row view always gets the unselected colour; the alternating colour sits on the
		// inner background view.
		convertView.setBackgroundResource(R.color.item_list_unselect);
		return convertView;
	}
	
	class ViewHolder {
		public TextView accounts;// 活动账户
		public TextView rebateType;// 活动类型
		public TextView status;// 操作状态
		public View background;// 背景
	}
	
	@Override
	public boolean hasStableIds() {
		// Item ids are just positions and change when data changes.
		return false;
	}
	
	/**
	 * Reads data directly, without the lazy creation that getData does.
	 */
	public DataItemDetail getDetail(int pos) {
		return data.getItem(pos);
	}
	
	@Override
	public void refresh() {
	}
}
