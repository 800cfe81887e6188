/*
 * Handles the title bar's left button. It looks up the saved price warnings for the chart's
 * current product. If any exist, it opens the warning manager. If none exist or the lookup returns
 * null, it opens the add-warning screen preset to that product.
 */
package com.velvino.gts.pages.charts;

import android.view.View;

import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.pages.menu.warning.WarningAddActivity;
import com.velvino.gts.pages.menu.warning.WarningDataManager;
import com.velvino.gts.pages.menu.warning.WarningManageActivity;

class MainChartFragment$LeftTitleBtnClickListener implements View.OnClickListener {
	
	final MainChartFragment fragment;
	
	MainChartFragment$LeftTitleBtnClickListener(MainChartFragment fragment) {
		super();
		this.fragment = fragment;
	}

    @Override
    public void onClick(View v) {
    	DataItemResult result = WarningDataManager.queryByProduct(fragment.productId);
    	if (result != null && result.getCount() > 0) {//有预警
			WarningManageActivity.start(fragment.getActivity(), WarningManageActivity.PAGE_CHART);
		} else {//没有预警
			WarningAddActivity.launchWithCode(fragment.getActivity(), WarningAddActivity.TYPE_NEW, WarningAddActivity.PAGE_FROM_CHART, fragment.productId, true);
		}
    }
}
