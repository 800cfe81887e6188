package com.velvino.gts.stub.chart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the formula engine of the native library GTTerminal: the indicators the chart
 * offers, their parameters (range and current value) and their computation over bars. Each
 * result line holds one value per bar; values before a line's first valid bar are 0.
 */
public class Formulas {

	/** One parameter: its label, range and default. */
	public static class Param {
		public final String label;
		public final double min, max, def;

		Param(String label, double min, double max, double def) {
			this.label = label;
			this.min = min;
			this.max = max;
			this.def = def;
		}
	}

	/** One result line. */
	public static class Line {
		public final String label;
		public final boolean stick;
		public final double[] values;
		public final int first;

		Line(String label, boolean stick, double[] values, int first) {
			this.label = label;
			this.stick = stick;
			this.values = values;
			this.first = Math.max(0, first);
		}
	}

	/** A formula: main chart or sub-chart, its title, parameters and line labels. */
	public static class Formula {
		public final String name;
		public final boolean main;
		public final String title;
		public final Param[] params;
		public final String[] lines;

		Formula(String name, boolean main, String title, Param[] params, String... lines) {
			this.name = name;
			this.main = main;
			this.title = title;
			this.params = params;
			this.lines = lines;
		}
	}

	public static final Map<String, Formula> ALL = new LinkedHashMap<String, Formula>();

	private static void add(Formula f) {
		ALL.put(f.name, f);
	}

	private static Param n(String label, double def) {
		return new Param(label, 1, 300, def);
	}

	static {
		add(new Formula("BBI", true, "BBI 多空指数", new Param[] {n("N1", 3), n("N2", 6), n("N3", 12), n("N4", 24)}, "BBI"));
		add(new Formula("BOLL", true, "BOLL 布林线", new Param[] {n("N", 20), new Param("p", 0.1, 10, 2)}, "MID", "UPPER", "LOWER"));
		add(new Formula("MA", true, "MA 均线", new Param[] {n("N1", 5), n("N2", 10), n("N3", 20), n("N4", 60)}, "MA1", "MA2", "MA3", "MA4"));
		add(new Formula("MIKE", true, "MIKE 麦克指标", new Param[] {n("N", 12)}, "WR", "MR", "SR", "WS", "MS", "SS"));
		add(new Formula("VOL", false, "VOL 成交量", new Param[0], "VOLUME", "MAVOL1", "MAVOL2"));
		add(new Formula("ARBR", false, "ARBR 人气意愿", new Param[] {n("N", 26)}, "AR", "BR"));
		add(new Formula("ATR", false, "ATR 真实波幅", new Param[] {n("N", 14)}, "TR", "ATR"));
		add(new Formula("BIAS", false, "BIAS 乖离率", new Param[] {n("N1", 6), n("N2", 12), n("N3", 24)}, "BIAS1", "BIAS2", "BIAS3"));
		add(new Formula("CCI", false, "CCI 顺势指标", new Param[] {n("N", 14)}, "CCI"));
		add(new Formula("KD", false, "KD 随机指标", new Param[] {n("N", 9), n("M1", 3), n("M2", 3)}, "K", "D"));
		add(new Formula("KDJ", false, "KDJ 随机指标", new Param[] {n("N", 9), n("M1", 3), n("M2", 3)}, "K", "D", "J"));
		add(new Formula("LWR", false, "LWR 威廉指标", new Param[] {n("N", 9), n("M1", 3), n("M2", 3)}, "LWR1", "LWR2"));
		add(new Formula("MACD", false, "MACD 平滑异同", new Param[] {n("SHORT", 12), n("LONG", 26), n("M", 9)}, "DIF", "DEA", "MACD"));
		add(new Formula("RSI", false, "RSI 相对强弱", new Param[] {n("N1", 6), n("N2", 12), n("N3", 24)}, "RSI1", "RSI2", "RSI3"));
		add(new Formula("WR", false, "WR 威廉指标", new Param[] {n("N", 10), n("N1", 6)}, "WR1", "WR2"));
	}

	// ------------------------------------------------------------------ series functions

	static double[] ma(double[] x, int n, int from) {
		double[] r = new double[x.length];
		double sum = 0;
		for (int i = from; i < x.length; i++) {
			sum += x[i];
			if (i - n >= from) {
				sum -= x[i - n];
			}
			if (i - from >= n - 1) {
				r[i] = sum / n;
			}
		}
		return r;
	}

	static double[] ema(double[] x, int n, int from) {
		double[] r = new double[x.length];
		for (int i = from; i < x.length; i++) {
			r[i] = i == from ? x[i] : (2 * x[i] + (n - 1) * r[i - 1]) / (n + 1);
		}
		return r;
	}

