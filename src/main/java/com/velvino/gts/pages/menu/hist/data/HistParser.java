package com.velvino.gts.pages.menu.hist.data;

/**
 * 历史数据解析器
 * 
 */
public interface HistParser {
}
