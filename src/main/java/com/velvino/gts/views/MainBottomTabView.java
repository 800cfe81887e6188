/*
 * Bottom tab bar with five buttons and several tip badges. A click on a button passes its view id
 * to onHomeTabClickListener, then recomputes the chart and system badges from values saved in
 * GTConfig. setTabButtonState marks exactly one button selected, and clears the saved chart flag
 * when the chart tab is chosen.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.util.CommonUtils;

/**
 * 主包内-底部标签类
 */
public class MainBottomTabView extends RelativeLayout implements android.view.View.OnClickListener {
	private LayoutInflater inflater;					// 布局初始化类
	private View rootView;						// 根视图
	private onHomeTabClickListener homeTabClickListener = null;	// 标签点击监听类
	public Button homeButton;					// 首页按钮
	public Button chartButton;					// 图表按钮
	public Button tradeButton;					// 交易按钮
	public Button quoteButton;					// 报价按钮
	public Button accountButton;				// 账户按钮
	public View sysTips;					// 系统通知Tips图标
	public View quoteTips;					// 报价Tips图标
	public View newTips;					// 新闻Tips图标
	public View chartTips;					// 图表Tips图标
	public View tradeTips;					// 交易Tips图标

	/**
	 * 构造
	 * @param context
	 */
	public MainBottomTabView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * 构造
	 * @param context
	 * @param attrs
	 */
	public MainBottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 构造
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MainBottomTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 底部标签初始化
	 * @param context
	 */
	private void init(Context context) {
		// In the layout editor nothing is inflated, so every button and tips field stays null and
		// updateTips is not run.
		if (isInEditMode()) {
			return ;
		}
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.home_tab_view, this, true);

		homeButton = (Button) rootView.findViewById(R.id.home_content_btn_tab_home);
		homeButton.setOnClickListener(this);
		chartButton = (Button) rootView.findViewById(R.id.home_content_btn_tab_chart);
		chartButton.setOnClickListener(this);
		tradeButton = (Button) rootView.findViewById(R.id.home_content_btn_tab_trade);
		tradeButton.setOnClickListener(this);
		quoteButton = (Button) rootView.findViewById(R.id.home_content_btn_tab_quotes);
		quoteButton.setOnClickListener(this);	
		accountButton = (Button) rootView.findViewById(R.id.home_content_btn_tab_account);
		accountButton.setOnClickListener(this);
		quoteTips = (View) rootView.findViewById(R.id.quote_tips);
		chartTips = (View) rootView.findViewById(R.id.chart_tips);
		tradeTips = (View) rootView.findViewById(R.id.trade_tips);
		newTips = (View) rootView.findViewById(R.id.new_tips);
		sysTips = (View) rootView.findViewById(R.id.sys_tips);

		updateTips();
	}

	private void setButtonSelected(Button button, boolean selected) {
		button.setSelected(selected);
	}

	// 更新Tips提示
	public void updateTips() {
		// The saved boolean "charts_new_icon" drives the chart badge; setTabButtonState resets it.
		if(GTConfig.getInstance().getSavedBoolean("charts_new_icon")){
			setChartTipsVisible(View.VISIBLE);
		}else{
			setChartTipsVisible(View.GONE);
		}

		// The badge shows if the three saved counts add up above 0; for example 0 + 2 + 0 = 2
		// shows it.
		int nCount = 0;
		nCount += GTConfig.getInstance().getSavedInt("sys_notifi_count1");
		nCount += GTConfig.getInstance().getSavedInt("sys_notifi_count2");
		nCount += GTConfig.getInstance().getSavedInt("sys_notifi_count3");
		if (nCount > 0) {
			setSysTipsVisible(View.VISIBLE);
		} else{
			setSysTipsVisible(View.GONE);
		}
	}

	/*
	 * 标签按钮点击
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// Clicks for which CommonUtils.isDoubleClick returns true are dropped entirely, including
		// the tips refresh.
		if (!CommonUtils.isDoubleClick()) {
			if (homeTabClickListener != null) {
				// The id is the clicked button's view id, the same R.id values that
				// setTabButtonState accepts.
				homeTabClickListener.onTabClick(view.getId());
			}

		updateTips();
		}
	}
	
	/**
	 * 设置图表Tips可见性
	 * @param visibility
	 */
	public void setChartTipsVisible(int visibility) {
		// These null checks cover the editor case, where init returns before the views are found.
		if (chartTips != null) {
			chartTips.setVisibility(visibility);
		}
	}

   /**
	* 设置新闻Tips可见性
	* @param visibility
	*/
	public void setNewTipsVisible(int visibility) {
		if(newTips!=null){
			newTips.setVisibility(visibility);
		}
	}

	/**
	 * 标签点击监听
	 * @param homeTabClickListener
	 */
	public void setOnHomeTabClickListener(onHomeTabClickListener homeTabClickListener) {
		this.homeTabClickListener = homeTabClickListener;
	}

	/**
	 * 设置报价Tips可见性
	 * @param visibility
	 */
	public void setQuoteTipsVisible(int visibility) {
		if (quoteTips != null) {
			quoteTips.setVisibility(visibility);
		}
	}

	/**
	 * 设置系统通知Tips可见性
	 * @param visibility
	 */
	public void setSysTipsVisible(int visibility) {
		if (sysTips != null) {
			sysTips.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置底部标签状态
	 * @param tabID
	 */
	public void setTabButtonState(int tabID) {
		Button targetBtn = null;
		// An id matching none of the five buttons leaves the selection unchanged.
		if (tabID == R.id.home_content_btn_tab_home) {
			targetBtn = homeButton;
		} else if (tabID == R.id.home_content_btn_tab_chart) {
			targetBtn = chartButton;
			// Only the saved flag is reset; the badge disappears at the next updateTips.
			GTConfig.getInstance().resetBoolean("charts_new_icon");
		} else if (tabID == R.id.home_content_btn_tab_trade) {
			targetBtn = tradeButton;
		} else if (tabID == R.id.home_content_btn_tab_quotes) {
			targetBtn = quoteButton;
		} else if (tabID == R.id.home_content_btn_tab_account) {
			targetBtn = accountButton;
		}
		
		if (targetBtn != null) {
			// Every button is cleared before the target is selected, so exactly one stays
			// selected.
			setButtonSelected(homeButton, false);
			setButtonSelected(chartButton, false);
			setButtonSelected(tradeButton, false);
			setButtonSelected(quoteButton, false);		
			setButtonSelected(accountButton, false);
			setButtonSelected(targetBtn, true);
		}
	}

	/**
	 * 设置交易Tips可见性
	 * @param visibility
	 */
	public void setTradeTipsVisible(int visibility) {
		if (tradeTips != null) {
			tradeTips.setVisibility(visibility);
		}
	}

	/**
	 * 标签点击监听
	 *
	 */
	public interface onHomeTabClickListener {
		public void onTabClick(int id);
	}
}
