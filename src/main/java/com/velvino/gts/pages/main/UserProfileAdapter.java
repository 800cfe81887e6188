package com.velvino.gts.pages.main;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.pages.AbsListDataAdapter;
import com.velvino.gts.util.StringFormatter;

import java.util.ArrayList;

/**
 * Account figures for the user info bar: balance, usable funds, margin held by the open
 * positions and their floating profit or loss. Values show "---" until user info has arrived.
 */
public class UserProfileAdapter extends AbsListDataAdapter {

	private static final int[] LABELS = { R.string.trade_user_balance, R.string.trade_user_usable,
			R.string.trade_user_margin, R.string.trade_user_profit };
	private String[] values = { "---", "---", "---", "---" };
	private double profit = 0;

	public UserProfileAdapter(FragmentActivity activity) {
		super(activity);
		refresh();
	}

	/**
	 * Margin and profit are summed over the cached positions; balance and usable funds come from
	 * the cached user info.
	 */
	@Override
	public void refresh() {
		GTSUserInfo info = GTSUserInfo.getInstance();
		double margin = 0;
		profit = 0;
		ArrayList positions = GTSPositionInfo.getPositions();
		for (int i = 0; i < positions.size(); i++) {
			GTSPositionInfo position = (GTSPositionInfo) positions.get(i);
			if (position != null) {
				margin += position.margin;
				profit += position.netProfits;
			}
		}
		if (info != null) {
			values[0] = StringFormatter.formatFixed2(info.remainMoney);
			values[1] = StringFormatter.formatFixed2(info.useableMoney);
		}
		values[2] = StringFormatter.formatFixed2(margin);
		values[3] = StringFormatter.formatFixed2(profit);
	}

	public void refreshValues() {
		refresh();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return LABELS.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A passed convertView is rebound in place, so the bar keeps its item views.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.list_item_user_info_horizontal, parent, false);
		}
		((TextView) view.findViewById(R.id.user_info_item_label)).setText(LABELS[position]);
		TextView valueView = (TextView) view.findViewById(R.id.user_info_item_value);
		valueView.setText(values[position]);
		if (position == 3) {
			int color = profit > 0 ? R.color.upColor : (profit < 0 ? R.color.downColor : R.color.whiteTextColor);
			valueView.setTextColor(getResources2().getColor(color));
		}
		return view;
	}
}
