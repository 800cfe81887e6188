/*
 * Draws an intraday price chart for a trading day starting at 06:00: a dashed grid, seven price
 * levels around lastPrice with percent changes, the renderer's per-minute line and a labelled
 * market-price line. updateQuote merges quotes by minute into rounds, or into pendingRounds while
 * the chart fragment requests history. loadTimeRounds later rebuilds rounds from the manager's
 * list plus the pending points. setPriceRange and updateMarkers set highPrice, lowPrice and
 * pixelsPerPrice, which priceToY, yToPrice and onDraw share. A precision must be set before quotes
 * arrive, and layout must come before drawing.
 */
package com.velvino.gts.pages.charts.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTSTimeRound;
import com.velvino.gts.pages.ColorTheme;
import com.velvino.gts.pages.ColorTheme.ThemeColor;
import com.velvino.gts.pages.UiShapeDrawable;
import com.velvino.gts.pages.UiTextPaint;
import com.velvino.gts.pages.UiTextPaint.VAlign;
import com.velvino.gts.pages.charts.MainChartTimeFragment;
import com.velvino.gts.pages.charts.framework.AxisMarker;
import com.velvino.gts.pages.charts.renderer.ChartTimeRenderer;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DoubleConverter;
import com.velvino.gts.util.PixelConverter;
import com.velvino.gts.util.StringFormatter;

import java.util.ArrayList;
import java.util.Calendar;

public class ChartTimeView extends View {

	// horizontal columns
	public final int columnCount = 4;
	/**
	 * View bounds minus padding, set in onLayout; onDraw clips to it and draws the border with it.
	 */
	public RectF contentRect;

	/**
	 * Six divisions give seven price levels, and index 3 is lastPrice.
	 */
	public final int divisionCount = 6;
	/**
	 * Inset in pixels (5 dp) between the view edges and the top and bottom price levels.
	 */
	public static final int markerMargin = (int) (DeviceUtil
			.getScreenDensity() * 5);
	public static final float textPadding = DeviceUtil.getScreenDensity() * 2;

	public final int minutesPerDay = 1440;
	public int viewWidth;
	public int viewHeight;

	/**
	 * Recomputed at the start of every onDraw.
	 */
	public float rowHeight;

	private float topTextSize = 12;
	private float bottomTextSize = 10;

	public double marketPrice = 0;
	public double lastPrice;
	public double highPrice = 0;
	public double lowPrice = 0;
	/**
	 * Pixels per price unit, set by updateMarkers and zero before its first call.
	 */
	public double pixelsPerPrice = 0;

	private Resources resources;
	private ColorTheme colorTheme;
	private ShapeDrawable labelBackground;
	private UiTextPaint priceTextPaint;
	private Paint linePaint;

	protected Paint backgroundPaint;
	private Paint gridPaint;
	public Paint borderPaint;
	private Paint centerLinePaint;
	private float textHalfHeight;
	private boolean showVerticalLines;
	private boolean showHorizontalLines;
	private UiTextPaint topTextPaint;
	private UiTextPaint bottomTextPaint;

	/**
	 * AxisMarker labels rebuilt by updateMarkers, one per price level.
	 */
	private ArrayList markers;

	public ArrayList pendingRounds = new ArrayList();  // 等待出现的价格，主要是在刷新的时候用
	/**
	 * One point per minute; a quote in the same minute as the last point replaces it.
	 */
	public ArrayList rounds = new ArrayList();

	public ChartTimeRenderer renderer;

	/**
	 * Null until setProductPrecision; only priceToY looks it up by productCode, and every other
	 * use dereferences it as it is.
	 */
	private ProductPrecision precision = null;

	/**
	 * Last point of the most recent loadTimeRounds, read by getLastTime.
	 */
	private GTSTimeRound lastRound = null;
	
	private String productCode = "";
	
	public ChartTimeView(Context context) {
		super(context);
		init(context);
	}

	public ChartTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChartTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 获得两个分钟之间的时间差
	 * 
	 * @param timeValue1
	 *            时间1
	 * @param timeValue2
	 *            时间2
	 * @return 返回时间差
	 */
	private int minutesBetween(long timeValue1, long timeValue2) {
		// Inputs are in seconds; whole minutes between them, also across midnight.
		return (int) (timeValue2 / 60 - timeValue1 / 60);
	}

