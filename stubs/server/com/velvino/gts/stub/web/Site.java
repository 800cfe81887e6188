package com.velvino.gts.stub.web;

import java.time.LocalDate;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the company's site services: the trade server list (server shunt), login-page
 * ads and their picture, the app version check and upgrade package, the live course schedule,
 * the passport "register" call that hands out deposit-page tokens, and the plain web pages the
 * app opens (disclaimers, account opening, menu pages). Content comes from site.json.
 */
class Site {

	/** A small solid placeholder picture for the ads (PNG). */
	private static final byte[] AD_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAPAAAABQCAIAAACoK28rAAAAsElEQVR42u3SAQ0AAAjDsOvBMoaQhY+nSRUsy+1AjUiAocHQYGgwNIYGQ4OhwdBgaAwNhgZDg6HB0BgaDA2GBkODoTE0GBoMDYYGQ2NoMDQYGgwNhsbQYGgwNBgaDI2hwdBgaDA0hgZDg6HB0GBoDA2GBkODocHQGBoMDYYGQ4OhMTQYGgwNhgZDY2gwNBgaDA2GxtBgaDA0GBoMjaHB0GBoMDQYGkODocHQYGgMDR0e8l5VzbEfBIYAAAAASUVORK5CYII=");

	private final JSONObject site = WebServer.data("site.json");
	/** Deposit-page tokens handed out by register, with the login name each belongs to. */
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	/** Trade (GWGAMESVR) and quote (GWMARKETSVR) servers: 127.0.0.1 on each ServerPort* / QuoServerPort* port. */
	WebServer.Reply serverList(WebServer.Request req) throws Exception {
		String login = req.get("login");
		String hash = req.get("hash");
		if (!"".equals(login) && !"".equals(hash)
				&& !hash.equalsIgnoreCase(WebServer.md5(WebServer.md5(login + "LOGIN_SALT_PLACEHOLDER") + req.get("time")))) {
			return new WebServer.Reply(403, "text/plain;charset=UTF-8", "bad hash".getBytes());
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ServerList>\n");
		// sorted by name, so ServerPort pairs with QuoServerPort, ServerPort2 with QuoServerPort2...
		for (Map.Entry<String, String> s : new TreeMap<String, String>(WebServer.strings()).entrySet()) {
			String type = s.getKey().matches("ServerPort\\d*") ? "GWGAMESVR"
					: s.getKey().matches("QuoServerPort\\d*") ? "GWMARKETSVR" : null;
			if (type != null) {
				xml.append("  <Server Type=\"").append(type).append("\" Ip=\"127.0.0.1\" Port=\"")
						.append(s.getValue()).append("\"/>\n");
			}
		}
		return WebServer.Reply.xml(xml.append("</ServerList>\n").toString());
	}

	/** Version check: the offered version is set with WebServer.offerVersion (default: site.json, not newer than the app). */
	WebServer.Reply version(WebServer.Request req) throws Exception {
		JSONObject upgrade = site.getJSONObject("upgrade");
		int version = Integer.parseInt(System.getProperty(WebServer.VERSION_KEY, upgrade.getString("version")));
		int forced = Integer.parseInt(System.getProperty(WebServer.FORCED_KEY, upgrade.getString("isForcedUpdate")));
		JSONObject json = new JSONObject();
		json.put("version", version);
		json.put("isForcedUpdate", forced);
		json.put("versionName", "1." + (version - 1) + ".0");
		json.put("remarks", upgrade.getString("remarks"));
		return WebServer.Reply.json(json);
	}

	/** The upgrade package: a fixed run of bytes of the size site.json names. */
	WebServer.Reply download(WebServer.Request req) throws Exception {
		byte[] apk = new byte[site.getJSONObject("upgrade").getInt("packageSize")];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31 + 7);
		}
		apk[0] = 'P';
		apk[1] = 'K';
		return new WebServer.Reply(200, "application/vnd.android.package-archive", apk);
	}

	/** Today's live courses (each course lists the ISO weekdays it runs on), and one offered by WebServer.offerCourse. */
	WebServer.Reply courses(WebServer.Request req) throws Exception {
		int today = LocalDate.now().getDayOfWeek().getValue();
		JSONArray data = new JSONArray();
		JSONArray all = site.getJSONArray("courses");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.getString("days").contains(String.valueOf(today))) {
				JSONObject out = new JSONObject();
				out.put("startTime", c.getString("startTime"));
				out.put("endTime", c.getString("endTime"));
				out.put("lecturer", c.getString("lecturer"));
				out.put("title", c.getString("title"));
				data.put(out);
			}
		}
		String offered = System.getProperty(WebServer.COURSE_KEY);
		if (offered != null) {
			String[] c = offered.split(" ", 3);
			data.put(new JSONObject().put("startTime", c[0]).put("endTime", c[1]).put("lecturer", "").put("title", c[2]));
		}
		return WebServer.Reply.json(new JSONObject().put("result", 0).put("data", data));
	}

	/** Passport register: checks the client sign and hands out a token for the deposit page. */
	WebServer.Reply register(WebServer.Request req) throws Exception {
		String login = req.get("loginname");
		String salt = WebServer.string("rgs_autokey");
		String sign = WebServer.md5(WebServer.md5(login + req.get("clientId") + req.get("weblinkId") + req.get("fromURL")
				+ req.get("toURL") + req.get("timestamp") + (salt == null ? "" : salt)));
		JSONObject json = new JSONObject();
		if ("".equals(login) || !sign.equalsIgnoreCase(req.get("clientSign"))) {
			json.put("code", "signerror");
			json.put("result", "");
		} else {
			String token = WebServer.md5(login + req.get("timestamp") + tokens.size());
			tokens.put(token, login);
			json.put("code", "success");
			json.put("result", token);
		}
		return WebServer.Reply.json(json);
	}

	/** Login-page ads for one site flag (15 real, 16 demo). */
	WebServer.Reply ads(WebServer.Request req) throws Exception {
		String flag = req.get("siteflg");
		JSONArray list = new JSONArray();
		JSONArray all = site.getJSONArray("ads");
		for (int i = 0; i < all.length(); i++) {
			JSONObject ad = all.getJSONObject(i);
			if ("".equals(flag) || flag.equals(String.valueOf(ad.getInt("siteFlg")))) {
				JSONObject out = new JSONObject();
				out.put("title", ad.getString("title"));
				out.put("url", req.base + ad.getString("url"));
				out.put("pic1", req.base + ad.getString("pic1"));
				out.put("siteFlg", ad.getInt("siteFlg"));
				out.put("isConnect", false);
				list.put(out);
			}
		}
		return WebServer.Reply.json(new JSONObject().put("ads", new JSONObject().put("adsList", list)));
	}

	WebServer.Reply image(WebServer.Request req) throws Exception {
		return new WebServer.Reply(200, "image/png", AD_PNG);
	}

	/**
	 * Paths of the pages, with the page name each shows: every string resource that is a URL of
	 * this server (the router serves those it has no other service for), and the pages site.json
	 * gives a path of their own (the ads' targets).
	 */
	Map<String, String> pagePaths() throws Exception {
		Map<String, String> paths = new TreeMap<String, String>();
		for (Map.Entry<String, String> s : WebServer.strings().entrySet()) {
			if (s.getValue().startsWith("http://127.0.0.1:" + WebServer.PORT + "/")) {
				paths.put(WebServer.path(s.getKey(), null), s.getKey());
			}
		}
		JSONObject pages = site.getJSONObject("pages");
		for (Iterator<String> it = pages.keys(); it.hasNext();) {
			String name = it.next();
			if (pages.getJSONObject(name).has("path")) {
				paths.put(pages.getJSONObject(name).getString("path"), name);
			}
		}
		return paths;
	}

	/** A small HTML page; its title and text come from site.json under the string's name. */
	WebServer.Reply page(String name, WebServer.Request req) throws Exception {
		JSONObject pages = site.getJSONObject("pages");
		JSONObject page = pages.has(name) ? pages.getJSONObject(name) : pages.getJSONObject("default");
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>")
				.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"/>")
				.append("<title>").append(page.getString("title")).append("</title></head><body>")
				.append("<h2>").append(page.getString("title")).append("</h2>")
				.append(page.getString("body"));
		String login = tokens.get(req.get("token"));
		if (login == null && !"".equals(req.get("accountNo") + req.get("ac"))) {
			login = req.get("accountNo") + req.get("ac");
		}
		if (login != null) {
			html.append("<p>").append(page.optString("account", "账户")).append("：").append(WebServer.esc(login)).append("</p>");
		}
		if (!"".equals(req.get("service"))) {
			html.append("<p>").append(WebServer.esc(req.get("service"))).append("</p>");
		}
		return WebServer.Reply.html(html.append("</body></html>").toString());
	}
}
