/*
 * Footer row for GTSListView. Its content view's bottom margin is the pull-up distance: the list
 * grows it during a drag and animates it back to 0. setState swaps the hint text, the progress bar
 * and the no-more-data view to match the load state.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.gts.R;

/**
 * 上拉加载类
 */
public class GTSListViewFooter extends LinearLayout {
	private Context context;	//上下文
	/**
	 * State codes passed to setState; any other value leaves every indicator hidden.
	 */
	public final static int STATE_NORMAL = 0;			// normal status.
	public final static int STATE_READY = 1;			// ready status.
	public final static int STATE_LOADING = 2;			// loading status.
	public final static int STATE_FULL = 3;			// no more data.
	private View contentView;
	private View loadingView;
	private TextView hintView;
	private View noMoreView;

	/**
	 * 构造
	 * @param context
	 */
	public GTSListViewFooter(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		// The layout is inflated with no parent and then added. Its layout params are set by hand
		// because inflating without a root does not apply the root's own params.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(
				R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		loadingView = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		noMoreView = moreView.findViewById(R.id.footer_nomoredata_view);
	}
	
	
	/**
	 * 重置高度
	 */
	public void resetHeight() {
		// The cast requires contentView to sit inside a LinearLayout in the footer layout.
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 底部间距
	 * @return
	 */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		// 0 when the footer is not stretched; GTSListView compares it with its 50px load
		// threshold.
		return lp.bottomMargin;
	}

	/**
	 * 设置bottom间距
	 * @param height
	 */
	public void setBottomMargin(int height) {
		// A negative height is ignored rather than clamped, so the previous margin is kept.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 设置状态
	 * @param state
	 */
	public void setState(int state) {
		// Every indicator is hidden first so each state shows only its own views. The hint is
		// INVISIBLE and keeps its space; the no-more-data view is GONE.
		hintView.setVisibility(INVISIBLE);
		loadingView.setVisibility(INVISIBLE);
		noMoreView.setVisibility(GONE);
		if (state == STATE_READY) {
			hintView.setVisibility(VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			loadingView.setVisibility(VISIBLE);
		} else if (state == STATE_NORMAL) {
			hintView.setVisibility(VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		} else if (state == STATE_FULL) {
			hintView.setVisibility(VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_full);
			noMoreView.setVisibility(VISIBLE);
		}
	}
	
}
