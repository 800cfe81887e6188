/*
 * Maps each dimension resource name to its Android resource ID under package 0x7f and type 0x08.
 * Entries run from 0x0000 (common_title_size36) to 0x0078 (warn_add_bottom). Each int only names a
 * dimension; the length and its unit come from the resource table when the ID is resolved. For
 * instance, Resources.getDimensionPixelSize resolves the ID and converts the length to pixels for
 * the current screen density.
 */
package com.velvino.gts;

/**
 * The class is final and holds only static compile-time constants, so Java copies their values
 * into the classes that use them. An ID change here needs those classes rebuilt as well.
 */
public final class R$dimen {
    /**
     * The five action_dialog_min_item_height IDs step from large at 0x18 to extra_extra_small at
     * 0x1c, one entry per size. action_dialog_title_height sits just before them at 0x17.
     */
    public static final int action_dialog_min_item_height_extra_extra_small=0x7f08001c;
    public static final int action_dialog_min_item_height_extra_small=0x7f08001b;
    public static final int action_dialog_min_item_height_large=0x7f080018;
    public static final int action_dialog_min_item_height_medium=0x7f080019;
    public static final int action_dialog_min_item_height_small=0x7f08001a;
    public static final int action_dialog_title_height=0x7f080017;
    public static final int background_frame_padding=0x7f080026;
    public static final int chart_price_super_title_size=0x7f08006e;
    public static final int chart_prices_height=0x7f08006d;
    /**
     * The common_ layout, button, confirm, single-layout, divider, edit and clean IDs fill 0x31 to
     * 0x42 with no gaps. The three common_list_item IDs are separate, at 0x21 to 0x23.
     */
    public static final int common_btn_height=0x7f080037;
    public static final int common_btn_margin=0x7f080038;
    public static final int common_clean_vertical_margin=0x7f080042;
    public static final int common_comfirm_btn_marginbuttom=0x7f08003a;
    public static final int common_comfirm_btn_margintop=0x7f080039;
    public static final int common_divider_line_height=0x7f08003d;
    public static final int common_edit_layout_height=0x7f08003e;
    public static final int common_edit_paddingleft=0x7f080040;
    public static final int common_edit_paddingright=0x7f080041;
    public static final int common_edit_vertical_margin=0x7f08003f;
    public static final int common_layout_margin=0x7f080031;
    public static final int common_layout_margin_bottom=0x7f080033;
    public static final int common_layout_margin_top=0x7f080032;
    public static final int common_layout_padding=0x7f080034;
    public static final int common_layout_vertical_margin=0x7f080035;
    public static final int common_left_icon_marginLeft=0x7f080036;
    public static final int common_list_item_margin_left=0x7f080022;
    public static final int common_list_item_margin_right=0x7f080023;
    public static final int common_list_item_spacing=0x7f080021;
    public static final int common_single_layout_height=0x7f08003b;
    public static final int common_single_layout_paddingright=0x7f08003c;
    /**
     * The number in each common_title_size name is only part of the name; the actual size is
     * whatever the resource at that ID holds. Entry numbers rise as the name's number falls, from
     * size36 at 0x00 to size8 at 0x0d. Sorting by name puts size8 and size9 last, even though
     * their entries 0x0d and 0x0c come right after size10's 0x0b.
     */
    public static final int common_title_size10=0x7f08000b;
    public static final int common_title_size11=0x7f08000a;
    public static final int common_title_size12=0x7f080009;
    public static final int common_title_size14=0x7f080008;
    public static final int common_title_size15=0x7f080007;
    public static final int common_title_size16=0x7f080006;
    public static final int common_title_size17=0x7f080005;
    public static final int common_title_size18=0x7f080004;
    public static final int common_title_size20=0x7f080003;
    public static final int common_title_size22=0x7f080002;
    public static final int common_title_size24=0x7f080001;
    public static final int common_title_size36=0x7f080000;
    public static final int common_title_size8=0x7f08000d;
    public static final int common_title_size9=0x7f08000c;
    public static final int contract_property_width=0x7f080077;
    public static final int corner_radius=0x7f08000e;
    public static final int dialog_result_margin=0x7f080024;
    public static final int dialog_result_margin_half=0x7f080025;
    public static final int header_footer_left_right_padding=0x7f080073;
    public static final int header_footer_top_bottom_padding=0x7f080074;
    public static final int indicator_internal_padding=0x7f080072;
    public static final int indicator_right_padding=0x7f080071;
    /**
     * The info_item dimensions occupy the unbroken run 0x27 to 0x30, starting with
     * info_item_padding. The _wp variants are interleaved with the plain ones, so the field order
     * here differs from the entry order.
     */
    public static final int info_item_double_height=0x7f080029;
    public static final int info_item_double_height_wp=0x7f08002b;
    public static final int info_item_height=0x7f080028;
    public static final int info_item_height_wp=0x7f08002a;
    public static final int info_item_padding=0x7f080027;
    public static final int info_item_small_2_rows_wp=0x7f080030;
    public static final int info_item_small_double_height=0x7f08002e;
    public static final int info_item_small_double_height_wp=0x7f08002f;
    public static final int info_item_small_height=0x7f08002d;
    public static final int info_item_triple_height_wp=0x7f08002c;
    public static final int item_finance_calendar=0x7f080070;
    /**
     * All 31 item_symbol IDs fill 0x4a to 0x68 without gaps. The four button paddings run left,
     * top, right, bottom as entries 0x54 to 0x57.
     */
    public static final int item_symbol_button_height=0x7f080051;
    public static final int item_symbol_button_margin=0x7f080052;
    public static final int item_symbol_button_margin_top=0x7f080058;
    public static final int item_symbol_button_pad_b=0x7f080057;
    public static final int item_symbol_button_pad_l=0x7f080054;
    public static final int item_symbol_button_pad_r=0x7f080056;
    public static final int item_symbol_button_pad_t=0x7f080055;
    public static final int item_symbol_lot_btn_width=0x7f080067;
    public static final int item_symbol_lot_height=0x7f080066;
    public static final int item_symbol_lot_input_width=0x7f080068;
    public static final int item_symbol_marginbottom=0x7f08004b;
    public static final int item_symbol_marginleft=0x7f08004c;
    public static final int item_symbol_marginright=0x7f08004d;
    public static final int item_symbol_margintop=0x7f08004a;
    public static final int item_symbol_newprice_title_size=0x7f08005f;
    public static final int item_symbol_padding=0x7f08004e;
    public static final int item_symbol_price_linespace=0x7f080053;
    public static final int item_symbol_price_margintop=0x7f080050;
    public static final int item_symbol_price_small_title_size=0x7f080064;
    public static final int item_symbol_price_subfix_title_size=0x7f080062;
    public static final int item_symbol_price_super_title_size=0x7f080063;
    public static final int item_symbol_price_title_size=0x7f080061;
    public static final int item_symbol_proname_size=0x7f08005d;
    public static final int item_symbol_right_title_size=0x7f08005e;
    public static final int item_symbol_spreed_height=0x7f08005b;
    public static final int item_symbol_spreed_radiu=0x7f080059;
    public static final int item_symbol_spreed_size=0x7f08005a;
    public static final int item_symbol_spreed_width=0x7f08005c;
    public static final int item_symbol_time_margintop=0x7f08004f;
    public static final int item_symbol_time_title_size=0x7f080060;
    public static final int item_symbol_title_size=0x7f080065;
    public static final int my_activity_item_act_res_title=0x7f080075;
    public static final int my_activity_item_height=0x7f080069;
    public static final int my_activity_margin_left=0x7f080076;
    /**
     * The new_order_caption widths take the consecutive entries 0x1d (plain), 0x1e (large), 0x1f
     * (small) and 0x20 (sub_info).
     */
    public static final int new_order_caption_sub_info_width=0x7f080020;
    public static final int new_order_caption_width=0x7f08001d;
    public static final int new_order_caption_width_large=0x7f08001e;
    public static final int new_order_caption_width_small=0x7f08001f;
    public static final int news_type_btn_width=0x7f08006f;
    /**
     * The six quote_table widths are consecutive entries 0x44 to 0x49, starting with tips and
     * ending with spreed. They come right after userinfo_height at 0x43 and right before the
     * item_symbol run at 0x4a.
     */
    public static final int quote_table_button_price_width=0x7f080047;
    public static final int quote_table_price_width=0x7f080048;
    public static final int quote_table_proname_width=0x7f080045;
    public static final int quote_table_spreed_width=0x7f080049;
    public static final int quote_table_time_width=0x7f080046;
    public static final int quote_table_tips_width=0x7f080044;
    public static final int search_btn_height=0x7f08006b;
    public static final int settle_item_btn_height=0x7f08006c;
    /**
     * The tab_ IDs run from tab_space_top at 0x0f to tab_bottom_shadow_thin at 0x16. title_height
     * at 0x12 is the only other entry inside that run.
     */
    public static final int tab_bottom_line=0x7f080014;
    public static final int tab_bottom_shadow=0x7f080015;
    public static final int tab_bottom_shadow_thin=0x7f080016;
    public static final int tab_height=0x7f080013;
    public static final int tab_space=0x7f080010;
    public static final int tab_space_plus1=0x7f080011;
    public static final int tab_space_top=0x7f08000f;
    public static final int title_height=0x7f080012;
    public static final int toggle_btn_height=0x7f08006a;
    public static final int userinfo_height=0x7f080043;
    /**
     * warn_add_bottom has the highest dimension entry, 0x78, directly after
     * contract_property_width at 0x77.
     */
    public static final int warn_add_bottom=0x7f080078;
}