	/**
	 * Draws a horizontal line at marketPrice and a rounded price label ending near right; returns
	 * when there are no points yet.
	 */
	private void drawCurrentPrice(Canvas canvas, float right) {
		if (rounds == null || rounds.size() < 1) {
			return;
		}

		int saveCount = canvas.save();
		canvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
		// Passing highPrice as the first argument makes priceToY measure marketPrice down from the
		// top level.
		final float priceY = (float) priceToY(highPrice, marketPrice);
		canvas.drawLine(0, priceY, right, priceY, linePaint);
		final float width = priceTextPaint
				.measureText(precision.format(marketPrice));
		// The label box runs from right minus the text width to right plus the width and
		// textPadding, and extends textHalfHeight above and below the line.
		labelBackground.setBounds((int) (right - width),
				(int) (priceY - textHalfHeight),
				(int) (right + width + textPadding),
				(int) (priceY + textHalfHeight));
		labelBackground.draw(canvas);
		priceTextPaint.drawTextAligned(canvas,
				precision.format(marketPrice), right - width + textPadding,
				priceY);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * Inverse of priceToY's top-relative mapping, rounded to the product's decimals; with
	 * highPrice 101, pixelsPerPrice 50, top 0 and markerMargin 10, y 60 gives 100.
	 */
	public double yToPrice(double y) {
		double price = highPrice
				- ((y - this.contentRect.top - ChartTimeView.markerMargin) / pixelsPerPrice);
		return DoubleConverter.roundToPrecision(precision.getDecimals(), price);
	}

	/**
	 * Returns the y of refPrice measured down from price as (price - refPrice) * pixelsPerPrice +
	 * top + markerMargin. A refPrice above price pins the result to the top, and one below
	 * lowPrice gives lowPrice's y instead. With price 101, refPrice 100, pixelsPerPrice 50, top 0
	 * and markerMargin 10, y is 60.
	 */
	public double priceToY(double price, double refPrice) {
		double y = ((price - refPrice) * pixelsPerPrice)
				+ this.contentRect.top + ChartTimeView.markerMargin;
		if (DoubleConverter.isPositive(refPrice - price)) {
			y = this.contentRect.top + ChartTimeView.markerMargin;
		} else if (DoubleConverter.isPositive(lowPrice - refPrice)) {
			y = ((price - lowPrice) * pixelsPerPrice) + contentRect.top
					+ markerMargin;
		}
		
		// Precision is looked up lazily here, only to round the result.
		if( precision == null ) {
			precision = ProductPrecision.findByCode(this.productCode);
		}
		
		return DoubleConverter.roundToPrecision(precision.getDecimals(), y);
	}

	public String formatTime(int minutesFromTradingday) {
		// Minutes count from 06:00, the start of the trading day, and wrap past midnight. For
		// example, 0 gives "06:00", and 1080 gives hour 24 -> 0 and "00:00".
		int h = minutesFromTradingday / 60 % 24 + 6;
		int m = minutesFromTradingday % 60;
		// Before this check h ranges from 6 to 29, so late hours fold back into 0 to 5.
		if (h >= 24) {
			h -= 24;
		}
		// Each field is zero-padded to two digits.
		String text = "";
		if (h < 10) {
			text += "0";
		}
		text += h + ":";

		if (m < 10) {
			text += "0";
		}
		text += m;

		return text;
	}

	/**
	 * Rebuilds the seven markers and the price scale. The step fullDiff is a third of the larger
	 * distance from lastPrice to highPrice or lowPrice, so three steps each way reach the farther
	 * extreme, and pixelsPerPrice spreads one step over one division. With two decimals, lastPrice
	 * 100, high 103 and low 98.5 give a step of 1.00 and levels from 103 down to 97.
	 */
	public void updateMarkers() {

		// All operands are ints, so the division truncates: viewHeight 400 with markerMargin 10
		// gives 380 / 6 = 63.
		final double fullRange = (this.viewHeight - markerMargin * 2)
				/ divisionCount;

		markers.clear();

		for (int i = 0; i <= divisionCount; i++) {
			AxisMarker axis = new AxisMarker();

			double currentPrice = 0;
			double growRate = 0;

			// 计算每个像素中表示的价格差
			double dtHigh = highPrice - lastPrice;
			double dtLow = lastPrice - lowPrice;
			double fullDiff = 0;
			if (dtHigh > dtLow) {
				fullDiff = DoubleConverter.roundToPrecision(
						precision.getDecimals(), dtHigh / 3);
			} else {
				fullDiff = DoubleConverter.roundToPrecision(
						precision.getDecimals(), dtLow / 3);
			}

			// A zero or negative step, as when high, low and lastPrice are equal, falls back to
			// one unit of the last decimal place.
			if (fullDiff <= 0) {
				fullDiff = Math.pow(10, -precision.getDecimals());
			}

			pixelsPerPrice = fullRange / fullDiff;

			if (i == 3) {
				currentPrice = lastPrice;
				growRate = 0;
				axis.color = resources.getColor(R.color.value_equal);
			} else if (i < 3) {
				currentPrice = lastPrice + fullDiff * (3 - i);
				// A lastPrice of 0 makes growRate infinite or NaN.
				growRate = ((currentPrice - lastPrice) / lastPrice);
				axis.color = resources.getColor(R.color.value_rise);
			} else if (i > 3) {
				currentPrice = lastPrice - fullDiff * (i - 3);
				growRate = ((currentPrice - lastPrice) / lastPrice);
				axis.color = resources.getColor(R.color.value_fall);
			}

			// Moves the scale ends to the outer levels; highPrice changes at i == 0, so later
			// passes measure dtHigh against the new top.
			if (i == 0) {
				this.highPrice = currentPrice;
			} else if (i == divisionCount) {
				this.lowPrice = currentPrice;
			}

			axis.setText(precision.format(currentPrice));
			axis.percent = StringFormatter.formatFixed2(growRate * 100);
			// Levels are spaced from the view's top, not from contentRect.top.
			axis.y = i * fullRange + markerMargin;
			markers.add(axis);
		}
	}

	/**
	 * 设定价格范围
	 * 
	 * @param marketPrice
	 *            当前价格
	 * @param highPrice
	 *            当日最高价
	 * @param lowPrice
	 *            当日最低价
	 */
	public void setPriceRange(double marketPrice, double lastPrice,
			double highPrice, double lowPrice) {
		// Rounds all four prices to the product's decimals, so precision must already be set;
		// updateMarkers later replaces highPrice and lowPrice with the outer levels.
		this.marketPrice = DoubleConverter.roundToPrecision(
				precision.getDecimals(), marketPrice);
		this.lastPrice = DoubleConverter.roundToPrecision(
				precision.getDecimals(), lastPrice);
		this.highPrice = DoubleConverter.roundToPrecision(
				precision.getDecimals(), highPrice);
		this.lowPrice = DoubleConverter.roundToPrecision(
				precision.getDecimals(), lowPrice);
	}

	/**
	 * Sets up the paints, the empty marker list, the content rectangle and a default renderer; API
	 * 11 and later also get a software layer.
	 */
	public void init(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		this.resources = context.getResources();
		this.colorTheme = GTConfig.getInstance().getColorTheme();

		// 实时现价线
		this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.linePaint.setColor(this.colorTheme
				.getColor(ThemeColor.NEW_PRICE_LINE));
		this.linePaint.setStyle(Paint.Style.FILL);
		this.linePaint.setStrokeWidth(1.4f);

		// 实时现价标签
		Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(this.colorTheme
				.getColor(ThemeColor.NEW_PRICE_LINE));
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(0);
		this.labelBackground = UiShapeDrawable.createRoundRect(2, fillPaint);

		this.priceTextPaint = new UiTextPaint(Paint.ANTI_ALIAS_FLAG);
		this.priceTextPaint.setColor(Color.WHITE);
		this.priceTextPaint.setTextSize(PixelConverter.spToPx(getResources(),
				bottomTextSize));
		this.priceTextPaint.setTextAlign(Align.LEFT);
		this.priceTextPaint.setVAlign(VAlign.CENTER);
		this.priceTextPaint.setStyle(Paint.Style.FILL);
		this.priceTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD));
		// Half the price text height, which sets the current-price label's height.
		this.textHalfHeight = this.priceTextPaint.getTextHeight() / 2;

