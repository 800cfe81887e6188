/*
 * Maps each drawable resource name to a fixed int ID that Android code passes wherever a drawable
 * resource is expected. Every ID shares the high bytes 0x7f02 and differs only in its low 16-bit
 * entry index, which counts up by one from 0x0000 in the character order of the field names. The
 * table holds no state and needs no call order. It links to the other ID classes here only through
 * the shared 0x7f package byte, and each class has its own type byte, so IDs from different
 * classes never share a value.
 */
package com.velvino.gts;

/**
 * Holds only static final int fields with constant initializers, so javac copies each value into
 * every class that reads it. If the IDs are regenerated, every referring class must be recompiled
 * with this one; otherwise it keeps the old numbers and may resolve to a different drawable.
 */
public final class R$drawable {
    /**
     * Entry index 0 of type 0x02: 0x7f020000 splits into package byte 0x7f, type byte 0x02 and
     * entry 0x0000. As a signed int it is 2130837504, which is positive because 0x7f leaves the
     * sign bit clear. Every value in this class is at least 0x7f020000, so a zero int can never
     * equal one of these IDs.
     */
    public static final int about_logo=0x7f020000;
    public static final int app_icon=0x7f020001;
    public static final int arrow_with_price=0x7f020002;
    public static final int calendar_icon_calendar=0x7f020003;
    public static final int chart_bar_chart_button=0x7f020004;
    public static final int chart_btn_zoom_in=0x7f020005;
    public static final int chart_btn_zoom_out=0x7f020006;
    public static final int chart_chart_type_button_bg=0x7f020007;
    public static final int chart_chart_type_button_down_bg=0x7f020008;
    /**
     * Names are compared character by character. chart_chart_type_button_bg (0x07) comes before
     * chart_chart_type_button_down_bg (0x08) because 'b' precedes 'd' after the shared prefix, and
     * chart_chart_type_selector (0x09) follows both because 's' follows 'b'.
     */
    public static final int chart_chart_type_selector=0x7f020009;
    public static final int chart_icon_button_fall=0x7f02000a;
    public static final int chart_icon_button_rise=0x7f02000b;
    public static final int chart_icon_fall=0x7f02000c;
    public static final int chart_icon_rise=0x7f02000d;
    public static final int chart_k_line_icon=0x7f02000e;
    public static final int chart_line_chart_button=0x7f02000f;
    public static final int chart_product_button_bg=0x7f020010;
    public static final int chart_product_button_down_bg=0x7f020011;
    public static final int chart_product_selector=0x7f020012;
    public static final int chart_set_btn=0x7f020013;
    public static final int chart_set_slider=0x7f020014;
    public static final int chart_set_slider_down=0x7f020015;
    public static final int chart_spreed_corner_bg=0x7f020016;
    public static final int chart_zoom_in_button=0x7f020017;
    public static final int chart_zoom_in_button_down=0x7f020018;
    public static final int chart_zoom_out_button=0x7f020019;
    public static final int chart_zoom_out_button_down=0x7f02001a;
    public static final int code_tw_selector=0x7f02001b;
    public static final int code_zh_selector=0x7f02001c;
    public static final int common_account_bg=0x7f02001d;
    public static final int common_account_separator=0x7f02001e;
    public static final int common_arrow_back=0x7f02001f;
    public static final int common_arrow_back_down=0x7f020020;
    public static final int common_arrow_back_selector=0x7f020021;
    public static final int common_arrow_right=0x7f020022;
    public static final int common_bg_repeat=0x7f020023;
    public static final int common_bg_tile=0x7f020024;
    public static final int common_black_corner_bg=0x7f020025;
    public static final int common_body_tab_separator=0x7f020026;
    public static final int common_bottom_corner_white_bg=0x7f020027;
    /**
     * Each bottom-tab icon name is a prefix of its _selected twin, so each pair gets adjacent IDs
     * with the plain name first, for example find at 0x2a and find_selected at 0x2b. The six pairs
     * fill 0x28 to 0x33 in alphabetical order of the tab word: chart, find, news, position,
     * system, trade.
     */
    public static final int common_bottom_tab_icon_chart=0x7f020028;
    public static final int common_bottom_tab_icon_chart_selected=0x7f020029;
    public static final int common_bottom_tab_icon_find=0x7f02002a;
    public static final int common_bottom_tab_icon_find_selected=0x7f02002b;
    public static final int common_bottom_tab_icon_news=0x7f02002c;
    public static final int common_bottom_tab_icon_news_selected=0x7f02002d;
    public static final int common_bottom_tab_icon_position=0x7f02002e;
    public static final int common_bottom_tab_icon_position_selected=0x7f02002f;
    public static final int common_bottom_tab_icon_system=0x7f020030;
    public static final int common_bottom_tab_icon_system_selected=0x7f020031;
    public static final int common_bottom_tab_icon_trade=0x7f020032;
    public static final int common_bottom_tab_icon_trade_selected=0x7f020033;
    public static final int common_box_gray_bottom_bg=0x7f020034;
    public static final int common_box_gray_line_bg=0x7f020035;
    public static final int common_box_gray_top_bg=0x7f020036;
    public static final int common_box_one_top_bg=0x7f020037;
    public static final int common_box_top_bg=0x7f020038;
    public static final int common_box_white_bottom_bg=0x7f020039;
    public static final int common_box_white_bottom_shadow_bg=0x7f02003a;
    public static final int common_box_white_line_bg=0x7f02003b;
    public static final int common_btn_add_selector=0x7f02003c;
    public static final int common_btn_reduce_selector=0x7f02003d;
    public static final int common_button_add=0x7f02003e;
    public static final int common_button_add_down=0x7f02003f;
    public static final int common_button_drop_down=0x7f020040;
    public static final int common_button_reduce=0x7f020041;
    public static final int common_button_reduce_down=0x7f020042;
    public static final int common_chart_edit_corner_bg=0x7f020043;
    public static final int common_chart_set_slider_selector=0x7f020044;
    public static final int common_checkbox_checked=0x7f020045;
    public static final int common_checkbox_selector=0x7f020046;
    public static final int common_checkbox_unchecked=0x7f020047;
    public static final int common_code_btn_selector=0x7f020048;
    public static final int common_corner_red_bg=0x7f020049;
    public static final int common_corner_white_bg=0x7f02004a;
    public static final int common_delete_btn_selector=0x7f02004b;
    public static final int common_drop_down_menu=0x7f02004c;
    public static final int common_drop_down_menu_down=0x7f02004d;
    public static final int common_drop_down_menu_fold=0x7f02004e;
    public static final int common_drop_down_menu_fold_down=0x7f02004f;
    public static final int common_drop_down_menu_text_unfold_bottom_down=0x7f020050;
    public static final int common_drop_down_menu_text_unfold_down=0x7f020051;
    public static final int common_drop_down_selector=0x7f020052;
    public static final int common_drop_down_text_last_bg=0x7f020053;
    public static final int common_drop_up_selector=0x7f020054;
    public static final int common_finance_calendar_list_line_bg=0x7f020055;
    public static final int common_form_bg_even=0x7f020056;
    public static final int common_form_bg_odd=0x7f020057;
    public static final int common_gold_btn_selector=0x7f020058;
    public static final int common_gold_line_corner_white_bg=0x7f020059;
    public static final int common_gold_line_white_bg=0x7f02005a;
    public static final int common_gray_btn_selector=0x7f02005b;
    public static final int common_icon_failure=0x7f02005c;
    public static final int common_icon_success=0x7f02005d;
    /**
     * Frame names sort as strings, not numbers. frame_1 is 0x5e, frame_10 to frame_12 take 0x5f to
     * 0x61, and frame_2 only starts at 0x62. So frame n is not frame_1 plus n-1: for n = 2, 0x5e +
     * 1 gives 0x5f, which is frame_10. Any frame sequence must list the fields by name rather than
     * step through the IDs.
     */
    public static final int common_loading_frame_1=0x7f02005e;
    public static final int common_loading_frame_10=0x7f02005f;
    public static final int common_loading_frame_11=0x7f020060;
    public static final int common_loading_frame_12=0x7f020061;
    /**
     * Within frame_2 to frame_9 the IDs do run in frame order, 0x62 up to 0x69, because
     * single-digit suffixes compare the same way as numbers. The break comes only where the
     * two-digit suffixes sort in directly after frame_1.
     */
    public static final int common_loading_frame_2=0x7f020062;
    public static final int common_loading_frame_3=0x7f020063;
    public static final int common_loading_frame_4=0x7f020064;
    public static final int common_loading_frame_5=0x7f020065;
    public static final int common_loading_frame_6=0x7f020066;
    public static final int common_loading_frame_7=0x7f020067;
    public static final int common_loading_frame_8=0x7f020068;
    public static final int common_loading_frame_9=0x7f020069;
    public static final int common_news_type_btn_selector=0x7f02006a;
    public static final int common_news_type_title_selector=0x7f02006b;
    public static final int common_popup_dark_bg=0x7f02006c;
    public static final int common_radio=0x7f02006d;
    public static final int common_radio_selected=0x7f02006e;
    public static final int common_radio_selector=0x7f02006f;
    public static final int common_shadow=0x7f020070;
    public static final int common_slash_small=0x7f020071;
    public static final int common_slide_arrow_left=0x7f020072;
    public static final int common_slide_arrow_left_disable=0x7f020073;
    public static final int common_slide_arrow_left_down=0x7f020074;
    public static final int common_slide_arrow_right=0x7f020075;
    public static final int common_slide_arrow_right_disable=0x7f020076;
    public static final int common_slide_arrow_right_down=0x7f020077;
    public static final int common_small_button_disable_bg=0x7f020078;
    public static final int common_switch_focused=0x7f020079;
    public static final int common_switch_unfocused=0x7f02007a;
    public static final int common_text_bg=0x7f02007b;
    public static final int common_trade_price_fall_left_bg=0x7f02007c;
    public static final int common_trade_price_fall_right_bg=0x7f02007d;
    public static final int common_trade_price_flat_left_bg=0x7f02007e;
    public static final int common_trade_price_flat_right_bg=0x7f02007f;
    public static final int common_trade_price_rise_left_bg=0x7f020080;
    public static final int common_trade_price_rise_right_bg=0x7f020081;
    public static final int common_words_clean_selector=0x7f020082;
    public static final int information_arrow=0x7f020083;
    /**
     * The information frames repeat the same name pattern, so they repeat the same non-numeric
     * order: frame_1 is 0x84 and frame_2 is 0x88. Each one sits exactly 0x26 (38) entries above
     * the common frame with the same suffix, for example 0x8f - 0x69 = 0x26 for frame_9. That gap
     * holds only while no name that sorts between the two sets is added or removed.
     */
    public static final int information_loading_frame_1=0x7f020084;
    public static final int information_loading_frame_10=0x7f020085;
    public static final int information_loading_frame_11=0x7f020086;
    public static final int information_loading_frame_12=0x7f020087;
    public static final int information_loading_frame_2=0x7f020088;
    public static final int information_loading_frame_3=0x7f020089;
    public static final int information_loading_frame_4=0x7f02008a;
    public static final int information_loading_frame_5=0x7f02008b;
    public static final int information_loading_frame_6=0x7f02008c;
    public static final int information_loading_frame_7=0x7f02008d;
    public static final int information_loading_frame_8=0x7f02008e;
    public static final int information_loading_frame_9=0x7f02008f;
    public static final int information_menu_mask_left=0x7f020090;
    public static final int information_menu_mask_right=0x7f020091;
    public static final int language_selector=0x7f020092;
    public static final int listview_arrow=0x7f020093;
    public static final int login_bg=0x7f020094;
    public static final int login_code_bg=0x7f020095;
    public static final int login_drop_down_menu_bg=0x7f020096;
    public static final int login_drop_down_menu_bottom_bg=0x7f020097;
    public static final int login_drop_down_menu_bottom_down_bg=0x7f020098;
    public static final int login_drop_down_menu_bottom_drop_down_selector=0x7f020099;
    public static final int login_drop_down_menu_down_bg=0x7f02009a;
    public static final int login_drop_down_menu_drop_down_selector=0x7f02009b;
    public static final int login_drop_down_selector=0x7f02009c;
    public static final int login_icon_open_demo_account=0x7f02009d;
    public static final int login_icon_open_real_account=0x7f02009e;
    public static final int login_id_bg=0x7f02009f;
    public static final int login_id_delete_button=0x7f0200a0;
    public static final int login_id_delete_button_down=0x7f0200a1;
    public static final int login_id_drop_down_button=0x7f0200a2;
    public static final int login_id_drop_down_button_down=0x7f0200a3;
    /**
     * login_id_drop_down_delete_button (0xa4) sorts after login_id_drop_down_button (0xa2) and its
     * _down twin (0xa3) because 'd' follows 'b'. It sorts before login_id_drop_down_text_bg (0xa6)
     * because 'd' precedes 't'. Names that share a stem are therefore not always adjacent; their
     * order depends on the first character where they differ.
     */
    public static final int login_id_drop_down_delete_button=0x7f0200a4;
    public static final int login_id_drop_down_delete_button_down=0x7f0200a5;
    public static final int login_id_drop_down_text_bg=0x7f0200a6;
    public static final int login_id_drop_up_button=0x7f0200a7;
    public static final int login_id_drop_up_button_down=0x7f0200a8;
    public static final int login_logo=0x7f0200a9;
    public static final int login_password_bg=0x7f0200aa;
    public static final int login_switch_language_sc=0x7f0200ab;
    public static final int login_switch_language_tc=0x7f0200ac;
    public static final int login_switch_password_off=0x7f0200ad;
    public static final int login_switch_password_off_tc=0x7f0200ae;
    public static final int login_switch_password_on=0x7f0200af;
    public static final int login_switch_password_on_tc=0x7f0200b0;
    public static final int login_switch_verify_mail_sc=0x7f0200b1;
    public static final int login_switch_verify_mail_tc=0x7f0200b2;
    public static final int login_switch_verify_mobile_sc=0x7f0200b3;
    public static final int login_switch_verify_mobile_tc=0x7f0200b4;
    public static final int login_tab_left=0x7f0200b5;
    public static final int login_tab_left_selector=0x7f0200b6;
    public static final int login_tab_right=0x7f0200b7;
    public static final int login_tab_right_selector=0x7f0200b8;
    public static final int login_tab_selected_left=0x7f0200b9;
    public static final int login_tab_selected_right=0x7f0200ba;
    public static final int main_bottom_tab_color_selector=0x7f0200bb;
    public static final int main_top_tab_centent_bg=0x7f0200bc;
    public static final int main_top_tab_color_selector=0x7f0200bd;
    public static final int main_top_tab_left_bg=0x7f0200be;
    public static final int main_top_tab_pop_bg=0x7f0200bf;
    public static final int main_top_tab_right_bg=0x7f0200c0;
    public static final int menu_btn_charts=0x7f0200c1;
    public static final int menu_btn_news=0x7f0200c2;
    public static final int menu_btn_position=0x7f0200c3;
    public static final int menu_btn_sys=0x7f0200c4;
    public static final int menu_btn_trade=0x7f0200c5;
    public static final int pending_icon_buy_limit=0x7f0200c6;
    public static final int pending_icon_buy_stop_loss=0x7f0200c7;
    public static final int pending_icon_close_position=0x7f0200c8;
    public static final int pending_icon_open_position=0x7f0200c9;
    public static final int pending_icon_sell_limit=0x7f0200ca;
    public static final int pending_icon_sell_stop_loss=0x7f0200cb;
    public static final int pingcang_selector=0x7f0200cc;
    public static final int position_arrow_fall=0x7f0200cd;
    public static final int position_arrow_rise=0x7f0200ce;
    public static final int position_icon_no_position=0x7f0200cf;
    public static final int progress_rotate_indeterminate=0x7f0200d0;
    public static final int progress_small_rotate_indeterminate=0x7f0200d1;
    public static final int qq_icon=0x7f0200d2;
    public static final int quote_info_bg=0x7f0200d3;
    public static final int remember_password_selector=0x7f0200d4;
    public static final int sound_selector=0x7f0200d5;
    /**
     * splash (0xd6) sorts before splash_screen_bg (0xd7) because a name that is a prefix of
     * another always comes first.
     */
    public static final int splash=0x7f0200d6;
    public static final int splash_screen_bg=0x7f0200d7;
    public static final int sys_bottom_round_view=0x7f0200d8;
    public static final int sys_btn_down_pressed=0x7f0200d9;
    public static final int sys_btn_down_selector=0x7f0200da;
    public static final int sys_btn_up_press=0x7f0200db;
    public static final int sys_btn_up_selector=0x7f0200dc;
    public static final int sys_number_bg=0x7f0200dd;
    public static final int sys_round_view=0x7f0200de;
    public static final int sys_top_round_view=0x7f0200df;
    public static final int sys_warn_linearlayout_border=0x7f0200e0;
    public static final int system_about_icon=0x7f0200e1;
    public static final int system_contact_logo=0x7f0200e2;
    public static final int system_icon_about=0x7f0200e3;
    public static final int system_icon_activity=0x7f0200e4;
    public static final int system_icon_arrow_detail=0x7f0200e5;
    public static final int system_icon_cache=0x7f0200e6;
    public static final int system_icon_contact=0x7f0200e7;
    public static final int system_icon_customer_center=0x7f0200e8;
    public static final int system_icon_help=0x7f0200e9;
    public static final int system_icon_hot=0x7f0200ea;
    public static final int system_icon_language=0x7f0200eb;
    public static final int system_icon_learning=0x7f0200ec;
    public static final int system_icon_no_report=0x7f0200ed;
    public static final int system_icon_notice=0x7f0200ee;
    public static final int system_icon_onlive=0x7f0200ef;
    public static final int system_icon_open_account=0x7f0200f0;
    public static final int system_icon_password=0x7f0200f1;
    public static final int system_icon_privilege=0x7f0200f2;
    public static final int system_icon_report=0x7f0200f3;
    public static final int system_icon_switching_account=0x7f0200f4;
    public static final int system_icon_trade=0x7f0200f5;
    public static final int system_icon_update=0x7f0200f6;
    public static final int system_icon_video=0x7f0200f7;
    public static final int system_icon_warning=0x7f0200f8;
    public static final int system_switch_sound_off=0x7f0200f9;
    public static final int system_switch_sound_on=0x7f0200fa;
    public static final int tips_icon_common=0x7f0200fb;
    public static final int trade_icon_demo=0x7f0200fc;
    public static final int trade_icon_fall=0x7f0200fd;
    public static final int trade_icon_flat=0x7f0200fe;
    public static final int trade_icon_goto=0x7f0200ff;
    /**
     * The entry index passes 0xff here: the previous ID is 0x7f0200ff and this one is 0x7f020100.
     * The carry lands in the third byte, which is still part of the 16-bit entry field, so the
     * type byte stays 0x02. The entry field has room for indexes up to 0xffff.
     */
    public static final int trade_icon_info=0x7f020100;
    public static final int trade_icon_info_down=0x7f020101;
    public static final int trade_icon_info_selector=0x7f020102;
    /**
     * off (0x103) precedes on (0x104) only because 'f' sorts before 'n', the same as the sound
     * switch pair at 0xf9 and 0xfa. Neither ID can be derived from the other by a fixed offset
     * unless the names still sort that way, so each is read from its own field.
     */
    public static final int trade_icon_off=0x7f020103;
    public static final int trade_icon_on=0x7f020104;
    public static final int trade_icon_real=0x7f020105;
    public static final int trade_icon_rise=0x7f020106;
    public static final int trade_item_gold_corner_bg=0x7f020107;
    public static final int trade_item_siviler_corner_bg=0x7f020108;
    public static final int trade_list_quotation_bg=0x7f020109;
    public static final int trade_lot_gold_corner_bg=0x7f02010a;
    public static final int trade_lot_siviler_corner_bg=0x7f02010b;
    public static final int trade_price_drop_selector=0x7f02010c;
    public static final int trade_price_rise_selector=0x7f02010d;
    public static final int trade_price_unchange_selector=0x7f02010e;
    public static final int trade_spreed_gold_corner_bg=0x7f02010f;
    public static final int trade_spreed_siviler_corner_bg=0x7f020110;
    public static final int trade_type_bottom_item_bg=0x7f020111;
    public static final int trade_type_dialog_corner_bg=0x7f020112;
    public static final int trade_type_divider=0x7f020113;
    public static final int trade_type_item_bg=0x7f020114;
    public static final int userinfo_left_arrow_selector=0x7f020115;
    public static final int userinfo_right_arrow_selector=0x7f020116;
    public static final int video_cancel=0x7f020117;
    public static final int video_more_arrow=0x7f020118;
    /**
     * warn_btn_selector (0x119) precedes warning_icon_close (0x11a) because the underscore,
     * character code 0x5f, is below the letter 'i', 0x69. Names are compared by character code,
     * and underscores are not skipped.
     */
    public static final int warn_btn_selector=0x7f020119;
    public static final int warning_icon_close=0x7f02011a;
    /**
     * The last entry, 0x011b, is 283, so the class holds 284 IDs, 0 through 283, with no gaps. A
     * new drawable that sorts between about_logo and app_icon would take 0x0001 and push app_icon
     * and every later name up by one.
     */
    public static final int warning_icon_open=0x7f02011b;
}
