package com.velvino.gts.stub.web;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the company's information web API (gwapi "restweb"): the finance calendar by date,
 * news lists by category (contenttype1/contenttype2) with paging, news details, and the user's
 * activity records by account and date range with paging. Content comes from news.json; its
 * dates are given as days before today ("daysAgo"), and calendar events by ISO weekday, so any
 * day of a run has data.
 */
class News {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	private final JSONObject news = WebServer.data("news.json");

	/** The date-time of a record dated by "daysAgo" and "time" (HH:mm:ss). */
	static String dated(JSONObject item) throws Exception {
		return LocalDate.now().minusDays(item.getInt("daysAgo")).format(DAY) + " " + item.getString("time");
	}

	/** A copy of the scalar fields of a record, its relative date replaced by "datestr". */
	private static JSONObject copy(JSONObject item, String dateKey, String... skip) throws Exception {
		JSONObject out = new JSONObject();
		JSONArray names = item.names();
		for (int i = 0; i < names.length(); i++) {
			String k = names.getString(i);
			if (!"daysAgo".equals(k) && !"time".equals(k) && !java.util.Arrays.asList(skip).contains(k)) {
				out.put(k, item.get(k));
			}
		}
		out.put(dateKey, dated(item));
		return out;
	}

	/** Finance calendar of one day: the events of its weekday, with the actual value once released. */
	WebServer.Reply finance(WebServer.Request req) throws Exception {
		LocalDate day = LocalDate.parse(req.get("datestr").length() >= 10 ? req.get("datestr").substring(0, 10) : LocalDate.now().format(DAY));
		String weekday = String.valueOf(day.getDayOfWeek().getValue());
		LocalDateTime now = LocalDateTime.now();
		List<JSONObject> events = new ArrayList<JSONObject>();
		JSONArray all = news.getJSONArray("finance");
		for (int i = 0; i < all.length(); i++) {
			JSONObject e = all.getJSONObject(i);
			if (e.getString("weekday").equals(weekday)) {
				JSONObject out = new JSONObject();
				out.put("fdTime", e.getString("fdTime"));
				out.put("fdCountry", e.getString("fdCountry"));
				out.put("fdTitle", e.getString("fdTitle"));
				out.put("importance", e.getString("importance"));
				out.put("lastValue", e.getString("lastValue"));
				out.put("prediction", e.getString("prediction"));
				boolean released = !day.atTime(java.time.LocalTime.parse(e.getString("fdTime"))).isAfter(now);
				out.put("actual", released ? e.getString("actual") : "");
				out.put("datestr", day.format(DAY));
				events.add(out);
			}
		}
		events.sort((a, b) -> a.optString("fdTime").compareTo(b.optString("fdTime")));
		return WebServer.Reply.json(new JSONObject().put("finance", new JSONObject().put("financeDataList", new JSONArray(events))));
	}

	/** One page of the news of a category, newest first. */
	WebServer.Reply list(WebServer.Request req) throws Exception {
		String type1 = req.get("contenttype1");
		String type2 = req.get("contenttype2");
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = news.getJSONArray("informations");
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (item.getString("contenttype1").equals(type1) && ("".equals(type2) || item.getString("contenttype2").equals(type2))) {
				found.add(copy(item, "datestr", "content"));
			}
		}
		found.sort((a, b) -> b.optString("datestr").compareTo(a.optString("datestr")));
		int pageNo = Math.max(1, req.getInt("pageno", 1));
		int pageSize = Math.max(1, req.getInt("pagesize", 10));
		JSONObject page = new JSONObject();
		page.put("totalPage", (found.size() + pageSize - 1) / pageSize);
		page.put("pageNo", pageNo);
		page.put("informationList", new JSONArray(page(found, pageNo, pageSize)));
		return WebServer.Reply.json(new JSONObject().put("informations", page));
	}

	/** One news item in full; an unknown id gives an empty "information". */
	WebServer.Reply detail(WebServer.Request req) throws Exception {
		JSONObject inner = new JSONObject();
		JSONArray all = news.getJSONArray("informations");
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (item.getString("id").equals(req.get("id"))
					&& ("".equals(req.get("contenttype1")) || item.getString("contenttype1").equals(req.get("contenttype1")))) {
				inner.put("information", copy(item, "datestr"));
			}
		}
		return WebServer.Reply.json(new JSONObject().put("information", inner));
	}

	/** One page (size pagesize) of an account's activity records dated from startdate to enddate. */
	WebServer.Reply activities(WebServer.Request req) throws Exception {
		String start = req.get("startdate");
		String end = req.get("enddate");
		if (start.length() == 10) {
			start += " 00:00:00";
		}
		if (end.length() == 10) {
			end += " 23:59:59";
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = news.getJSONArray("activities");
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			String date = dated(item);
			if (item.getString("accountno").equals(req.get("accountno")) && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
				found.add(copy(item, "createDate"));
			}
		}
		found.sort((a, b) -> b.optString("createDate").compareTo(a.optString("createDate")));
		int pageNo = Math.max(1, req.getInt("pageno", 1));
		int pageSize = Math.max(1, req.getInt("pagesize", 20));
		JSONObject page = new JSONObject();
		page.put("totalPage", (found.size() + pageSize - 1) / pageSize);
		page.put("pageNo", pageNo);
		page.put("myActivitylist", new JSONArray(page(found, pageNo, pageSize)));
		return WebServer.Reply.json(new JSONObject().put("myActivitys", page));
	}

	static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
		int from = Math.min(all.size(), (pageNo - 1) * pageSize);
		return all.subList(from, Math.min(all.size(), from + pageSize));
	}
}
