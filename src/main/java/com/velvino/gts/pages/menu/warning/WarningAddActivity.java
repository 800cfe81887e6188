/*
 * Lets the user create or edit a price alert for one product, stores it through WarningDataManager
 * and then opens the screen that should follow. onCreate reads the launch extras, then
 * initPendingTasks binds views, runPendingTasks fills the title bar, tab, sound box and popup
 * lists, and initInputs sets limits and seeds the fields; each step reads fields the previous one
 * set. A popup choice updates productCode, precision or conditionType and reloads the quote into
 * the price box. submitWarning validates and stores the alert, and exitPage picks the next screen
 * from pageType, fromChart and launchType.
 */
package com.velvino.gts.pages.menu.warning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.pages.main.MainTabActivity;
import com.velvino.gts.pages.trade.TradeTypeItemAdapter$ComboboxItem;
import com.velvino.gts.pages.trade.TradeTypePopWindow;
import com.velvino.gts.pages.trade.TradeTypePopWindow$PopItemClick;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DoubleConverter;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.StringUtils;
import com.velvino.gts.views.AdjustableNumericEdit;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.CommonTitleBar.BtnClickListener;

import java.util.ArrayList;
import java.util.List;

public class WarningAddActivity extends FragmentStateControlActivity implements View.OnClickListener {

	/**
	 * Values for the "type" extra read into launchType; TYPE_EDIT also makes the product and
	 * condition fields read-only.
	 */
	public static int TYPE_NEW = 1;
	public static int TYPE_EDIT = 2;

	/**
	 * Values for the "pageType" extra; they decide which bottom tab is highlighted and which
	 * screen exitPage opens.
	 */
	public static int PAGE_FROM_LIST = 1;
	public static int PAGE_FROM_CHART = 2;
	public static int PAGE_FROM_DEFAULT = 3;

	AdjustableNumericEdit priceEdit = null;

	private AdjustableNumericEdit countEdit = null;

	TextView productText;
	/**
	 * Code of the chosen product popup entry, 1 to 4, mapped to productCode in onItemClick.
	 */
	int productIndex = 1;

	TextView conditionText;
	/**
	 * Condition code from conditionItems, 1 to 6; codes 1 and 2 use the quote's buyPrice, 3 and 4
	 * its salePrice, and any other its marketPrice.
	 */
	int conditionType = 1;

	/**
	 * Product the alert is for; replaced by the "proCode" extra, the edited item or a popup
	 * choice, and used to look up quotes and precision.
	 */
	String productCode = "022";

	private CommonTitleBar titleBar;

	TradeTypePopWindow productPopup;
	private TradeTypePopWindow conditionPopup;

	private RelativeLayout contentLayout;

	private CheckBox soundCheckBox;

	private List productItems;
	private List conditionItems;

	private View confirmButton;

	private int pageType = PAGE_FROM_DEFAULT;

	/** 1 = new ; 2=edit */
	int launchType;

	/**
	 * Integer digits allowed in the price box: the integer part of the seeded price plus one.
	 */
	private int integerDigits;

	/**
	 * Decimal places and formatting for the current product; reloaded whenever productCode
	 * changes.
	 */
	ProductPrecision precision;

	/** 声音是否开启 */
	boolean soundOn = true;

	/**
	 * Item passed in for editing; its product, price and condition identify the record that
	 * replaceDetail swaps out.
	 */
	private DataItemDetail editItem;
	/**
	 * From the "isFromChart" extra; only together with PAGE_FROM_CHART and TYPE_NEW does it change
	 * the left button label and the exit route.
	 */
	private boolean fromChart;

