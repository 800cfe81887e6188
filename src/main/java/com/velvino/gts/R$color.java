/*
 * Maps each color resource name to its Android resource ID under package 0x7f and type 0x07.
 * Entries run from 0x0000 (red) to 0x0046 (notification_text_color). Each value is only an ID, not
 * a color: the ARGB value comes from the resource table when the ID is resolved through the
 * Resources API. Changing a color therefore means editing the resource, not this field.
 */
package com.velvino.gts;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it.
 * If an ID here changes, classes built against the old value keep using the old value until they
 * are rebuilt.
 */
public final class R$color {
    public static final int acitvity_title_color=0x7f070039;
    /**
     * black is entry 6, one after white at 5, so the IDs here do not follow the alphabetical field
     * order.
     */
    public static final int black=0x7f070006;
    public static final int cancel_color=0x7f070031;
    public static final int chart_bar_number_color=0x7f07002a;
    public static final int chart_bar_progress_bg_color=0x7f070029;
    public static final int chart_blue=0x7f070027;
    public static final int chart_edit_bg_color=0x7f070028;
    public static final int chart_green=0x7f070026;
    public static final int chart_index_sava_btn_color=0x7f07002c;
    public static final int chart_left_select_item_color=0x7f07002b;
    public static final int chart_red=0x7f070025;
    public static final int chart_title_color=0x7f070024;
    public static final int common_line_color=0x7f070023;
    public static final int contract_property_title_color=0x7f07003b;
    public static final int dark=0x7f07000f;
    public static final int darkgold=0x7f070008;
    public static final int darkgray=0x7f07000d;
    public static final int deepthinggold=0x7f070009;
    public static final int forget_password_color=0x7f07002e;
    public static final int gold=0x7f07000a;
    public static final int gold_bg=0x7f070011;
    public static final int gold_pro_name_color=0x7f07001e;
    public static final int gold_trade_title_color=0x7f07001d;
    public static final int gray=0x7f07000e;
    public static final int gray_bg=0x7f070010;
    public static final int green=0x7f070001;
    public static final int head_view_link_color=0x7f07003f;
    public static final int light_black=0x7f070007;
    public static final int lightgray=0x7f07000c;
    public static final int login_acc_type_left_color=0x7f07002f;
    public static final int login_acc_type_right_color=0x7f070030;
    public static final int main_bg_color=0x7f070017;
    public static final int main_btn_selected_title_color=0x7f07001a;
    public static final int main_btn_title_color=0x7f070019;
    public static final int main_menu_bg_color=0x7f070018;
    public static final int main_pop_title_color=0x7f07001b;
    public static final int main_right_title_color=0x7f07001c;
    public static final int main_title_bg_color=0x7f070014;
    public static final int main_title_color=0x7f070015;
    public static final int main_user_bg_color=0x7f070016;
    public static final int my_activity_title_color=0x7f07003a;
    public static final int news_list_item_select_color=0x7f070034;
    public static final int news_type_title_btn_def_color=0x7f070036;
    /**
     * The _start ID, 0x7f070038, is one above the _stop ID, 0x7f070037. Entry order therefore runs
     * stop before start, the reverse of what the names suggest.
     */
    public static final int news_type_title_btn_select_color_start=0x7f070038;
    public static final int news_type_title_btn_select_color_stop=0x7f070037;
    public static final int news_type_title_divider_color=0x7f070035;
    public static final int news_type_title_select_color=0x7f070033;
    public static final int notification_text_color=0x7f070046;
    public static final int pingcang_produce_name_color=0x7f070032;
    /**
     * red, green and r_red take entries 0, 1 and 2. shadow_red and shadow_green follow at 3 and 4,
     * keeping the red-then-green order.
     */
    public static final int r_red=0x7f070002;
    public static final int red=0x7f070000;
    public static final int set_chart_index_list_divider_color=0x7f07002d;
    public static final int shadow_green=0x7f070004;
    public static final int shadow_red=0x7f070003;
    public static final int thinggold=0x7f07000b;
    /**
     * The three tickcode colors are consecutive entries: sequence number at 0x3c, bid time at 0x3d
     * and select at 0x3e.
     */
    public static final int tickcode_quote_bidtime_list_item_color=0x7f07003d;
    public static final int tickcode_quote_sequence_number_list_item_color=0x7f07003c;
    public static final int tickcode_select_list_item_color=0x7f07003e;
    public static final int tourist_login_color=0x7f07001f;
    public static final int trade_divider_line=0x7f070012;
    public static final int trade_spreed_bg_color=0x7f070021;
    public static final int trade_spreed_color=0x7f070022;
    public static final int trade_title_color=0x7f070013;
    public static final int warn_add_txt_color=0x7f070045;
    public static final int warn_bt_color=0x7f070042;
    public static final int warn_fenge_line_color=0x7f070041;
    public static final int warn_front_color=0x7f070040;
    public static final int warn_item_op_color=0x7f070043;
    public static final int warn_item_txt_color=0x7f070044;
    public static final int warning_dialog_trade_color=0x7f070020;
    public static final int white=0x7f070005;
}
