/*
 * Each row is built by looking up the product's code in GTSQuote and ProductPrecision. refresh()
 * refills one shared product list, which getCount, getItem and getView all read, so the row count
 * and content follow the last refresh. Prices get their precision's formatting, and sell, buy and
 * change are coloured by direction.
 */
package com.velvino.gts.pages.symbols;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.AbsListDataAdapter;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.StringFormatter;

import java.util.ArrayList;

/**
 * One table row per product: name, time, sell and buy price, high, low and change, each price
 * with its product's decimals. Rows without a quote show "---".
 */
public class QuoteTableDataAdapter extends AbsListDataAdapter {

	/**
	 * Raw list of GTSProduct objects, cast back in getView; cleared and refilled in place by
	 * refresh().
	 */
	private ArrayList products = new ArrayList();

	public QuoteTableDataAdapter(FragmentActivity activity) {
		super(activity);
		// Filled here so getCount is right before the list first asks for rows.
		refresh();
	}

	/**
	 * Same product choice as the card list: the default products when fewer than three came.
	 */
	@Override
	public void refresh() {
		products.clear();
		products.addAll(GTSProduct.getProductList());
		// For example, a list of two products is thrown away and replaced by the defaults; three
		// or more are kept as they came.
		if (products.size() < 3) {
			products.clear();
			products.addAll(GTSProduct.getDefaultProductList());
		}
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when refresh reorders products.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused and every field is rewritten below.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.list_item_quote_horizontal, parent, false);
		}
		GTSProduct product = (GTSProduct) products.get(position);
		// A null product gives a null code, which goes to the lookups unchanged.
		String code = product == null ? null : product.prdCode;
		GTSQuote quote = GTSQuote.findQuote(code);
		ProductPrecision precision = ProductPrecision.findByCode(code);
		((TextView) view.findViewById(R.id.quote_table_name)).setText(GTSQuote.getProductName(code));
		TextView time = (TextView) view.findViewById(R.id.quote_table_time);
		TextView sale = (TextView) view.findViewById(R.id.quote_table_sale);
		TextView buy = (TextView) view.findViewById(R.id.quote_table_buy);
		TextView high = (TextView) view.findViewById(R.id.quote_table_high);
		TextView low = (TextView) view.findViewById(R.id.quote_table_low);
		TextView change = (TextView) view.findViewById(R.id.quote_table_change);
		// Both a quote and a precision are needed, because every price is formatted through the
		// precision.
		if (quote == null || precision == null) {
			time.setText("---");
			sale.setText("---");
			buy.setText("---");
			high.setText("---");
			low.setText("---");
			change.setText("---");
			return view;
		}
		time.setText(StringFormatter.formatTimeOfDay(quote.priceTime));
		sale.setText(precision.format(quote.salePrice));
		sale.setTextColor(directionColor(quote.saleChangeDirection));
		buy.setText(precision.format(quote.buyPrice));
		buy.setTextColor(directionColor(quote.buyChangeDirection));
		high.setText(precision.format(quote.highPrice));
		low.setText(precision.format(quote.lowPrice));
		change.setText(precision.format(quote.changePrice));
		// The sign of changePrice becomes 1, -1 or 0: -0.5 gives -1 and 0 gives 0.
		change.setTextColor(directionColor(quote.changePrice > 0 ? 1 : (quote.changePrice < 0 ? -1 : 0)));
		return view;
	}

	/**
	 * Any direction that is neither GTSQuote.PRICE_INCREASE nor PRICE_DECREASE falls back to the
	 * white text colour.
	 */
	private int directionColor(int direction) {
		int color = R.color.whiteTextColor;
		if (direction == GTSQuote.PRICE_INCREASE) {
			color = R.color.upColor;
		} else if (direction == GTSQuote.PRICE_DECREASE) {
			color = R.color.downColor;
		}
		return getResources2().getColor(color);
	}
}
