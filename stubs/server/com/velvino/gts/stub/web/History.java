package com.velvino.gts.stub.web;

import com.velvino.gts.stub.Products;
import com.velvino.gts.stub.QuoteFeed;
import com.velvino.gts.stub.TradeServer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the company's history web service (real and demo) and its tick query: an
 * account's deals, orders, closed positions and fund movements over a time range, as the XML
 * the app's Sax*Parser classes read, built from the trading stand-in's own records
 * (com.velvino.gts.stub.TradeServer); and the feed's ticks around a deal's tick code
 * (com.velvino.gts.stub.QuoteFeed) as JSON; and the account statistics page (订单统计) from the same records.
 */
class History {

	/** The history service's fund movement codes, by TradeServer's kind; 3 is money in and out. */
	private static final String[][] FUND_CODES = {
			{"profit", "1", "平仓盈亏"}, {"charge", "2", "手续费"}, {"deposit", "3", "入金"}, {"withdraw", "3", "出金"}, {"interest", "4", "利息"}};

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
	}

	/** The tick a fill at this time was priced from, named by its time (yyMMddHHmmss). */
	static String tickcode(long ms) {
		return new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date(ms));
	}

	private static long parse(String s, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(s).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/** A begintime/endtime parameter: a day ("yyyy-MM-dd", from 00:00:00 or to 23:59:59) or a date-time. */
	private static long bound(String s, boolean end) {
		if (s.length() == 10) {
			s += end ? " 23:59:59" : " 00:00:00";
		}
		long t = parse(s, "yyyy-MM-dd HH:mm:ss");
		return t < 0 ? (end ? Long.MAX_VALUE : 0) : t + (end ? 999 : 0);
	}

	private static String price(String code, double p) {
		Products.Spec s = Products.get().spec(code);
		return p == 0 ? "" : String.format(Locale.US, "%." + (s == null ? 2 : s.decimals) + "f", p);
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String lot(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** One row element from name/value pairs. */
	private static String row(String... kv) {
		StringBuilder sb = new StringBuilder("    <row");
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(' ').append(kv[i]).append("=\"").append(WebServer.esc(kv[i + 1])).append('"');
		}
		return sb.append("/>\n").toString();
	}

	/** The sign the app sends: MD5 of login name + curtime + salt (hex; digits with or without leading zeros). */
	private static boolean signOk(WebServer.Request req) {
		String text = req.get("loginname") + req.get("curtime") + "SIGN_SALT_PLACEHOLDER";
		String padded = WebServer.md5(text);
		StringBuilder bare = new StringBuilder();
		for (int i = 0; i < padded.length(); i += 2) {
			bare.append(padded.charAt(i) == '0' ? "" : padded.charAt(i)).append(padded.charAt(i + 1));
		}
		String sid = req.get("sid");
		return sid.equalsIgnoreCase(padded) || sid.equalsIgnoreCase(bare.toString());
	}

	/** kind: deal, order, credit or settle; real: the real-account service (else the demo one). */
	WebServer.Reply serve(String kind, boolean real, WebServer.Request req) {
		if (!signOk(req)) {
			return new WebServer.Reply(403, "text/plain;charset=UTF-8", "bad sid".getBytes());
		}
		TradeServer server = TradeServer.get();
		String login = req.get("loginname");
		TradeServer.Account account = server.account(login);
		long from = bound(req.get("begintime"), false);
		long to = bound(req.get("endtime"), true);
		// rows as [time, xml], kept when in range; the real service knows only real accounts
		List<Object[]> rows = new ArrayList<Object[]>();
		double income = 0;
		double expend = 0;
		if (account != null && account.isDemo() != real) {
			List<TradeServer.Deal> deals = server.deals(login);
			List<TradeServer.OrderRecord> orders = server.orders(login);
			if ("deal".equals(kind)) {
				for (TradeServer.Deal d : deals) {
					TradeServer.OrderRecord o = order(orders, d.orderId);
					rows.add(new Object[] {d.time, row("tradetime", time(d.time), "orderid", d.positionId,
							"consigntype", "open".equals(d.kind) ? "open" : "close", "productcode", d.productCode,
							"ordertype", String.valueOf(d.tradeDir), "tradeprice", price(d.productCode, d.price),
							"openprice", price(d.productCode, d.openPrice), "lot", lot(d.lot),
							"optype", "forced".equals(d.kind) ? "4" : String.valueOf(d.orderType),
							"closeorderid", "open".equals(d.kind) ? "" : d.dealId, "cgse_code", "CG" + d.dealId,
							"AdvancedConsign", o != null && !"".equals(o.pairId) ? "1" : "0", "cgse_fee", money(d.charge),
							"channel", "1", "PROFIT", money(d.profit), "tickcode", dealTick(d))});
				}
			} else if ("order".equals(kind)) {
				for (TradeServer.OrderRecord o : orders) {
					TradeServer.Deal fill = null;
					for (TradeServer.Deal d : deals) {
						if (o.orderId.equals(d.orderId)) {
							fill = d;
						}
					}
					boolean ended = !"filled".equals(o.status) && !"pending".equals(o.status);
					rows.add(new Object[] {o.time, row("opentime", time(o.time), "orderid", o.orderId,
							"consigntype", o.positionDir == 0 ? "open" : "close", "productcode", o.productCode,
							"ordertype", String.valueOf(o.tradeDir),
							"price", price(o.productCode, o.opType == 0 ? o.price : o.opType == 2 ? o.stopPrice : o.limitPrice),
							"lot", lot(o.lot), "flag", flag(o.status), "INVALIDTIME", ended ? time(o.endTime) : "",
							"limitprice", o.opType == 3 ? price(o.productCode, o.stopPrice) : "",
							"optype", o.positionDir == 2 ? "4" : String.valueOf(o.opType), "borderid", o.positionId,
							"closeorderid", fill != null && !"open".equals(fill.kind) ? fill.dealId : "",
							"validtype", String.valueOf(o.validType), "AdvancedConsign", "".equals(o.pairId) ? "0" : "1",
							"backoutid", o.pairId)});
				}
			} else if ("credit".equals(kind)) {
				for (TradeServer.ClosedPosition c : server.closedPositions(login)) {
					TradeServer.Deal opened = null;
					TradeServer.Deal closing = null;
					for (TradeServer.Deal d : deals) {
						if (d.dealId.equals(c.positionId)) {
							opened = d;
						} else if (d.dealId.equals(c.closeOrderId)) {
							closing = d;
						}
					}
					TradeServer.OrderRecord o = closing == null ? null : order(orders, closing.orderId);
					rows.add(new Object[] {c.closeTime, row("orderid", c.closeOrderId, "productcode", c.productCode,
							// the closing order's direction: 1 closes a long (buy) position
							"ordertype", c.tradeDir == 0 ? "1" : "0",
							"openedprice", price(c.productCode, c.openPrice), "closedprice", price(c.productCode, c.closePrice),
							"lot", lot(c.lot), "profit", money(c.profit), "interest", money(c.interest),
							"charge", money(c.charge), "deposit", money(c.margin), "openedtime", time(c.openTime),
							"closedtime", time(c.closeTime), "borderid", c.positionId,
							"oldlot", lot(opened != null ? opened.lot : c.lot),
							"optype", c.forced ? "4" : closing == null ? "0" : String.valueOf(closing.orderType),
							"remark", c.forced ? "强制平仓" : "", "cashback", "0",
							"AdvancedConsign", o != null && !"".equals(o.pairId) ? "1" : "0")});
				}
			} else {
				String code = req.get("code");
				for (TradeServer.FundRecord f : server.funds(login)) {
					String[] fc = fundCode(f.kind, f.amount);
					if (!"".equals(code) && !code.equals(fc[1])) {
						continue;
					}
					if (f.time >= from && f.time <= to) {
						income += Math.max(0, f.amount);
						expend += Math.max(0, -f.amount);
					}
					rows.add(new Object[] {f.time, row("tradeno", f.id, "jointime", time(f.time), "name", login,
							"src_amount", money(f.before), "income", money(Math.max(0, f.amount)),
							"expend", money(Math.max(0, -f.amount)), "dst_amount", money(f.after), "REMARK", f.remark,
							"code", fc[1], "codename", fc[2])});
				}
			}
		}
		List<Object[]> inRange = new ArrayList<Object[]>();
		for (Object[] r : rows) {
			long t = (Long) r[0];
			if (t >= from && t <= to) {
				inRange.add(r);
			}
		}
		boolean desc = !"asc".equalsIgnoreCase(req.get("by"));
		inRange.sort((a, b) -> desc ? Long.compare((Long) b[0], (Long) a[0]) : Long.compare((Long) a[0], (Long) b[0]));
		int pageSize = Math.max(1, req.getInt("pagesize", 20));
		List<Object[]> page = News.page(inRange, Math.max(1, req.getInt("page", 1)), pageSize);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<history>\n");
		xml.append("  <filename>").append(kind).append('_').append(WebServer.esc(login)).append('_')
				.append(req.get("begintime").replace(' ', '_')).append("</filename>\n");
		xml.append("  <addition><total>").append(inRange.size()).append("</total><num_per_page>").append(pageSize)
				.append("</num_per_page>");
		if ("settle".equals(kind)) {
			xml.append("<tincome>").append(money(income)).append("</tincome><texpend>").append(money(expend)).append("</texpend>");
		}
		xml.append("</addition>\n  <rows>\n");
		for (Object[] r : page) {
			xml.append(r[1]);
		}
		return WebServer.Reply.xml(xml.append("  </rows>\n</history>\n").toString());
	}

	/** The 订单统计 page of an account (accountNo): its figures summed from the trading stand-in's records, in plain HTML. */
	WebServer.Reply report(boolean real, WebServer.Request req) {
		TradeServer server = TradeServer.get();
		String login = req.get("accountNo");
		TradeServer.Account account = server.account(login);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>订单统计</title></head>"
				+ "<body><h2>订单统计</h2><p>账户：").append(WebServer.esc(login)).append("</p>");
		if (account == null || account.isDemo() == real) {
			return WebServer.Reply.html(html.append("<p>查无此账户</p></body></html>").toString());
		}
		// the balance's movements summed by their name in the settle history
		Map<String, Double> money = new LinkedHashMap<String, Double>();
		for (String[] fc : FUND_CODES) {
			money.put(fc[2], 0.0);
		}
		double balance = 0;
		for (TradeServer.FundRecord f : server.funds(login)) {
			String name = fundCode(f.kind, f.amount)[2];
			money.put(name, money.getOrDefault(name, 0.0) + f.amount);
			balance = f.after;
		}
		int opened = 0;
		double lots = 0;
		for (TradeServer.Deal d : server.deals(login)) {
			opened += "open".equals(d.kind) ? 1 : 0;
			lots += d.lot;
		}
		int won = 0;
		int closed = 0;
		for (TradeServer.ClosedPosition c : server.closedPositions(login)) {
			won += c.profit > 0 ? 1 : 0;
			closed++;
		}
		html.append("<table border=\"1\" cellpadding=\"4\">");
		for (Map.Entry<String, Double> m : money.entrySet()) {
			html.append("<tr><td>").append(m.getKey()).append("</td><td>").append(money(m.getValue())).append("</td></tr>");
		}
		html.append("<tr><td>账户余额</td><td>").append(money(balance)).append("</td></tr>")
				.append("<tr><td>委托笔数</td><td>").append(server.orders(login).size()).append("</td></tr>")
				.append("<tr><td>开仓笔数</td><td>").append(opened).append("</td></tr>")
				.append("<tr><td>平仓笔数</td><td>").append(closed).append("</td></tr>")
				.append("<tr><td>盈利笔数</td><td>").append(won).append("</td></tr>")
				.append("<tr><td>成交手数</td><td>").append(lot(lots)).append("</td></tr>");
		return WebServer.Reply.html(html.append("</table></body></html>").toString());
	}

	private static TradeServer.OrderRecord order(List<TradeServer.OrderRecord> orders, String id) {
		for (TradeServer.OrderRecord o : orders) {
			if (o.orderId.equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The order's flag: 1 filled, 0 still pending, -1 cancelled, -2 expired, -3 rejected. */
	private static String flag(String status) {
		return "filled".equals(status) ? "1" : "pending".equals(status) ? "0"
				: "cancelled".equals(status) ? "-1" : "expired".equals(status) ? "-2" : "-3";
	}

	private static String[] fundCode(String kind, double amount) {
		if ("deposit".equals(kind) && amount < 0) {
			kind = "withdraw";
		}
		for (String[] fc : FUND_CODES) {
			if (fc[0].equals(kind)) {
				return fc;
			}
		}
		return new String[] {kind, "9", kind};
	}

	/** The tick code of the last tick at or before the deal. */
	private static String dealTick(TradeServer.Deal d) {
		List<QuoteFeed.Tick> ticks = QuoteFeed.get().ticks(d.productCode, d.time - QuoteFeed.HISTORY_STEP_MS, d.time + 1);
		return ticks.isEmpty() ? "" : tickcode(ticks.get(ticks.size() - 1).time);
	}

	/** num ticks of product pcode: six before the tick tickcode names (the first for comparison only), then it and those after. */
	WebServer.Reply ticks(WebServer.Request req) throws Exception {
		String code = req.get("pcode");
		long time = parse(req.get("tickcode"), "yyMMddHHmmss");
		List<QuoteFeed.Tick> all = QuoteFeed.get().ticks(code);
		int at = -1;
		for (int i = 0; i < all.size() && all.get(i).time <= time; i++) {
			at = i;
		}
		JSONArray list = new JSONArray();
		if (at >= 0) {
			int from = Math.max(0, at - 6);
			int to = Math.min(all.size(), from + Math.max(1, req.getInt("num", 22)));
			for (int i = from; i < to; i++) {
				QuoteFeed.Tick t = all.get(i);
				JSONObject item = new JSONObject();
				item.put("tickcode", tickcode(t.time));
				item.put("bidtime", time(t.time));
				item.put("gmcode", code);
				item.put("ask", price(code, t.ask));
				item.put("bid", price(code, t.bid));
				list.put(item);
			}
		}
		return WebServer.Reply.json(new JSONObject().put("tickdata", new JSONObject().put("tickList", list)));
	}
}
