/*
 * Wraps a PopupWindow that shows a TradeTypeItemAdapter list as a drop-down below an anchor view.
 * The constructor stores its inputs and builds the whole window at once through initView. show
 * opens the window only when it is closed and the list has rows, and row taps report to the caller
 * before dismissing. Focus is switched by the touch interceptor and scroll listener, which share
 * the package-visible scrolling flag and popupWindow fields.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class TradeTypePopWindow
{
  private TradeTypeItemAdapter adapter;
  private Activity activity;
  private View anchorView = null;
  TradeTypePopWindow$PopItemClick itemClickListener;
  private List items;
  private ListView listView;
  PopupWindow popupWindow = null;
  boolean scrolling = false;

  public TradeTypePopWindow(Activity activity, View anchorView, List items, TradeTypePopWindow$PopItemClick itemClickListener)
  {
    this.activity = activity;
    this.anchorView = anchorView;
    this.itemClickListener = itemClickListener;
    this.items = items;
    initView();
  }

  public void initView()
  {
    View contentView = LayoutInflater.from(this.activity).inflate(R.layout.trade_type_list, null);
    this.listView = ((ListView)contentView.findViewById(R.id.dialog_list));
    this.listView.setBackgroundResource(R.drawable.common_drop_down_text_last_bg);
    // A null list is replaced with an empty one, so the adapter always has a list; show then
    // simply does nothing.
    if (this.items == null)
      this.items = new ArrayList();
    this.adapter = new TradeTypeItemAdapter(this.activity, R.layout.spinner_account_delete_item, this.items);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new TradeTypePopWindow$ListItemClickListener(this));
    // The width is 110 dp in pixels; for example, density 3.0 gives 330 px.
    int popupWidth = (int)(110.0F * DeviceUtil.getScreenDensity());
    this.popupWindow = new PopupWindow(contentView);
    this.popupWindow.setWidth(popupWidth);
    this.popupWindow.setHeight(-2);
    // An empty bitmap background is set so outside touches can dismiss the popup without drawing
    // any frame.
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getInstance().getResources(), (Bitmap)null));
    this.popupWindow.setOnDismissListener(new TradeTypePopWindow$DismissListener(this));
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setSoftInputMode(21);
    this.popupWindow.setInputMethodMode(2);
    this.popupWindow.setTouchInterceptor(new TradeTypePopWindow$TouchFocusInterceptor(this));
    this.listView.setOnScrollListener(new TradeTypePopWindow$ScrollFocusListener(this));
  }

  public TradeTypeItemAdapter getAdapter()
  {
    if (this.adapter != null)
      return this.adapter;
    return null;
  }

  public boolean isShowing()
  {
    if (this.popupWindow == null)
      return false;
    return this.popupWindow.isShowing();
  }

  public void dismiss()
  {
    if (isShowing())
      this.popupWindow.dismiss();
  }

  public void show()
  {
    // An empty adapter, for example from a null list, means the window is never shown.
    if ((!isShowing()) && (this.adapter.getCount() >= 1))
      this.popupWindow.showAsDropDown(this.anchorView, 0, 0);
  }
}
