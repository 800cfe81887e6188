/*
 * Maps numeric return codes to Android string resources so the UI can show a localized message for
 * each code. A single instance, created when the class loads, fills a static HashMap in its
 * constructor. getErrorDescription looks a code up in that map and falls back to a generic
 * unknown-error text followed by the number. Several constants share values, so UI_CONNECTION_FAIL
 * and RET_SERVER_FAIL are the same code, 10001.
 */
package com.velvino.gts.clientcore.types;

import android.content.res.Resources;

import com.velvino.gts.R;

import java.util.HashMap;
import java.util.Map;

public class GTSErrorCode
{
	public static final int UI_ERR_START = 10000;
	public static final int RET_OK = 0;
	public static final int RET_SERVER_FAIL = 10001;
	public static final int RET_WAIT_TIMEOUT = 10101;
	
	public static final int UI_CONNECTION_FAIL = 10001;				//采用 RET_SERVER_FAIL
	public static final int UI_QUO_CONNECTION_FAIL = 10002;
	public static final int UI_USER_TERMINATE_OPERATION = 10003;	//用户终止操作
	public static final int UI_WAIT_TIMEOUT = 10004;				//等待超时
	public static final int TRADE_TIMEOUT = 10116;
	
	/**
	 * Created during class initialization, so the static map is filled before getInstance first
	 * returns. Each later call to the public constructor builds a fresh map and replaces the
	 * static one.
	 */
	private static final GTSErrorCode m_ErrorCode = new GTSErrorCode();
	private static Map m_list;
	
	/**
	 * Non-static inner class, so each entry needs an enclosing GTSErrorCode; inside the
	 * constructor that enclosing instance is supplied implicitly.
	 */
	public class GTError
	{
		public int m_code;
		public int m_descResId;
		
		public GTError(int code, int resid)
		{
			m_code = code;
			m_descResId = resid;
		}
	}
	
	public GTSErrorCode()
	{
		m_list = new HashMap<Integer, GTError>();
		m_list.clear();
		
		// Codes with no entry here, such as 29, 34 or 48, do not fail the lookup; they fall
		// through to the unknown-error text.
		m_list.put(0,new GTError(0, R.string.ERROR0));
		m_list.put(1,new GTError(1, R.string.ERROR1));
		m_list.put(2,new GTError(2, R.string.ERROR2));
		m_list.put(3,new GTError(3, R.string.ERROR3));
		m_list.put(4,new GTError(4, R.string.ERROR4));
		m_list.put(5,new GTError(5, R.string.ERROR5));
		m_list.put(6,new GTError(6, R.string.ERROR6));
		m_list.put(7,new GTError(7, R.string.ERROR7));
		m_list.put(8,new GTError(8, R.string.ERROR8));
		m_list.put(9,new GTError(9, R.string.ERROR9));
		m_list.put(10,new GTError(10, R.string.ERROR10));
		m_list.put(11,new GTError(11, R.string.ERROR11));
		m_list.put(12,new GTError(12, R.string.ERROR12));
		m_list.put(13,new GTError(13, R.string.ERROR13));
		m_list.put(14,new GTError(14, R.string.ERROR14));
		m_list.put(15,new GTError(15, R.string.ERROR15));
		m_list.put(16,new GTError(16, R.string.ERROR16));
		m_list.put(17,new GTError(17, R.string.ERROR17));
		m_list.put(18,new GTError(18, R.string.ERROR18));
		m_list.put(19,new GTError(19, R.string.ERROR19));
		m_list.put(20,new GTError(20, R.string.ERROR20));
		m_list.put(21,new GTError(21, R.string.ERROR21));
		m_list.put(22,new GTError(22, R.string.ERROR22));
		m_list.put(23,new GTError(23, R.string.ERROR23));
		m_list.put(24,new GTError(24, R.string.ERROR24));
		m_list.put(25,new GTError(25, R.string.ERROR25));
		m_list.put(26,new GTError(26, R.string.ERROR26));
		m_list.put(27,new GTError(27, R.string.ERROR27));
		m_list.put(28,new GTError(28, R.string.ERROR28));
		m_list.put(30,new GTError(30, R.string.ERROR30));
		m_list.put(31,new GTError(31, R.string.ERROR31));
		m_list.put(32,new GTError(32, R.string.ERROR32));
		m_list.put(33,new GTError(33, R.string.ERROR33));
		m_list.put(36,new GTError(36, R.string.ERROR36));
		m_list.put(38,new GTError(38, R.string.ERROR38));
		m_list.put(42,new GTError(42, R.string.ERROR42));
		m_list.put(43,new GTError(43, R.string.ERROR43));
		m_list.put(44,new GTError(44, R.string.ERROR44));
		m_list.put(45,new GTError(45, R.string.ERROR45));
		m_list.put(46,new GTError(46, R.string.ERROR46));
		m_list.put(47,new GTError(47, R.string.ERROR47));
		m_list.put(49,new GTError(49, R.string.ERROR49));
		m_list.put(50,new GTError(50, R.string.ERROR50));
		m_list.put(51,new GTError(51, R.string.ERROR51));
		m_list.put(52,new GTError(52, R.string.ERROR52));
		m_list.put(53,new GTError(53, R.string.ERROR53));
		m_list.put(54,new GTError(54, R.string.ERROR54));
		m_list.put(61,new GTError(61, R.string.ERROR61));
		m_list.put(1010,new GTError(1010, R.string.ERROR1010));
		
		//UI_ERROR_CODE
		m_list.put(10101,new GTError(10101, R.string.UI_ERR_WAIT_TIMEOUT_ERROR));//RET_WAIT_TIMEOUT
		// 10001 points at the same resource as 10101, so a server failure and a wait timeout show
		// the same text.
		m_list.put(10001,new GTError(10001, R.string.UI_ERR_WAIT_TIMEOUT_ERROR));//RET_SERVER_FAIL
		m_list.put(10000,new GTError(10000, R.string.UI_ERR_START));
	}
	
	public static GTSErrorCode getInstance()
	{
		return m_ErrorCode;
	}
	
	/**
	 * Autoboxes nCode for the map lookup. Example: 29 has no entry, so the result is the
	 * ERROR_UNKNOWN string with "29" appended. 10002, 10003, 10004 and 10116 take this path too,
	 * since none of them is registered.
	 */
	public String getErrorDescription(Resources resources, int nCode)
	{
		GTError err = (GTError)m_list.get(nCode);
		
		if(err == null)
		{
			return resources.getString(R.string.ERROR_UNKNOWN) + String.valueOf(nCode);
		}
		else
		{
			return resources.getString(err.m_descResId);
		}
	}
}
