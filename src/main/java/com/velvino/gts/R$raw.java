/*
 * Holds two raw-resource IDs, type byte 0x06, entries 0 and 1 in name order.
 */
package com.velvino.gts;

public final class R$raw {
    public static final int dingdong1=0x7f060000;
    public static final int dingdong2=0x7f060001;
}
