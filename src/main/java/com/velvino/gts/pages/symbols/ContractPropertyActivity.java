/*
 * Shows a product's contract fields as a two-column list. showContractProperty starts the activity
 * with the product code in the prdCode extra. onCreate resolves the GTSProduct and finishes before
 * any layout is inflated when none is found. Each addRow call appends a localized label and a
 * formatted value to rows. An inline ArrayAdapter binds row[0] and row[1] into the label and value
 * views, so the list order is the addRow order.
 */
package com.velvino.gts.pages.symbols;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.views.CommonTitleBar;

import java.util.ArrayList;

/**
 * Trading parameters of one product (lot limits, spreads, ranges, margin, charge, interest), as
 * the server's product record gives them. Finishes at once when the product is unknown.
 */
public class ContractPropertyActivity extends FragmentStateControlActivity {

	/**
	 * Label and value pairs, each array holding exactly two entries. They are filled once in
	 * onCreate before the adapter is attached.
	 */
	private final ArrayList<String[]> rows = new ArrayList<String[]>();

	public static void showContractProperty(FragmentActivity activity, String prdCode) {
		Intent intent = new Intent(activity, ContractPropertyActivity.class);
		intent.putExtra("prdCode", prdCode);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String prdCode = getIntent().getStringExtra("prdCode");
		GTSProduct product = GTSProduct.getProductByCode(prdCode);
		// Finishing before setContentView means no screen is drawn for a missing or unknown code.
		if (product == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_contract_property);
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.contract_property_title_bar);
		titleBar.setAppTitle(GTSQuote.getProductName(prdCode));
		ProductPrecision precision = ProductPrecision.findByCode(prdCode);
		// A default ProductPrecision is used when none is found for the code, so the spread and
		// range rows can still be formatted.
		if (precision == null) {
			precision = new ProductPrecision();
		}
		addRow(R.string.trade_contract_code, product.prdCode);
		addRow(R.string.trade_contract_currency, product.currency);
		addRow(R.string.trade_contract_unit, String.valueOf(product.tradeUnit));
		// Lot values use two decimals in the default locale. For example, minLot 0.01 and maxLot
		// 50 give "0.01 - 50.00".
		addRow(R.string.trade_contract_lot_range, String.format("%1$.2f - %2$.2f", product.minLot, product.maxLot));
		addRow(R.string.trade_contract_lot_step, String.format("%1$.2f", product.unitLot));
		addRow(R.string.trade_contract_lot_limit, String.format("%1$.2f", product.lotLimit));
		addRow(R.string.trade_contract_limit_spread, precision.format(product.limitSpread));
		addRow(R.string.trade_contract_trigger_spread, precision.format(product.triggerSpread));
		addRow(R.string.trade_contract_order_spread, precision.format(product.orderSpread));
		addRow(R.string.trade_contract_max_range, precision.format(product.maxRange));
		addRow(R.string.trade_contract_market_range, precision.format(product.maxmprange));
		addRow(R.string.trade_contract_margin, String.format("%1$.2f", product.iniMargin));
		// chargeRatio is a fraction shown as a percentage: 0.0005 * 100 gives "0.05%". The %%
		// prints a literal percent sign.
		addRow(R.string.trade_contract_charge, String.format("%1$.2f%%", product.chargeRatio * 100));
		// Buy and sell interest are shown with four decimals each, separated by " / ".
		addRow(R.string.trade_contract_interest, String.format("%1$.4f / %2$.4f", product.buyInterest, product.sellInterest));
		ListView list = (ListView) findViewById(R.id.contract_property_list);
		// getView is overridden to fill two text views per row. It reuses convertView when one is
		// given and otherwise inflates list_item_contract_property.
		list.setAdapter(new ArrayAdapter<String[]>(this, R.layout.list_item_contract_property, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.list_item_contract_property, parent, false);
				((TextView) view.findViewById(R.id.contract_property_label)).setText(rows.get(position)[0]);
				((TextView) view.findViewById(R.id.contract_property_value)).setText(rows.get(position)[1]);
				return view;
			}
		});
	}

	private void addRow(int labelRes, String value) {
		// getString resolves the label immediately, so the label text follows the locale active
		// when the activity is created.
		rows.add(new String[] { getString(labelRes), value });
	}
}
