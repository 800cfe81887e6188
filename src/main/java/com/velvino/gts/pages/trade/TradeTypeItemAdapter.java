/*
 * Turns a list of ComboboxItem entries into text rows for the trade-type drop-down. getItem
 * delegates to getComboboxItem, so both return null outside the list bounds. getView builds each
 * row in code as a new TextView rather than from the resource layout passed to the constructor.
 * The last row gets a separate bottom background.
 */
package com.velvino.gts.pages.trade;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.DeviceUtil;

import java.util.List;

public class TradeTypeItemAdapter extends ArrayAdapter
{
  /**
   * The same list reference given to the superclass is kept, so the bounds checks see the same
   * entries the adapter counts.
   */
  private List items;

  public TradeTypeItemAdapter(Context context, int resource, List items)
  {
    super(context, resource, items);
    this.items = items;
  }

  public TradeTypeItemAdapter$ComboboxItem getComboboxItem(int position)
  {
    if ((position >= 0) && (position < this.items.size()))
      return (TradeTypeItemAdapter$ComboboxItem)this.items.get(position);
    return null;
  }

  public Object getItem(int position)
  {
    return getComboboxItem(position);
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    TextView textView = new TextView(getContext());
    // Row height is 40 dp in pixels; for example, density 2.0 gives 80 px.
    int rowHeight = (int)(40.0F * DeviceUtil.getScreenDensity());
    textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
    textView.setTextColor(getContext().getResources().getColor(R.color.darkgray));
    textView.setTextSize(14.0F);
    textView.setGravity(Gravity.CENTER_VERTICAL);
    textView.setPadding((int)(10.0F * DeviceUtil.getScreenDensity()), 0, 0, 0);
    // Text is set only for in-range positions; otherwise the row stays blank but is still styled.
    if ((position >= 0) && (position < this.items.size()))
      textView.setText(((TradeTypeItemAdapter$ComboboxItem)this.items.get(position)).toString());
    // With a single item, that row is also the last one and gets the bottom background.
    if (position == this.items.size() - 1)
      textView.setBackgroundResource(R.drawable.trade_type_bottom_item_bg);
    else
      textView.setBackgroundResource(R.drawable.trade_type_item_bg);
    return textView;
  }
}
