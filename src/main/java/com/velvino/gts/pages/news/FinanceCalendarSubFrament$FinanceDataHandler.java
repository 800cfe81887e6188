/*
 * Turns the JSON that a load thread leaves in the fragment's jsonData into list contents. Message
 * 1 either shows the empty view or parses the rows into dataResult and the adapter. It then
 * re-enables the date and refresh controls and hides the loading view.
 */
package com.velvino.gts.pages.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.util.ParserJsonDataUtil;
import com.velvino.gts.views.MyToast;

class FinanceCalendarSubFrament$FinanceDataHandler extends Handler
{
	final FinanceCalendarSubFrament owner;
	FinanceCalendarSubFrament$FinanceDataHandler(FinanceCalendarSubFrament fragment)
	{
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1 :
				// An empty response means no data. The toast needs an attached activity for
				// getResources, so it is skipped when the fragment is detached.
				if ("".equals(owner.jsonData))
				{// 暂无数据
					if(owner.getActivity() != null)
						MyToast.getInstance().show(owner.getResources().getString(R.string.no_data));
					owner.emptyView.setVisibility(View.VISIBLE);
					owner.listView.setVisibility(View.GONE);
				}
				else
				{
					owner.dataResult = ParserJsonDataUtil
							.parseFinance(owner.jsonData);
					// The adapter gets the new result before notifyDataSetChanged, so the redraw
					// reads the new rows.
					owner.adapter.setDataResult(owner.dataResult);

					if(owner.dataResult.getCount() == 0){
						owner.emptyView.setVisibility(View.VISIBLE);
						owner.listView.setVisibility(View.GONE);
					}else {
						owner.emptyView.setVisibility(View.GONE);
						owner.listView.setVisibility(View.VISIBLE);
					}
					owner.adapter.notifyDataSetChanged();
					owner.listView.setAdapter(owner.adapter);
					owner.listView.setSelection(0);
				}

				owner.dateLayout.setEnabled(true);
				owner.refreshButton.setEnabled(true);

				owner.loadingView.setVisibility(View.GONE);
				break;
			default :
				break;
		}
	}
}