	/**
	 * 起点
	 */
	public static void launch(Activity context, int type, int pageType) {
		// Carries only type and pageType, so productCode keeps its default.
		Intent intent = new Intent(context, WarningAddActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("pageType", pageType);
		context.startActivity(intent);
	}

	/**
	 * 编辑提醒项
	 */
	public static void launchForEdit(Activity context, int type, int pageType, int curPosition, DataItemDetail mItem) {
		// The item travels as a Parcelable extra under "mItem" and is read back in
		// runPendingTasks.
		Intent intent = new Intent(context, WarningAddActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("pageType", pageType);
		intent.putExtra("curPosition", curPosition);
		intent.putExtra("mItem", mItem);
		context.startActivity(intent);
	}

	/**
	 * 指定品种
	 */
	public static void launchWithCode(Activity context, int type, int pageType, String code, boolean fromChart) {
		// An empty or absent code leaves the default product in place, as checked in onCreate.
		Intent intent = new Intent(context, WarningAddActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("pageType", pageType);
		intent.putExtra("proCode", code);
		intent.putExtra("isFromChart", fromChart);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place while the superclass
		// sets itself up.
		setContentView(R.layout.warning_add_layout);
		super.onCreate(savedInstanceState);
		launchType = getIntent().getIntExtra("type", TYPE_NEW);
		this.pageType = getIntent().getIntExtra("pageType", PAGE_FROM_DEFAULT);
		this.fromChart = getIntent().getBooleanExtra("isFromChart", false);
		// When the activity is restored from saved state, every activity is finished and the
		// welcome screen is started instead, and none of the views or inputs here are initialized.
		if (savedInstanceState != null) {
			AppActivities.getInstance().finishAll(null);
			WelcomeActivity.launch(this);
		} else {
			// 预先选定品种
			if (getIntent().getStringExtra("proCode") != null && getIntent().getStringExtra("proCode").length() > 0) {
				productCode = getIntent().getStringExtra("proCode");
			}
			// Precision must be known before initInputs sets the price box's decimal digits.
			precision = ProductPrecision.findByCode(productCode);

			soundCheckBox = (CheckBox) findViewById(R.id.warning_add_sound_checkbox);
			// initPendingTasks must run first: runPendingTasks uses titleBar and soundCheckBox,
			// and initInputs reads editItem and precision that the steps before it set.
			initPendingTasks();
			runPendingTasks();

			initInputs();
		}
	}

	/**
	 * 更新提醒成功标志
	 */
	private void updatePromptFlag(String fillinPrice, DataItemDetail item) {
		// Sets the item's "mPrompt" flag by comparing the entered price with the quote price the
		// condition refers to; with no quote the flag is left unset. Product "023" compares at 3
		// decimals, others at 2. Equal prices give true; a lower entered price gives true only for
		// conditions 2, 4 and 6; a higher one gives true only for 1, 3 and 5. Example: condition
		// 1, buyPrice 10.00, entered 10.50 takes the greater branch and sets true.
		GTSQuote quote = GTSQuote.findQuote(productCode);
		if (quote == null) {
			return;
		}
		double fillinPriceDoubleValue = Double.parseDouble(fillinPrice);
		double marketPrice;
		int precision = 0;
		if (productCode.equals("023")) {
			precision = 3;
		} else {
			precision = 2;
		}
		if (conditionType == 1 || conditionType == 2) {
			marketPrice = quote.buyPrice;
		} else if (conditionType == 3 || conditionType == 4) {
			marketPrice = quote.salePrice;
		} else {
			marketPrice = quote.marketPrice;
		}
		if (DoubleConverter.isEqualAtPrecision(fillinPriceDoubleValue, marketPrice, precision)) {
			item.putBoolean("mPrompt", true);
		} else if (DoubleConverter.isLessAtPrecision(fillinPriceDoubleValue, marketPrice, precision)) {
			if (conditionType != 1 && conditionType != 3 && conditionType != 5) {
				item.putBoolean("mPrompt", true);
			} else {
				item.putBoolean("mPrompt", false);
			}
		} else if (DoubleConverter.isGreaterAtPrecision(fillinPriceDoubleValue, marketPrice, precision)) {
			if (conditionType != 1 && conditionType != 3 && conditionType != 5) {
				item.putBoolean("mPrompt", false);
			} else {
				item.putBoolean("mPrompt", true);
			}
		}
	}

	private void initPendingTasks() {
		// Attached before runPendingTasks sets the initial check state, so changes made there also
		// reach soundOn, which submitWarning stores as "mSoundOpen".
		soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					soundOn = true;
				} else {
					soundOn = false;
				}
			}
		});

		this.titleBar = (CommonTitleBar) findViewById(R.id.id_title_bar);

		this.productText = (TextView) findViewById(R.id.warning_add_product_text);
		this.conditionText = (TextView) findViewById(R.id.warning_add_condition_text);

