/*
 * Holds the integer identifiers of the app's style resources, one public static final int per
 * style, listed in name order with uppercase names first. Other code passes these constants
 * wherever the Android framework expects a style resource id, such as a theme, a dialog style or a
 * view style. The class has no methods and no state beyond these constants.
 */
package com.velvino.gts;

/**
 * Each field is a compile-time constant, which Java inlines into every class that reads it.
 * Changing a number here does not reach callers that are already compiled until they are rebuilt.
 */
public final class R$style
{
  /**
   * Value order does not follow name order. AppTheme is 2131558401, while app_home_style further
   * down is 2131558400. Styles must therefore be referred to by name, never by position or by
   * arithmetic on neighbouring ids.
   */
  public static final int AppTheme = 2131558401;
  public static final int NotificationText = 2131558465;
  public static final int NotificationTitle = 2131558466;
  public static final int account_item_title_style = 2131558410;
  public static final int app_home_style = 2131558400;
  public static final int common_big_btn_style = 2131558420;
  public static final int common_dark_horizontal_line_style = 2131558414;
  public static final int common_date_icon_style = 2131558456;
  public static final int common_date_input_style = 2131558455;
  public static final int common_detail_lable_style = 2131558438;
  public static final int common_detail_lable_style_2 = 2131558439;
  public static final int common_detail_lable_style_3 = 2131558440;
  public static final int common_detail_lable_style_4 = 2131558441;
  public static final int common_detail_lable_style_5 = 2131558442;
  public static final int common_detail_lable_style_7 = 2131558443;
  public static final int common_detail_layout_style = 2131558436;
  public static final int common_detail_line_style = 2131558450;
  public static final int common_detail_single_layout_style = 2131558437;
  public static final int common_detail_textview_style = 2131558444;
  /**
   * common_detail_textview_wrap_style (2131558445) falls numerically between
   * common_detail_textview_style (2131558444) and this one (2131558446), even though its name
   * sorts after all of them.
   */
  public static final int common_detail_textview_style_4 = 2131558446;
  public static final int common_detail_textview_style_5 = 2131558447;
  public static final int common_detail_textview_style_6 = 2131558448;
  public static final int common_detail_textview_style_7 = 2131558449;
  public static final int common_detail_textview_wrap_style = 2131558445;
  public static final int common_detail_title_style = 2131558435;
  public static final int common_input_single_cleaner_style = 2131558418;
  public static final int common_input_single_edittext_style = 2131558417;
  public static final int common_input_single_layout_style = 2131558419;
  public static final int common_market_trade_left_title_style = 2131558427;
  public static final int common_pingcang_btn_style = 2131558432;
  public static final int common_search_btn_style = 2131558454;
  public static final int common_shadow_style = 2131558415;
  public static final int common_thinggold_vertical_line_style = 2131558416;
  public static final int common_trade_alarm_style = 2131558433;
  public static final int common_trade_even_layout_style = 2131558424;
  public static final int common_trade_hint_title_style = 2131558431;
  public static final int common_trade_input_title_style = 2131558430;
  public static final int common_trade_left_price_style = 2131558421;
  public static final int common_trade_left_title_style = 2131558426;
  public static final int common_trade_odd_layout_style = 2131558423;
  public static final int common_trade_radiobutton_style = 2131558429;
  public static final int common_trade_right_price_style = 2131558422;
  public static final int common_trade_right_title_style = 2131558428;
  public static final int common_warn_layout_style = 2131558425;
  /**
   * dialog_anim_sliding_left is declared before dialog_anim_sliding_top but has the higher value,
   * 2131558407 against 2131558406. This is another case where the listing is sorted by name alone.
   */
  public static final int dialog_anim_fading = 2131558405;
  public static final int dialog_anim_sliding_left = 2131558407;
  public static final int dialog_anim_sliding_top = 2131558406;
  public static final int dialog_fullscreen = 2131558404;
  /**
   * dialog_loading_bar and dialog_loading_bar_no_frame are separate ids. Choosing between the two
   * styles means picking the constant; neither value is derived from the other.
   */
  public static final int dialog_loading_bar = 2131558402;
  public static final int dialog_loading_bar_no_frame = 2131558403;
  public static final int finance_calendar_time_text_style = 2131558464;
  public static final int gif_movie_view_style = 2131558468;
  public static final int head_view_divider = 2131558467;
  public static final int homepage_tabhost_bottom_style = 2131558408;
  public static final int main_top_tab_pop_style = 2131558409;
  public static final int news_context_text_style = 2131558459;
  public static final int news_time_text_style = 2131558460;
  public static final int news_title_text_style = 2131558458;
  public static final int news_type_btn_style = 2131558457;
  public static final int pending_order_cancel_style = 2131558451;
  public static final int pending_order_edit_style = 2131558434;
  public static final int quote_item_name_style = 2131558412;
  public static final int quote_item_price_style = 2131558413;
  public static final int quote_item_title_style = 2131558411;
  public static final int report_list_first_line_style = 2131558461;
  public static final int report_toggle_btn_style = 2131558453;
  public static final int report_toggle_layout_style = 2131558452;
  public static final int sys_new_style = 2131558463;
  public static final int sys_pop_style = 2131558462;
}