	/** SMA(X,N,M): Y = (M*X + (N-M)*Y') / N. */
	static double[] sma(double[] x, int n, int m, int from) {
		double[] r = new double[x.length];
		for (int i = from; i < x.length; i++) {
			r[i] = i == from ? x[i] : (m * x[i] + (n - m) * r[i - 1]) / n;
		}
		return r;
	}

	static double[] hhv(double[] x, int n) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			double v = x[i];
			for (int j = Math.max(0, i - n + 1); j < i; j++) {
				v = Math.max(v, x[j]);
			}
			r[i] = v;
		}
		return r;
	}

	static double[] llv(double[] x, int n) {
		double[] r = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			double v = x[i];
			for (int j = Math.max(0, i - n + 1); j < i; j++) {
				v = Math.min(v, x[j]);
			}
			r[i] = v;
		}
		return r;
	}

	static double[] sum(double[] x, int n) {
		double[] r = new double[x.length];
		double s = 0;
		for (int i = 0; i < x.length; i++) {
			s += x[i];
			if (i - n >= 0) {
				s -= x[i - n];
			}
			r[i] = s;
		}
		return r;
	}

	private static double ratio(double a, double b) {
		return b == 0 ? 0 : a / b;
	}

	private static int p(double[] values, int i) {
		return Math.max(1, (int) Math.round(values[i]));
	}

	/**
	 * Computes the formula's lines over the bars with the given parameter values.
	 */
	public static List<Line> compute(String name, List<KLineStore.Bar> bars, double[] v) {
		int size = bars.size();
		double[] o = new double[size], h = new double[size], l = new double[size], c = new double[size], vol = new double[size];
		for (int i = 0; i < size; i++) {
			KLineStore.Bar b = bars.get(i);
			o[i] = b.open;
			h[i] = b.high;
			l[i] = b.low;
			c[i] = b.close;
			vol[i] = b.volume;
		}
		double[] lc = new double[size];
		for (int i = 0; i < size; i++) {
			lc[i] = i == 0 ? c[0] : c[i - 1];
		}
		List<Line> out = new ArrayList<Line>();
		Formula f = ALL.get(name);
		if (name.equals("MA")) {
			for (int k = 0; k < 4; k++) {
				out.add(new Line(f.lines[k], false, ma(c, p(v, k), 0), p(v, k) - 1));
			}
		} else if (name.equals("BBI")) {
			double[] r = new double[size];
			int first = 0;
			for (int k = 0; k < 4; k++) {
				double[] m = ma(c, p(v, k), 0);
				first = Math.max(first, p(v, k) - 1);
				for (int i = 0; i < size; i++) {
					r[i] += m[i] / 4;
				}
			}
			out.add(new Line("BBI", false, r, first));
		} else if (name.equals("BOLL")) {
			int n = p(v, 0);
			double[] mid = ma(c, n, 0);
			double[] up = new double[size], dn = new double[size];
			for (int i = n - 1; i < size; i++) {
				double var = 0;
				for (int j = i - n + 1; j <= i; j++) {
					var += (c[j] - mid[i]) * (c[j] - mid[i]);
				}
				double sd = Math.sqrt(var / n);
				up[i] = mid[i] + v[1] * sd;
				dn[i] = mid[i] - v[1] * sd;
			}
			out.add(new Line("MID", false, mid, n - 1));
			out.add(new Line("UPPER", false, up, n - 1));
			out.add(new Line("LOWER", false, dn, n - 1));
		} else if (name.equals("MIKE")) {
			int n = p(v, 0);
			double[] hh = hhv(h, n), ll = llv(l, n);
			double[][] r = new double[6][size];
			for (int i = 0; i < size; i++) {
				double typ = (h[i] + l[i] + c[i]) / 3;
				r[0][i] = typ + (typ - ll[i]);
				r[1][i] = typ + (hh[i] - ll[i]);
				r[2][i] = 2 * hh[i] - ll[i];
				r[3][i] = typ - (hh[i] - typ);
				r[4][i] = typ - (hh[i] - ll[i]);
				r[5][i] = 2 * ll[i] - hh[i];
			}
			for (int k = 0; k < 6; k++) {
				out.add(new Line(f.lines[k], false, r[k], n - 1));
			}
		} else if (name.equals("VOL")) {
			out.add(new Line("VOLUME", true, vol, 0));
			out.add(new Line("MAVOL1", false, ma(vol, 5, 0), 4));
			out.add(new Line("MAVOL2", false, ma(vol, 10, 0), 9));
		} else if (name.equals("ARBR")) {
			int n = p(v, 0);
			double[] ho = new double[size], ol = new double[size], hc = new double[size], cl = new double[size];
			for (int i = 0; i < size; i++) {
				ho[i] = h[i] - o[i];
				ol[i] = o[i] - l[i];
				hc[i] = Math.max(0, h[i] - lc[i]);
				cl[i] = Math.max(0, lc[i] - l[i]);
			}
			double[] sho = sum(ho, n), sol = sum(ol, n), shc = sum(hc, n), scl = sum(cl, n);
			double[] ar = new double[size], br = new double[size];
			for (int i = 0; i < size; i++) {
				ar[i] = ratio(sho[i], sol[i]) * 100;
				br[i] = ratio(shc[i], scl[i]) * 100;
			}
			out.add(new Line("AR", false, ar, n - 1));
			out.add(new Line("BR", false, br, n));
		} else if (name.equals("ATR")) {
			int n = p(v, 0);
			double[] tr = new double[size];
			for (int i = 0; i < size; i++) {
				tr[i] = Math.max(Math.max(h[i] - l[i], Math.abs(lc[i] - h[i])), Math.abs(lc[i] - l[i]));
			}
			out.add(new Line("TR", false, tr, 1));
			out.add(new Line("ATR", false, ma(tr, n, 0), n - 1));
		} else if (name.equals("BIAS")) {
			for (int k = 0; k < 3; k++) {
				int n = p(v, k);
				double[] m = ma(c, n, 0), r = new double[size];
				for (int i = n - 1; i < size; i++) {
					r[i] = ratio(c[i] - m[i], m[i]) * 100;
				}
				out.add(new Line(f.lines[k], false, r, n - 1));
			}
		} else if (name.equals("CCI")) {
			int n = p(v, 0);
			double[] typ = new double[size];
			for (int i = 0; i < size; i++) {
				typ[i] = (h[i] + l[i] + c[i]) / 3;
			}
			double[] m = ma(typ, n, 0), r = new double[size];
			for (int i = n - 1; i < size; i++) {
				double dev = 0;
				for (int j = i - n + 1; j <= i; j++) {
					dev += Math.abs(typ[j] - m[i]);
				}
				r[i] = ratio(typ[i] - m[i], 0.015 * dev / n);
			}
			out.add(new Line("CCI", false, r, n - 1));
		} else if (name.equals("KD") || name.equals("KDJ") || name.equals("LWR")) {
			int n = p(v, 0);
			double[] hh = hhv(h, n), ll = llv(l, n), rsv = new double[size];
			boolean lwr = name.equals("LWR");
			for (int i = 0; i < size; i++) {
				rsv[i] = ratio(lwr ? hh[i] - c[i] : c[i] - ll[i], hh[i] - ll[i]) * 100;
			}
			double[] k = sma(rsv, p(v, 1), 1, 0);
			double[] d = sma(k, p(v, 2), 1, 0);
			out.add(new Line(f.lines[0], false, k, n - 1));
			out.add(new Line(f.lines[1], false, d, n - 1));
			if (name.equals("KDJ")) {
				double[] j = new double[size];
				for (int i = 0; i < size; i++) {
					j[i] = 3 * k[i] - 2 * d[i];
				}
				out.add(new Line("J", false, j, n - 1));
			}
		} else if (name.equals("MACD")) {
			double[] s = ema(c, p(v, 0), 0), lg = ema(c, p(v, 1), 0), dif = new double[size];
			for (int i = 0; i < size; i++) {
				dif[i] = s[i] - lg[i];
			}
			double[] dea = ema(dif, p(v, 2), 0), macd = new double[size];
			for (int i = 0; i < size; i++) {
				macd[i] = 2 * (dif[i] - dea[i]);
			}
			out.add(new Line("DIF", false, dif, 0));
			out.add(new Line("DEA", false, dea, 0));
			out.add(new Line("MACD", true, macd, 0));
		} else if (name.equals("RSI")) {
			double[] up = new double[size], all = new double[size];
			for (int i = 1; i < size; i++) {
				up[i] = Math.max(c[i] - lc[i], 0);
				all[i] = Math.abs(c[i] - lc[i]);
			}
			for (int k = 0; k < 3; k++) {
				int n = p(v, k);
				double[] a = sma(up, n, 1, 1), b = sma(all, n, 1, 1), r = new double[size];
				for (int i = 1; i < size; i++) {
					r[i] = ratio(a[i], b[i]) * 100;
				}
				out.add(new Line(f.lines[k], false, r, n));
			}
		} else if (name.equals("WR")) {
			for (int k = 0; k < 2; k++) {
				int n = p(v, k);
				double[] hh = hhv(h, n), ll = llv(l, n), r = new double[size];
				for (int i = 0; i < size; i++) {
					r[i] = ratio(hh[i] - c[i], hh[i] - ll[i]) * 100;
				}
				out.add(new Line(f.lines[k], false, r, n - 1));
			}
		}
		return out;
	}
}
