/*
 * Maps each animator resource name to its Android resource ID. The ID is an int laid out as
 * 0xPPTTEEEE, with 0x7f for the app package, 0x04 for the animator type and the low 16 bits for
 * the entry. For example, anim_zoom_enter is 0x7f04000a, which is entry 10.
 */
package com.velvino.gts;

/**
 * The 18 fields use entries 0x0000 to 0x0011 in the same order as they are declared, from
 * anim_enter to slide_out_to_top.
 */
public final class R$animator {
    public static final int anim_enter=0x7f040000;
    public static final int anim_exit=0x7f040001;
    public static final int anim_fade_in=0x7f040002;
    public static final int anim_fade_out=0x7f040003;
    public static final int anim_pop_enter=0x7f040004;
    public static final int anim_pop_exit=0x7f040005;
    public static final int anim_slide_left_enter=0x7f040006;
    public static final int anim_slide_left_exit=0x7f040007;
    public static final int anim_slide_top_enter=0x7f040008;
    public static final int anim_slide_top_exit=0x7f040009;
    public static final int anim_zoom_enter=0x7f04000a;
    public static final int anim_zoom_exit=0x7f04000b;
    public static final int dialog_fade_in=0x7f04000c;
    public static final int dialog_fade_out=0x7f04000d;
    public static final int slide_in_from_bottom=0x7f04000e;
    public static final int slide_in_from_top=0x7f04000f;
    public static final int slide_out_to_bottom=0x7f040010;
    public static final int slide_out_to_top=0x7f040011;
}
