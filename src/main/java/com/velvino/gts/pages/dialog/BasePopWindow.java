/*
 * Shows an inflated layout in a PopupWindow over an activity. setUp must run first: it inflates
 * the layout, lets a subclass grab its views through onContentInflated, builds the popup and
 * attaches key, touch and scroll listeners. showAtAnchor then displays it, and hide dismisses it
 * and clears the shared currentPopWindow slot. The touch and scroll listeners share the scrolling
 * flag, making the popup focusable on each touch and dropping focus when the list's scroll state
 * changes.
 */
package com.velvino.gts.pages.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;

public class BasePopWindow
{
  /**
   * Static slot read by getCurrentPopWindow; hide() sets it to null.
   */
  protected static BasePopWindow currentPopWindow = null;
  protected Activity activity;
  protected BaseAdapter adapter;
  protected View anchorView = null;
  protected TextView titleView;
  protected ListView listView;
  public String[] items;
  public PopupWindow popupWindow = null;
  /**
   * Set by onScroll and reset by every touch, so it tells the scroll-state listener whether the
   * list moved since the last touch.
   */
  protected boolean scrolling = false;
  public BasePopWindow$PopItemClick itemClickListener;

  public static BasePopWindow getCurrentPopWindow()
  {
    return currentPopWindow;
  }

  public void onContentInflated(View contentView)
  {
  }

  public boolean isShowing()
  {
    if (this.popupWindow == null)
      return false;
    return this.popupWindow.isShowing();
  }

  public void hide()
  {
    currentPopWindow = null;
    if (this.popupWindow != null)
      this.popupWindow.dismiss();
  }

  public void showAtAnchor()
  {
    // adapter must be set before this call; an empty adapter, an already showing popup or a
    // finishing activity means nothing is shown.
    if ((isShowing()) || (this.adapter.getCount() < 1) || (this.activity.isFinishing()))
      return;
    // Without an anchor the activity's decor view is used.
    if (this.anchorView == null)
      this.anchorView = this.activity.getWindow().getDecorView();
    this.popupWindow.showAtLocation(this.anchorView, 17, 0, 0);
  }

  public void setUp(Activity paramActivity, View paramView, int paramInt, BasePopWindow$PopItemClick paramPopItemClick)
  {
    this.activity = paramActivity;
    this.anchorView = paramView;
    this.itemClickListener = paramPopItemClick;
    View localView = LayoutInflater.from(paramActivity).inflate(paramInt, null);
    // The hook runs before the scroll listener below dereferences listView, so a subclass must
    // assign listView here.
    onContentInflated(localView);
    this.popupWindow = new PopupWindow(localView, -1, -1);
    this.popupWindow.setBackgroundDrawable(AppMain.getInstance().getResources().getDrawable(R.drawable.common_popup_dark_bg));
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setSoftInputMode(21);
    this.popupWindow.setInputMethodMode(2);
    this.popupWindow.setFocusable(true);
    localView.setOnKeyListener(new View.OnKeyListener()
    {
      public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
      {
        // Back hides the popup, drops its focus and consumes the key.
        if (paramInt == KeyEvent.KEYCODE_BACK)
        {
          hide();
          BasePopWindow.this.popupWindow.setFocusable(false);
          BasePopWindow.this.popupWindow.update();
          return true;
        }
        return false;
      }
    });
    this.popupWindow.setTouchInterceptor(new View.OnTouchListener()
    {
      public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
      {
        BasePopWindow.this.scrolling = false;
        BasePopWindow.this.popupWindow.setFocusable(true);
        BasePopWindow.this.popupWindow.update();
        // Returning false lets the touch still reach the popup content.
        return false;
      }
    });
    this.listView.setOnScrollListener(new AbsListView.OnScrollListener()
    {
      public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
      {
        BasePopWindow.this.scrolling = true;
      }
      public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
      {
        switch (paramInt)
        {
        // State 0 always drops focus; state 2 drops it only when no onScroll arrived since the
        // last touch.
        case 0:
          BasePopWindow.this.popupWindow.setFocusable(false);
          BasePopWindow.this.popupWindow.update();
          break;
        case 2:
          if (!BasePopWindow.this.scrolling)
          {
            BasePopWindow.this.popupWindow.setFocusable(false);
            BasePopWindow.this.popupWindow.update();
          }
          break;
        }
      }
    });
  }
}
