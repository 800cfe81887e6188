/*
 * Integer command codes for the GTS client protocol, grouped as requests, replies and server
 * notices. Most long codes carry 0x0001 in the high word for a request and 0x0002 for its reply,
 * so a reply code can be matched to the request it answers.
 */
package com.velvino.gts.clientcore.types;

public class GTCommand {
	/**
	 * Small quote-side request IDs that sit outside the prefixed scheme.
	 */
	public static final int GT_REQ_UPTREND_ID = 3;
	public static final int GT_QUO_REQ_KDATATIME_ID = 4;
	public static final int GT_REQUES_DATA_ID = 7;
	public static final int GT_QUO_REQ_LOGIN_ID = 202;

	/**
	 * The login request and its reply share 0x00010001. A switch cannot list both as separate case
	 * labels, and the code alone does not tell a login reply from a login request.
	 */
	public static final int GT_CMD_USER_LOGIN                    = 0x00010001;           // 用户登录
	public static final int GT_CMD_USER_LOGIN_R                  = 0x00010001;           // 用户登录应答
	public static final int GT_CMD_GET_TIME_R                    = 0x00020004;           // 获取时间应答

	/**
	 * These holiday and weekend notices use a 0x0020 or 0x0029 high word instead of the request or
	 * reply prefix.
	 */
	public static final int GT_WEEK_END_INFO_NOTIFY              = 0x00299999;           // 周末平仓提醒
	public static final int GT_CMD_MARKET_HOLIDAY_INFO_NOTIFY    = 0x00200051;           // 节假日提醒
	public static final int GT_CMD_CANCEL_PENDING_ORDER_INDENT_R = 0x00020016;           // 撤委托应答


	public static final int GT_CMD_GET_CONSIGN_INDENT            = 0x00010009;           // 单笔提委托
	
	public static final int GT_CMD_CANCEL_PENDING_BY_POSITION_INDENT
                                                                 = 0x0001001D;

	/**
	 * Here the reply's low word is the request's plus one, so 0x00010020 is answered by
	 * 0x00020021. The pending, close-pending and market-close pairs below follow the same rule.
	 */
	public static final int GT_CMD_POST_MARKET_ORDER_INDENT      = 0x00010020;           // 市价委托
	public static final int GT_CMD_POST_MARKET_ORDER_INDENT_R    = 0x00020021;           // 市价委托应答
	public static final int GT_CMD_MODIFY_PENDING_ORDER_INDENT   = 0x00010013;           // 修改挂单委托
	public static final int GT_CMD_MODIFY_PENDING_ORDER_INDENT_R = 0x00020014;           // 修改挂单委托应答

	public static final int GT_CMD_CANCEL_PENDING_ORDER_INDENT   = 0x00010015;           // 撤委托

	public static final int GT_CMD_MODIFY_CLOSE_PENDING_INDENT   = 0x00010019;           // 修改平仓委托
	public static final int GT_CMD_MODIFY_CLOSE_PENDING_INDENT_R = 0x0002001A;           // 修改平仓委托应答
	/**
	 * Step-by codes break that rule: each request and its reply keep the same low word, 0x1E or
	 * 0x1F.
	 */
	public static final int GT_CMD_POST_ORDER_STEPBY             = 0x0001001E;           // 分笔建仓
	public static final int GT_CMD_POST_ORDER_STEPBY_R           = 0x0002001E;           // 分笔建仓应答
	public static final int GT_CMD_MODIFY_ORDER_STEPBY           = 0x0001001F;           // 修改分笔委托
	public static final int GT_CMD_MODIFY_ORDER_STEPBY_R         = 0x0002001F;           // 修改分笔委托应答
	public static final int GT_CMD_POST_MARKET_CLOSE_INDENT      = 0x00010022;           // 市价平仓
	public static final int GT_CMD_POST_MARKET_CLOSE_INDENT_R    = 0x00020023;           // 市价平仓应答
	public static final int GT_CMD_POST_CLOSE_PENDING_INDENT     = 0x00010017;           // 挂平仓单
	public static final int GT_CMD_POST_CLOSE_PENDING_INDENT_R   = 0x00020018;           // 挂平仓单应答
	public static final int GT_CMD_POST_PENDING_ORDER_INDENT     = 0x00010011;           // 挂单委托
	public static final int GT_CMD_POST_PENDING_ORDER_INDENT_R   = 0x00020012;           // 挂单委托应答
	public static final int GT_CMD_CANCEL_CLOSE_PENDING_INDENT_R = 0x0002001C;           // 取消挂平仓单应答
	public static final int GT_CMD_CANCEL_CLOSE_PENDING_INDENT   = 0x0001001B;           // 撤挂平仓

	/**
	 * Server pushes that carry the 0x0002 prefix and have no matching request code here.
	 */
	public static final int GT_CMD_NOTIFY_KICK_OUT               = 0x00020030;
	
	public static final int GT_CMD_NOTIFY_PRODUCT_TIME           = 0x00020039;
	
	public static final int GT_CMD_NOTIFY_RATIO = 0x00020040;
	
	public static final int GT_CMD_NOTIFY_WARNING = 0x00020041;
	
}
