package com.velvino.gts.stub;

import com.velvino.gts.clientcore.types.GTSHoliday;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.ProductTime;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Stand-in for the trade server's product tables (behind the native library GTTerminal): the
 * products, their trading sessions and the holidays, read from products.properties on the test
 * class path.
 */
public class Products {

	/** One product as the server keeps it. */
	public static class Spec {
		public String code;
		public int productId;
		public String name;
		public int classId;
		public String currency;
		public int tradeStatus;
		public int tradeUnit;
		public int decimals;
		public double startPrice;
		public double volatility;
		public double buySpread;
		public double sellSpread;
		public double triggerSpread;
		public double limitSpread;
		public double orderSpread;
		public double maxRange;
		public double defmprange;
		public double maxmprange;
		public double minLot;
		public double maxLot;
		public double unitLot;
		public double lotLimit;
		public float[] handlist;
		public double chargeRatio;
		public double buyInterest;
		public double sellInterest;
		public double iniMargin;
		public double weekendMargin;
		public double holidayMargin;
		public int liSize;

		public boolean tradable() {
			return tradeStatus == 1;
		}

		/** Rounds a price to the product's decimals. */
		public double round(double price) {
			double f = Math.pow(10, decimals);
			return Math.round(price * f) / f;
		}
	}

	private static Products instance;

	private final Map<String, Spec> specs = new LinkedHashMap<String, Spec>();
	private final long seed;
	private final TimeZone zone;
	private final int dayStartMinute;
	private final int sessionMinutes;
	private final List<long[]> holidays = new ArrayList<long[]>();

	public static synchronized Products get() {
		if (instance == null) {
			instance = new Products();
		}
		return instance;
	}

	private Products() {
		Properties p = new Properties();
		InputStream in = Products.class.getResourceAsStream("products.properties");
		if (in == null) {
			throw new IllegalStateException("products.properties not on the class path");
		}
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		seed = Long.parseLong(p.getProperty("seed", "1"));
		for (String code : p.getProperty("products").split(",")) {
			code = code.trim();
			Spec s = new Spec();
			s.code = code;
			s.productId = Integer.parseInt(p.getProperty(code + ".productId"));
			s.name = p.getProperty(code + ".name", code);
			s.classId = Integer.parseInt(p.getProperty(code + ".classId", "1"));
			s.currency = p.getProperty(code + ".currency", "USD");
			s.tradeStatus = Integer.parseInt(p.getProperty(code + ".tradeStatus", "0"));
			s.tradeUnit = Integer.parseInt(p.getProperty(code + ".tradeUnit", "1"));
			s.decimals = Integer.parseInt(p.getProperty(code + ".decimals", "2"));
			s.startPrice = num(p, code + ".startPrice");
			s.volatility = num(p, code + ".volatility");
			s.buySpread = num(p, code + ".buySpread");
			s.sellSpread = num(p, code + ".sellSpread");
			s.triggerSpread = num(p, code + ".triggerSpread");
			s.limitSpread = num(p, code + ".limitSpread");
			s.orderSpread = num(p, code + ".orderSpread");
			s.maxRange = num(p, code + ".maxRange");
			s.defmprange = num(p, code + ".defmprange");
			s.maxmprange = num(p, code + ".maxmprange");
			s.minLot = num(p, code + ".minLot");
			s.maxLot = num(p, code + ".maxLot");
			s.unitLot = num(p, code + ".unitLot");
			s.lotLimit = num(p, code + ".lotLimit");
			String[] hands = p.getProperty(code + ".handlist", "").split(",");
			List<Float> lots = new ArrayList<Float>();
			for (String h : hands) {
				if (h.trim().length() > 0) {
					lots.add(Float.valueOf(h.trim()));
				}
			}
			s.handlist = new float[lots.size()];
			for (int i = 0; i < lots.size(); i++) {
				s.handlist[i] = lots.get(i);
			}
			s.chargeRatio = num(p, code + ".chargeRatio");
			s.buyInterest = num(p, code + ".buyInterest");
			s.sellInterest = num(p, code + ".sellInterest");
			s.iniMargin = num(p, code + ".iniMargin");
			s.weekendMargin = num(p, code + ".weekendMargin");
			s.holidayMargin = num(p, code + ".holidayMargin");
			s.liSize = (int) num(p, code + ".liSize");
			specs.put(code, s);
		}
		zone = TimeZone.getTimeZone(p.getProperty("timeZone", "GMT+08:00"));
		dayStartMinute = minuteOfDay(p.getProperty("tradingDayStart", "06:00"));
		sessionMinutes = (int) (num(p, "sessionHours") * 60);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(zone);
		for (String h : p.getProperty("holidays", "").split(",")) {
			if (h.trim().length() == 0) {
				continue;
			}
			String[] ends = h.split("\\.\\.");
			try {
				holidays.add(new long[] {f.parse(ends[0].trim()).getTime(), f.parse(ends[1].trim()).getTime() + 59999});
			} catch (ParseException e) {
				throw new IllegalStateException("bad holiday " + h);
			}
		}
	}

