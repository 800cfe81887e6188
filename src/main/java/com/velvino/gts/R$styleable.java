/*
 * Maps custom view attributes to positions. Each int[] lists the attribute resource ids for one
 * view, and each Name_attr int is the index of that attribute within its array. That index is used
 * to read the value from the array-ordered attributes a view obtains.
 */
package com.velvino.gts;

public final class R$styleable
{
  public static final int AdjustableNumericEdit_adjusttype = 0;
  public static final int ToggleSwitchView_checkedButton = 0;
  public static final int chartwindow_border_color = 5;
  public static final int chartwindow_gridline_color = 4;
  public static final int chartwindow_gridx = 0;
  public static final int chartwindow_gridy = 1;
  public static final int chartwindow_title_textcolor = 3;
  public static final int chartwindow_title_textsize = 2;
  public static final int customGifMoveViewTheme_gifMoviewViewStyle = 0;
  public static final int gifMoviewView_gif = 0;
  public static final int gifMoviewView_paused = 1;
  public static final int[] AdjustableNumericEdit = { 2130771975 };
  public static final int[] ToggleSwitchView = { 2130771974 };
  /**
   * For example, chartwindow_gridx is 0, which picks 2130771968, and chartwindow_border_color is
   * 5, which picks the sixth and last entry, 2130771973. Reordering this array would make those
   * indexes point at the wrong attributes.
   */
  public static final int[] chartwindow = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973 };
  public static final int[] customGifMoveViewTheme = { 2130771978 };
  public static final int[] gifMoviewView = { 2130771976, 2130771977 };
}
