/*
 * Feeds tick records to a list, one row per record with its tick code, time and ask/bid quote.
 * addResult copies the parsed result's items from index 1 onward into dataItems and keeps the
 * whole result in resultData. getView colors each row's quote by comparing its ask with the
 * previous entry in resultData. It also highlights the row whose tick code matches the one given
 * at construction.
 */
package com.velvino.gts.pages.menu.hist;

import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.pages.AbsListDataAdapter;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.StringParser;

public class TickcodeAdapter extends AbsListDataAdapter {

    /**
     * Guards the reads of dataItems in getDetail and getCount.
     */
    private Object lock = new Object();
    private DataItemResult dataItems;
    /**
     * Set by addResult. getView reads it, and getView only runs once addResult has made getCount
     * non-zero.
     */
    private DataItemResult resultData = null;
    private String selectedTickcode;

    public TickcodeAdapter(FragmentActivity activity, String tickcode) {
        super(activity);
        dataItems = new DataItemResult();
        this.selectedTickcode = tickcode;
    }

    /**
     * Returns null for any position outside 0 to getCount()-1.
     */
    public DataItemDetail getDetail(int position) {
        synchronized (lock) {
            return position >= 0 && position < dataItems.getCount() ? dataItems.getItem(position) : null;
        }
    }

    /**
     * Index 0 is left out, so row p holds resultData item p+1, and getView can compare each row
     * with resultData item p, the entry before it. An empty result adds nothing.
     */
    public void addResult(DataItemResult dataItemResult) {
    	resultData = dataItemResult;
    	if (resultData.getCount() > 0) {
    		for (int i = 1; i < resultData.getCount(); i++) {
        		dataItems.addItem(resultData.getItem(i));
    		}
    	}
    }

    @Override
    public void refresh() {

    }

    @Override
    public int getCount() {
        synchronized (this.lock) {
            return this.dataItems == null ? 0 : this.dataItems.getCount();
        }
    }

    @Override
    public Object getItem(int position) {
        return this.getDetail(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.tickcode_item, parent, false);
            TickcodeAdapter$ViewHolder holder = new TickcodeAdapter$ViewHolder();
            holder.priceView = ((TextView) view.findViewById(R.id.price));
            holder.timeView = ((TextView) view.findViewById(R.id.time));
            holder.quoteView = ((TextView) view.findViewById(R.id.quote));
            view.setTag(holder);
        }

        // Because addResult dropped index 0, this is the raw entry just before this row's item.
        DataItemDetail lastDataItem = resultData.getItem(index);
        DataItemDetail item = this.getDetail(index);
        View underlineView = view.findViewById(R.id.tickcode_item_container);
        TickcodeAdapter$ViewHolder holder = ((TickcodeAdapter$ViewHolder) view.getTag());
        if (item != null) {
            holder.priceView.setText(item.getString("tickcode"));
            // A space in bidtime becomes a line break, which splits the time over two lines.
            holder.timeView.setText(item.getString("bidtime").replace(" ", "\n"));

            String value1;
            String value2;
            // Product code "022" gets two decimals, and every other code gets three.
            if ("022".equals(item.getString("gmcode"))) {
                value1 = StringFormatter.formatFixed2(StringParser.toDouble(item.getString("ask")));
                value2 = StringFormatter.formatFixed2(StringParser.toDouble(item.getString("bid")));
            } else {
                value1 = StringFormatter.formatFixed3(StringParser.toDouble(item.getString("ask")));
                value2 = StringFormatter.formatFixed3(StringParser.toDouble(item.getString("bid")));
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(value1);
            int value1length = value1.length();
            int colorId;
            int drawblabeId;
            // An ask higher than the earlier entry's uses the increase color and up arrow; an
            // equal or lower ask uses the decrease color and down arrow. E.g. resultData asks 10,
            // 11 and 9 give row 0 (11 vs 10) up and row 1 (9 vs 11) down.
            if (StringParser.toDouble(lastDataItem.getString("ask")) < StringParser.toDouble(item.getString("ask"))) {
                // 涨了
            	colorId = getResources2().getColor(R.color.increase_text_color);
            	drawblabeId = R.drawable.image_up_icon;
            } else {
                // 跌了
            	drawblabeId =  R.drawable.image_down_icon;
            	colorId = getResources2().getColor(R.color.decrease_text_color);
            }
            builder.setSpan(new ForegroundColorSpan(colorId), 0, value1length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            {
            	builder.append("/"+value2);
            	int value2length = ("/"+value2).length();
            	// The span starts one past value1, so the slash stays uncolored; e.g. "1.23" and
            	// "4.56" give "1.23/4.56" with spans 0-4 and 5-9.
            	builder.setSpan(new ForegroundColorSpan(colorId), value1length+1, value1length+value2length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The image span replaces the last of these three spaces, which leaves two spaces
            // before the arrow.
            builder.append("   ");
            int length = builder.length();
			builder.setSpan(new ImageSpan(activity, drawblabeId, ImageSpan.ALIGN_BASELINE), length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.quoteView.setText(builder);
        }

        // The row with the tick code passed in at construction gets the selected background. Other
        // rows get the single-row background when there is only one row, and otherwise a
        // background that alternates by index parity.
        if (selectedTickcode != null && item.getString("tickcode") != null && selectedTickcode.equals(item.getString("tickcode"))) {
        	underlineView.setBackgroundResource(R.color.va_mod_selected);
        } else {
            // 是否只有一行
            if (getCount() == 1) {
            	underlineView.setBackgroundResource(R.drawable.single_list_item_bg);
            } else if (index % 2 == 1) {
            	underlineView.setBackgroundResource(R.drawable.list_item_bg2);
            } else {
                // 设置背景颜色
            	underlineView.setBackgroundResource(R.drawable.list_item_bg);
            }
        }
        return view;
    }
}
