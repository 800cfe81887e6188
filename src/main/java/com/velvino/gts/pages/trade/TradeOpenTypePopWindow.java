/*
 * Shows a full-window action list of trade open or close types, using the pop-window base class's
 * fields and setup. The constructor picks a string array by mode, anchors to the activity's decor
 * view and calls setUp with the list layout. onContentInflated then hides the top section and
 * scroll area and fills the list. It also wires three listeners: row taps, backdrop taps, and a
 * panel that swallows its own touches. open() builds a window and stores it in the shared
 * currentPopWindow reference.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvino.gts.R;
import com.velvino.gts.pages.dialog.BasePopWindow;
import com.velvino.gts.pages.dialog.BasePopWindow$PopItemClick;

public class TradeOpenTypePopWindow extends BasePopWindow {
    private String mode = "createTread";

    public TradeOpenTypePopWindow(Activity activity, String mode, BasePopWindow$PopItemClick clickListener) {
        this.mode = mode;
        // Only the exact strings "createTread" and "colseTread" select an array; any other mode
        // leaves items unchanged here.
        if (this.mode.equals("createTread")) {
            items = activity.getResources().getStringArray(R.array.optypes);
        } else if (this.mode.equals("colseTread")) {
            items = activity.getResources().getStringArray(R.array.closeTypes);
        }
        // Anchoring to the decor view positions the window against the whole activity window
        // rather than a single control.
        anchorView = activity.getWindow().getDecorView();
        setUp(activity, anchorView, R.layout.popwindow_type_list, clickListener);
    }

    public static TradeOpenTypePopWindow open(Activity activity, String mode, BasePopWindow$PopItemClick clickListener) {
        currentPopWindow = new TradeOpenTypePopWindow(activity, mode, clickListener);
        return (TradeOpenTypePopWindow) currentPopWindow;
    }

    @Override
    public void onContentInflated(View contentView) {
        LinearLayout wind_frame = (LinearLayout) contentView.findViewById(R.id.wind_frame);
        LinearLayout lyFrame = (LinearLayout) contentView.findViewById(R.id.lyFrame);
        //去除边框
        contentView.findViewById(R.id.topLayout).setVisibility(View.GONE);
        contentView.findViewById(R.id.scrollView).setVisibility(View.GONE);
        lyFrame.setBackgroundResource(R.drawable.popwindow_frame_item);
        listView = (ListView) contentView.findViewById(R.id.list_view);
        // A transparent list selector lets each row's own button selector show the pressed state.
        listView.setSelector(android.R.color.transparent);
        adapter = new TradeOpenTypePopWindow$TradeTypeAdapter(this, activity, items);
        listView.setAdapter(adapter);
        // The divider height is zero and the divider is null, so rows are spaced only by the
        // adapter's padding.
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setOnItemClickListener(new TradeOpenTypePopWindow$TypeItemClickListener(this));

        wind_frame.setOnClickListener(new TradeOpenTypePopWindow$BackdropClickListener(this));

        // Consuming touches on the panel keeps taps on the buttons' surroundings from counting as
        // backdrop taps.
        lyFrame.setOnTouchListener(new TradeOpenTypePopWindow$PanelTouchBlocker(this));
    }

}
