/*
 * Maps an alert condition type from 1 to 6 to its label in the application's string resources,
 * with 1–4 for buy/sell over/under price and 5–6 for buy over/under percent, looked up through the
 * AppMain instance so no Context is needed.
 */
package com.velvino.gts.pages.menu.warning;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;

public class WarnManageType {
	public static String getTypeName(int index) {
		int id = 0;
		switch (index) {
		case 1:
			id = R.string.warn_manage_type_buy_over_price;
			break;
		case 2:
			id = R.string.warn_manage_type_buy_under_price;
			break;
		case 3:
			id = R.string.warn_manage_type_sell_over_price;
			break;
		case 4:
			id = R.string.warn_manage_type_sell_under_price;
			break;
		case 5:
			id = R.string.warn_manage_type_buy_over_percent;
			break;
		case 6:
			id = R.string.warn_manage_type_buy_under_percent;
		}
		return AppMain.getInstance().getString(id);
	}
}