	private static double num(Properties p, String key) {
		return Double.parseDouble(p.getProperty(key, "0").trim());
	}

	private static int minuteOfDay(String hhmm) {
		String[] parts = hhmm.trim().split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	public long seed() {
		return seed;
	}

	public List<String> codes() {
		return new ArrayList<String>(specs.keySet());
	}

	/** Null for an unknown code. */
	public Spec spec(String code) {
		return specs.get(code);
	}

	/** By the numeric id the requests carry (prdId); null if none. */
	public Spec specById(int productId) {
		for (Spec s : specs.values()) {
			if (s.productId == productId) {
				return s;
			}
		}
		return null;
	}

	public GTSProduct toProduct(Spec s) {
		GTSProduct p = new GTSProduct();
		p.productId = s.productId;
		p.productName = s.name;
		p.classId = s.classId;
		p.prdCode = s.code;
		p.currency = s.currency;
		p.tradeStatus = s.tradeStatus;
		p.tradeUnit = s.tradeUnit;
		p.chargeRatio = (float) s.chargeRatio;
		p.buySpread = (float) s.buySpread;
		p.sellSpread = (float) s.sellSpread;
		p.newSpread = (float) (s.buySpread + s.sellSpread);
		p.triggerSpread = (float) s.triggerSpread;
		p.limitSpread = (float) s.limitSpread;
		p.orderSpread = (float) s.orderSpread;
		p.maxRange = (float) s.maxRange;
		p.defmprange = (float) s.defmprange;
		p.maxmprange = (float) s.maxmprange;
		p.maxLot = (float) s.maxLot;
		p.minLot = (float) s.minLot;
		p.unitLot = (float) s.unitLot;
		p.buyInterest = (float) s.buyInterest;
		p.sellInterest = (float) s.sellInterest;
		p.iniMargin = (float) s.iniMargin;
		p.weekendMargin = (float) s.weekendMargin;
		p.holidayMargin = (float) s.holidayMargin;
		p.lotLimit = (float) s.lotLimit;
		p.liSize = s.liSize;
		p.handlist = s.handlist.clone();
		return p;
	}

	/** The server's time zone (the data file's timeZone). */
	public TimeZone zone() {
		return zone;
	}

	/** Start of the trading day that holds time t (ms): the last tradingDayStart at or before t. */
	public long dayStart(long t) {
		Calendar c = Calendar.getInstance(zone);
		c.setTimeInMillis(t);
		c.set(Calendar.HOUR_OF_DAY, dayStartMinute / 60);
		c.set(Calendar.MINUTE, dayStartMinute % 60);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() > t) {
			c.add(Calendar.DATE, -1);
		}
		return c.getTimeInMillis();
	}

	/** Start of the trading day after the one that holds time t. */
	public long nextDayStart(long t) {
		Calendar c = Calendar.getInstance(zone);
		c.setTimeInMillis(dayStart(t));
		c.add(Calendar.DATE, 1);
		return c.getTimeInMillis();
	}

	/** The session of the trading day that holds time t: {begin, end} in ms. */
	public long[] session(long t) {
		long day = dayStart(t);
		return new long[] {day, Math.min(day + sessionMinutes * 60000L, nextDayStart(t)) - 1};
	}

	public boolean isHoliday(long t) {
		for (long[] h : holidays) {
			if (t >= h[0] && t <= h[1]) {
				return true;
			}
		}
		return false;
	}

	/** Whether the product trades at time t: tradable, within the day's session, no holiday. */
	public boolean isTrading(Spec s, long t) {
		long[] session = session(t);
		return s.tradable() && t >= session[0] && t <= session[1] && !isHoliday(t);
	}

	/** The sessions of the day holding t, one per product; status 1 while it trades. */
	public ArrayList<ProductTime> productTimes(long t) {
		ArrayList<ProductTime> list = new ArrayList<ProductTime>();
		long[] session = session(t);
		for (Spec s : specs.values()) {
			ProductTime pt = new ProductTime();
			pt.furute = s.code;
			pt.productid = s.productId;
			pt.begintime = session[0];
			pt.endtime = session[1];
			pt.status = s.tradable() ? 1 : 0;
			list.add(pt);
		}
		return list;
	}

	public ArrayList<GTSHoliday> holidayList() {
		ArrayList<GTSHoliday> list = new ArrayList<GTSHoliday>();
		int n = 1;
		for (long[] h : holidays) {
			GTSHoliday hd = new GTSHoliday();
			hd.id = String.valueOf(n++);
			hd.beginTime = h[0];
			hd.endTime = h[1];
			list.add(hd);
		}
		return list;
	}
}
