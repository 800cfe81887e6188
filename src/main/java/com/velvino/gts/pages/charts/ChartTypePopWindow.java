/*
 * Popup listing chart type names under a title, built on BasePopWindow. The constructor stores
 * title, items and selectedIndex before calling setUp, and onContentInflated reads them to fill
 * the title and a ChartTypeAdapter list. An item tap hides the popup and reports the tapped
 * position to the click listener. A tap on the background only hides it, and touches on the
 * content are consumed.
 */
package com.velvino.gts.pages.charts;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.pages.dialog.BasePopWindow;
import com.velvino.gts.pages.dialog.BasePopWindow$PopItemClick;

public class ChartTypePopWindow extends BasePopWindow {

    private String title;

    private int selectedIndex;

    public ChartTypePopWindow(Activity activity, View anchor, String title, int selectedIndex,
            String[] items, BasePopWindow$PopItemClick itemClick) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.title = title;

        setUp(activity, anchor, R.layout.data_product_popwindow, itemClick);
    }

    public static ChartTypePopWindow show(Activity activity, View anchor, String title, int selectedIndex,
            String[] items, BasePopWindow$PopItemClick itemClick) {

        ChartTypePopWindow popWindow = new ChartTypePopWindow(activity, anchor, title, selectedIndex, items,
                itemClick);

        // The new popup is recorded as the inherited currentPopWindow.
        currentPopWindow = popWindow;

        return popWindow;
    }

    @Override
    public void onContentInflated(View view) {
        LinearLayout background = (LinearLayout) view.findViewById(R.id.data_product_popwindow_background);
        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.data_product_popwindow_rootview);
        titleView = (TextView) view.findViewById(R.id.data_product_popwindow_title);

        titleView.setText(title);

        listView = (ListView) view.findViewById(R.id.data_product_popwindow_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ChartTypeAdapter(activity, items, selectedIndex);
        listView.setAdapter(adapter);

        // 处理listview集合点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View listItem, int item, long id) {
                // The popup is hidden and loses focus before the listener hears the tapped
                // position.
                hide();
                popupWindow.setFocusable(false);
                popupWindow.update();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
        // A tap on the background closes the popup without reporting any item.
        background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
                popupWindow.setFocusable(false);
                popupWindow.update();
            }
        });

        // Every touch on the content is consumed, so it is not passed up to the background's click
        // handler.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return true;
            }

        });

    }
}
