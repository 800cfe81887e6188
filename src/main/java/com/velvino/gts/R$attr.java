/*
 * Lists the IDs of the app's custom XML attributes, all under type 0x01 with entries 0 to 10 and
 * none skipped. Android uses these IDs to find each attribute's value in the attribute set a view
 * receives when it is inflated.
 */
package com.velvino.gts;

public final class R$attr {
    public static final int adjusttype=0x7f010007;
    public static final int border_color=0x7f010005;
    public static final int checkedButton=0x7f010006;
    public static final int gif=0x7f010008;
    public static final int gifMoviewViewStyle=0x7f01000a;
    public static final int gridline_color=0x7f010004;
    public static final int gridx=0x7f010000;
    public static final int gridy=0x7f010001;
    public static final int paused=0x7f010009;
    public static final int title_textcolor=0x7f010003;
    public static final int title_textsize=0x7f010002;
}
