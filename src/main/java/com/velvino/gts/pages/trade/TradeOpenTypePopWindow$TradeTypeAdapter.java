/*
 * Supplies the rows of the open or close type list, with one row for each string passed in. Each
 * row is freshly inflated from the item layout and styled as a white-text gold button. The final
 * row is restyled grey and given padding on all sides, because the click listener treats it as the
 * entry that only closes the window. The padding is converted from dp once, in the constructor.
 */
package com.velvino.gts.pages.trade;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.DeviceUtil;

public class TradeOpenTypePopWindow$TradeTypeAdapter extends BaseAdapter
{
  final TradeOpenTypePopWindow popWindow;
  private LayoutInflater inflater;
  private String[] items;
  private int padding;

  public TradeOpenTypePopWindow$TradeTypeAdapter(TradeOpenTypePopWindow popWindow, Activity activity, String[] items)
  {
    this.popWindow = popWindow;
    // 15 dp scaled by screen density; for example, density 3.0 gives 45 px.
    this.padding = ((int)(15.0F * DeviceUtil.getScreenDensity()));
    this.items = items;
    this.inflater = LayoutInflater.from(activity);
  }

  public int getCount()
  {
    return this.items.length;
  }

  public Object getItem(int position)
  {
    // Positions outside the array return null rather than throwing.
    if ((position >= 0) && (position < this.items.length))
      return this.items[position];
    return null;
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A new row is inflated on every call and convertView is ignored, so no styling carries over
    // from a recycled row.
    View itemView = (LinearLayout)this.inflater.inflate(R.layout.trade_dialog_action_list_item, null);
    if ((position >= 0) && (position < getCount()))
    {
      TextView textView = (TextView)itemView.findViewById(R.id.dialog_item_text);
      String text = this.items[position];
      textView.setTextColor(AppMain.getInstance().getResources().getColor(R.color.white));
      textView.setBackgroundResource(R.drawable.common_gold_btn_selector);
      textView.setText(text);
      // the last entry gets its own padding, colour and background
      if (position == getCount() - 1)
      {
        itemView.setPadding(this.padding, this.padding, this.padding, this.padding);
        textView.setTextColor(AppMain.getInstance().getResources().getColor(R.color.cancel_color));
        textView.setBackgroundResource(R.drawable.common_gray_btn_selector);
      }
      else
      {
        // Rows other than the last have no bottom padding, so the gap between two buttons comes
        // only from the next row's top padding.
        itemView.setPadding(this.padding, this.padding, this.padding, 0);
      }
    }
    return itemView;
  }

  public boolean isEmpty()
  {
    return this.items.length == 0;
  }
}
