/*
 * Scroll callback that swaps the bar's arrow images and enables or disables the arrows. At the
 * start the left arrow is greyed and disabled, at the end the right one is, and in between both
 * are active. Each edge callback changes only its own arrow.
 */
package com.velvino.gts.views;

import com.velvino.gts.R;

//继承onScrollLIstener接口，自定义扫动屏幕 时头部线条item信息滑动时对应的按键变化
class UserInfoHorizontalBar$ArrowStateScrollListener implements EfficientHorizontalScrollView.onScrollListener{
	UserInfoHorizontalBar bar;

	/** 
	 * 向左滑动到开始
	 */
	@Override
	public void onScrolledToStart() {
		bar.leftArrow.setImageResource(R.drawable.nor_accounts_statement_arrow_segmentation_left_no);
		bar.leftArrow.setEnabled(false);
	}
	
	/** 
	 * 向左滑动到中间
	 */
	@Override
	public void onScrolledMiddle() {
		bar.leftArrow.setImageResource(R.drawable.pic_accounts_statement_arrow_segmentation_left);
		bar.rightArrow.setImageResource(R.drawable.pic_accounts_statement_arrow_segmentation_right);
		bar.leftArrow.setEnabled(true);
		bar.rightArrow.setEnabled(true);
	}
	
	/** 
	 * 向左滑动到 结束
	 */
	@Override
	public void onScrolledToEnd() {
		bar.rightArrow.setImageResource(R.drawable.nor_accounts_statement_arrow_segmentation_right_no);
		bar.rightArrow.setEnabled(false);
	}
}
