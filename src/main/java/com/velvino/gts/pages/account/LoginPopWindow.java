/*
 * Shows a drop-down list of saved account names under an anchor view, backed by a
 * RemoveItemAdapter. Picking a row reports it through onItemSelected and closes the list; tapping
 * a row's remove icon deletes it from the adapter, saves the shortened list through GTConfig,
 * reports onItemRemoved and closes the list. The popup is built once in the constructor, and its
 * focus is switched on by each touch and off again when scrolling settles or a row is handled.
 */
package com.velvino.gts.pages.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.GTConfig;

import java.util.ArrayList;

public class LoginPopWindow {
	public interface PopItemClick{
		public void onItemSelected(String item);
        public void onItemRemoved(String item);
	}
	private ListView										listView;
	PopupWindow										popupWindow			= null;
	private View										anchorView			= null;

	/**
	 * Set by onScroll and cleared by each touch; a fling drops focus only while this is still
	 * false.
	 */
	boolean												scrolled			= false;
	RemoveItemAdapter 									adapter;
	PopItemClick										itemClickListener;
	private ArrayList items;

	private Activity									activity;

	public LoginPopWindow(Activity activity2, View anchorView, ArrayList items, PopItemClick itemClickListener) {
		this.activity = activity2;
		this.anchorView = anchorView;
		this.itemClickListener = itemClickListener;
		this.items = items;
		initPopup();
	}

	public void initPopup() {
		View layout = LayoutInflater.from(activity).inflate(R.layout.login_view, null);
		listView = (ListView) layout.findViewById(R.id.login_list);
		adapter = new RemoveItemAdapter(activity, R.layout.login_remove_item, items);
		adapter.setRemoveListener(new RemoveItemAdapter.LoginListRomoveListener() {

				@Override
				public void onRemove(final int pos, final String str) {
										adapter.removeItem(pos);
										adapter.notifyDataSetChanged();
										// Saved after the removal, so the stored list no longer
										// holds str.
										GTConfig.getInstance().saveAccountList(str, adapter.getItems());
										if (itemClickListener != null)
                                            itemClickListener.onItemRemoved(str);
										dismiss();
										// Focus is dropped after the row is handled, undoing the
										// focus the touch interceptor granted.
										popupWindow.setFocusable(false);
										popupWindow.update();
				}
			});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
				if(itemClickListener != null)
					itemClickListener.onItemSelected((adapter.getItemText(position)));
				dismiss();
				popupWindow.setFocusable(false);
				popupWindow.update();
			}
		});
		// Screen width less 40 density-scaled pixels; for example 1080 px at density 3 gives 1080
		// - 120 = 960.
		int width = (int) ((float) DeviceUtil.getScreenWidth() - ((float) DeviceUtil.getScreenDensity() * 40));
		popupWindow = new PopupWindow(layout);
		popupWindow.setWidth(width);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A drawable with a null bitmap, so the window paints nothing behind the list layout.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getInstance().getResources(), (Bitmap) null));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The popup declares that it needs no input method.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			// Each touch resets scrolled and makes the window focusable; returning false lets the
			// list still handle the touch.
			public boolean onTouch(View arg0, MotionEvent arg1) {
				scrolled = false;
				popupWindow.setFocusable(true);
				popupWindow.update();
				return false;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// Idle always drops focus; a fling drops it only if no onScroll arrived since the
				// last touch.
				switch (arg1) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				if (!scrolled) {
						popupWindow.setFocusable(false);
						popupWindow.update();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					popupWindow.setFocusable(false);
					popupWindow.update();
					break;

				default:
					break;
				}
			}

			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				scrolled = true;
			}
		});
	}
	
	/**
	 * Swaps the list reference here and in the adapter, whose setItems refreshes the rows.
	 */
	public void setItems(ArrayList items){
		this.items = items;
		if(adapter != null)
			adapter.setItems(this.items);
	}

	public boolean isShowing() {
		return popupWindow == null ? false : popupWindow.isShowing();
	}

	public void dismiss() {
		if (isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void show() {
		if (!isShowing()) {
			// With no items the call returns without showing anything.
			if(adapter.getCount() < 1 ){
				return;
		}
			popupWindow.showAsDropDown(anchorView, 0, 0);
		}
	}
}
