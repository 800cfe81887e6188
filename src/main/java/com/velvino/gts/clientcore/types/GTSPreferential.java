/*
 * Groups four private strings: a title, content, a link address and a picture address.
 */
package com.velvino.gts.clientcore.types;

public class GTSPreferential {

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 链接地址
	 */
	private String link;
	
	/**
	 * 图片地址
	 */
	private String picUrl;
}
