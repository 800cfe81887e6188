/*
 * Callback that receives the new index chosen in a SelectHeadView popup.
 */
package com.velvino.gts.views;

/* 代理接口 */
public interface SelectHeadView$OnTypeClickListener{
	public void onTypeClick(int index);
}