		// grid paint
		this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.gridPaint.setColor(this.colorTheme
				.getColor(ThemeColor.GRID_LINE));
		this.gridPaint.setStyle(Paint.Style.FILL);
		this.gridPaint.setStrokeWidth(0);
		// Grid lines are dashed, 4 px on and 3 px off.
		this.gridPaint.setPathEffect(new DashPathEffect(new float[] { 4, 3 }, 0));

		// center line paint
		this.centerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.centerLinePaint.setColor(this.colorTheme
				.getColor(ThemeColor.MARKER_TEXT));
		this.centerLinePaint.setStyle(Paint.Style.FILL);
		this.centerLinePaint.setStrokeWidth(1);

		// background and border paints
		this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.backgroundPaint.setColor(this.colorTheme
				.getColor(ThemeColor.VIEW_BACKGROUND));
		this.backgroundPaint.setStyle(Paint.Style.FILL);

		this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.borderPaint.setColor(this.colorTheme
				.getColor(ThemeColor.BORDER_LINE));
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setStrokeWidth(2.f);

		// top marker
		this.topTextPaint = new UiTextPaint(Paint.ANTI_ALIAS_FLAG);
		this.topTextPaint.setTextAlign(Align.LEFT);
		this.topTextPaint.setVAlign(VAlign.TOP);
		this.topTextPaint.setTextSize(PixelConverter.spToPx(resources,
				topTextSize));
		this.topTextPaint.setColor(this.colorTheme
				.getColor(ThemeColor.MARKER_TEXT));
		this.topTextPaint.setStyle(Paint.Style.FILL);

