/*
 * Plain holder for an offset and a size, with no behaviour of its own.
 */
package com.velvino.gts.clientcore.types;

public class QuoteBuffer$Sector {
	public int offset;
	public int size;
}
