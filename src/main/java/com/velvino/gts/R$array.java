/*
 * Holds the Android resource IDs of the app's array resources, all under package 0x7f with type
 * byte 0x0a. Every value lies between 0x7f0a0000 and 0x7f0a0028. An ID is resolved at run time
 * through the Android Resources API, which returns the array stored under that entry or throws
 * Resources.NotFoundException if the entry is unknown.
 */
package com.velvino.gts;

/**
 * The 41 fields use entry numbers 0 through 40, with none skipped or repeated. Fields are sorted
 * by name, not by number, so an ID can't be worked out from a field's position.
 */
public final class R$array {
    public static final int ARBR=0x7f0a001d;
    public static final int ATR=0x7f0a001e;
    /**
     * BBI, BOLL, MA and MIKE take entries 0x17 to 0x1a, which sit between sup_idx_code_list (0x16)
     * and sup_idx_name_list (0x1b). ARBR through WR take 0x1d to 0x26, between inf_idx_code_list
     * (0x1c) and inf_idx_name_list (0x27).
     */
    public static final int BBI=0x7f0a0017;
    public static final int BIAS=0x7f0a001f;
    public static final int BOLL=0x7f0a0018;
    public static final int CCI=0x7f0a0020;
    public static final int KD=0x7f0a0021;
    public static final int KDJ=0x7f0a0022;
    public static final int LWR=0x7f0a0023;
    public static final int MA=0x7f0a0019;
    public static final int MACD=0x7f0a0024;
    public static final int MIKE=0x7f0a001a;
    public static final int RSI=0x7f0a0025;
    public static final int WR=0x7f0a0026;
    public static final int iarray_chart_type_ids=0x7f0a0000;
    public static final int inf_idx_code_list=0x7f0a001c;
    public static final int inf_idx_name_list=0x7f0a0027;
    public static final int list_item_account_rows=0x7f0a0005;
    public static final int list_item_news_type=0x7f0a000d;
    public static final int list_item_quote_rows=0x7f0a0004;
    public static final int main_menu_item_names=0x7f0a0003;
    /**
     * The four order_type arrays hold the consecutive entries 0x06 to 0x09: create, close,
     * pending_create, and then this double-underscore name at 0x09.
     */
    public static final int order_type__pending_close=0x7f0a0009;
    public static final int order_type_close=0x7f0a0007;
    public static final int order_type_create=0x7f0a0006;
    public static final int order_type_pending_create=0x7f0a0008;
    public static final int quote_server_ips=0x7f0a0002;
    public static final int sarray_chart_k_types=0x7f0a0013;
    public static final int sarray_chart_symbol_opts=0x7f0a0015;
    public static final int sarray_chart_types=0x7f0a0012;
    public static final int sarray_idr_categories=0x7f0a0010;
    public static final int sarray_idr_setting_categories=0x7f0a0011;
    public static final int sarray_period_names=0x7f0a000f;
    public static final int sarray_product_categories=0x7f0a000e;
    public static final int sarry_quote_info=0x7f0a0014;
    public static final int server_ips=0x7f0a0001;
    public static final int settings_lang_opts=0x7f0a000b;
    public static final int settings_lang_values=0x7f0a000c;
    public static final int statistics_type_list=0x7f0a0028;
    public static final int sup_idx_code_list=0x7f0a0016;
    public static final int sup_idx_name_list=0x7f0a001b;
    public static final int trade_direction_list=0x7f0a000a;
}
