/*
 * Holds the drawing data for one indicator line, filled by read from an Archive in a fixed field
 * order. read stores the index bounds, type, width, text and flags. It then fills the points list
 * and three count-prefixed lists. reset clears the lists and three boolean flags but leaves the
 * type, index bounds, lineWidth and text as they are. Both pool hooks call reset.
 */
package com.velvino.gts.pages.charts.indicators.drawable;

import com.velvino.gts.pages.charts.indicators.PriceRange;
import com.velvino.gts.util.Archive;
import com.velvino.gts.util.PoolObject;

import java.util.List;
import java.util.Vector;

public class SignalDrawable extends PoolObject {
	public SignalDrawableType type;
	public List points;
	public List scales;
	public List indices;
	public List looseValues;
	public int firstIndex;
	public int maxIndex;
	public int lineWidth;
	public boolean showText;
	public String text;
	public boolean visible;
	public boolean dashed;
	private PriceRange priceRange;

	public SignalDrawable() {
		super();
		this.text = "";
		this.points = new Vector();
		this.scales = new Vector();
		this.indices = new Vector();
		this.firstIndex = 0;
		this.maxIndex = 0;
		this.lineWidth = 1;
		this.showText = false;
		this.visible = false;
		this.dashed = false;
		this.looseValues = new Vector();
		this.priceRange = new PriceRange();
		this.reset();
	}

	private void reset() {
		this.points.clear();
		this.scales.clear();
		this.indices.clear();
		this.showText = false;
		this.visible = false;
		this.dashed = false;
		this.looseValues.clear();
	}

	public boolean read(final Archive archive) {
		this.firstIndex = archive.readInt();
		this.maxIndex = archive.readInt();
		this.type = SignalDrawableType.fromCode(archive.readInt());
		// Masking keeps the low 16 bits as an unsigned width, so a stored -1 becomes 65535.
		this.lineWidth = (archive.readShort() & 0xFFFF);
		this.showText = (archive.readShort() != 0);
		this.text = archive.readString();
		this.visible = (archive.readInt() != 0);
		this.dashed = (archive.readInt() != 0);
		// two stored values that are skipped
		archive.readInt();
		archive.readInt();
		this.points.clear();
		// Reads maxIndex+1 doubles, one per index from 0 to maxIndex inclusive. For example,
		// maxIndex 99 reads 100 values, and a negative maxIndex reads none.
		for (int i = 0; i <= this.maxIndex; ++i) {
			this.points.add(archive.readDouble());
		}
		this.scales.clear();
		// Each remaining list is prefixed by its own int count, and a count of zero or less reads
		// nothing.
		for (int count = archive.readInt(), j = 0; j < count; ++j) {
			this.scales.add(archive.readFloat());
		}
		this.indices.clear();
		for (int count = archive.readInt(), j = 0; j < count; ++j) {
			this.indices
					.add(archive.readInt());
		}
		this.looseValues.clear();
		for (int count = archive.readInt(), j = 0; j < count; ++j) {
			final SignalDrawable$LooseValue value = new SignalDrawable$LooseValue();
			value.index = archive.readInt();
			value.value = archive.readDouble();
			this.looseValues.add(value);
		}
		// Always reports success, so SignalLine.read also returns true once it reaches this call.
		return true;
	}

	@Override
	public void onAcquire() {
		this.reset();
	}

	@Override
	public void onRecycle() {
		this.reset();
	}
}
