/*
 * Maps each layout resource name to an int ID made of 0x7f03 followed by a 16-bit entry index,
 * numbered from 0x0000 upward with no gaps in the character order of the names. The values are
 * compile-time constants with no state or call order. Adding or renaming a layout that sorts early
 * shifts the IDs of every later name, and classes that read these IDs hold copies that only a
 * rebuild refreshes.
 */
package com.velvino.gts;

public final class R$layout {
    /**
     * This is entry 0 of type 0x03. It shares its low 16 bits with about_logo in the drawable
     * table (0x7f020000), and only the type byte tells the two apart. A layout ID used where a
     * drawable ID is wanted is therefore still a different number.
     */
    public static final int activity_about=0x7f030000;
    public static final int activity_bulletin_list=0x7f030001;
    public static final int activity_call_us=0x7f030002;
    public static final int activity_contract_property=0x7f030003;
    public static final int activity_create_order=0x7f030004;
    public static final int activity_create_pending_order=0x7f030005;
    public static final int activity_finance_calendar=0x7f030006;
    public static final int activity_handover_language=0x7f030007;
    public static final int activity_login=0x7f030008;
    /**
     * activity_main_chart (0x09) is a prefix of the next six names, so it sorts first. Its
     * _detail, _k, _prices, _set_up, _time and _title variants follow at 0x0a to 0x0f in letter
     * order, with time before title because 'm' precedes 't'.
     */
    public static final int activity_main_chart=0x7f030009;
    public static final int activity_main_chart_detail=0x7f03000a;
    public static final int activity_main_chart_k=0x7f03000b;
    public static final int activity_main_chart_prices=0x7f03000c;
    public static final int activity_main_chart_set_up=0x7f03000d;
    public static final int activity_main_chart_time=0x7f03000e;
    public static final int activity_main_chart_title=0x7f03000f;
    public static final int activity_main_histoty=0x7f030010;
    public static final int activity_main_menu=0x7f030011;
    public static final int activity_main_news=0x7f030012;
    public static final int activity_main_quotes=0x7f030013;
    public static final int activity_main_tab=0x7f030014;
    public static final int activity_main_trade=0x7f030015;
    public static final int activity_my_activity=0x7f030016;
    public static final int activity_my_activity_detail=0x7f030017;
    public static final int activity_news_details=0x7f030018;
    public static final int activity_news_main_tab=0x7f030019;
    public static final int activity_order_result=0x7f03001a;
    public static final int activity_pending_cancel_order=0x7f03001b;
    public static final int activity_pending_edit_order=0x7f03001c;
    public static final int activity_reference_data_fragment=0x7f03001d;
    public static final int activity_sys_webview=0x7f03001e;
    public static final int activity_tickcode=0x7f03001f;
    public static final int activity_userhelp=0x7f030020;
    /**
     * activity_userhelp (0x20) directly precedes activity_userhelp_item (0x21) by the prefix rule,
     * so the two IDs differ by one only while no name sorts between them.
     */
    public static final int activity_userhelp_item=0x7f030021;
    public static final int activity_warning_add=0x7f030022;
    public static final int activity_warning_manage=0x7f030023;
    public static final int activity_welcome=0x7f030024;
    public static final int chart_type_list=0x7f030025;
    public static final int common_title_bar=0x7f030026;
    public static final int dialog_action=0x7f030027;
    public static final int dialog_action_content=0x7f030028;
    public static final int dialog_action_list=0x7f030029;
    public static final int dialog_color_picker=0x7f03002a;
    public static final int dialog_credit_pendingorder_details=0x7f03002b;
    public static final int dialog_credit_portfolio_details=0x7f03002c;
    public static final int dialog_date_view=0x7f03002d;
    public static final int dialog_hist_credit_details=0x7f03002e;
    public static final int dialog_hist_deal_details=0x7f03002f;
    public static final int dialog_hist_order_details=0x7f030030;
    public static final int dialog_hist_settle_details=0x7f030031;
    public static final int dialog_progress=0x7f030032;
    public static final int dialog_tourist_login_content=0x7f030033;
    public static final int dialog_warning_content=0x7f030034;
    public static final int disclaimer_view=0x7f030035;
    public static final int first_user_tips=0x7f030036;
    public static final int fragment_quote_list=0x7f030037;
    public static final int head_view_history_credit=0x7f030038;
    public static final int head_view_history_deal=0x7f030039;
    public static final int head_view_history_order=0x7f03003a;
    public static final int head_view_peding_order_layout=0x7f03003b;
    public static final int head_view_positions_layout=0x7f03003c;
    public static final int horizontal_scroll_quote_info=0x7f03003d;
    public static final int horizontal_scroll_user_info=0x7f03003e;
    public static final int info_sub_fragment=0x7f03003f;
    public static final int linearlayout_history_list=0x7f030040;
    public static final int linearlayout_quote_list=0x7f030041;
    public static final int linearlayout_settle_list=0x7f030042;
    public static final int linearlayout_trade_list=0x7f030043;
    public static final int list_item_act_result=0x7f030044;
    public static final int list_item_chart_detail=0x7f030045;
    public static final int list_item_chart_index=0x7f030046;
    public static final int list_item_chart_index_params=0x7f030047;
    public static final int list_item_chart_type=0x7f030048;
    public static final int list_item_contract_property=0x7f030049;
    public static final int list_item_finance_calendar=0x7f03004a;
    /**
     * The four hist list items take consecutive entries 0x4b to 0x4e in the order credit, deal,
     * order, settle. This is alphabetical order, so it need not match any order in which the
     * screens use them.
     */
    public static final int list_item_hist_credit=0x7f03004b;
    public static final int list_item_hist_deal=0x7f03004c;
    public static final int list_item_hist_order=0x7f03004d;
    public static final int list_item_hist_settle=0x7f03004e;
    public static final int list_item_main_menu_list=0x7f03004f;
    public static final int list_item_my_activity=0x7f030050;
    public static final int list_item_my_activity_detail=0x7f030051;
    public static final int list_item_news=0x7f030052;
    public static final int list_item_pending_order=0x7f030053;
    public static final int list_item_portfolio=0x7f030054;
    public static final int list_item_quote_horizontal=0x7f030055;
    public static final int list_item_symbol=0x7f030056;
    public static final int list_item_user_info_horizontal=0x7f030057;
    public static final int list_item_warn=0x7f030058;
    public static final int listview_footer=0x7f030059;
    public static final int listview_header=0x7f03005a;
    public static final int main_bottom_bar=0x7f03005b;
    public static final int main_title_bar=0x7f03005c;
    public static final int main_title_top_tab=0x7f03005d;
    public static final int news_type_item_btn=0x7f03005e;
    public static final int notify_download_dialog=0x7f03005f;
    public static final int notify_push_dialog=0x7f030060;
    public static final int notify_warning_layout=0x7f030061;
    public static final int spinner_account_delete_item=0x7f030062;
    public static final int subview_numeric_edit=0x7f030063;
    public static final int tickcode_list_item=0x7f030064;
    /**
     * toast__messagebar (0x65) sorts before trade_dialog_action_list_item (0x66) because 'o'
     * precedes 'r'. The doubled underscore plays no part in that comparison.
     */
    public static final int toast__messagebar=0x7f030065;
    public static final int trade_dialog_action_list_item=0x7f030066;
    /**
     * The last entry, 0x67, is 103, so the class holds 104 IDs, 0 through 103, with no gaps.
     */
    public static final int trade_type_list=0x7f030067;
}