		// bottom marker
		this.bottomTextPaint = new UiTextPaint(Paint.ANTI_ALIAS_FLAG);
		this.bottomTextPaint.setTextAlign(Align.LEFT);
		this.bottomTextPaint.setVAlign(VAlign.BOTTOM);
		this.bottomTextPaint.setTextSize(PixelConverter.spToPx(resources,
				bottomTextSize));
		this.bottomTextPaint.setColor(this.colorTheme
				.getColor(ThemeColor.RISE_LINE));
		this.bottomTextPaint.setStyle(Paint.Style.FILL);

		// grid lines
		this.showHorizontalLines = true;
		this.showVerticalLines = true;
		this.contentRect = new RectF();
		this.markers = new ArrayList();
		this.renderer = new ChartTimeRenderer();
		this.requestFocus();
	}

	public void drawRenderer(Canvas canvas) {
		if (this.renderer != null) {
			renderer.drawTimeLine(canvas, this);
		}
	}

	/**
	 * 更新行情
	 */
	public void updateQuote(GTSQuote quote) {
		// Turns the quote into a point at priceTime, with marketPrice as its close. While the
		// fragment is missing or requesting history, points go only into pendingRounds and nothing
		// is redrawn. Times are in seconds: after a point at 36000, one at 36059 is 0 minutes
		// later and replaces it, while one at 36060 is appended. An earlier time also replaces the
		// last point. Exceptions are logged and dropped.
		if (quote == null) {
			return;
		}

		GTSTimeRound model = new GTSTimeRound();
		model.tm = quote.priceTime;
		model.closedPrice = quote.marketPrice;

		try {
			// 如果是刷新就不停的刷新指定的价格点
			if (MainChartTimeFragment.getInstance() == null
					|| MainChartTimeFragment.getInstance().requesting) {
				if (this.pendingRounds != null && this.pendingRounds.size() > 0) {
					long minutesGap = this.minutesBetween(
							((GTSTimeRound) this.pendingRounds.get(this.pendingRounds
									.size() - 1)).tm, model.tm);
					if (minutesGap > 0) {
						this.pendingRounds.add(model);
					} else {
						int index = this.pendingRounds.size() - 1;
						if (index >= 0 && index < this.pendingRounds.size()) {
							this.pendingRounds.set(index, model);
						}
					}
				} else {
					if (this.pendingRounds != null) {
						this.pendingRounds.add(model);
					}
				}
			} else {
				if (this.rounds != null && this.rounds.size() > 0) {
					long minutesGap = this.minutesBetween(
							((GTSTimeRound) this.rounds.get(this.rounds.size() - 1)).tm,
							model.tm);
					if (minutesGap > 0) {
						this.rounds.add(model);
					} else {
						// 判断是否为一分钟的间隔，如果不是，则更新最后一个结点
						// 最后节点设置为当前的
						// 当前节点为（minutesGap<=0）上一个点的时间和本次返回的时间直接差小于等于0，则表示还在同一分钟
						int index = this.rounds.size() - 1;
						if (index >= 0 && index < this.rounds.size()) {
							this.rounds.set(index, model);
						}
					}
				} else {
					if (this.rounds != null) {
						this.rounds.add(model);
					}
				}

				// Only the live path rescales and redraws.
				setPriceRange(quote.marketPrice, quote.lastPrice,
						quote.highPrice, quote.lowPrice);
				updateMarkers();
				postInvalidate();
			}
		} catch (Exception e) {
			AppUtil.printException(e);
		}
	}

	/**
	 * 判断是否需要滚动对应的当前日期 一个交易日：今天6:00---明天6:00
	 * 
	 */
	public boolean rollOverDay(long curTm) {
		// 如果是刷新就不允许更新
		if (MainChartTimeFragment.getInstance() != null
				&& MainChartTimeFragment.getInstance().requesting) {
			// No rollover while history is being requested.
			return false;
		}

		// 获取6小时前的时间
		long tradingDayMilliseconds = curTm - (long) 6 * 60 * 60;
		// 下一个交易日的时间
		Calendar nextTradingDay = Calendar.getInstance();
		// curTm is in seconds; shifting it back 6 hours maps times before 06:00 onto the previous
		// calendar day, so 05:00 on the 12th belongs to the trading day of the 11th.
		nextTradingDay.setTimeInMillis(tradingDayMilliseconds * 1000L);

		// 判断新的交易日
		if (nextTradingDay.get(Calendar.YEAR) > this.renderer
				.getTradingDayStart().get(Calendar.YEAR)
				|| nextTradingDay.get(Calendar.MONTH) > this.renderer
				.getTradingDayStart().get(Calendar.MONTH)
				|| nextTradingDay.get(Calendar.DATE) > this.renderer
						.getTradingDayStart().get(Calendar.DATE)) {
			// A new trading day is taken when any one of year, month or day is larger than the
			// renderer's start; the renderer then starts at 06:00 local time on that date.
			nextTradingDay.set(nextTradingDay.get(Calendar.YEAR),
					nextTradingDay.get(Calendar.MONTH),
					nextTradingDay.get(Calendar.DATE), 6, 0, 0);
			tradingDayMilliseconds = nextTradingDay.getTime().getTime();
			// Calendar time is in milliseconds, so it is divided back to seconds for the renderer.
			this.renderer.setTradingDayFromServerTime(tradingDayMilliseconds / 1000L);
			return true;
		}

		return false;
	}

	/**
	 * 从GTManager获取分时数据，并设置显示
	 */
	public void loadTimeRounds() {
		// Replaces the shown points with the manager's list followed by any pending quotes; a null
		// or empty list changes nothing. Every point's time is printed to standard output.
		ArrayList rounds = GTManager.getInstance().getTimeRoundList();
		if (rounds == null || rounds.size() <= 0) {
			return;
		}

		for (int i = 0; i < rounds.size(); i++) {
			System.out.println("time " + i + " , timevalue = "
					+ ((GTSTimeRound) rounds.get(i)).tm);
		}

		// 得到最后一个点
		lastRound = (GTSTimeRound)rounds.get(rounds.size() - 1);

		// 合并刷新期间等待的数据
		this.rounds.clear();
		// Pending points are appended as they are, so one in the same minute as the last history
		// point becomes a separate entry.
		this.rounds.addAll(rounds);
		this.rounds.addAll(this.pendingRounds);
		this.pendingRounds.clear();

		// Rescales with the existing prices; setPriceRange is not called here.
		this.updateMarkers();
	}

	/**
	 * 获取最后一个点
	 */
	public long getLastTime(){
		// Returns 0 when nothing is loaded, or when rollOverDay has just moved the renderer to a
		// new trading day; rollOverDay runs, with its side effect, on each call that gets past
		// this check.
		if(lastRound == null){
			return 0;
		}
		
		if(rollOverDay(GTManager.getInstance().getQuoteServerTime())){
			return 0;
		}
		
		return lastRound.tm;
	}
	
	/**
	 * May return null until a precision is set or priceToY looks one up.
	 */
	public ProductPrecision getProductPrecision() {
		return this.precision;
	}

	/**
	 * 重载OnDraw事件
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Paints the background, the grid, the renderer's line, the border, the price markers and
		// the current price, all clipped to contentRect.
		float hLineStartX = this.contentRect.left;
		float hLineStartY = this.contentRect.top;
		float hLineEndX = this.contentRect.right;
		float hLineEndY = this.contentRect.bottom;

		// 重新计算网格，划竖线
		float vLineStartX = this.contentRect.left;
		float vLineStartY = this.contentRect.top;
		float vLineEndX = vLineStartX;
		float vLineEndY = this.contentRect.bottom;

		// Integer division, so a 721 px width gives columns 180 px apart.
		final double rowWidth = this.viewWidth / this.columnCount;
		this.rowHeight = (this.viewHeight - ChartTimeView.markerMargin * 2)
				/ this.divisionCount;

		// 内容
		int saveCount = canvas.save();
		{
			float startY = markerMargin + hLineStartY;

			// 裁剪显示区域
			canvas.clipRect(this.contentRect);
			canvas.drawRect(this.contentRect, this.backgroundPaint);

			// 绘制一条实线，表示中间网格
			if (this.showHorizontalLines) {
				for (int i = 0; i <= divisionCount; i++) {

					// 画水平线
					if (i == divisionCount / 2) {
						canvas.drawLine(hLineStartX, (int) startY, hLineEndX,
								(int) startY, this.centerLinePaint);
					} else {
						canvas.drawLine(hLineStartX, (int) startY, hLineEndX,
								(int) startY, this.gridPaint);
					}

					startY += rowHeight;
				}
			}

			// 绘制竖线
			if (this.showVerticalLines) {
				// Four lines start at the left edge; the right edge comes from the border.
				for (int i = 0; i < columnCount; i++) {
					canvas.drawLine(vLineStartX, vLineStartY, vLineEndX, vLineEndY, this.gridPaint);
					vLineStartX += rowWidth;
					vLineEndX = vLineStartX;
				}
			}

			this.drawRenderer(canvas);

			// Restores contentRect.bottom to the value read at the start, before the border is
			// drawn with it.
			this.contentRect.bottom = vLineEndY;
			canvas.drawRect(this.contentRect, this.borderPaint);

			// 绘制涨跌标签
			for (int i = 0; i < markers.size(); i++) {
				AxisMarker axis = (AxisMarker) markers.get(i);
				if (axis == null || axis.toString() == null) {
					continue;
				}

				// The top marker's text hangs below its y, and the others sit above theirs.
				if (i == 0) {
					bottomTextPaint.setVAlign(VAlign.TOP);
				} else {
					bottomTextPaint.setVAlign(VAlign.BOTTOM);
				}

				bottomTextPaint.setColor(axis.color);
				// 绘制价格及百分比
				bottomTextPaint.setTextAlign(Align.LEFT);
				bottomTextPaint.drawAutoScaledText(canvas, axis.toString(),
						textPadding, (float) axis.y, 0.f);
				bottomTextPaint.setTextAlign(Align.RIGHT);
				bottomTextPaint.drawAutoScaledText(canvas, axis.percent + "%",
						this.viewWidth - textPadding, (float) axis.y, 0.f);
			}

			// The current-price label ends textPadding from the view's right edge.
			this.drawCurrentPrice(canvas, this.viewWidth - textPadding);
		}
		canvas.restoreToCount(saveCount);
	}

	/**
	 * Caches the measured size and derives contentRect from the padding; drawing before the first
	 * layout uses zero sizes.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		this.viewWidth = this.getMeasuredWidth();
		this.viewHeight = this.getMeasuredHeight();
		this.contentRect.left = getPaddingLeft();
		this.contentRect.top = getPaddingTop();
		this.contentRect.right = this.viewWidth - getPaddingRight();
		this.contentRect.bottom = this.viewHeight - getPaddingBottom();
	}

	/**
	 * Takes the spec sizes whatever the measure mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.setMeasuredDimension(viewWidth, viewHeight);
	}
	
	public void setProductCode(final String pc) {
		productCode = pc;
	}

	/**
	 * Must be called before quotes arrive, since rounding dereferences precision.
	 */
	public void setProductPrecision(ProductPrecision ppm) {
		this.precision = ppm;
	}

	public void setRenderer(ChartTimeRenderer rnd) {
		this.renderer = rnd;
	}

}
