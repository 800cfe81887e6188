/*
 * Backs the system menu list with two parallel static arrays, one of icon ids and one of title
 * ids, both 19 entries in display order. The icon id serves as the item's identity. getView binds
 * the icon and title. It also shows a "new" mark on the service item while a saved flag is set,
 * and the sum of three saved unread counts on the bulletin item.
 */
package com.velvino.gts.pages.menu;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;

/**
 * 系统菜单列表。每一项以图标区分，MenuFragment 按 getItemIcon 的图标 id 决定点击动作。
 */
public class MainMenuListAdapter extends BaseAdapter {

	/** 菜单项图标，顺序即显示顺序 */
	private static final int[] ITEM_ICONS = {
			R.drawable.menu_my_activity, R.drawable.menu_orders, R.drawable.menu_staticorder,
			R.drawable.menu_rongya, R.drawable.menu_trading_center, R.drawable.menu_setting,
			R.drawable.menu_homme, R.drawable.menu_transactior, R.drawable.menu_service,
			R.drawable.menu_hotspot, R.drawable.menu_expert_attention, R.drawable.menu_answer_questions,
			R.drawable.menu_gts_bulletin, R.drawable.menu_language, R.drawable.menu_clear_cache,
			R.drawable.menu_update, R.drawable.menu_about, R.drawable.menu_call_us, R.drawable.menu_exits };

	/** 菜单项名称，与图标一一对应 */
	private static final int[] ITEM_TITLES = {
			R.string.menu_list_my_activity, R.string.menu_list_orders, R.string.menu_list_staticorder,
			R.string.menu_list_rongya, R.string.menu_list_trading_center, R.string.menu_list_setting,
			R.string.menu_list_homme, R.string.menu_list_transactior, R.string.menu_list_service,
			R.string.menu_list_hotspot, R.string.menu_list_expert_attention, R.string.menu_list_answer_questions,
			R.string.menu_list_gts_bulletin, R.string.menu_list_language, R.string.menu_list_clear_cache,
			R.string.menu_list_update, R.string.menu_list_about, R.string.menu_list_call_us, R.string.menu_list_exits };

	private LayoutInflater layoutInflater;

	public MainMenuListAdapter(FragmentActivity activity) {
		layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// ITEM_TITLES is indexed with the same position, so both arrays must keep the same length
		// and order.
		return ITEM_ICONS.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the boxed icon id, not the title.
		return Integer.valueOf(ITEM_ICONS[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 菜单项的图标 id，即菜单项的标识
	 */
	public int getItemIcon(int position) {
		// Unlike the position, this id stays with its item when the arrays are reordered.
		return ITEM_ICONS[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder lookups run once per inflated row; recycled rows reuse the tagged holder.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_main_menu_list, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.main_menu_item_icon);
			holder.title = (TextView) convertView.findViewById(R.id.main_menu_item_text);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.sys_item_new);
			holder.number = (TextView) convertView.findViewById(R.id.sys_item_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int icon = ITEM_ICONS[position];
		holder.icon.setImageResource(icon);
		holder.title.setText(ITEM_TITLES[position]);
		// 交易管家未打开过时显示“新”标记
		if (icon == R.drawable.menu_service && GTConfig.getInstance().getSavedBoolean("sys_trade_new_icon")) {
			// The else branch must hide the mark again, because a recycled row may have shown it
			// for the service item.
			holder.newIcon.setVisibility(View.VISIBLE);
		} else {
			holder.newIcon.setVisibility(View.GONE);
		}
		// 公告显示未读推送条数
		int count = 0;
		if (icon == R.drawable.menu_gts_bulletin) {
			// Sums the same per-type keys BulletinListActivity shows as tab badges; counts of 2, 0
			// and 3 show 5.
			count = GTConfig.getInstance().getSavedInt("sys_notifi_count1")
					+ GTConfig.getInstance().getSavedInt("sys_notifi_count2")
					+ GTConfig.getInstance().getSavedInt("sys_notifi_count3");
		}
		// Every other item keeps count 0, so its number is hidden, which also clears it on
		// recycled rows.
		if (count > 0) {
			holder.number.setText(String.valueOf(count));
			holder.number.setVisibility(View.VISIBLE);
		} else {
			holder.number.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;		// 图标
		TextView title;		// 名称
		ImageView newIcon;	// 新标记
		TextView number;	// 未读条数
	}
}
