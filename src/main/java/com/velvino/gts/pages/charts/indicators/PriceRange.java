/*
 * Declares an empty public class with no state, methods or explicit constructors.
 */
package com.velvino.gts.pages.charts.indicators;

public class PriceRange {
}
