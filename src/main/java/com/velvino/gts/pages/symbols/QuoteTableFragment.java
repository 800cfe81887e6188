/*
 * Shows quotes in a table: a list view fed by QuoteTableDataAdapter inside a horizontal scroll
 * view that prev and next buttons move by about one screen. Quote pushes, resume, unhide and
 * refreshContent all post message 0 to a TableRefreshHandler, which makes the adapter rebind its
 * rows. The adapter and the scroll step are created in onCreateView.
 */
package com.velvino.gts.pages.symbols;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvino.gts.R;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.views.EfficientHorizontalScrollView;
import com.velvino.gts.views.EfficientListView;

public class QuoteTableFragment extends PushMsgTabFragment implements
		View.OnClickListener {

	/**
	 * Package-visible so TableRefreshHandler can notify it; set only in onCreateView.
	 */
	QuoteTableDataAdapter adapter;
	private EfficientHorizontalScrollView scrollView;
	private ImageView prevButton;
	private ImageView nextButton;
	private EfficientListView listView;
	private int scrollStep = 0;
	private Handler refreshHandler = new TableRefreshHandler(this);

	public void refreshContent() {
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle mSavedInstanceState) {
		View ret = inflater.inflate(R.layout.btcomplex_quotetable_fragment_gtstream_symbol, null);
		pendingTag = "table";

		scrollView = (EfficientHorizontalScrollView) ret
				.findViewById(R.id.table_scroll_quotetable_fragment_gtstream_symbol);
		prevButton = (ImageView) ret
				.findViewById(R.id.quote_prev_button_quotetable_fragment_gtstream_symbol);
		nextButton = (ImageView) ret
				.findViewById(R.id.quote_next_button_quotetable_fragment_gtstream_symbol);
		listView = (EfficientListView) ret
				.findViewById(R.id.list_view_quotetable_fragment_gtstream_symbol);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The step is the screen width minus 32 density-scaled units; for example, a 1080-pixel
		// screen at density 3 gives 1080 - 96 = 984 pixels.
		scrollStep = (int) (DeviceUtil.getScreenWidth() - DeviceUtil
				.getScreenDensity() * 32.0F);
		adapter = new QuoteTableDataAdapter(getActivity());
		listView.setAdapter(adapter);
		return ret;
	}

	@Override
	public void refresh() {
		// Posting lets every trigger rebind the rows on the handler's thread rather than in the
		// caller.
		refreshHandler.sendEmptyMessage(0);
	}

	@Override
	public void onQuoteUpdate(GTSQuote quote) {
		super.onQuoteUpdate(quote);
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped, so one tap moves the table by only one step.
		if (CommonUtils.isDoubleClick()) {
			return;
		}
		int scrollX = scrollView.getScrollX();
		if (v.getId() == R.id.quote_prev_button_quotetable_fragment_gtstream_symbol) {
			// Moves left or right by one step from the current offset; any limit on the offset is
			// left to the scroll view.
			scrollView.scrollTo(scrollX - scrollStep, 0);
		} else if (v.getId() == R.id.quote_next_button_quotetable_fragment_gtstream_symbol) {
			scrollView.scrollTo(scrollX + scrollStep, 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

}
