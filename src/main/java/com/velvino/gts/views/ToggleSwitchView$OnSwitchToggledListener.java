/*
 * Callback that receives the switch and the newly selected segment index, from 0 to 2.
 */
package com.velvino.gts.views;

/* 代理接口 */
public interface ToggleSwitchView$OnSwitchToggledListener{
	public void onSwitchToggled(ToggleSwitchView toggleSwitchView, int index);
}
