/*
 * Holds one point of a time-price series: its time, closing price, average price and the volume
 * traded in that interval, with a toString for logging.
 */
package com.velvino.gts.clientcore.types;

import com.velvino.gts.util.StringFormatter;

public class GTSTimeRound {

	public long tm; // 趋势或走势的时间
	public double closedPrice; // 收盘价（最后成交价）
	public double averagePrice; // 均价
	public int curVol; // (本次轮询成交)现手
	
	@Override
	public String toString() {
		return "tm = " + StringFormatter.formatDateTime(tm) +
				", closedPrice =" + closedPrice +
				", averagePrice = " + averagePrice + 
				", curVol = " + curVol;
	}
}
