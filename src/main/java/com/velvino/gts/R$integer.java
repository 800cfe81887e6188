/*
 * Holds one integer-resource ID, type byte 0x0b, entry index 0.
 */
package com.velvino.gts;

public final class R$integer {
    public static final int anim_duration=0x7f0b0000;
}