		this.confirmButton = findViewById(R.id.buttonbar_confirm_btn);

		this.priceEdit = (AdjustableNumericEdit) findViewById(R.id.warning_add_price_editbox);
		this.countEdit = (AdjustableNumericEdit) findViewById(R.id.warning_add_count_editbox);

		priceEdit.setLongClickable(false);
		countEdit.setLongClickable(false);

		this.confirmButton.setOnClickListener(this);
		// In edit mode the product and condition fields get no click listener and a transparent
		// background, so the alert's product and condition cannot be changed.
		if (launchType == TYPE_EDIT) {
			productText.setBackgroundResource(android.R.color.transparent);
			conditionText.setBackgroundResource(android.R.color.transparent);
		} else {
			this.productText.setOnClickListener(this);
			this.conditionText.setOnClickListener(this);
		}
		// The left title button leaves through exitPage without saving.
		this.titleBar.setBtnClickListener(new LeftTitleBtnClickListener());
	}

	private class LeftTitleBtnClickListener implements BtnClickListener {
		@Override
		public void onButtonClick(int buttonIndex) {
			exitPage();
		}
	}

	/**
	 * Sets the title, sound box and bottom tab from launchType and pageType, builds both popup
	 * lists and sizes the content area.
	 */
	@SuppressWarnings("unchecked")
	private void runPendingTasks() {
		bottomTabView.setTabButtonState(R.id.tabbar_button1);
		if (launchType == TYPE_EDIT) {
			this.titleBar.setAppTitle(getString(R.string.warning_edit_title));
			// Must be read here because initInputs uses editItem to seed the fields.
			editItem = getIntent().getParcelableExtra("mItem");
			if (editItem.getBoolean("mSoundOpen")) {
				this.soundCheckBox.setChecked(true);
			} else {
				this.soundCheckBox.setChecked(false);
			}
		} else {
			this.titleBar.setAppTitle(getString(R.string.warning_newtitle));
			if (soundOn) {
				this.soundCheckBox.setChecked(true);
			} else {
				this.soundCheckBox.setChecked(false);
			}
		}

		this.titleBar.setLeftResource(R.string.messagebox_title_confirm);
		this.titleBar.showLeftButton();

		this.titleBar.setRightButton(false);

		// The tab chosen here overrides the tabbar_button1 state set at the top of this method.
		if (pageType == PAGE_FROM_LIST) {
			this.bottomTabView.setTabButtonState(R.id.tabbar_button3);
		} else if (pageType == PAGE_FROM_CHART) {
			// A new alert from the chart for a product with no saved alerts labels the left button
			// as back, matching exitPage, which then returns to the main chart instead of the
			// alert list.
			if (this.fromChart && (launchType == TYPE_NEW)) {
				DataItemResult warningResult = WarningDataManager.queryByProduct(productCode);
				if (warningResult != null && warningResult.getCount() == 0) {
					this.titleBar.leftButton.setText(getString(R.string.titlebuttoname_back_string));
				}
			}
			this.bottomTabView.setTabButtonState(R.id.tabbar_button5);
		} else if (pageType == PAGE_FROM_DEFAULT) {
			this.bottomTabView.setTabButtonState(R.id.tabbar_button1);
		}

		// Each entry's code is what onItemClick reads: product codes 1 to 4 map to productCode
		// values, condition codes 1 to 6 become conditionType.
		this.productItems = new ArrayList();
		this.productItems.add(new TradeTypeItemAdapter$ComboboxItem(1, getString(R.string.trade_productitem_comex_gold)));
		this.productItems.add(new TradeTypeItemAdapter$ComboboxItem(2, getString(R.string.trade_productitem_comex_silver)));
		this.productItems.add(new TradeTypeItemAdapter$ComboboxItem(3, getString(R.string.trade_productitem_copper)));
		this.productItems.add(new TradeTypeItemAdapter$ComboboxItem(4, getString(R.string.trade_productitem_dlr_rmb)));

		this.conditionItems = new ArrayList();
		this.conditionItems.add(new TradeTypeItemAdapter$ComboboxItem(1, getString(R.string.warning_condition_buygreater)));
		this.conditionItems.add(new TradeTypeItemAdapter$ComboboxItem(2, getString(R.string.warning_condition_buyless)));
		this.conditionItems.add(new TradeTypeItemAdapter$ComboboxItem(3, getString(R.string.warning_condition_salegreater)));
		this.conditionItems.add(new TradeTypeItemAdapter$ComboboxItem(4, getString(R.string.warning_condition_saleless)));
		this.conditionItems.add(new TradeTypeItemAdapter$ComboboxItem(5, getString(R.string.warning_condition_marketgreater)));
		this.conditionItems.add(new TradeTypeItemAdapter$ComboboxItem(6, getString(R.string.warning_condition_marketless)));

		// Both popups share popItemListener, which tells them apart by comparing the source with
		// productPopup.
		this.productPopup = new TradeTypePopWindow(this, productText, this.productItems, this.popItemListener);
		this.conditionPopup = new TradeTypePopWindow(this, conditionText, this.conditionItems, this.popItemListener);

		this.contentLayout = (RelativeLayout) findViewById(R.id.warning_add_content_layout);
		// Minimum content height is the screen height minus 142 density-scaled pixels minus the
		// status bar; for example density 2.0, screen 1920 and status bar 50 give 1920 - 284 - 50
		// = 1586.
		float tabHeight = DeviceUtil.getScreenDensity() * 142.0F;
		float statusHeight = DeviceUtil.getStatusBarHeight();
		int contentHeight = (int) (DeviceUtil.getScreenHeight() - tabHeight - statusHeight);
		this.contentLayout.setMinimumHeight(contentHeight);
	}

	private void initInputs() {
		// Count is limited to whole numbers from 1 to 100 with at most three digits, the same
		// range submitWarning checks.
		countEdit.setText("1");
		countEdit.setDecimalDigits(0);
		countEdit.setMin(1.0);
		countEdit.setMax(100.0);
		countEdit.getNumericInput().setDigitLimits(3, 0);

		countEdit.setMinSteps(1.0);

		priceEdit.setMinSteps(0.01);
		priceEdit.setDecimalDigits(precision.decimals);

		DataItemDetail item = null;
		if (launchType == TYPE_NEW) {
			productText.setText(GTSQuote.getProductName(productCode));
			// A new alert starts with condition 1, which matches the default conditionType, and
			// the price box is filled from the current quote.
			conditionText.setText(getString(R.string.warning_condition_buygreater));

			refreshMarketPrice();
		} else if (launchType == TYPE_EDIT) {
			item = editItem;
			if (item != null) {
				productCode = item.getString("mProcode");
				if (!StringUtils.isBlank(productCode)) {
					productText.setText(GTSQuote.getProductName(productCode));
				}
				conditionType = item.getInt("mConditionType");
				conditionText.setText(WarnManageType.getTypeName(conditionType));
				// The stored price is expected to contain a dot; its integer part plus one gives
				// integerDigits, e.g. "1234.56" gives 4 + 1 = 5.
				String displayPrice = item.getString("mPrice").trim();
				int count = item.getInt("mCount");
				countEdit.setText(count + "");
				// Precision is reloaded because productCode now comes from the item rather than
				// the launch extras.
				precision = ProductPrecision.findByCode(productCode);
				priceEdit.setDecimalDigits(precision.decimals);
				integerDigits = displayPrice.substring(0, displayPrice.indexOf(".")).length() + 1;
				priceEdit.getNumericInput().setDigitLimits(integerDigits, precision.decimals);
				priceEdit.setText(precision.format(Double.parseDouble(displayPrice)));
				priceEdit.getNumericInput().setSelection(priceEdit.getText().length());
			}
		}
	}

	/**
	 * 刷新品种当前行情
	 */
	final void refreshMarketPrice() {
		// Loads the quote price matching conditionType, formatted with the product's precision,
		// into the price box; with no quote the box keeps its text. Called for a new alert and
		// after every popup choice, so changing product or condition overwrites any typed price.
		GTSQuote quote = GTSQuote.findQuote(productCode);
		if (quote != null) {
			String currentMarketPrice = "";
			if (conditionType == 1 || conditionType == 2) {
				currentMarketPrice = precision.format(quote.buyPrice);
			} else if (conditionType == 3 || conditionType == 4) {
				currentMarketPrice = precision.format(quote.salePrice);
			} else {
				currentMarketPrice = precision.format(quote.marketPrice);
			}

			if (!StringUtils.isBlank(currentMarketPrice)) {
				// 有完整信息
				integerDigits = currentMarketPrice.substring(0, currentMarketPrice.indexOf(".")).length() + 1;
				priceEdit.getNumericInput().setDigitLimits(integerDigits, precision.decimals);
				priceEdit.setText(currentMarketPrice);

				// Puts the cursor after the new text.
				priceEdit.getNumericInput().setSelection(priceEdit.getText().length());
			}
		}
	}

	/**
	 * 提交新建或编辑操作
	 */
	private void submitWarning() {
		// An empty count or one outside 1 to 100 shows the hint dialog and nothing is saved.
		String countText = this.countEdit.getText();
		int countOfValue = 0;
		String msgContent = "";
		if (countText.length() > 0) {
			countOfValue = Integer.valueOf(countText);
			if (countOfValue < 1 || countOfValue > 100) {
				msgContent = getString(R.string.warning_count_hint, 1, 100);
			}
		} else {
			msgContent = getString(R.string.warning_count_hint, 1, 100);
		}
		if (!"".equals(msgContent)) {
			PopupConfirmDialog.showMessage(WarningAddActivity.this, msgContent);
		} else {
			String priceText = priceEdit.getText();
			if (StringUtils.isBlank(priceText)) {
				PopupConfirmDialog.showMessage(WarningAddActivity.this, getString(R.string.warning_price_hint));
			} else {
				// Rewrites the price with formatFixed2 or formatFixed3 according to
				// precision.decimals; any other decimal count keeps the text as typed. The result
				// is the "mPrice" string that isSameWarning compares.
				if (precision.decimals == 2) {
					priceText = StringFormatter.formatFixed2(Double.parseDouble(priceText));
				} else if (precision.decimals == 3) {
					priceText = StringFormatter.formatFixed3(Double.parseDouble(priceText));
				}
				DataItemDetail item = new DataItemDetail();
				item.putString("mProcode", productCode);
				item.putInt("mConditionType", conditionType);
				item.putString("mPrice", priceText);
				item.putInt("mCount", countOfValue);
				// Creation time in milliseconds, stored as a string.
				item.putString("mCurTime", System.currentTimeMillis() + "");
				item.putBoolean("mHasOpen", true);
				item.putBoolean("mSoundOpen", soundOn);
				// The flag is computed from the box text itself, not from the rewritten priceText.
				updatePromptFlag(priceEdit.getText(), item);
				// A new alert goes to the front of the stored list and drops any entry with the
				// same product, price and condition; an edit removes the entry matching editItem
				// and puts the new one at the front.
				if (launchType == TYPE_NEW) {
					WarningDataManager.addDetail(item);
				} else if (launchType == TYPE_EDIT) {
					WarningDataManager.replaceDetail(editItem, item);
				}
				Toast.makeText(this, getString(R.string.warning_createsuccess), 2).show();
				// exitPage starts the next screen, then finish closes this one.
				exitPage();
				this.finish();
			}
		}
	}

	/**
	 * 退出页面
	 */
	final void exitPage() {
		// Picks the screen to open from pageType and does not finish this activity. For a new
		// alert from the chart it checks the saved list: with no alert for productCode it opens
		// the main tab on the chart and calls finishAll with MainTabActivity's instance, otherwise
		// it opens the manage page on PAGE_CHART. After a save the list already holds the new
		// item, so that case takes the manage-page route.
		if (pageType == PAGE_FROM_DEFAULT) {
			WarningManageActivity.start(this, WarningManageActivity.PAGE_SYS);
		} else if (pageType == PAGE_FROM_LIST) {
			WarningManageActivity.start(this, WarningManageActivity.PAGE_QUOTE);
		} else if (pageType == PAGE_FROM_CHART) {
			if (this.fromChart && (launchType == TYPE_NEW)) {
				DataItemResult warningResult = WarningDataManager.queryByProduct(productCode);
				if (warningResult != null && warningResult.getCount() == 0) {
					MainTabActivity.currentTag = "chart";
					MainTabActivity.launch(this, 65537);
					AppActivities.getInstance().finishAll(MainTabActivity.getInstance());
				} else {
					WarningManageActivity.start(this, WarningManageActivity.PAGE_CHART);
				}
			} else {
				WarningManageActivity.start(this, WarningManageActivity.PAGE_CHART);
			}
		}
	}

	/**
	 * Shared by both popups; onDismiss restores the field backgrounds and onItemClick applies the
	 * chosen entry.
	 */
	final TradeTypePopWindow$PopItemClick popItemListener = new TradeTypePopWindow$PopItemClick() {
		@Override
		public void onDismiss() {
			if (productText != null) {
				if (launchType == TYPE_EDIT) {
					productText.setBackgroundColor(android.R.color.transparent);
				} else {
					productText.setBackgroundResource(R.drawable.trade_dock_condition_selector1);
				}
			}
			if (conditionText != null) {
				conditionText.setBackgroundResource(R.drawable.trade_dock_condition_selector1);
			}
		}

		@Override
		public void onItemClick(TradeTypePopWindow source, int index) {
			// An index with no entry leaves everything unchanged.
			TradeTypeItemAdapter$ComboboxItem item = source.getAdapter().getComboboxItem(index);
			if (item != null) {
				if (source == productPopup) {
					if (launchType == TYPE_EDIT) {
						productText.setBackgroundColor(android.R.color.transparent);
						conditionText.setBackgroundColor(android.R.color.transparent);
					} else {
						productText.setBackgroundResource(R.drawable.trade_dock_condition_selector1);
					}
					// Product code 1 gives "022", 2 gives "023", 3 gives "050" and 4 gives "00E";
					// any other code keeps the previous productCode.
					productIndex = item.getCode();
					if (productIndex == 1) {
						productCode = "022";
					} else if (productIndex == 2) {
						productCode = "023";
					} else if (productIndex == 3) {
						productCode = "050";
					} else if (productIndex == 4) {
						productCode = "00E";
					}
					// Precision and decimal digits are updated before refreshMarketPrice so the
					// new quote is formatted for the new product.
					precision = ProductPrecision.findByCode(productCode);
					priceEdit.setDecimalDigits(precision.decimals);
					productText.setText(item.toString());
					refreshMarketPrice();
				} else {
					conditionText.setBackgroundResource(R.drawable.trade_dock_condition_selector1);
					// Only the condition changes, so the price is reloaded from buyPrice,
					// salePrice or marketPrice according to the new code.
					conditionType = item.getCode();
					conditionText.setText(item.toString());
					refreshMarketPrice();
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Tapping one field closes the other field's popup first, so at most one is open, and
		// tapping a field again closes its own popup; the pressed background shows while a popup
		// is open and the normal one returns on close.
		switch (view.getId()) {
		/* 确定提交 */
		case R.id.buttonbar_confirm_btn:
			submitWarning();
			break;
		/* 选择品种 */
		case R.id.warning_add_product_text:
			if (conditionPopup != null && conditionPopup.isShowing()) {
				conditionText.setBackgroundResource(R.drawable.trade_dock_condition_selector1);
				conditionPopup.dismiss();
			}
			if (productPopup != null) {
				if (productPopup.isShowing()) {
					productText.setBackgroundResource(R.drawable.trade_dock_condition_selector1);
					productPopup.dismiss();
				} else {
					productText.setBackgroundResource(R.drawable.trade_popupmenu_button_select);
					productPopup.show();
				}
			}
			break;
		/* 提醒条件 */
		case R.id.warning_add_condition_text:
			if (productPopup != null && productPopup.isShowing()) {
				productText.setBackgroundResource(R.drawable.trade_dock_condition_selector1);
				productPopup.dismiss();
			}
			if (conditionPopup != null) {
				if (conditionPopup.isShowing()) {
					conditionText.setBackgroundResource(R.drawable.trade_dock_condition_selector1);
					conditionPopup.dismiss();
				} else {
					conditionText.setBackgroundResource(R.drawable.trade_popupmenu_button_select);
					conditionPopup.show();
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back leaves through exitPage and reports the key as handled; other keys go to the
		// superclass.
		boolean retValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
			retValue = true;
		} else {
			retValue = super.onKeyUp(keyCode, event);
		}
		return retValue;
	}
}
