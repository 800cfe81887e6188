/*
 * Shows a price string in a TextView, passing it through PriceSpannable.format(2, ...) before
 * display, and styles a companion layout (a ChartPricesLayout or a QuoteItemView) by price
 * direction. setPriceText first calls the matching applyStyle, which picks a colour, an arrow icon
 * and a background selector from the flag. It then moves the final character of longer,
 * high-precision prices into a separate label on that layout. When auto-scaling is switched on,
 * fitText shrinks the font size and then the horizontal scale until the text fits the measured
 * width. The fitted flag keeps that result until setText or a size change clears it, and onMeasure
 * reruns the fit.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.pages.PriceSpannable;
import com.velvino.gts.pages.charts.ChartPricesLayout;
import com.velvino.gts.pages.symbols.QuoteItemView;

public class PriceButton extends TextView 
{	
	private PriceSpannable spannable;
	private String prefix    = null;
	private String subfix    = null;
	
	private boolean autoScale = false;
	/**
	 * Set once a fit has been computed for the current text and size; setText and onSizeChanged
	 * clear it so the next fitText recomputes.
	 */
	private boolean fitted    = false;
	/**
	 * These baselines are captured in init, after the superclass constructor has applied any XML
	 * attributes; fitText always starts its search from them and never overwrites them.
	 */
	private float originalTextSize;
	private float originalTextScaleX;
		
	private int drawableRes  = 0;
	private int textColor    = 0;
	
	public PriceButton(Context context) 
	{
		super(context);
		init(context);
	}

	public PriceButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public PriceButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		spannable = new PriceSpannable(context);
		originalTextSize = getTextSize();
		float textScaleX = getTextScaleX();
		if (textScaleX > 0) originalTextScaleX = textScaleX;
	}
	
	//绑定样式
	public void applyStyle(int flag,boolean isBuy,ChartPricesLayout layout){
		// Starts from the flat state; flag -1 switches to the falling resources, flag 1 to the
		// rising ones, and any other value stays flat. The chosen icon and colour are kept in
		// fields as well as applied, and a null layout leaves only the fields updated.
		int iconRes = R.drawable.trade_price_unchange_selector;
		drawableRes = R.drawable.trade_icon_flat;
		textColor = 0xffc5c5c5;
		
		switch (flag){
		case -1:
			iconRes = R.drawable.trade_price_drop_selector;
			drawableRes = R.drawable.chart_icon_button_fall;
			textColor = 0xffff8080;//buy、sell button 颜色
			break;
		case 1:
			iconRes = R.drawable.trade_price_rise_selector;
			drawableRes = R.drawable.chart_icon_button_rise;
			textColor = 0xff60b532;//buy、sell button 颜色
			break;
		}
		
		if(layout != null){
			if(isBuy){
				layout.priceNameLabel.setTextColor(textColor);
				layout.priceNameLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
				layout.buyLayout.setBackgroundResource(iconRes);
			}else{
				layout.quoteDateLabel.setTextColor(textColor);
				layout.quoteDateLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
				layout.sellLayout.setBackgroundResource(iconRes);
			}
		}
	}
	
	//绑定样式
	public void applyStyle(int flag,boolean isBuy,QuoteItemView view){
		int iconRes = R.drawable.trade_price_unchange_selector;
		drawableRes = R.drawable.trade_icon_flat;
		textColor = 0xffc5c5c5;
		
		switch (flag){
		case -1:
			iconRes = R.drawable.trade_price_drop_selector;
			drawableRes = R.drawable.trade_icon_fall;
			textColor = 0xffff8080;
			break;
		case 1:
			iconRes = R.drawable.trade_price_rise_selector;
			drawableRes = R.drawable.trade_icon_rise;
			textColor = 0xff60b532;
			break;
		}
		
		if(view != null){
			// Unlike the chart variant, the icon goes below the badge text as the bottom compound
			// drawable. isBuy true styles sellBadge and sellLayout, and false styles buyBadge and
			// buyLayout; setPriceText uses the same pairing for its tags.
			if(isBuy){
				view.sellBadge.setTextColor(textColor);
				view.sellBadge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableRes);
				view.sellLayout.setBackgroundResource(iconRes);
			}else{
				view.buyBadge.setTextColor(textColor);
				view.buyBadge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableRes);
				view.buyLayout.setBackgroundResource(iconRes);
			}
		}
	}
	
	public void setSpannable(Context context, int spaceWidth)
	{
		this.spannable = new PriceSpannable(context, spaceWidth);
	}

	/**
	 * Fits cs into the measured width minus the compound paddings. It first resets the paint to
	 * the baseline size and scale. If the text already fits, it only restores the view to the
	 * baseline; otherwise it searches for a smaller size and then narrows the scale.
	 */
	public void fitText(CharSequence cs) 
	{
		if (!autoScale || fitted) return;
		
		TextPaint textPaint = this.getPaint();
		if (cs == null || textPaint == null || originalTextSize <= 0.0f) return;
		
		int targetWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// Before the first measure pass the measured width is 0, so nothing is fitted and fitted
		// stays false until onMeasure runs.
		if (targetWidth <= 0.0f) return;
		
		int textLength = cs.length();
		// Locals shadow the fields so the search can change them while the fields stay the
		// baseline for later fits.
		float originalTextSize = this.originalTextSize;
		float originalTextScaleX = this.originalTextScaleX;

		textPaint.setTextSize(originalTextSize);
		textPaint.setTextScaleX(originalTextScaleX);
		float textWidth = textPaint.measureText(cs, 0, textLength);
		
		if (textWidth > targetWidth) {
			float factor = Math.abs(targetWidth - textWidth);
			// This is a bisection on the font size: each step moves the size by delta toward the
			// target width and halves delta until it drops below 1. The loop ends once the text
			// fits within 2 px of the target, once the size is below 12 px, or once delta is under
			// 1 and the text fits. Assuming width scales linearly with size, a size of 40 with
			// target 100 and width 150 tries sizes 20, 30, 25, 27.5 and 26.25, ending at a width
			// of about 98.4.
			float delta = originalTextSize / 2.0f;
			while ((factor > 2.0f || textWidth > targetWidth) && 
					originalTextSize >= 12.0f &&
					(textWidth >= targetWidth || delta >= 1.0f)) {
				if (textWidth > targetWidth) {
					originalTextSize -= delta;
				} else if (textWidth < targetWidth) {
					originalTextSize += delta;
				} else {
					break;
				}
				if (delta >= 1.0f) {
					delta /= 2.0f;
				}
				textPaint.setTextSize(originalTextSize);
				textWidth = textPaint.measureText(cs, 0, textLength);
				factor = Math.abs(targetWidth - textWidth);
			}
			
			// If the 12 px floor left the text too wide, the horizontal scale drops in 0.05 steps,
			// stopping before it would go under 0.5.
			while (textWidth > targetWidth) {
				if (originalTextScaleX - 0.05f < 0.5f) break;
				originalTextScaleX -= 0.05f;
				textPaint.setTextScaleX(originalTextScaleX);
				textWidth = textPaint.measureText(cs, 0, textLength);
			}

			setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
			setTextScaleX(originalTextScaleX);
		} else {
			// The text fits at the baseline, so any shrink left over from an earlier, longer text
			// is undone.
			if (getTextSize() < this.originalTextSize)
				setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
			if (getTextScaleX() < this.originalTextScaleX)
				setTextScaleX(this.originalTextScaleX);
		}
		
		fitted = true;
	}
	
	/**
	 * priceStr must be non-null, and so must layout, because the labels below are used without a
	 * check.
	 */
	public void setPriceText(String priceStr,int precise,int flag,boolean isBuy,ChartPricesLayout layout){
		this.applyStyle(flag,isBuy,layout);
		//最后一位单独显示
		if(priceStr.length() > 1){
			// The last character is split off only when precise is above 2. For example, "1.23456"
			// with precise 5 shows "1.2345" here and "6" in changeLabel (buy) or rangeLabel
			// (sell). Otherwise the label is emptied and made INVISIBLE, so it keeps its space in
			// the layout.
			if(precise > 2){
				String change = priceStr.substring(priceStr.length()-1, priceStr.length());
				priceStr = priceStr.substring(0, priceStr.length()-1);
				if(isBuy){
					layout.changeLabel.setText(change);
					layout.changeLabel.setVisibility(View.VISIBLE);
				}else{
					layout.rangeLabel.setText(change);
					layout.rangeLabel.setVisibility(View.VISIBLE);
				}
			}else{
				if(isBuy){
					layout.changeLabel.setText("");
					layout.changeLabel.setVisibility(View.INVISIBLE);
				}else{
					layout.rangeLabel.setText("");
					layout.rangeLabel.setVisibility(View.INVISIBLE);
				}
			}
		}else{
			if(isBuy){
				layout.changeLabel.setText("");
				layout.changeLabel.setVisibility(View.INVISIBLE);
			}else{
				layout.rangeLabel.setText("");
				layout.rangeLabel.setVisibility(View.INVISIBLE);
			}
		}
		setText(spannable.format(2 , priceStr));
	}
	
	/**
	 * Uses the same splitting rule as the chart variant, but the trailing character goes to
	 * sellTag when isBuy is true and to buyTag otherwise.
	 */
	public void setPriceText(String priceStr,int precise,int flag,boolean isBuy,QuoteItemView view){
		this.applyStyle(flag,isBuy,view);
		
		if(priceStr.length() > 1){
			//最后一位单独显示
			if(precise > 2){
				String change = priceStr.substring(priceStr.length()-1, priceStr.length());
				priceStr = priceStr.substring(0, priceStr.length()-1);
				if(isBuy){
					view.sellTag.setText(change);
					view.sellTag.setVisibility(View.VISIBLE);
				}else{
					view.buyTag.setText(change);
					view.buyTag.setVisibility(View.VISIBLE);
				}
			}else{
				if(isBuy){
					view.sellTag.setText("");
					view.sellTag.setVisibility(View.INVISIBLE);
				}else{
					view.buyTag.setText("");
					view.buyTag.setVisibility(View.INVISIBLE);
				}
			}
		}else{
			if(isBuy){
				view.sellTag.setText("");
				view.sellTag.setVisibility(View.INVISIBLE);
			}else{
				view.buyTag.setText("");
				view.buyTag.setVisibility(View.INVISIBLE);
			}
		}
		
		setText(spannable.format(2 , priceStr));
	}
	
	public String getPrefix(){return prefix;}
	public String getSubfix(){return subfix;}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.fitText(this.getText());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		fitted = false;
		this.fitText(this.getText());
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setAutoScaleText(boolean enable)
	{
		this.autoScale = enable;
	}
	
	public void setPrefix(String prefix){this.prefix = prefix;}
	public void setSubfix(String subfix){this.subfix = subfix;}
	
	
	
	@Override
	public void setText(CharSequence cs, BufferType type) 
	{
		// Clearing fitted forces a refit for every new text; the fit runs against the current
		// measured width before the superclass stores the text.
		fitted = false;
		fitText(cs);
		
		super.setText(cs, type);
	}
}
