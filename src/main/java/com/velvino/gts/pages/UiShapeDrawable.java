/*
 * Builds a rounded-rectangle ShapeDrawable with one radius for every corner and a paint copied
 * from the given one.
 */
package com.velvino.gts.pages;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Shape drawables drawn with a given paint.
 */
public class UiShapeDrawable {

	public static ShapeDrawable createRoundRect(int radius, Paint paint) {
		// RoundRectShape takes an x and a y radius for each of the four corners, hence eight
		// values.
		float[] radii = new float[8];
		for (int i = 0; i < radii.length; i++) {
			radii[i] = radius;
		}
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
		drawable.getPaint().set(paint);
		return drawable;
	}
}
