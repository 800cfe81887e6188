/*
 * Returns one renderer per signal line type, creating it on first request and caching it in a
 * static map shared by every factory instance.
 */
package com.velvino.gts.pages.charts.indicators.renderer;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.pages.charts.indicators.SignalLineType;

import java.util.HashMap;
import java.util.Map;

public class SLRendererFactory implements
		BaseSignalLineRenderer$SignalLineRendererFactory {
	private static Map rendererCache = new HashMap();

	@Override
	public BaseSignalLineRenderer createRenderer(SignalLineType lineType) {
		BaseSignalLineRenderer sr = (BaseSignalLineRenderer) rendererCache
				.get(lineType);
		if (sr == null) {
			AppUtil.logError(getClass().getSimpleName() + ", type:", ""
					+ lineType);
			switch (lineType) {
			case STICK:
				sr = new IdrRendererStick();
				break;
			case SUBCOMPONENT:
				sr = new IdrRendererNormal();
				break;
			case VOLSTICK:
				sr = new IdrRendererVolStick();
				break;
			case LINESTICK:
				sr = new IdrRendererLineStick();
				break;
			case CIRCLE:
				sr = new IdrRendererCircle();
				break;
			// Unlisted types yield null and are not cached, so each later request for them logs
			// again and returns null.
			default:
				break;
			}
			if (sr != null) {
				rendererCache.put(lineType, sr);
			}
		}
		return sr;
	}
}
