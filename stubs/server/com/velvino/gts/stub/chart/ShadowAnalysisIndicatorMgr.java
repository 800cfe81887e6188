package com.velvino.gts.stub.chart;

import com.velvino.gts.clientcore.types.QuoteMgr;
import com.velvino.gts.stub.ShadowNativeObject;
import com.velvino.gts.trade.AnalysisIndicatorMgr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native library GTTerminal: a Robolectric shadow of AnalysisIndicatorMgr's
 * natives, the formula engine. It lists the formulas (Formulas), describes one with its
 * parameters, keeps parameter changes until they are submitted, and computes an indicator over
 * the bars a QuoteMgr last handed to Java (ShadowQuoteMgr). Results are bytes in the layout
 * util.Archive reads: little-endian, strings as an int byte count and UTF-8 bytes.
 */
@Implements(AnalysisIndicatorMgr.class)
public class ShadowAnalysisIndicatorMgr extends ShadowNativeObject {

	private static final int MAIN = 0x4D41494E;
	private static final int ANAL = 0x414E414C;
	private static final int LINE_SUBCOMPONENT = 0;
	private static final int LINE_STICK = 6;

	/** Current parameter values per formula, and changes not yet submitted. */
	private static final Map<String, double[]> values = new HashMap<String, double[]>();
	private static final Map<String, double[]> pending = new HashMap<String, double[]>();
	private static int[] lineColors = new int[0];

	static synchronized double[] current(String name) {
		double[] v = values.get(name);
		if (v == null) {
			Formulas.Formula f = Formulas.ALL.get(name);
			v = new double[f == null ? 0 : f.params.length];
			for (int i = 0; i < v.length; i++) {
				v[i] = f.params[i].def;
			}
			values.put(name, v);
		}
		return v;
	}

	/** Back to the defaults: each test is a fresh start of the library. */
	@Resetter
	public static synchronized void resetParameters() {
		values.clear();
		pending.clear();
	}

	@Implementation
	protected void init() {
	}

	@Implementation
	protected void uninit() {
	}

	@Implementation
	protected void setDefaultLineColors(int[] colors) {
		lineColors = colors == null ? new int[0] : colors.clone();
	}

	@Implementation
	protected void assignLineColor(String formularName, int lineId, int color) {
	}

	@Implementation
	protected boolean unitTest() {
		return true;
	}

	@Implementation
	protected byte[] getAnalysisFormularList() {
		Out out = new Out();
		for (int section = 0; section < 2; section++) {
			boolean main = section == 0;
			out.i(main ? MAIN : ANAL);
			out.i(1);
			out.s(main ? "主图指标" : "副图指标");
			int n = 0;
			for (Formulas.Formula f : Formulas.ALL.values()) {
				n += f.main == main ? 1 : 0;
			}
			out.i(n);
			for (Formulas.Formula f : Formulas.ALL.values()) {
				if (f.main == main) {
					out.s(f.name);
				}
			}
		}
		return out.bytes();
	}

	/**
	 * The description: per parameter the floats upper bound, lower bound, current value, lower and
	 * upper bound (the order the chart's setup screen reads them in), its label and step.
	 */
	@Implementation
	protected byte[] getAnalysisFormular(String formularName) {
		Formulas.Formula f = Formulas.ALL.get(formularName);
		if (f == null) {
			return null;
		}
		double[] v = current(formularName);
		Out out = new Out();
		String[] texts = {f.name, f.main ? "主图指标" : "副图指标", "", "1.0", f.title, "", "", "", "", f.title, f.name, f.title};
		for (String t : texts) {
			out.s(t);
		}
		out.i(0);
		out.i(f.params.length);
		for (int i = 0; i < f.params.length; i++) {
			Formulas.Param p = f.params[i];
			out.f((float) p.max);
			out.f((float) p.min);
			out.f((float) v[i]);
			out.f((float) p.min);
			out.f((float) p.max);
		}
		out.i(1);
		out.i(f.params.length);
		for (Formulas.Param p : f.params) {
			out.f((float) p.def);
		}
		out.i(f.params.length);
		for (Formulas.Param p : f.params) {
			out.s(p.label);
		}
		out.i(f.params.length);
		for (Formulas.Param p : f.params) {
			out.f(p.min < 1 ? 0.1f : 1f);
			out.i(p.min < 1 ? 1 : 0);
		}
		out.i(0);
		out.i(f.lines.length);
		for (int i = 0; i < f.lines.length; i++) {
			out.i(0);
			out.i(0);
			out.i(i);
		}
		out.i(f.lines.length);
		for (String label : f.lines) {
			out.s(label);
		}
		return out.bytes();
	}

