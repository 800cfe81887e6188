/*
 * Backs a list of price alerts held in a DataItemResult, drawing each as a row with product name,
 * alert type, alert price and live quote, plus an expandable strip of open/close, edit and remove
 * buttons. selectedPosition marks the one expanded row, or -1 for none, and the row click listener
 * toggles it before redrawing. Each bind creates fresh listeners that capture the row's position
 * and item. The button listener dispatches by view id to toggleOpen, launchEdit or removeItem,
 * which change the data, store it through WarningDataManager and call notifyDataSetChanged. The
 * Context must be a WarningManageActivity for removal to swap in the empty view and for edit to
 * open anything.
 */
package com.velvino.gts.pages.menu.warning;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.StringUtils;

public class WarnListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * A single index, so at most one row shows its button strip at a time; -1 means all rows are
	 * collapsed.
	 */
	int selectedPosition = -1;
	/**
	 * May be null, in which case getCount reports zero rows; it is replaced by removeItem and
	 * setDataResult.
	 */
	DataItemResult dataResult;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so its value matters
	 * only within that call.
	 */
	private ViewHolder holder;

	@Override
	public int getCount() {
		return dataResult == null ? 0 : dataResult.getCount();
	}

	@Override
	public Object getItem(int position) {
		return dataResult.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when a row above is removed.
		return position;
	}

	public WarnListAdapter(Context context, DataItemResult result) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.dataResult = result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated and its holder built only once; a recycled view brings its holder
		// back through the tag, which skips the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.warn_list_item, null);
			this.holder = new ViewHolder();

			this.holder.enabledIcon = (ImageView) convertView.findViewById(R.id.enable);
			this.holder.productNameText = ((TextView) convertView
					.findViewById(R.id.product_name));
			this.holder.expandArrow = (((ImageView) convertView
					.findViewById(R.id.in_operate)));
			this.holder.warnTypeText = ((TextView) convertView
					.findViewById(R.id.warn_type));
			this.holder.alertPriceText = ((TextView) convertView.findViewById(R.id.price));
			this.holder.currentPriceText = ((TextView) convertView
					.findViewById(R.id.now_price));
			this.holder.productInfoRow = ((LinearLayout) convertView
					.findViewById(R.id.product_info));
			this.holder.actionButtons = ((LinearLayout) convertView
					.findViewById(R.id.operate_buttons));
			this.holder.openButton = ((Button) convertView.findViewById(R.id.warn_open));
			this.holder.editButton = ((Button) convertView.findViewById(R.id.warn_edit));
			this.holder.removeButton = ((Button) convertView
					.findViewById(R.id.warn_remove));
			this.holder.priceDirectionIcon = ((ImageView) convertView
					.findViewById(R.id.price_direction));
			convertView.setTag(this.holder);
		} else {
			this.holder = (ViewHolder) convertView.getTag();
		}

		DataItemDetail item = this.dataResult.getItem(position);
		if (item != null) {
			// Listeners are rebuilt on every bind so a recycled row never acts on the position and
			// item it showed before.
			this.holder.productInfoRow.setOnClickListener(new WarnItemClickListener(position,
					this));
			// Only the open button gets the four-argument constructor, because toggleOpen relabels
			// that very button.
			this.holder.openButton.setOnClickListener(new WarnItemBtnClickListener(
					position, item, this, this.holder.openButton));
			this.holder.editButton.setOnClickListener(new WarnItemBtnClickListener(
					position, item, this));
			this.holder.removeButton.setOnClickListener(new WarnItemBtnClickListener(
					position, item, this));
			String code = item.getString("mProcode");
			int type = item.getInt("mConditionType");
			String second = item.getString("mPrice");
			Boolean isOpen = item.getBoolean("mHasOpen");
			GTSQuote quote = GTSQuote.findQuote(code);
			ProductPrecision productPrecision = ProductPrecision
					.findByCode(code);
			// A default precision is used for codes with no entry, so the formatting below still
			// works.
			if (productPrecision == null) {
				productPrecision = new ProductPrecision();
			}
			if (quote != null) {
				// The market price is the default; types 1 and 2 switch to the buy side and 3 and
				// 4 to the sale side, while any other type keeps the market side, e.g. type 3
				// shows quote.salePrice with saleChangeDirection.
				String data = productPrecision.format(quote.marketPrice);
				int direction = quote.marketChangeDirection;
				switch (type) {
				case 1:
				case 2:
					data = productPrecision.format(quote.buyPrice);
					direction = quote.buyChangeDirection;
					break;
				case 3:
				case 4:
					data = productPrecision.format(quote.salePrice);
					direction = quote.saleChangeDirection;
					break;
				}

				// -1 shows the down arrow and 1 the up arrow, while 0 hides the arrow with
				// INVISIBLE, which keeps its space so the row layout does not shift.
				switch (direction) {
				case -1:
					this.holder.priceDirectionIcon.setVisibility(View.VISIBLE);
					this.holder.priceDirectionIcon
							.setImageResource(R.drawable.r_dis_down_small);
					break;
				case 0:
					this.holder.priceDirectionIcon.setVisibility(View.INVISIBLE);
					break;
				case 1:
					this.holder.priceDirectionIcon.setVisibility(View.VISIBLE);
					this.holder.priceDirectionIcon.setImageResource(R.drawable.r_dis_up_small);
					break;
				}

				if (!StringUtils.isBlank(data)) {
					this.holder.currentPriceText.setText(data);
				}
			} else {
				// Without a quote for the code, both the live price and the arrow are cleared.
				this.holder.currentPriceText.setText("");
				this.holder.priceDirectionIcon.setVisibility(View.INVISIBLE);
			}
			// The expanded row shows the button strip and the opened arrow; every other row
			// collapses the strip with GONE.
			if (this.selectedPosition == position) {
				this.holder.actionButtons.setVisibility(View.VISIBLE);
				this.holder.expandArrow
						.setImageResource(R.drawable.r_downarrow_opened_small);
			} else {
				this.holder.actionButtons.setVisibility(View.GONE);
				this.holder.expandArrow
						.setImageResource(R.drawable.r_downarrow_norm_small);
			}

			// The button shows the action a tap will take, so an alert that is already open offers
			// to close.
			if (isOpen.booleanValue()) {
				this.holder.enabledIcon.setImageResource(R.drawable.gray_match);
				this.holder.openButton.setText(R.string.close_alert);
			} else {
				this.holder.enabledIcon.setImageResource(R.drawable.green_out);
				this.holder.openButton.setText(R.string.open_alert);
			}

			if (!StringUtils.isBlank(code)) {
				this.holder.productNameText.setText(GTSQuote.getProductName(code));
			}
			this.holder.warnTypeText.setText(WarnManageType.getTypeName(type));
			if (!StringUtils.isBlank(second)) {
				// Precision 2 or 3 reformats the stored price through parseDouble, any other
				// precision shows the stored string as is, and a non-numeric string would throw
				// NumberFormatException here.
				if (productPrecision.decimals == 2)
					second = StringFormatter.formatFixed2(Double
							.parseDouble(second));
				else if (productPrecision.decimals == 3)
					second = StringFormatter.formatFixed3(Double
							.parseDouble(second));
				this.holder.alertPriceText.setText(second);
			}
		}
		return convertView;
	}

	/**
	 * Flips mHasOpen, relabels the button at once, writes the item back into dataResult, stores it
	 * through WarningDataManager, and then redraws so the enabled icon follows the new flag; every
	 * call made here passes this adapter as adapter.
	 */
	void toggleOpen(int position, DataItemDetail item, WarnListAdapter adapter,
			Button btnOpen) {
		if (item.getBoolean("mHasOpen").booleanValue()) {
			item.putBoolean("mHasOpen", Boolean.valueOf(false));
			btnOpen.setText(R.string.open_alert);
		} else {
			item.putBoolean("mHasOpen", Boolean.valueOf(true));
			btnOpen.setText(R.string.close_alert);
		}
		this.dataResult.setItem(position, item);
		WarningDataManager.updateDetail(item);
		adapter.notifyDataSetChanged();
	}

	/**
	 * WarningDataManager returns the new result, which replaces dataResult, and the selection is
	 * reset because the positions after the removed row shift down; a null or empty result hides
	 * the list and shows the activity's empty view, which requires the Context to be a
	 * WarningManageActivity.
	 */
	void removeItem(int position, DataItemDetail item, WarnListAdapter adapter) {
		this.dataResult = WarningDataManager.removeDetail(item);
		this.selectedPosition = -1;
		adapter.notifyDataSetChanged();
		if ((this.dataResult == null) || (this.dataResult.getCount() == 0)) {
			((WarningManageActivity) this.context).getListView().setVisibility(
					View.GONE);
			((WarningManageActivity) this.context).getEmptyView()
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps the activity's page type to the edit screen's origin constant: PAGE_SYS to
	 * PAGE_FROM_DEFAULT, PAGE_CHART to PAGE_FROM_CHART and PAGE_QUOTE to PAGE_FROM_LIST; any other
	 * page type, or a Context of another type, does nothing.
	 */
	void launchEdit(int position, DataItemDetail item) {
		if (this.context instanceof WarningManageActivity) {
			int pageType = ((WarningManageActivity) this.context).getPageType();
			if (pageType == WarningManageActivity.PAGE_SYS)
				WarningAddActivity.launchForEdit((Activity) this.context,
						WarningAddActivity.TYPE_EDIT,
						WarningAddActivity.PAGE_FROM_DEFAULT, position, item);
			else if (pageType == WarningManageActivity.PAGE_CHART)
				WarningAddActivity.launchForEdit((Activity) this.context,
						WarningAddActivity.TYPE_EDIT,
						WarningAddActivity.PAGE_FROM_CHART, position, item);
			else if (pageType == WarningManageActivity.PAGE_QUOTE)
				WarningAddActivity.launchForEdit((Activity) this.context,
						WarningAddActivity.TYPE_EDIT,
						WarningAddActivity.PAGE_FROM_LIST, position, item);
		}
	}

	/**
	 * The selection is reset because an old index need not point at the same alert in the new
	 * data.
	 */
	public void setDataResult(DataItemResult result) {
		this.selectedPosition = -1;
		this.dataResult = result;
		notifyDataSetChanged();
	}

	private class WarnItemClickListener implements View.OnClickListener {
		private int position;
		private WarnListAdapter adapter;

		public WarnItemClickListener(int position, WarnListAdapter adapter) {
			this.position = position;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// Tapping the expanded row collapses it, and tapping any other row expands that one,
			// which collapses the previous row.
			if (WarnListAdapter.this.selectedPosition == this.position)
				WarnListAdapter.this.selectedPosition = -1;
			else {
				WarnListAdapter.this.selectedPosition = this.position;
			}
			WarnListAdapter.this.dataResult.getCount();
			this.adapter.notifyDataSetChanged();
		}
	}

	private class WarnItemBtnClickListener implements View.OnClickListener {
		private DataItemDetail item;
		private WarnListAdapter adapter;
		private int position;
		private Button btnOpen;

		/**
		 * Used for the edit and remove buttons, which never need btnOpen.
		 */
		public WarnItemBtnClickListener(int position, DataItemDetail item,
				WarnListAdapter adapter) {
			this.position = position;
			this.item = item;
			this.adapter = adapter;
		}

		public WarnItemBtnClickListener(int position, DataItemDetail item,
				WarnListAdapter adapter, Button btnOpen) {
			this.position = position;
			this.item = item;
			this.adapter = adapter;
			this.btnOpen = btnOpen;
		}

		@Override
		public void onClick(View view) {
			// The clicked view's id picks the action; btnOpen is set only by the four-argument
			// constructor, which is the one given to the open button.
			switch (view.getId()) {
			case R.id.warn_remove:
				WarnListAdapter.this.removeItem(this.position, this.item,
						this.adapter);
				break;
			case R.id.warn_edit:
				WarnListAdapter.this.launchEdit(this.position, this.item);
				break;
			case R.id.warn_open:
				WarnListAdapter.this.toggleOpen(this.position, this.item,
						this.adapter, this.btnOpen);
			}
		}
	}

	/**
	 * Caches the child views of one inflated row and is stored as that row's tag.
	 */
	class ViewHolder {
		ImageView enabledIcon;
		TextView productNameText;
		ImageView expandArrow;
		TextView warnTypeText;
		TextView alertPriceText;
		TextView currentPriceText;
		LinearLayout productInfoRow;
		LinearLayout actionButtons;
		Button openButton;
		Button editButton;
		Button removeButton;
		ImageView priceDirectionIcon;

		ViewHolder() {
		}
	}
}
