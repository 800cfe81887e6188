/*
 * Renders a price as prefix, formatted price and suffix with two absolute font sizes, and picks
 * one of six background drawables from the direction and an active flag. Formatting uses the
 * ProductPrecision when one is given and StringFormatter.formatFixed2 otherwise. The sizes are 12
 * and 15 multiplied by the screen density, so a density of 2 gives 24 px and 30 px.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.StringFormatter;

public class PriceIndicator extends TextView {
	private String prefix = null;
	private String subfix = null;
	private double price;
    private int upBrightBackground;
	private int neutralBrightBackground;
    private int downBrightBackground;
    private int upDimBackground;
	private int neutralDimBackground;
    private int downDimBackground;
    
    /**
     * True after init. When it is false, setPrice passes 0 to setBackgroundResource, which removes
     * any background.
     */
    private boolean backgroundChangeable;
    
	public PriceIndicator(Context context) {
		super(context);
		this.init(context);
	}
	
	public PriceIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}
	
	public PriceIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}
	
	private void init(Context context) {
		this.backgroundChangeable = true;
		this.upBrightBackground = R.drawable.bg_up_bright;
		this.neutralBrightBackground = R.drawable.bg_neutral_bright;
		this.downBrightBackground = R.drawable.bg_down_bright;
		this.upDimBackground = R.drawable.bg_up_dim;
		this.neutralDimBackground = R.drawable.bg_neutral_dim;
		this.downDimBackground = R.drawable.bg_down_dim;
	}
	
	@SuppressWarnings("deprecation")
	public void setPrice(ProductPrecision pp, double price, int upDownStatus, 
			boolean backgroundActive) {
		this.price = price;
		int backgroundId = 0;
		if (this.backgroundChangeable) {
			// 1 maps to up, -1 to down and every other value to neutral; backgroundActive chooses
			// the bright or dim variant.
			switch (upDownStatus) {
			case 1:
				backgroundId = backgroundActive ? this.upBrightBackground : this.upDimBackground;
				break;
			case -1:
				backgroundId = backgroundActive ? this.downBrightBackground : this.downDimBackground;
				break;
			default:
				backgroundId = backgroundActive ? this.neutralBrightBackground : this.neutralDimBackground;
				break;
			}
		}
		
		String priceText;
		if (pp != null) {
			priceText = pp.format(price);
		} else {
			priceText = StringFormatter.formatFixed2(price);
		}
		
		StringBuilder text = new StringBuilder();
		if (prefix != null) text.append(prefix);
		text.append(priceText);
		if (subfix != null) text.append(subfix);
		
		SpannableString styledText = new SpannableString(text);
		int smallFontSize = (int)(12.0f * DeviceUtil.getScreenDensity());
		int largeFontSize = (int)(15.0f * DeviceUtil.getScreenDensity());
		
		// In the active state the prefix is drawn small and the price plus suffix large, and
		// prefix must be non-null because its length is read directly. In the inactive state the
		// prefix and price are large and only the suffix is small. For example, prefix "B ", price
		// "1.2345" and suffix " pts" give priceEnd 8, so characters 8 to 12 are small.
		if (backgroundActive) {
			styledText.setSpan(new AbsoluteSizeSpan(smallFontSize), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new AbsoluteSizeSpan(largeFontSize), prefix.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			int priceEnd = (prefix != null ? prefix.length() : 0) + priceText.length();
			styledText.setSpan(new AbsoluteSizeSpan(largeFontSize), 0, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new AbsoluteSizeSpan(smallFontSize), priceEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		this.setText(styledText);
		this.setBackgroundResource(backgroundId);
	}

	public String getPrefix() {
		return prefix;
	}
	
	public double getPrice() {
		return this.price;
	}
	
	public String getSubfix() {
		return subfix;
	}
	
	public void setBackgroundChangeable(boolean value) {
		this.backgroundChangeable = value;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	public void setSubfix(String subfix) {
		this.subfix = subfix;
	}
}
