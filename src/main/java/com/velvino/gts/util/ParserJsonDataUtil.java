/*
 * Turns JSON responses into DataItemResult lists and DataItemDetail maps, with every value stored
 * as a string. Each parse method opens one wrapper object, reads one list key from it and hands
 * the list to fillResult. parseInformations and parseActivities also copy paging numbers. A
 * JSONException, including one from a missing key, is printed and whatever was built so far is
 * returned. parseDetail instead returns null.
 */
package com.velvino.gts.util;

import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯信息和活动信息 的JSON数据解析工具类
 */
public class ParserJsonDataUtil {

	/**
	 * Expects a shape such as {"informations":{"totalPage":3,"informationList":[...]}}; a missing
	 * key ends parsing with an empty result.
	 */
	public static DataItemResult parseInformations(String result) {
		DataItemResult hashMap = new DataItemResult();
		try {
			JSONObject jsonObject1 = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject1.getJSONObject("informations");
			if (jsonObject2 != null) {
				Object obj = jsonObject2.get("informationList");
				hashMap.setTotalPage(jsonObject2.getInt("totalPage"));
				fillResult(hashMap, obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Accepts an array, or a single object treated as a one-element array; null adds nothing. Each
	 * element becomes one detail: scalars go in as text, objects as key/value strings, and
	 * booleans as "1" or "0".
	 */
	public static void fillResult(DataItemResult result, Object jsonObject) {
		JSONArray jsonArray = null;
		if (jsonObject != null) {
			if (jsonObject instanceof JSONArray) {
				jsonArray = (JSONArray) jsonObject;
			} else if (jsonObject instanceof JSONObject) {
				jsonArray = new JSONArray();
				jsonArray.put(jsonObject);
			} else {
				// A bare string or number at the list key yields no items at all.
				jsonArray = new JSONArray();
			}
		}
		if (jsonArray != null) {
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				Object obj = jsonArray.opt(i);
				// JSONObject.NULL and nested arrays pass this check but match no branch, so they
				// add an empty detail.
				if (obj != null) {
					DataItemDetail detail = new DataItemDetail();
					if (obj instanceof String) {
						detail.putText((String) obj);
					} else if (obj instanceof Integer) {
						detail.putText(String.valueOf((Integer) obj));
					} else if (obj instanceof Long) {
						detail.putText(String.valueOf((Long) obj));
					} else if (obj instanceof Boolean) {
						detail.putText(((Boolean) obj).booleanValue() ? "1"
								: "0");
					} else if (obj instanceof Double) {
						detail.putText(String.valueOf((Double) obj));
					} else if (obj instanceof JSONObject) {
						// Only scalar fields are copied. For example,
						// {"id":7,"top":true,"title":"x"} gives id "7", top "1" and title "x",
						// while nested objects, arrays and JSON nulls are dropped.
						Iterator<String> it = ((JSONObject) obj).keys();
						String key;
						Object val;
						while (it.hasNext()) {
							key = (String) it.next();
							val = ((JSONObject) obj).opt(key);
							if (val instanceof String) {
								detail.putString(key, (String) val);
							} else if (val instanceof Integer) {
								detail.putString(key, String
										.valueOf((Integer) val));
							} else if (val instanceof Long) {
								detail.putString(key, String
										.valueOf((Long) val));
							} else if (val instanceof Boolean) {
								detail.putString(key, ((Boolean) val)
										.booleanValue() ? "1" : "0");
							} else if (val instanceof Double) {
								detail.putString(key, String
										.valueOf((Double) val));
							}
						}
					}
					result.addItem(detail);
				}
			}
		}
	}

	/**
	 * Uses the same scalar-to-string rules as fillResult's object branch, writing into the
	 * caller's detail; jsonObject must be non-null.
	 */
	public static void fillDetail(DataItemDetail detail, JSONObject jsonObject) {
		String key;
		Object val;
		Iterator<String> it = jsonObject.keys();
		while (it.hasNext()) {
			key = it.next();
			val = jsonObject.opt(key);
			if (val instanceof String) {
				detail.putString(key, (String) val);
			} else if (val instanceof Integer) {
				detail.putString(key, String.valueOf((Integer) val));
			} else if (val instanceof Long) {
				detail.putString(key, String.valueOf((Long) val));
			} else if (val instanceof Boolean) {
				detail.putString(key, ((Boolean) val).booleanValue() ? "1" : "0");
			} else if (val instanceof Double) {
				detail.putString(key, String.valueOf((Double) val));
			}
		}
	}

	public static DataItemDetail parseInformationDetail(String result) {
		DataItemDetail childDetail = new DataItemDetail();
		try {
			JSONObject jsonObject1 = new JSONObject(result);
			JSONObject itemObject = jsonObject1.getJSONObject("information");
			// The detail object is expected nested twice under the "information" key.
			JSONObject jsonObject2 = itemObject.getJSONObject("information");
			fillDetail(childDetail, jsonObject2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return childDetail;
	}

	public static DataItemResult parseFinance(String result) {
		DataItemResult hashMap = new DataItemResult();
		try {
			JSONObject jsonObject1 = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject1.getJSONObject("finance");
			if (jsonObject2 != null) {
				Object obj = jsonObject2.get("financeDataList");
				fillResult(hashMap, obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	public static DataItemResult parseAds(String result) {
		DataItemResult hashMap = new DataItemResult();
		try {
			JSONObject jsonObject1 = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject1.getJSONObject("ads");
			if (jsonObject2 != null) {
				Object obj = jsonObject2.get("adsList");
				fillResult(hashMap, obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	public static DataItemResult parseActivities(String result) {
		DataItemResult hashMap = new DataItemResult();
		try {
			JSONObject jsonObject1 = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject1.getJSONObject("myActivitys");
			if (jsonObject2 != null) {
				Object obj = jsonObject2.get("myActivitylist");
				hashMap.setTotalPage(jsonObject2.getInt("totalPage"));
				// Activities also carry the current page number, besides the total page count.
				hashMap.setPageNo(jsonObject2.getInt("pageNo"));
				fillResult(hashMap, obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	public static DataItemResult parseTickData(String result) {
		DataItemResult hashMap = new DataItemResult();
		try {
			JSONObject jsonObject1 = new JSONObject(result);
			JSONObject jsonObject2 = jsonObject1.getJSONObject("tickdata");
			if (jsonObject2 != null) {
				Object obj = jsonObject2.get("tickList");
				fillResult(hashMap, obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	public static DataItemDetail parseDetail( String result){
		DataItemDetail detail = new DataItemDetail();
		try {
			JSONObject jsonObject =  new JSONObject(result);
			fillDetail(detail, jsonObject);

		} catch (JSONException e) {
			// Malformed input yields null here, not an empty detail, so callers must check for it.
			detail =null;
			e.printStackTrace();
		}
		return detail;
	}

}
