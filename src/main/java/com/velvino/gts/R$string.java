/*
 * Declares a fixed table of 737 named int constants in Android's generated string-resource style.
 * Each value is distinct, and together they fill one contiguous run from 2131492864 to 2131493600
 * with no gaps. The class has no state and no methods: other code reads a field by name and passes
 * the number on, so the only contract is that each name keeps a stable, unique value. Every field
 * is a static final int with a constant initializer, so Java inlines the number into each class
 * that reads it when that class is compiled. A changed value therefore reaches a caller only after
 * that caller is recompiled too.
 */
package com.velvino.gts;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one.
 * Instances can be created but carry nothing, and subclassing is blocked. Every member is reached
 * statically as R$string.name, with the dollar sign as part of the top-level class name.
 */
public final class R$string {
    /**
     * ServerIP1 through ServerIP7 take consecutive values 2131493536 to 2131493542. Arithmetic
     * from ServerIP1 stays in this group only for offsets 0 to 6. For example, ServerIP1 + 6
     * equals ServerIP7, but ServerIP1 + 7 is 2131493543, which is ServerPort and not another
     * address entry.
     */
    public static final int ServerIP1 = 2131493536;
    public static final int ServerIP2 = 2131493537;
    public static final int ServerIP3 = 2131493538;
    public static final int ServerIP4 = 2131493539;
    public static final int ServerIP5 = 2131493540;
    public static final int ServerIP6 = 2131493541;
    public static final int ServerIP7 = 2131493542;
    /**
     * ServerIP_Demo is 2131493552, which places it numerically after QuoServerPort (2131493551),
     * not next to ServerIP7. Source order in this class does not follow numeric order, so the
     * position of a line says nothing about its value.
     */
    public static final int ServerIP_Demo = 2131493552;
    /**
     * ServerPort (2131493543) takes the slot right after ServerIP7, so address and port entries
     * interleave by value. The layout is: 536 to 542 for the seven ServerIP entries, 543 for this
     * port, 544 to 550 for the seven QuoServerIP entries, 551 for QuoServerPort, and 552 to 555
     * for the four demo entries.
     */
    public static final int ServerPort = 2131493543;
    public static final int ServerPort_Demo = 2131493553;
    /**
     * Each numbered QuoServerIP entry sits exactly 8 above the ServerIP entry with the same
     * number. For example, 2131493544 − 2131493536 = 8 for entry 1, and 2131493550 − 2131493542 =
     * 8 for entry 7. The demo pair does not follow this offset: QuoServerIP_Demo − ServerIP_Demo =
     * 2131493554 − 2131493552 = 2.
     */
    public static final int QuoServerIP1 = 2131493544;
    public static final int QuoServerIP2 = 2131493545;
    public static final int QuoServerIP3 = 2131493546;
    public static final int QuoServerIP4 = 2131493547;
    public static final int QuoServerIP5 = 2131493548;
    public static final int QuoServerIP6 = 2131493549;
    public static final int QuoServerIP7 = 2131493550;
    public static final int QuoServerPort = 2131493551;
    public static final int QuoServerIP_Demo = 2131493554;
    /**
     * QuoServerPort_Demo (2131493555) closes the run of twenty connection-related values from 536
     * to 555. The next value, 2131493556, belongs to schedule_site_url, which is listed far below.
     */
    public static final int QuoServerPort_Demo = 2131493555;
    /**
     * app_name is 2131492900. That puts it between apk_name (2131492899) and
     * prd_info_product_name_LLG (2131492901), both declared near the end. Finding a field by its
     * number means scanning the whole class, not looking near related names.
     */
    public static final int app_name = 2131492900;
    /**
     * From create_real (2131492927) through list_item_news_title (2131493142), values rise by
     * exactly one per line. Every value from 2131492864 to 2131493600 is already taken, so a field
     * added here needs either a value above 2131493600 or a renumbering of the ones that follow.
     * Two fields must never share a value.
     */
    public static final int create_real = 2131492927;
    public static final int login_title = 2131492928;
    public static final int settings_lang_zh_tw = 2131492929;
    public static final int settings_lang_zh_cn = 2131492930;
    public static final int prompt_loginname = 2131492931;
    public static final int prompt_password = 2131492932;
    public static final int prompt_code = 2131492933;
    public static final int action_sign_in_register = 2131492934;
    public static final int action_code_in = 2131492935;
    public static final int tourist_in_register = 2131492936;
    public static final int action_cancel = 2131492937;
    public static final int menu_forgot_password = 2131492938;
    public static final int menu_forgot_password_new = 2131492939;
    public static final int login_real_trade = 2131492940;
    public static final int login_demo_trade = 2131492941;
    public static final int open_real_trade = 2131492942;
    public static final int open_demo_trade = 2131492943;
    public static final int login_status_error = 2131492944;
    public static final int login_btn_title = 2131492945;
    /**
     * The nine main_menu_item entries hold consecutive values 2131492946 to 2131492954, starting
     * at quote and ending at calendar. Offsets 0 to 8 from main_menu_item_quote stay inside this
     * group. Offset 9 reaches quote_title_table.
     */
    public static final int main_menu_item_quote = 2131492946;
    public static final int main_menu_item_chart = 2131492947;
    public static final int main_menu_item_trade = 2131492948;
    public static final int main_menu_item_new = 2131492949;
    public static final int main_menu_item_portfolio = 2131492950;
    public static final int main_menu_item_entrust = 2131492951;
    public static final int main_menu_item_sys = 2131492952;
    public static final int main_menu_item_report = 2131492953;
    public static final int main_menu_item_calendar = 2131492954;
    /**
     * The quote_title entries run consecutively from 2131492955 (table) to 2131492970
     * (order_sell), sixteen values in the order listed here.
     */
    public static final int quote_title_table = 2131492955;
    public static final int quote_title_list = 2131492956;
    public static final int quote_title_name = 2131492957;
    public static final int quote_title_askprice = 2131492958;
    public static final int quote_title_bidprice = 2131492959;
    public static final int quote_title_pricespread = 2131492960;
    public static final int quote_title_newprice = 2131492961;
    public static final int quote_title_firstprice = 2131492962;
    public static final int quote_title_highprice = 2131492963;
    public static final int quote_title_lowprice = 2131492964;
    public static final int quote_title_lastprice = 2131492965;
    public static final int quote_title_pricedirection = 2131492966;
    public static final int quote_title_range = 2131492967;
    public static final int quote_title_time = 2131492968;
    public static final int quote_title_order_buy = 2131492969;
    public static final int quote_title_order_sell = 2131492970;
    /**
     * The contract and product-property labels from contract_property_title (2131492971) to
     * settlement_time (2131492989) form one consecutive run of nineteen values.
     */
    public static final int contract_property_title = 2131492971;
    public static final int contract_property_proname_title = 2131492972;
    public static final int contract_unit = 2131492973;
    public static final int currency_unit = 2131492974;
    public static final int double_sum = 2131492975;
    public static final int spreads_rebate = 2131492976;
    public static final int lots_single_transaction = 2131492977;
    public static final int lot_difference = 2131492978;
    public static final int position_ceiling = 2131492979;
    public static final int that_city_margin = 2131492980;
    public static final int that_forced_liquidation_city = 2131492981;
    public static final int margin_over_city = 2131492982;
    public static final int over_the_city_forced_liquidation = 2131492983;
    public static final int hedged_margin = 2131492984;
    public static final int margin_risk_warning = 2131492985;
    public static final int overnight_interest = 2131492986;
    public static final int interest_day_three_days = 2131492987;
    public static final int trading_hours = 2131492988;
    public static final int settlement_time = 2131492989;
    public static final int ounces = 2131492990;
    public static final int currency_value = 2131492991;
    /**
     * Each *_value field is a separate constant, and no fixed offset links it to its label. For
     * example, lot_difference is 2131492978 and lot_difference_value is 2131492992, a gap of 14.
     * that_forced_liquidation_city (2131492981) and its _value (2131492994) differ by 13. A label
     * and its value therefore have to be referenced by their own names.
     */
    public static final int lot_difference_value = 2131492992;
    public static final int lot = 2131492993;
    public static final int that_forced_liquidation_city_value = 2131492994;
    public static final int margin_over_city_value = 2131492995;
    public static final int lots_single_transaction_value = 2131492996;
    public static final int over_the_city_forced_liquidation_value = 2131492997;
    public static final int hedged_margin_value = 2131492998;
    public static final int margin_risk_warning_value = 2131492999;
    public static final int overnight_interest_value = 2131493000;
    public static final int interest_day_three_days_value = 2131493001;
    public static final int trading_hours_value = 2131493002;
    public static final int settlement_time_value = 2131493003;
    public static final int note_msg = 2131493004;
    public static final int zhi = 2131493005;
    /**
     * The seven day entries are consecutive from monday (2131493006) to sunday (2131493012).
     * Offset 0 from monday is monday and offset 6 is sunday. The names are not uniform (tue, wed,
     * saturdays), so they must be written exactly as spelled here.
     */
    public static final int monday = 2131493006;
    public static final int tue = 2131493007;
    public static final int wed = 2131493008;
    public static final int thursday = 2131493009;
    public static final int friday = 2131493010;
    public static final int saturdays = 2131493011;
    public static final int sunday = 2131493012;
    /**
     * The eight main_userinfo entries occupy 2131493013 to 2131493020, ending with
     * stop_loss_ratio. The list_item_trade run begins at the next value.
     */
    public static final int main_userinfo_loginname = 2131493013;
    public static final int main_userinfo_balance = 2131493014;
    public static final int main_userinfo_equity = 2131493015;
    public static final int main_userinfo_lock_money = 2131493016;
    public static final int main_userinfo_avail_margin = 2131493017;
    public static final int main_userinfo_profit = 2131493018;
    public static final int main_userinfo_margin_level_ratio = 2131493019;
    public static final int main_userinfo_stop_loss_ratio = 2131493020;
    /**
     * The list_item_trade entries in this block cover 2131493021 to 2131493032: five open kinds,
     * then four close kinds, then three pending kinds. Other fields with the same prefix, such as
     * list_item_trade_buysell, sit in a separate run further on.
     */
    public static final int list_item_trade_marketprice = 2131493021;
    public static final int list_item_trade_limitprice = 2131493022;
    public static final int list_item_trade_stopprice = 2131493023;
    public static final int list_item_trade_auto = 2131493024;
    public static final int list_item_trade_advance = 2131493025;
    public static final int list_item_trade_close_marketprice = 2131493026;
    public static final int list_item_trade_close_limitprice = 2131493027;
    public static final int list_item_trade_close_stopprice = 2131493028;
    public static final int list_item_trade_close_auto = 2131493029;
    public static final int list_item_trade_pending_limitprice = 2131493030;
    public static final int list_item_trade_pending_stopprice = 2131493031;
    public static final int list_item_trade_pending_auto = 2131493032;
    /**
     * The portfolio_trade_type and portfolio_trade_lot entries take 2131493033 to 2131493035.
     * portfolio_order_back, which shares the prefix, is 2131493164 and does not belong to this
     * run.
     */
    public static final int portfolio_trade_type_buy = 2131493033;
    public static final int portfolio_trade_type_sale = 2131493034;
    public static final int portfolio_trade_lot = 2131493035;
    /**
     * The order_result entries form one run of twenty-one values from 2131493036 (wait) to
     * 2131493056 (expire). The new_order_ and new_marketorder_ labels continue right after at
     * 2131493057.
     */
    public static final int order_result_wait = 2131493036;
    public static final int order_result_order_contiue = 2131493037;
    public static final int order_result_back = 2131493038;
    public static final int order_result_to_order = 2131493039;
    public static final int order_result_to_pending = 2131493040;
    public static final int order_result_close_contiue = 2131493041;
    public static final int order_result_profit = 2131493042;
    public static final int order_result_posid_title = 2131493043;
    public static final int order_result_order_status = 2131493044;
    public static final int order_result_positions_id = 2131493045;
    public static final int order_result_pending_id = 2131493046;
    public static final int order_result_pendingorder_id = 2131493047;
    public static final int order_result_product_name = 2131493048;
    public static final int order_result_new_price = 2131493049;
    public static final int order_result_deviation = 2131493050;
    public static final int order_result_lot = 2131493051;
    public static final int order_result_open = 2131493052;
    public static final int order_result_close = 2131493053;
    public static final int order_result_stop_price = 2131493054;
    public static final int order_result_limit_price = 2131493055;
    public static final int order_result_expire = 2131493056;
    public static final int new_order_limit_price = 2131493057;
    public static final int new_order_stop_price = 2131493058;
    public static final int new_order_auto = 2131493059;
    public static final int new_marketorder_product_name = 2131493060;
    public static final int new_marketorder_new_price = 2131493061;
    public static final int new_marketorder_lot = 2131493062;
    public static final int new_marketorder_deviation = 2131493063;
    /**
     * The new_pendingorder entries take 2131493064 to 2131493072. The two expire variants, day and
     * week, are the last two values.
     */
    public static final int new_pendingorder_product_name = 2131493064;
    public static final int new_pendingorder_lot = 2131493065;
    public static final int new_pendingorder_open = 2131493066;
    public static final int new_pendingorder_close = 2131493067;
    public static final int new_pendingorder_stop_price = 2131493068;
    public static final int new_pendingorder_limit_price = 2131493069;
    public static final int new_pendingorder_expire = 2131493070;
    public static final int new_pendingorder_expire_day = 2131493071;
    public static final int new_pendingorder_expire_week = 2131493072;
    /**
     * The chart_title entries are consecutive from 2131493073 (openprice) to 2131493079 (time).
     * They are separate from the quote_title entries, which use similar suffixes, and the two
     * groups must not be swapped.
     */
    public static final int chart_title_openprice = 2131493073;
    public static final int chart_title_closeprice = 2131493074;
    public static final int chart_title_highprice = 2131493075;
    public static final int chart_title_lowprice = 2131493076;
    public static final int chart_title_pricedirection = 2131493077;
    public static final int chart_title_range = 2131493078;
    public static final int chart_title_time = 2131493079;
    public static final int chart_detail_title_time = 2131493080;
    public static final int chart_detail_title_price = 2131493081;
    /**
     * The chart parameter entries from 2131493082 to 2131493087 must be referenced as spelled,
     * including chart_sava_parameters and its _success and _error_msg variants.
     */
    public static final int chart_set_up_charts_index = 2131493082;
    public static final int chart_sava_parameters = 2131493083;
    public static final int chart_reset_default = 2131493084;
    public static final int chart_sava_parameters_success = 2131493085;
    public static final int chart_sava_parameters_error_msg = 2131493086;
    public static final int chart_parameters_empty = 2131493087;
    /**
     * list_item_trade_buysell (2131493088) starts a second list_item_trade run that ends at
     * list_item_trade_lot_unit (2131493096). It is not contiguous with the first run, which ends
     * at 2131493032.
     */
    public static final int list_item_trade_buysell = 2131493088;
    public static final int list_item_trade_openprice = 2131493089;
    public static final int list_item_trade_closeprice = 2131493090;
    public static final int list_item_trade_net_profit = 2131493091;
    public static final int list_item_trade_type_open = 2131493092;
    public static final int list_item_trade_type_close = 2131493093;
    public static final int list_item_trade_expiry_day = 2131493094;
    public static final int list_item_trade_expiry_week = 2131493095;
    public static final int list_item_trade_lot_unit = 2131493096;
    /**
     * The five porder_title_open entries are consecutive from market (2131493097) to advanced
     * (2131493101).
     */
    public static final int porder_title_open_market = 2131493097;
    public static final int porder_title_open_limit = 2131493098;
    public static final int porder_title_open_stop = 2131493099;
    public static final int porder_title_open_auto = 2131493100;
    public static final int porder_title_open_advanced = 2131493101;
    /**
     * The four main_history_type entries take 2131493102 to 2131493105, in the order deal, order,
     * credit, settle. The same four-way order recurs in the hist_*_detail blocks further on.
     */
    public static final int main_history_type_deal = 2131493102;
    public static final int main_history_type_order = 2131493103;
    public static final int main_history_type_credit = 2131493104;
    public static final int main_history_type_settle = 2131493105;
    public static final int list_item_hist_order_prdname = 2131493106;
    public static final int list_item_hist_order_status = 2131493107;
    public static final int list_item_hist_order_handcancel = 2131493108;
    public static final int list_item_hist_order_syscancel = 2131493109;
    public static final int list_item_hist_order_exe = 2131493110;
    public static final int head_view_hist_open_buy = 2131493111;
    public static final int head_view_hist_open_sell = 2131493112;
    public static final int head_view_hist_close_buy = 2131493113;
    public static final int head_view_hist_close_sell = 2131493114;
    public static final int head_view_order_pen = 2131493115;
    public static final int list_item_hist_credit_prdname = 2131493116;
    public static final int list_item_hist_credit_orderid = 2131493117;
    public static final int list_item_hist_credit_trade_time = 2131493118;
    public static final int list_item_hist_credit_net_profit = 2131493119;
    public static final int head_credit_profit_money = 2131493120;
    public static final int head_credit_loss_money = 2131493121;
    public static final int list_item_hist_setting_project = 2131493122;
    public static final int list_item_hist_setting_income = 2131493123;
    public static final int list_item_hist_setting_expend = 2131493124;
    public static final int list_item_hist_setting_after_trade_balance = 2131493125;
    public static final int list_item_hist_deal_id = 2131493126;
    public static final int list_item_hist_prdcode = 2131493127;
    public static final int list_item_hist_open_close_price = 2131493128;
    public static final int list_item_hist_trade_time = 2131493129;
    /**
     * The four loading_msg entries are consecutive from 2131493130 to 2131493133. The app_upgrade
     * and version entries follow through 2131493141.
     */
    public static final int loading_msg_login = 2131493130;
    public static final int loading_msg_query = 2131493131;
    public static final int loading_msg = 2131493132;
    public static final int loading_msg_changlanguage = 2131493133;
    public static final int app_upgrade_title = 2131493134;
    public static final int app_upgrade_hint = 2131493135;
    public static final int app_upgrade_btn = 2131493136;
    public static final int app_upgrade_right_btn = 2131493137;
    public static final int app_upgrade_err_title = 2131493138;
    public static final int app_upgrade_err = 2131493139;
    public static final int no_version_update = 2131493140;
    public static final int check_version_update_error = 2131493141;
    public static final int list_item_news_title = 2131493142;
    /**
     * list_item_news_context is 2131493144, yet news_back on the next line is 2131493143. That
     * puts news_back numerically between list_item_news_title (2131493142) and this field, even
     * though it is declared after both.
     */
    public static final int list_item_news_context = 2131493144;
    public static final int news_back = 2131493143;
    public static final int top_tab_reference_data = 2131493145;
    /**
     * The list_item_finance_calendar entries take 2131493147 to 2131493150, and
     * finance_calendar_no_value takes 2131493151. finance_calendar_btn_query, declared after them,
     * is 2131493146, so it comes numerically first in this group.
     */
    public static final int list_item_finance_calendar_time = 2131493147;
    public static final int list_item_finance_calendar_index_name = 2131493148;
    public static final int list_item_finance_calendar_first_value = 2131493149;
    public static final int list_item_finance_calendar_public_value = 2131493150;
    public static final int finance_calendar_no_value = 2131493151;
    public static final int finance_calendar_btn_query = 2131493146;
    /**
     * The credit_detail entries from credit_info (2131493152) to open_time (2131493161) are
     * consecutive. Numbering then continues through credit_list_no_date and credit_cancel_pending
     * without a break.
     */
    public static final int credit_detail_credit_info = 2131493152;
    public static final int credit_detail_symbol_name = 2131493153;
    public static final int credit_detail_buysell = 2131493154;
    public static final int credit_detail_open_price = 2131493155;
    public static final int credit_detail_lastest_price = 2131493156;
    public static final int credit_detail_lots = 2131493157;
    public static final int credit_detail_profit = 2131493158;
    public static final int credit_detail_interest = 2131493159;
    public static final int credit_detail_margin = 2131493160;
    public static final int credit_detail_open_time = 2131493161;
    public static final int credit_list_no_date = 2131493162;
    public static final int credit_cancel_pending = 2131493163;
    public static final int portfolio_order_back = 2131493164;
    /**
     * The pending_order entries from 2131493165 to 2131493174 follow the order listed.
     * pending_list_no_date (2131493175) comes directly after the cancel button entry.
     */
    public static final int pending_order_open = 2131493165;
    public static final int pending_order_close = 2131493166;
    public static final int pending_order_wait_status = 2131493167;
    public static final int pending_order_executed_status = 2131493168;
    public static final int pending_order_not_yet_effective = 2131493169;
    public static final int pending_order_pendingprice = 2131493170;
    public static final int pending_order_currentprice = 2131493171;
    public static final int pending_order_status = 2131493172;
    public static final int pending_order_edit_btn = 2131493173;
    public static final int pending_order_cancle_btn = 2131493174;
    public static final int pending_list_no_date = 2131493175;
    public static final int pending_orider_edit = 2131493176;
    /**
     * In the pending_orider_edit group, close (2131493179) is declared before limitprice
     * (2131493178). Counting one up per line from pending_orider_edit_open would therefore give
     * the wrong field for these two. Numbering returns to one per line at pending_orider_edit_auto
     * (2131493180).
     */
    public static final int pending_orider_edit_open = 2131493177;
    public static final int pending_orider_edit_close = 2131493179;
    public static final int pending_orider_edit_limitprice = 2131493178;
    public static final int pending_orider_edit_auto = 2131493180;
    public static final int pending_orider_edit_stopprice = 2131493181;
    public static final int pending_orider_edit_advance = 2131493182;
    public static final int pending_orider_edit_back = 2131493183;
    public static final int pending_orider_edit_right_btn_title = 2131493184;
    /**
     * The credit_detail_pendingorder entries are consecutive from title (2131493185) to
     * relate_orderid (2131493196). Their names mix case, as in limitPrice and stopPrice, and must
     * be written exactly.
     */
    public static final int credit_detail_pendingorder_title = 2131493185;
    public static final int credit_detail_pendingorder_info = 2131493186;
    public static final int credit_detail_pendingorder_symbol_name = 2131493187;
    public static final int credit_detail_pendingorder_buysell = 2131493188;
    public static final int credit_detail_pendingorder_lots = 2131493189;
    public static final int credit_detail_pendingorder_type = 2131493190;
    public static final int credit_detail_pendingorder_limitPrice = 2131493191;
    public static final int credit_detail_pendingorder_stopPrice = 2131493192;
    public static final int credit_detail_pendingorder_tradeStatus = 2131493193;
    public static final int credit_detail_pendingorder_validType = 2131493194;
    public static final int credit_detail_pendingorder_time = 2131493195;
    public static final int credit_detail_pendingorder_relate_orderid = 2131493196;
    /**
     * The pending_orider_cancel entries run from 2131493197 to 2131493207. Their suffix order
     * differs from the edit group: open and close sit at 2131493199 and 2131493200, after
     * limitprice at 2131493198.
     */
    public static final int pending_orider_cancel = 2131493197;
    public static final int pending_orider_cancel_limitprice = 2131493198;
    public static final int pending_orider_cancel_open = 2131493199;
    public static final int pending_orider_cancel_close = 2131493200;
    public static final int pending_orider_cancel_stopprice = 2131493201;
    public static final int pending_orider_cancel_auto = 2131493202;
    public static final int pending_orider_cancel_advance = 2131493203;
    public static final int pending_orider_cancel_right_btn_title = 2131493204;
    public static final int pending_orider_cancel_back = 2131493205;
    public static final int pending_orider_cancel_see_log = 2131493206;
    public static final int pending_orider_cancel_tips = 2131493207;
    /**
     * The four hist_*_detail blocks follow in the deal, order, credit, settle order also used by
     * main_history_type. Deal takes 2131493208 to 2131493220, order takes 2131493221 to
     * 2131493233, credit takes 2131493234 to 2131493246, and settle takes 2131493247 to
     * 2131493255.
     */
    public static final int hist_deal_detail_record = 2131493208;
    public static final int hist_deal_detail_symbol_name = 2131493209;
    public static final int hist_deal_detail_symbol_buysell = 2131493210;
    public static final int hist_deal_detail_symbol_lots = 2131493211;
    public static final int hist_deal_detail_price = 2131493212;
    public static final int hist_deal_detail_type = 2131493213;
    public static final int hist_deal_detail_class = 2131493214;
    public static final int hist_deal_detail_trade_code = 2131493215;
    public static final int hist_deal_detail_trade_fee = 2131493216;
    public static final int hist_deal_detail_trade_time = 2131493217;
    public static final int hist_deal_detail_relate_orderid = 2131493218;
    public static final int hist_deal_detail_remark = 2131493219;
    public static final int hist_deal_detail_tickcode = 2131493220;
    public static final int hist_order_detail_record = 2131493221;
    public static final int hist_order_detail_symbol_name = 2131493222;
    public static final int hist_order_detail_symbol_buysell = 2131493223;
    public static final int hist_order_detail_symbol_lots = 2131493224;
    public static final int hist_order_detail_status = 2131493225;
    public static final int hist_order_detail_type = 2131493226;
    public static final int hist_order_detail_class = 2131493227;
    public static final int hist_order_detail_stopprice = 2131493228;
    public static final int hist_order_detail_limitprice = 2131493229;
    public static final int hist_order_detail_duetime = 2131493230;
    public static final int hist_order_detail_order_time = 2131493231;
    public static final int hist_order_detail_exe_time = 2131493232;
    public static final int hist_order_detail_relate_orderid = 2131493233;
    public static final int hist_credit_detail_record = 2131493234;
    public static final int hist_credit_detail_symbol_name = 2131493235;
    public static final int hist_credit_detail_symbol_buysell = 2131493236;
    public static final int hist_credit_detail_symbol_close_lots = 2131493237;
    public static final int hist_credit_detail_symbol_close_price = 2131493238;
    public static final int hist_credit_detail_credit = 2131493239;
    public static final int hist_credit_detail_interest = 2131493240;
    public static final int hist_credit_detail_rebate_amount = 2131493241;
    public static final int hist_credit_detail_close_time = 2131493242;
    public static final int hist_credit_detail_open_lot = 2131493243;
    public static final int hist_credit_detail_open_price = 2131493244;
    public static final int hist_credit_detail_open_time = 2131493245;
    public static final int hist_credit_detail_position_id = 2131493246;
    public static final int hist_settle_detail_record = 2131493247;
    public static final int hist_settle_detail_time = 2131493248;
    public static final int hist_settle_detail_item = 2131493249;
    public static final int hist_settle_detail_before_trade_settle = 2131493250;
    public static final int hist_settle_detail_income = 2131493251;
    public static final int hist_settle_detail_expense = 2131493252;
    public static final int hist_settle_detail_after_trade_settle = 2131493253;
    public static final int hist_settle_detail_serial_number = 2131493254;
    public static final int hist_settle_detail_remark = 2131493255;
    /**
     * The system_ menu entries from report (2131493256) to quit (2131493277) are consecutive.
     * customer_center_teller (2131493265) is the one entry in that span without the system_
     * prefix.
     */
    public static final int system_report = 2131493256;
    public static final int system_notice = 2131493257;
    public static final int system_price_warning = 2131493258;
    public static final int system_price_warning_add = 2131493259;
    public static final int system_trade_tools = 2131493260;
    public static final int system_onlive = 2131493261;
    public static final int system_onlive_broadcast = 2131493262;
    public static final int system_learning_video = 2131493263;
    public static final int system_customer_center = 2131493264;
    public static final int customer_center_teller = 2131493265;
    public static final int system_activity = 2131493266;
    public static final int system_privilege = 2131493267;
    public static final int system_update_password = 2131493268;
    public static final int system_open_account = 2131493269;
    public static final int system_switching_account = 2131493270;
    public static final int system_contact = 2131493271;
    public static final int system_language = 2131493272;
    public static final int system_cache = 2131493273;
    public static final int system_help = 2131493274;
    public static final int system_version_update = 2131493275;
    public static final int system_about = 2131493276;
    public static final int system_quit = 2131493277;
    public static final int system_cache_dialog_content = 2131493278;
    public static final int system_cache_success_msg = 2131493279;
    public static final int change_language_zh_title = 2131493280;
    public static final int change_language_title = 2131493281;
    /**
     * The activity and rebate entries from my_activity (2131493282) through remark (2131493308)
     * form one run. Its only out-of-order pair is completed_lot and transactions_lot.
     */
    public static final int my_activity = 2131493282;
    public static final int participation_name = 2131493283;
    public static final int activity_type = 2131493284;
    public static final int activity_state = 2131493285;
    public static final int activity_detail = 2131493286;
    public static final int activity_detail_participation_name = 2131493287;
    public static final int activity_detail_activity_type = 2131493288;
    public static final int activity_detail_activity_state = 2131493289;
    public static final int activity_id = 2131493290;
    public static final int activity_detail_name = 2131493291;
    public static final int rebate_amount = 2131493292;
    public static final int theory_bonus = 2131493293;
    public static final int havebeen_bonus = 2131493294;
    /**
     * completed_lot is 2131493296 and transactions_lot on the next line is 2131493295, so the two
     * are declared in reverse numeric order. The next field, statistics_msg (2131493297), resumes
     * the one-per-line increase.
     */
    public static final int completed_lot = 2131493296;
    public static final int transactions_lot = 2131493295;
    public static final int statistics_msg = 2131493297;
    public static final int rebate_amount_target = 2131493298;
    public static final int lot_completed = 2131493299;
    public static final int lot_required = 2131493300;
    public static final int amount_required = 2131493301;
    public static final int net_deposit_amount = 2131493302;
    public static final int complete_hand_count = 2131493303;
    public static final int actual_grants = 2131493304;
    public static final int create_date = 2131493305;
    public static final int rebate_start = 2131493306;
    public static final int rebate_end = 2131493307;
    public static final int remark = 2131493308;
    public static final int tick_title = 2131493309;
    public static final int tickcode = 2131493310;
    public static final int bidtime = 2131493311;
    public static final int ask_bid = 2131493312;
    /**
     * The call_us entries are consecutive from 2131493313 to 2131493320. call_us_web_value and
     * call_us_mail_value are constants of their own, one above their label entries.
     */
    public static final int call_us_hotline = 2131493313;
    public static final int call_us_hong_phone = 2131493314;
    public static final int call_us_china_phone1 = 2131493315;
    public static final int call_us_china_phone2 = 2131493316;
    public static final int call_us_web = 2131493317;
    public static final int call_us_web_value = 2131493318;
    public static final int call_us_mail = 2131493319;
    public static final int call_us_mail_value = 2131493320;
    public static final int bulleti_important = 2131493321;
    public static final int bulleti_rest = 2131493322;
    public static final int bulleti_maintaining = 2131493323;
    /**
     * The warn_ entries are not a single run. warn_variety and warn_condition take 2131493324 and
     * 2131493325, then other names follow, and the main warn block resumes at warn_manage_title
     * (2131493335) and runs to warn_update_title (2131493356).
     */
    public static final int warn_variety = 2131493324;
    public static final int warn_condition = 2131493325;
    public static final int latest_price = 2131493326;
    public static final int bt_pause = 2131493327;
    public static final int bt_open = 2131493328;
    public static final int bt_update = 2131493329;
    public static final int bt_delete = 2131493330;
    public static final int loco_london = 2131493331;
    public static final int buy_price_up = 2131493332;
    public static final int sell_price_down = 2131493333;
    public static final int img_description = 2131493334;
    public static final int warn_manage_title = 2131493335;
    public static final int warn_none_tip = 2131493336;
    public static final int warn_pruduct = 2131493337;
    public static final int warn_condition1 = 2131493338;
    public static final int warn_monitor = 2131493339;
    public static final int warn_time = 2131493340;
    public static final int warn_add_submit = 2131493341;
    public static final int warn_add_title = 2131493342;
    /**
     * The six warn_*_price entries are consecutive from 2131493343 to 2131493348, pairing buy,
     * sell and new with up and down. The last name is warn_new_price_udown and must be used
     * exactly as spelled.
     */
    public static final int warn_buy_price_up = 2131493343;
    public static final int warn_buy_price_down = 2131493344;
    public static final int warn_sell_price_up = 2131493345;
    public static final int warn_sell_price_down = 2131493346;
    public static final int warn_new_price_up = 2131493347;
    public static final int warn_new_price_udown = 2131493348;
    public static final int warn_error_message = 2131493349;
    public static final int warn_monitor_value_error_message = 2131493350;
    public static final int warn_save_success = 2131493351;
    public static final int warn_pagetype_quote = 2131493352;
    public static final int warn_pagetype_chart = 2131493353;
    public static final int warn_pagetype_warnmanage = 2131493354;
    public static final int warn_open_sound = 2131493355;
    public static final int warn_update_title = 2131493356;
    public static final int news_attr_time = 2131493357;
    /**
     * news_type_1 through news_type_7 occupy 2131493358 to 2131493364. A suffix n maps to
     * news_type_1 + (n − 1) only for n from 1 to 7. For n = 8 that gives 2131493365, which is
     * bulleti_detail.
     */
    public static final int news_type_1 = 2131493358;
    public static final int news_type_2 = 2131493359;
    public static final int news_type_3 = 2131493360;
    public static final int news_type_4 = 2131493361;
    public static final int news_type_5 = 2131493362;
    public static final int news_type_6 = 2131493363;
    public static final int news_type_7 = 2131493364;
    public static final int bulleti_detail = 2131493365;
    public static final int news_source = 2131493366;
    public static final int today = 2131493367;
    /**
     * The listview_header entries (2131493368 to 2131493371) and the listview_footer entries
     * (2131493372 to 2131493374) are adjacent. A header-based offset past 3 crosses into the
     * footer entries.
     */
    public static final int listview_header_hint_normal = 2131493368;
    public static final int listview_header_hint_ready = 2131493369;
    public static final int listview_header_hint_loading = 2131493370;
    public static final int listview_header_last_time = 2131493371;
    public static final int listview_footer_hint_normal = 2131493372;
    public static final int listview_footer_hint_ready = 2131493373;
    public static final int listview_footer_hint_nomore = 2131493374;
    public static final int bulletin_attr_time = 2131493375;
    public static final int act_symbols_title = 2131493376;
    public static final int act_chart_type_title = 2131493377;
    public static final int act_period_title = 2131493378;
    public static final int act_charttype_title = 2131493379;
    public static final int act_indicator_title = 2131493380;
    public static final int act_inferior_indicator_title = 2131493381;
    /**
     * The ten period entries are consecutive from period_1_mins (2131493382) to period_month
     * (2131493391). Offset 0 is 1 minute and offset 9 is month, and offset 10 reaches
     * idr_categ_main_chart.
     */
    public static final int period_1_mins = 2131493382;
    public static final int period_5_mins = 2131493383;
    public static final int period_15_mins = 2131493384;
    public static final int period_30_mins = 2131493385;
    public static final int period_60_mins = 2131493386;
    public static final int period_2_hours = 2131493387;
    public static final int period_4_hours = 2131493388;
    public static final int period_day = 2131493389;
    public static final int period_week = 2131493390;
    public static final int period_month = 2131493391;
    public static final int idr_categ_main_chart = 2131493392;
    public static final int idr_categ_analy_chart = 2131493393;
    public static final int idr_setting_attr = 2131493394;
    public static final int idr_setting_style = 2131493395;
    public static final int chart_type_k = 2131493396;
    public static final int chart_type_time = 2131493397;
    public static final int chart_type_detail = 2131493398;
    /**
     * The three chart_k_type entries take 2131493399 to 2131493401 in the order candlestick, bar,
     * line. The three chart_type entries just before them take 2131493396 to 2131493398.
     */
    public static final int chart_k_type_candlestick = 2131493399;
    public static final int chart_k_type_bar = 2131493400;
    public static final int chart_k_type_line = 2131493401;
    public static final int quote_info_open = 2131493402;
    public static final int quote_info_close = 2131493403;
    public static final int quote_info_high = 2131493404;
    public static final int quote_info_low = 2131493405;
    public static final int quote_info_time = 2131493406;
    public static final int chart_opt_to_front = 2131493407;
    public static final int chart_opt_place_new_order = 2131493408;
    public static final int pick_color_dialog_title = 2131493409;
    /**
     * The five sup_idx entries (2131493410 to 2131493414) are followed directly by the twelve
     * inf_idx entries (2131493415 to 2131493426), so the two groups form one seventeen-value run.
     * Arithmetic from sup_idx_bbi stays among sup_idx entries only for offsets 0 to 4.
     */
    public static final int sup_idx_bbi = 2131493410;
    public static final int sup_idx_boll = 2131493411;
    public static final int sup_idx_ma = 2131493412;
    public static final int sup_idx_mike = 2131493413;
    public static final int sup_idx_pbx = 2131493414;
    public static final int inf_idx_arbr = 2131493415;
    public static final int inf_idx_atr = 2131493416;
    public static final int inf_idx_bias = 2131493417;
    public static final int inf_idx_cci = 2131493418;
    public static final int inf_idx_dkby = 2131493419;
    public static final int inf_idx_kd = 2131493420;
    public static final int inf_idx_kdj = 2131493421;
    public static final int inf_idx_lwr = 2131493422;
    public static final int inf_idx_macd = 2131493423;
    public static final int inf_idx_ohlsr = 2131493424;
    public static final int inf_idx_rsi = 2131493425;
    public static final int inf_idx_wr = 2131493426;
    public static final int crash_report_title = 2131493427;
    public static final int crash_report_content = 2131493428;
    public static final int gts_err_code = 2131493429;
    /**
     * The suffix in gts_err_msg_N is part of the name, not a value, and it does not step evenly.
     * gts_err_msg_0 is 2131493430 and gts_err_msg_28 is 2131493458, which equals 2131493430 + 28.
     * No entry has the suffix 29, so gts_err_msg_30 is 2131493459. Adding a code to gts_err_msg_0
     * picks the matching field only for codes 0 to 28. For code 30 it gives 2131493460, which is
     * gts_err_msg_31.
     */
    public static final int gts_err_msg_0 = 2131493430;
    public static final int gts_err_msg_1 = 2131493431;
    public static final int gts_err_msg_2 = 2131493432;
    public static final int gts_err_msg_3 = 2131493433;
    public static final int gts_err_msg_4 = 2131493434;
    public static final int gts_err_msg_5 = 2131493435;
    public static final int gts_err_msg_6 = 2131493436;
    public static final int gts_err_msg_7 = 2131493437;
    public static final int gts_err_msg_8 = 2131493438;
    public static final int gts_err_msg_9 = 2131493439;
    public static final int gts_err_msg_10 = 2131493440;
    public static final int gts_err_msg_11 = 2131493441;
    public static final int gts_err_msg_12 = 2131493442;
    public static final int gts_err_msg_13 = 2131493443;
    public static final int gts_err_msg_14 = 2131493444;
    public static final int gts_err_msg_15 = 2131493445;
    public static final int gts_err_msg_16 = 2131493446;
    public static final int gts_err_msg_17 = 2131493447;
    public static final int gts_err_msg_18 = 2131493448;
    public static final int gts_err_msg_19 = 2131493449;
    public static final int gts_err_msg_20 = 2131493450;
    public static final int gts_err_msg_21 = 2131493451;
    public static final int gts_err_msg_22 = 2131493452;
    public static final int gts_err_msg_23 = 2131493453;
    public static final int gts_err_msg_24 = 2131493454;
    public static final int gts_err_msg_25 = 2131493455;
    public static final int gts_err_msg_26 = 2131493456;
    public static final int gts_err_msg_27 = 2131493457;
    public static final int gts_err_msg_28 = 2131493458;
    /**
     * From here the suffixes jump (30, 31, 32, 33, 36, 38, 42 and so on) while the values keep
     * rising by one per line. Each field must be looked up through its own name.
     */
    public static final int gts_err_msg_30 = 2131493459;
    public static final int gts_err_msg_31 = 2131493460;
    public static final int gts_err_msg_32 = 2131493461;
    public static final int gts_err_msg_33 = 2131493462;
    public static final int gts_err_msg_36 = 2131493463;
    public static final int gts_err_msg_38 = 2131493464;
    public static final int gts_err_msg_42 = 2131493465;
    public static final int gts_err_msg_43 = 2131493466;
    public static final int gts_err_msg_44 = 2131493467;
    public static final int gts_err_msg_45 = 2131493468;
    public static final int gts_err_msg_46 = 2131493469;
    public static final int gts_err_msg_47 = 2131493470;
    public static final int gts_err_msg_49 = 2131493471;
    public static final int gts_err_msg_50 = 2131493472;
    public static final int gts_err_msg_51 = 2131493473;
    public static final int gts_err_msg_52 = 2131493474;
    public static final int gts_err_msg_53 = 2131493475;
    public static final int gts_err_msg_54 = 2131493476;
    public static final int gts_err_msg_61 = 2131493477;
    public static final int gts_err_msg_1010 = 2131493478;
    /**
     * gts_customer_center (2131493479) sits inside the error run, between gts_err_msg_1010
     * (2131493478) and gts_err_msg_62 (2131493480). Any range check that treats 2131493430 to
     * 2131493524 as error entries alone would include it.
     */
    public static final int gts_customer_center = 2131493479;
    public static final int gts_err_msg_62 = 2131493480;
    /**
     * The five gts_err_msg_10101x entries (2131493481 to 2131493485) come numerically before
     * gts_err_msg_10101 (2131493486). gts_err_msg_10000 (2131493487) follows that, so the suffix
     * order and the value order disagree throughout this stretch.
     */
    public static final int gts_err_msg_101011 = 2131493481;
    public static final int gts_err_msg_101012 = 2131493482;
    public static final int gts_err_msg_101013 = 2131493483;
    public static final int gts_err_msg_101014 = 2131493484;
    public static final int gts_err_msg_101015 = 2131493485;
    public static final int gts_err_msg_10101 = 2131493486;
    public static final int gts_err_msg_10000 = 2131493487;
    public static final int gts_err_msg_10102 = 2131493488;
    /**
     * gts_err_msg_account_7_digits and gts_err_msg_password_8_digits are interleaved with the
     * numbered codes. They are 2131493489 and 2131493491, on either side of gts_err_msg_10103
     * (2131493490).
     */
    public static final int gts_err_msg_account_7_digits = 2131493489;
    public static final int gts_err_msg_10103 = 2131493490;
    public static final int gts_err_msg_password_8_digits = 2131493491;
    public static final int gts_err_msg_code = 2131493492;
    public static final int gts_err_msg_code_4_digits = 2131493493;
    public static final int gts_err_msg_10113 = 2131493494;
    public static final int gts_err_msg_10120 = 2131493495;
    public static final int gts_err_msg_10104 = 2131493496;
    public static final int gts_err_msg_10119 = 2131493497;
    public static final int gts_err_msg_10105 = 2131493498;
    public static final int gts_err_msg_10106 = 2131493499;
    public static final int gts_err_msg_10107 = 2131493500;
    public static final int gts_err_msg_10108 = 2131493501;
    public static final int gts_err_msg_10109 = 2131493502;
    public static final int gts_err_msg_10110 = 2131493503;
    public static final int gts_err_msg_10111 = 2131493504;
    public static final int gts_err_msg_10112 = 2131493505;
    public static final int gts_err_msg_10122 = 2131493506;
    public static final int gts_err_msg_10123 = 2131493507;
    public static final int gts_err_msg_10116 = 2131493508;
    /**
     * gts_err_msg_10116 (2131493508) is followed by four variants, _1, _1_msg, _2 and _3, at
     * 2131493509 to 2131493512. gts_err_msg_10118 (2131493513) is declared before
     * gts_err_msg_10117 (2131493514) and also has the lower value.
     */
    public static final int gts_err_msg_10116_1 = 2131493509;
    public static final int gts_err_msg_10116_1_msg = 2131493510;
    public static final int gts_err_msg_10116_2 = 2131493511;
    public static final int gts_err_msg_10116_3 = 2131493512;
    public static final int gts_err_msg_10118 = 2131493513;
    public static final int gts_err_msg_10117 = 2131493514;
    public static final int gts_err_msg_80002 = 2131493515;
    public static final int gts_err_msg_80003 = 2131493516;
    public static final int gts_err_msg_80004 = 2131493517;
    /**
     * The gts_err entries from here to gts_err_msg_server_disconnect (2131493524) use word
     * suffixes instead of codes. The error_ entries then continue at 2131493525.
     */
    public static final int gts_err_msg_repeat_login = 2131493518;
    public static final int gts_err_msg_less_credit = 2131493519;
    public static final int gts_err_connect_reset = 2131493520;
    public static final int gts_err_get_data_fail = 2131493521;
    public static final int gts_err_msg_disconnect = 2131493522;
    public static final int gts_err_msg_connect = 2131493523;
    public static final int gts_err_msg_server_disconnect = 2131493524;
    public static final int error_no_sdcard_mounted = 2131493525;
    public static final int error_network_connection = 2131493526;
    public static final int error_no_network_connection = 2131493527;
    public static final int error_network_connection_broken = 2131493528;
    public static final int emergency_close = 2131493529;
    public static final int gts_err_msg_order_not_change = 2131493530;
    public static final int list_no_record = 2131493531;
    public static final int quote_reference_msg = 2131493532;
    public static final int gts_err_password_modify_msg = 2131493533;
    public static final int gts_err_server_connection = 2131493534;
    /**
     * sys (2131493535) is the last of the run that began at create_real. The next value,
     * 2131493536, is ServerIP1 at the top of the class, so this run and the connection entries
     * join without a gap.
     */
    public static final int sys = 2131493535;
    /**
     * The url and site entries from schedule_site_url (2131493556) to customer_url (2131493600)
     * are forty-five consecutive values that continue directly from QuoServerPort_Demo.
     * customer_url holds the highest value in the class. Each field holds only an identifier; the
     * text it names is not stored here.
     */
    public static final int schedule_site_url = 2131493556;
    public static final int responsibility_site_url = 2131493557;
    public static final int web_24k = 2131493558;
    public static final int check_version_url = 2131493559;
    public static final int apk_download_url = 2131493560;
    public static final int favorable_site_url = 2131493561;
    public static final int forgot_password_site_url = 2131493562;
    public static final int forgot_password_site_imitate_url = 2131493563;
    public static final int edit_password_site_url = 2131493564;
    public static final int edit_demo_password_site_url = 2131493565;
    public static final int forgot_password_success_url = 2131493566;
    public static final int edit_password_success_url = 2131493567;
    public static final int edit_demo_password_success_url = 2131493568;
    public static final int open_real_account_site_url = 2131493569;
    public static final int help_url = 2131493570;
    public static final int open_demo_account_site_url = 2131493571;
    /**
     * The history entries alternate each url name with its _demo counterpart at the next value.
     * For example, history_deal_url is 2131493572 and history_deal_demo_url is 2131493573, and the
     * pattern continues through history_settle_demo_url (2131493579).
     */
    public static final int history_deal_url = 2131493572;
    public static final int history_deal_demo_url = 2131493573;
    public static final int history_order_url = 2131493574;
    public static final int history_order_demo_url = 2131493575;
    public static final int history_credit_url = 2131493576;
    public static final int history_credit_demo_url = 2131493577;
    public static final int history_settle_url = 2131493578;
    public static final int history_settle_demo_url = 2131493579;
    public static final int news_reference_data_url = 2131493580;
    public static final int ucweb_url = 2131493581;
    public static final int rgs_url = 2131493582;
    public static final int rgs_autokey = 2131493583;
    public static final int customer_center_url = 2131493584;
    public static final int deposite_url = 2131493585;
    public static final int prd_server_reques = 2131493586;
    public static final int gwapi_url = 2131493587;
    public static final int gwapi_authkey = 2131493588;
    public static final int gwapi_plattype = 2131493589;
    public static final int siteflg = 2131493590;
    public static final int ads_siteflg = 2131493591;
    public static final int ads_real_siteflg = 2131493592;
    public static final int platform = 2131493593;
    public static final int onlive_url = 2131493594;
    public static final int broadcastCourse_url = 2131493595;
    public static final int broadcast_site_url = 2131493596;
    public static final int trade_tools = 2131493597;
    public static final int teaching_video = 2131493598;
    public static final int url_webqq = 2131493599;
    public static final int customer_url = 2131493600;
    /**
     * The four prd_info_product_name entries take 2131492901 to 2131492904, directly after
     * app_name (2131492900). The name suffixes are used as they stand.
     */
    public static final int prd_info_product_name_LLG = 2131492901;
    public static final int prd_info_product_name_LLS = 2131492902;
    public static final int prd_info_product_name_USDX = 2131492903;
    public static final int prd_info_product_name_CLWTL = 2131492904;
    /**
     * The dialog and order-result entries from new_order_buy (2131492905) to
     * customer_center_demo_dialog (2131492926) are consecutive. customer_center_demo_dialog sits
     * directly below create_real (2131492927), so this block joins the large run declared near the
     * top.
     */
    public static final int new_order_buy = 2131492905;
    public static final int new_order_sell = 2131492906;
    public static final int new_order_confirm = 2131492907;
    public static final int new_order_result_success = 2131492908;
    public static final int new_order_result_failure = 2131492909;
    public static final int time_out = 2131492910;
    public static final int trade_direction_buy = 2131492911;
    public static final int trade_direction_sell = 2131492912;
    public static final int btn_cancel = 2131492913;
    public static final int btn_confirm = 2131492914;
    public static final int btn_back = 2131492915;
    public static final int exit_dialog_title = 2131492916;
    public static final int exit_dialog_content = 2131492917;
    public static final int logout_dialog_title = 2131492918;
    public static final int change_dialog_content = 2131492919;
    public static final int change_dialog_title = 2131492920;
    public static final int about_dialog_version = 2131492921;
    public static final int porder_exist_dialog_title = 2131492922;
    public static final int timeout_dialog_title = 2131492923;
    public static final int login_dialog_title = 2131492924;
    public static final int login_dialog_content = 2131492925;
    public static final int customer_center_demo_dialog = 2131492926;
    /**
     * The gts_demo_tick and download or version entries occupy 2131492877 to 2131492899, ending at
     * apk_name. apk_name is immediately below app_name (2131492900), which links this block to the
     * one declared at the top.
     */
    public static final int gts_demo_tick_msg = 2131492877;
    public static final int gts_demo_tick_time_msg = 2131492878;
    public static final int gts_demo_tick_emergency_close_msg = 2131492879;
    public static final int gts_demo_tick_10minutes_msg = 2131492880;
    public static final int disclaimer_msg = 2131492881;
    public static final int query_err_msg = 2131492882;
    public static final int real_msg = 2131492883;
    public static final int flag_msg = 2131492884;
    public static final int downloading_msg = 2131492885;
    public static final int please_wait_msg = 2131492886;
    public static final int downloading_error_msg = 2131492887;
    public static final int common_custom_progress_dialog_loading = 2131492888;
    public static final int common_text_percent = 2131492889;
    public static final int version_check_tips_new_version = 2131492890;
    public static final int version_check_tips_download_success_install = 2131492891;
    public static final int version_check_tips_going_now = 2131492892;
    public static final int common_error_network_url_invalid = 2131492893;
    public static final int common_error_no_available_network = 2131492894;
    public static final int common_error_write_to_file_failed = 2131492895;
    public static final int version_tips_checking_now = 2131492896;
    public static final int no_quote_data_msg = 2131492897;
    public static final int common_text_date_dialog_title = 2131492898;
    public static final int apk_name = 2131492899;
    /**
     * This last block holds the lowest values in the class. btn_close (2131492864) is the minimum,
     * and whole (2131492865) and deposit (2131492866) precede it by value order in reverse.
     * deposit, whole and btn_close are declared in descending numeric order.
     */
    public static final int deposit = 2131492866;
    public static final int whole = 2131492865;
    public static final int btn_close = 2131492864;
    public static final int new_msg = 2131492867;
    public static final int hot_msg = 2131492868;
    public static final int uninstall_old_app = 2131492869;
    public static final int just = 2131492870;
    public static final int detail = 2131492871;
    public static final int start_title = 2131492872;
    public static final int about = 2131492873;
    /**
     * replse_paw_success (2131492875) is declared before edit_paw_success (2131492874), so these
     * two are also in reverse order. Both names must be used exactly as spelled.
     */
    public static final int replse_paw_success = 2131492875;
    public static final int edit_paw_success = 2131492874;
    /**
     * news_err_msg (2131492876) sits one below gts_demo_tick_msg (2131492877). It completes the
     * single run from 2131492864 to 2131493600 that all 737 fields share.
     */
    public static final int news_err_msg = 2131492876;
}