	@Implementation
	protected boolean setFormularParameter(String formularName, int paramId, int subParamId, double paramValue) {
		synchronized (ShadowAnalysisIndicatorMgr.class) {
			double[] cur = current(formularName);
			if (subParamId < 0 || subParamId >= cur.length) {
				return false;
			}
			double[] p = pending.get(formularName);
			if (p == null) {
				p = cur.clone();
				pending.put(formularName, p);
			}
			p[subParamId] = paramValue;
			return true;
		}
	}

	@Implementation
	protected void submitFormularParameterChanges(String formularName) {
		synchronized (ShadowAnalysisIndicatorMgr.class) {
			double[] p = pending.remove(formularName);
			if (p != null) {
				values.put(formularName, p);
			}
		}
	}

	/**
	 * The indicator over the QuoteMgr's bars; null when the formula is unknown or there are no
	 * bars.
	 */
	@Implementation
	protected byte[] calcAnalysisIndicator(QuoteMgr quoteMgr, String formularComment) {
		if (quoteMgr == null || !Formulas.ALL.containsKey(formularComment)) {
			return null;
		}
		List<KLineStore.Bar> bars = ShadowQuoteMgr.calcBars(quoteMgr.getNativeImpl());
		if (bars.isEmpty()) {
			return null;
		}
		List<Formulas.Line> lines = Formulas.compute(formularComment, bars, current(formularComment).clone());
		int last = bars.size() - 1;
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (Formulas.Line line : lines) {
			for (int i = line.first; i <= last; i++) {
				min = Math.min(min, line.values[i]);
				max = Math.max(max, line.values[i]);
			}
			if (line.stick) {
				min = Math.min(min, 0);
				max = Math.max(max, 0);
			}
		}
		Out out = new Out();
		out.i(1);
		out.d(min);
		out.d(max);
		out.i(lines.size());
		for (int k = 0; k < lines.size(); k++) {
			Formulas.Line line = lines.get(k);
			out.i(k);
			out.i(line.stick ? LINE_STICK : LINE_SUBCOMPONENT);
			out.i(0);
			out.i(lineColors.length == 0 ? 0 : lineColors[k % lineColors.length]);
			double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
			for (int i = line.first; i <= last; i++) {
				lo = Math.min(lo, line.values[i]);
				hi = Math.max(hi, line.values[i]);
			}
			out.d(lo <= hi ? lo : 0);
			out.d(lo <= hi ? hi : 0);
			out.i(0);
			// the drawable: first valid index, last index, type Normal, width, no text
			out.i(line.first);
			out.i(last);
			out.i(0);
			out.sh(1);
			out.sh(0);
			out.s("");
			out.i(1);
			out.i(0);
			out.i(0);
			out.i(0);
			for (int i = 0; i <= last; i++) {
				out.d(line.values[i]);
			}
			out.i(0);
			out.i(0);
			out.i(0);
		}
		return out.bytes();
	}

	/** Little-endian writer of the layout util.Archive reads. */
	static class Out {
		private static final Charset UTF8 = Charset.forName("UTF-8");
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private final ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

		private void put(int n) {
			bytes.write(b.array(), 0, n);
			b.clear();
		}

		void i(int v) {
			b.putInt(v);
			put(4);
		}

		void sh(int v) {
			b.putShort((short) v);
			put(2);
		}

		void f(float v) {
			b.putFloat(v);
			put(4);
		}

		void d(double v) {
			b.putDouble(v);
			put(8);
		}

		void s(String v) {
			byte[] data = v.getBytes(UTF8);
			i(data.length);
			bytes.write(data, 0, data.length);
		}

		byte[] bytes() {
			return bytes.toByteArray();
		}
	}
}
