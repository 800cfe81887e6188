/*
 * An ArrayAdapter over account-name strings whose rows show the name and a remove icon; clicking
 * the icon hands the row's position and text to the registered remove listener, and
 * LoginPopWindow's listener then calls removeItem and refreshes. It keeps its own list reference,
 * which getCount, getItem and getView all read, so setItems can swap the list.
 */
package com.velvino.gts.pages.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvino.gts.R;

import java.util.ArrayList;

public class RemoveItemAdapter extends ArrayAdapter {
	ArrayList items;
	LoginListRomoveListener removeListener;

	public RemoveItemAdapter(Context context, int resource, ArrayList items) {
		super(context, resource, items);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	
	public String getItemText(int position){
		// Bounds-checked read: position 3 in a 3-item list, or any negative position, returns null
		// instead of throwing.
		return items != null && position >= 0 && position <= (items.size() - 1) ? (String)items.get(position) : null;

	}

	public ArrayList getItems() {
		return items;
	}

	public interface LoginListRomoveListener {
		public void onRemove(int position, String str);
	}

	public void setRemoveListener(LoginListRomoveListener removeListener) {
		this.removeListener = removeListener;
	}
	
	public void setItems(ArrayList items){
		this.items=items;
		notifyDataSetChanged();
	}

	public String removeItem(int position) {
		// A null or empty list yields an empty string; otherwise the position goes straight to
		// ArrayList.remove.
		return items != null && items.size() > 0 ? (String) items.remove(position) : "";
	}

	@Override
	public int getCount() {
		return items == null ? 0 :items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	// 用于设定每一项的视图
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			 view = inflater.inflate(R.layout.login_remove_item, parent, false);
		} else {
			 view = convertView;
		}
		// Rows whose position reads as null keep whatever text and background the view already
		// had.
		if (getItemText(position) != null) {
			TextView str = (TextView) view.findViewById(R.id.login_item);
			str.setText(getItemText(position).toString());
			ImageView clear = (ImageView) view.findViewById(R.id.login_remove);
			clear.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					removeListener.onRemove(position, (String)items.get(position));
				}
			});
			// The last row gets the closing background: with 3 items, position 2 equals rcount - 1
			// = 2; a single item is always last.
			int rcount = items.size();
			if (rcount == 1)
				view.setBackgroundResource(R.drawable.ip_login_history_bg_last);
			else if (--rcount == position)
				view.setBackgroundResource(R.drawable.ip_login_history_bg_last);
			else
				view.setBackgroundResource(R.drawable.ip_login_history_bg_normal);
		}
		return view;
	}

	private LayoutInflater	inflater;

}
