/*
 * Builds signed requests to remote web APIs for news, finance data, ticks, activity records, ads,
 * login and deposit links, and returns the raw response text. Most calls follow one pattern: take
 * a millisecond timestamp, compute an MD5 token over account, salt and that timestamp, add fixed
 * platform and site values read once from app resources, then POST through HttpUtils. If the POST
 * throws, the exception is logged and an empty string is returned. Convenience overloads fill in
 * an empty account and default page sizes. Only the news detail call parses its result and caches
 * it in AppCoreInfo.
 */
package com.velvino.gts.util;

import android.content.Context;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.app.db.AppCoreInfo;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.DataItemDetail;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Web24kAPIUtil {

	/**
	 * These values are read once when the class loads, so AppMain's instance must already be
	 * available before any method here is first used. They stay fixed for the life of the process.
	 */
	private static final String baseUrl = AppMain.getInstance().getString(R.string.gwapi_url);
	private static final String passportUrl = AppMain.getInstance().getString(R.string.ucweb_url);
	private static final String siteFlag = AppMain.getInstance().getString(R.string.siteflg);
	/**
	 * tokenSalt goes into every token below, while clientSignSalt is used only in the deposit-link
	 * signature.
	 */
	private static final String tokenSalt = AppMain.getInstance().getString(R.string.gwapi_authkey);
	private static final String clientSignSalt= AppMain.getInstance().getString(R.string.rgs_autokey);
	private static final String platTypeKey = AppMain.getInstance().getString(R.string.gwapi_plattype);
	private static final String platform = AppMain.getInstance().getString(R.string.platform);
	private static final String loginUrl = AppMain.getInstance().getString(
			R.string.prd_server_reques);
	public static final String publicConfig = AppMain.getInstance().getString(
			R.string.ads_siteflg);
	public static final String publicConfigExtra = AppMain.getInstance().getString(
			R.string.ads_real_siteflg);
	private static final String infoUrl = AppMain.getInstance().getString(
			R.string.broadcastCourse_url);
	

	/**
	 * Sends an empty account, so the token is computed over salt and timestamp alone.
	 */
	public static DataItemDetail getNewsDetail(	String dtoId, String pageType, String appLang) {
		return getNewsDetailFull(dtoId, pageType, "", appLang);
	}

	public static DataItemDetail getNewsDetailFull(String dtoId, String pageType, String loginName, String appLang) {
		String url = baseUrl + "restweb/information/detail.json";

		Map<String, String> paraMap = new HashMap<String, String>();
		String timeStamp = new Date().getTime() + "";
		// The same timeStamp string must be both hashed here and sent as the timeStamp parameter;
		// computing them from different values would break the token.
		String token = SecurityUtil.md5(loginName + tokenSalt + timeStamp);
		paraMap.put("token", token);
		paraMap.put("timeStamp", timeStamp);
		paraMap.put("platTypeKey", platTypeKey);
		paraMap.put("platAccount", loginName);
		paraMap.put("lang", appLang);
		paraMap.put("contenttype1", pageType);
		paraMap.put("siteflg", siteFlag);
		paraMap.put("id", dtoId);

		String httpGetResultStr = "";
		try {
			httpGetResultStr = HttpUtils.httpPost(url, paraMap);

		} catch (Exception e) {
			AppUtil.printException(e);
		}
		DataItemDetail itemDetail = new DataItemDetail();
		// With no response text, a fresh empty DataItemDetail is returned rather than null.
		if (httpGetResultStr != null && !"".equals(httpGetResultStr)) {
			itemDetail = ParserJsonDataUtil
					.parseInformationDetail(httpGetResultStr);
			// Only non-empty results are cached, under a key such as "1-42" for page type 1 and id
			// 42, so a failed parse never overwrites an earlier cached entry.
			if(itemDetail.hasItems()){
				// 缓存新闻详情
				AppCoreInfo.getInstance().putDetail(
						"news_detail",
						pageType+"-"+dtoId, itemDetail);
				AppCoreInfo.getInstance().putLong(
						"DATA_BIN_VALUE",
						"news_detail", 100L);
			}
		}
		return itemDetail;
	}

	/**
	 * Plain GET with no parameters or token. If the request throws, the exception is swallowed and
	 * "" is returned.
	 */
	public static String fetchInfo(Context context) {
		String url = infoUrl;
		
		
		String httpGetResultStr = "";
		try {
			httpGetResultStr = HttpUtils.httpGet(url, null);

		} catch (Exception e) {
		
		}
		
			
		return httpGetResultStr;
	}
	
	public static String getFinanceIndex(String dateStr ){
		return getFinanceIndexForAccount(dateStr, "");
	}
	/**
	 * 获取财经数据
	 * @param dateStr
	 * @param platAccount
	 * @return
	 */
	public static String getFinanceIndexForAccount(String dateStr,String platAccount) {
		// Same signed POST pattern as the news calls, with the date string passed through as
		// datestr. An empty result means the request failed.
		String url = baseUrl + "restweb/finance/index.json";
		
		Map<String, String> paraMap = new HashMap<String, String>();
		String timeStamp = new Date().getTime() + "";
		String token = SecurityUtil.md5(platAccount + tokenSalt + timeStamp);
		paraMap.put("token", token);
		paraMap.put("timeStamp", timeStamp);
		paraMap.put("platTypeKey", platTypeKey);
		paraMap.put("platAccount", platAccount);
		paraMap.put("lang", GTConfig.getLanguageCode());
		paraMap.put("siteflg", siteFlag);
		paraMap.put("datestr", dateStr);

		String httpGetResultStr = "";

		try {
			httpGetResultStr = HttpUtils.httpPost(url, paraMap);
		} catch (Exception e) {
			AppUtil.printException(e);
		}
		return httpGetResultStr;
	}

	/**
	 * Uses page size 10 and an empty account.
	 */
	public static String getInformationList(String type, String subType, int pageNo) {
		return getInformationListPaged(type, subType + "", pageNo, 10, "");
	}

	public static String getInformationListPaged(String type, String subType,int pageNo, int pageSize, String loginName) {
		
		String url = baseUrl + "restweb/information/list.json";

		Map<String, String> paraMap = new HashMap<String, String>();
		String timeStamp = new Date().getTime() + "";
		String token = SecurityUtil.md5(loginName + tokenSalt + timeStamp);
		paraMap.put("token", token);
		paraMap.put("timeStamp", timeStamp);
		paraMap.put("platTypeKey", platTypeKey);
		paraMap.put("platAccount", loginName);
		
		// type must be numeric text: parseInt runs outside the try, so for example "abc" throws
		// NumberFormatException to the caller. Type 4 always requests Chinese content whatever the
		// app language.
		if (Integer.parseInt(type) == 4) {
			paraMap.put("lang", "zh");
		} else {
			paraMap.put("lang", GTConfig.getLanguageCode());
		}
		paraMap.put("contenttype1", type + "");

		// contenttype2 is sent only when subType is non-empty, so an empty subType requests the
		// whole content type.
		if (!"".equals(subType)) {
			paraMap.put("contenttype2", subType);
		}

		paraMap.put("siteflg", siteFlag);
		paraMap.put("pageno", pageNo + "");
		paraMap.put("pagesize", pageSize + "");

		
		

		String httpGetResultStr = "";

		try {
			httpGetResultStr = HttpUtils.httpPost(url, paraMap);
		} catch (Exception e) {
			AppUtil.printException(e);
		}
		return httpGetResultStr;
	}

	/**
	 * limitTicks is sent as num; getTicks passes 22.
	 */
	public static String getTickByCode(	String productCode, String instrumentCode, int limitTicks,	String platAccount) {
		String url = baseUrl + "resttick/gettickbycode.json";

		Map<String, String> paraMap = new HashMap<String, String>();
		String timeStamp = new Date().getTime() + "";
		String token = SecurityUtil.md5(platAccount + tokenSalt + timeStamp);
		paraMap.put("token", token);
		paraMap.put("timeStamp", timeStamp);
		paraMap.put("platTypeKey", platTypeKey);
		paraMap.put("platAccount", platAccount);
		paraMap.put("pcode", productCode);
		paraMap.put("tickcode", instrumentCode);
		paraMap.put("num", limitTicks + "");

		String httpGetResultStr = "";

		try {
			httpGetResultStr = HttpUtils.httpPost(url, paraMap);
		} catch (Exception e) {
			AppUtil.printException(e);
		}
		
		return httpGetResultStr;
	}

	public static String getMyActivityList(	String loginName, String startDate, String endDate, String pageNo, String pageSize, String platAccount) {
		String url = baseUrl+ "restweb/myActivity/list.json";

		Map<String, String> paraMap = new HashMap<String, String>();
		String timeStamp = new Date().getTime() + "";
		String token = SecurityUtil.md5(platAccount + tokenSalt + timeStamp);
		paraMap.put("token", token);
		paraMap.put("timeStamp", timeStamp);
		paraMap.put("platTypeKey", platTypeKey);
		paraMap.put("platAccount", platAccount);
		paraMap.put("lang", GTConfig.getLanguageCode());
		
		paraMap.put("startdate", startDate);
		// The time is appended so the range covers the entire end day, not just its first moment.
		paraMap.put("enddate", endDate + " 23:59:59");
		// The login name goes out as accountno, while platAccount is what the token is computed
		// over; these may differ.
		paraMap.put("accountno", loginName);
		paraMap.put("platform", platform);
		paraMap.put("pageno", pageNo);
		paraMap.put("pagesize", pageSize);
		

		String httpGetResultStr = "";

		try {
			httpGetResultStr = HttpUtils.httpPost(url, paraMap);
		} catch (Exception e) {
			AppUtil.printException(e);
		}
		return httpGetResultStr;
	}


	/**
	 * 获得广告图片路径
	 * 
	 * @return
	 */
	public static String getAds(String siteFlag) {
		// Uses an empty account, so the token covers only salt and timestamp.
		return getAdsForAccount(siteFlag, "");
	}
	/**
	 * 获得广告图片路径
	 * @param siteflg 
	 * @param platAccount
	 * @return
	 */
	public static String getAdsForAccount(String siteflg ,String platAccount) {
		String url = baseUrl + "restweb/ads/index.json";

		Map<String, String> paraMap = new HashMap<String, String>();
		String timeStamp = new Date().getTime() + "";
		String token = SecurityUtil.md5(platAccount + tokenSalt + timeStamp);
		paraMap.put("token", token);
		paraMap.put("timeStamp", timeStamp);
		paraMap.put("platTypeKey", platTypeKey);
		paraMap.put("platAccount", platAccount);
		// Unlike most calls, the language here is always "zh", and the site flag comes from the
		// argument rather than the resource value.
		paraMap.put("lang", "zh");	
		paraMap.put("siteflg", siteflg);

		String httpGetResultStr = "";

		try {
			httpGetResultStr = HttpUtils.httpPost(url, paraMap);
		} catch (Exception e) {
			AppUtil.printException(e);
		}		
		return httpGetResultStr;
	}

	public static String getMyActivityListDefault(String loginName, String startDate, String endDate,	String pageNo) {
		// Fixed page size of 20, with an empty platAccount for signing.
		String pageSize = "20";
		return getMyActivityList(loginName, startDate, endDate, pageNo,	pageSize, "");
	}

	/**
	 * Unlike the other calls, this one builds a GET query list and sends the current millisecond
	 * time as time.
	 */
	public static String login(String loginName) {
		List<NameValuePair> paras = new LinkedList<NameValuePair>();
		NameValuePair nvp = new BasicNameValuePair("login", loginName);
		paras.add(nvp);

		String token = new Date().getTime() + "";
		nvp = new BasicNameValuePair("time", token);
		paras.add(nvp);

		String pwdMd5 = SecurityUtil.md5(loginName
				+ "LOGIN_SALT_PLACEHOLDER");

		// hash is md5(md5(loginName + constant) + time), so the server request is bound to this
		// exact time value.
		String hash = SecurityUtil.md5(pwdMd5 + token);
		nvp = new BasicNameValuePair("hash", hash);
		paras.add(nvp);
		nvp = new BasicNameValuePair("os", "android");
		paras.add(nvp);

		// Not wrapped in a try, so any runtime exception from httpGet reaches the caller.
		String httpGetResultStr = HttpUtils.httpGet(loginUrl, paras);
		return httpGetResultStr;
	}

	/**
	 * 获得tick
	 */
	public static String getTicks(String productCode, String instrumentCode) {

		// 调用getTickByCode 接口取tick,每次只取22条.
		return getTickByCode(productCode,  instrumentCode, 22, "");
	}

	/**
	 * 获取存款入金链接
	 */
	public static String requestDepositLink(String loginName, String toUrl) {
		String result; 
		Map<String, String> paraMap = new HashMap<String, String>();
		
		paraMap.put("loginname", loginName);
		paraMap.put("fromURL", "ANDROID");
		paraMap.put("clientId", "android");
		paraMap.put("toURL", toUrl);
		// Every value put here (fromURL, clientId, weblinkId) also appears literally in signStr
		// below. Changing one without the other makes the signature stop matching the sent
		// parameters.
		paraMap.put("attributes", "{'clientId':'android'}");
		paraMap.put("weblinkId", "ANDROID_DEPOSITE");
		// 自1970-01-01 00:00:00开始的秒数
		long timeStamp = DateUtils.getServerTimeMillis()/1000;
		paraMap.put("timestamp", timeStamp+"");
		// Concatenation order is loginName, clientId, weblinkId, fromURL, toUrl, seconds
		// timestamp. The signature is md5(md5(that + clientSignSalt)).
		String signStr = loginName + "android" + "ANDROID_DEPOSITE" +  "ANDROID"    + toUrl  + timeStamp ;
		paraMap.put("clientSign", SecurityUtil.md5(SecurityUtil.md5(signStr + clientSignSalt)) );
		try {
			result = HttpUtils.httpPost(passportUrl+"register", paraMap);
		} catch (Exception e) {
			// On any failure a small JSON object with code "androidtimeout" and an empty result is
			// returned, so callers always get parseable JSON rather than an empty string.
			result = "{\"code\":\"androidtimeout\",\"result\":\"\"}";
			e.printStackTrace();
		}

		return result;
	}

}
