/*
 * Draws a scrollable price chart of cached bars for one symbol, periodicity and timeline scale on
 * top of BaseXYPlot. Gestures either scroll the chart horizontally or, in cursor mode, move a
 * crosshair whose bar index and price are derived from the touch point. reconfigure realigns the
 * scroll origin to the cache window and reloads it, and clampXPosition keeps scrolling between the
 * oldest and newest available quotes. MainQuotesDispInfo derives the vertical price range from the
 * bars on the page. postUpdate runs a UI-thread runnable that either scrolls to reveal newly
 * arrived bars or rewrites the latest bar in place.
 */
package com.velvino.gts.pages.charts;

import android.app.Activity;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.BarInfo;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.QuoteMgr;
import com.velvino.gts.clientcore.types.QuoteMgr$QuotesCapture;
import com.velvino.gts.clientcore.types.QuotesDispInfo;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.framework.DataSetXY;
import com.velvino.gts.pages.charts.widget.BasePlotView;
import com.velvino.gts.trade.AnalysisIndicatorMgr;
import com.velvino.gts.trade.Periodicity;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DataSetCacheRequest.CacheAlignment;

public class ChartFramework extends BaseXYPlot {
	public static final Periodicity defaultPeriodicity=Periodicity.M01;
	public static final TimelineScale defaultScale=TimelineScale.BRG04;

	private String symbol;
	private String displayName;
	private Periodicity periodicity;
	private TimelineScale scale;
	private boolean configured;
	/**
	 * cursorX is an absolute bar index, cursorOffset is the bar index of the touch relative to the
	 * view's left edge, and cursorPrice is the price under the touch.
	 */
	private double cursorX, cursorPrice, cursorOffset;
	/**
	 * Top of the plot rectangle in pixels, applied by updateLayout.
	 */
	private double plotTop;
	
	private ChartScaleHandler scaleHandler;
	QuotesDispInfo quotesDispInfo;

	private boolean cursorMode;
	private ChartTouchActionListener touchListener;
	private RectF plotRect;
	private Activity activity;
	/**
	 * prepareRegion scans one page of cached bars, keeps their highest high and lowest low as the
	 * Y range, and then lets the indicator manager widen the measurement.
	 */
	static class MainQuotesDispInfo extends QuotesDispInfo{
		@Override
		public boolean prepareRegion(int left, int barWidth, int barsPerPage,RectF rgn) {
			if(  mQuoteArray == null){
				return false;
			}	
			double maxVal = Double.MIN_VALUE;
			double minVal = Double.MAX_VALUE;

			// left is a global bar index; subtracting the cache offset turns it into an array
			// position. For example, left 120 with cache offset 100 gives position 20.
			int end = left - mCapture.mCacheOffset;
			int start, count=barsPerPage;
			// The cached count is capped at the array length so the loop cannot index past the
			// array.
			int barArrayLength = getNumOfCachedQuotes();
			if (barArrayLength > mQuoteArray.length ){
				barArrayLength = mQuoteArray.length;
			}
			start = end;
			// A negative start means the page begins before the cached bars, so the Y range is
			// left unchanged and false is returned.
			if( start < 0 ) 
				return false;
			
			int t = 0;
			// t also counts null slots, so a missing bar still uses up one of the page's
			// barsPerPage slots.
			for (int i=start; i<barArrayLength && t<count; i++, t++)
			{
				BarInfo aBar= mQuoteArray[i];
				if( aBar == null )
					continue;
				
	            if (aBar.highPrice > maxVal)
	            	maxVal = aBar.highPrice;
	            
	            if (aBar.lowPrice < minVal)
	            	minVal = aBar.lowPrice;
			}
			
			setWindow(start, barWidth);
			mMaxValY = maxVal;
			mMinValY = minVal;

			AnalysisIndicatorMgr.instance().measureSuperiorIndicators(this);
			
			return true;
		}
	};

	 /**
	  * Receives gestures forwarded from this plot together with the plot itself.
	  */
	 public interface ChartTouchActionListener
     {
		void onDoubleTap(MotionEvent e, BaseXYPlot plot);
		void onSingleTap(MotionEvent e, BaseXYPlot plot);
		void onTouchDown(MotionEvent e, BaseXYPlot plot);
		void onTouchUp(MotionEvent e, BaseXYPlot view);
		void onScale(ScaleGestureDetector e, BaseXYPlot plot);
     };
	/**
	 * Defaults are applied before updateLayout, which only lays out once a cacheRequest exists.
	 */
	public ChartFramework(Activity activity) {
		super();

		setPeriodicity(defaultPeriodicity);
		setScale(defaultScale);
		
		setScrollX(0.0);

		// create marker loaders for the pane
		setMarkerLoader(new TimelineMarkerLoader(this));
		setMarkerLoaderY(new PriceMarkerLoader(this));

		configured = false;
		plotTop = 0.0;
		
		quotesDispInfo = new MainQuotesDispInfo();
		
		cursorMode = false;
		touchListener = null;
		
		plotRect= new RectF();
		this.activity = activity;
		
		scaleHandler = new ChartScaleHandler();
		scaleHandler.setFramework(this);
		updateLayout();
	}
	
	/**
	 * Clamps the touch to the drawn bars and the view height, converts X to a bar index kept
	 * inside the cached range, and converts Y to a price.
	 */
	private void updateCursor(double touchX, double touchY)
	{
		double h=getViewHeight();
		if( quotesDispInfo == null )
			return;
		
		QuoteMgr$QuotesCapture cap = quotesDispInfo.mCapture;
		if (cap == null )
			return;
		int begin, end;
		begin= cap.mBegin;
		end= cap.mEnd;
		
		int numBar = getScale().getBarCount();
		double cursorXscaleLimit;
		
		// The X limit depends on how full the page is. For example, with begin 0, 60 bars per
		// scale and end 40, only 40 bars exist, so the limit is 40 times twice the bar phase.
		if( begin ==0 && begin+numBar>end )
			cursorXscaleLimit = end * getBarPhase() * 2.0;
		else if( begin >0 && begin+numBar > end +1 )
			cursorXscaleLimit = (end-begin) * getBarPhase() *2.0;
		else
			cursorXscaleLimit = (numBar - 1)* getBarPhase() *2.0;
		
		if (touchX < 0)
			touchX = 0;
		else if( touchX > cursorXscaleLimit )
			touchX = cursorXscaleLimit;
		
		if (touchY < 0)
			touchY = 0;
		else if( touchY > h )
			touchY = h;
		
		// cursorX includes the scroll offset, so it is a global index; cursorOffset is relative to
		// the screen.
		cursorX = toIndex(getScrollOffset() + touchX);
		cursorOffset = toIndex(touchX);
		
		AppUtil.logError("scrollCursorTo m_cursorPosX", ""+cursorX);
		
		if( quotesDispInfo != null && quotesDispInfo.mCapture != null )
		{
			cap= quotesDispInfo.mCapture;
			
			// The allowed span runs from the first displayed cached bar through a page of padding
			// bars.
			int left = cap.mCacheOffset+cap.mBegin;
			int right = left+getPaddingBars();
			// keep the cursor inside the cached bars
			if( left >= 0 && right >= 0 )
			{
				cursorX = Math.max(left, cursorX);
				cursorX = Math.min(right, cursorX);
			}
		}
		cursorPrice = 0.0;	
		DataSetXY dataSet = null;
		// Inside a plot view, Y is clamped between the region top and the plot height, and the
		// view framework's data set converts it to a price.
		if( getPlotView() != null )
		{
			dataSet = getPlotView().getFramework().getDataSet();
			h = getPlotView().getPlotHeight();
			
			if( touchY < quotesDispInfo.mRegionXY.top )
				touchY = quotesDispInfo.mRegionXY.top;
			else if( touchY > h )
				touchY = h;
		}
		else
		{
			dataSet = quotesDispInfo;
		}		

		if( dataSet != null )
			cursorPrice = dataSet.pixelYToValue(touchY);
	}
    
	/**
	 * Returns the proposed scroll unchanged when it is in range, and the limit when it crosses
	 * one. It returns NaN when the chart already sits at that limit, which signals that no move is
	 * needed.
	 */
	@Override
	public double clampXPosition(double suspect, double oldc)
    {
		QuoteMgr qm= QuoteMgr.obtainQuoteMgr(getSymbol());
	
		// One is added so that the bar still forming is counted.
		int numOfQuotes = qm.getNumOfQuotes()+1;
		int oldeQuotesCount =qm.getNumOfEldestQuotes();
		int numOfLatestQuotes = qm.getNumOfLatestQuotes();
		boolean moreEldestQuotes=qm.isMorePrevQuotes();
	   	    
    	// The counts are taken from the first cached bar, so the limits count from its index.
    	int eDay = quotesDispInfo.mCapture.mCacheOffset;
    	int ezsRight = cacheRequest.getWindowSize();
    	double currentScroll = getScrollOffset();
    	int rightmost = eDay + 1 + numOfLatestQuotes;
    	
    	double screenRightEqualsCurrentDay;
		// When the window holds more than all quotes plus the extra bars, the right limit is the
		// cache offset itself. Otherwise the newest bar plus 4 empty bars is placed at the right
		// edge: with offset 0, 100 latest quotes and window 60, the limit is toPosition(101 + 4 -
		// 60) = toPosition(45).
		if( ezsRight > numOfQuotes + getExtraBars() )
			screenRightEqualsCurrentDay = toPosition(eDay);
		else
			screenRightEqualsCurrentDay = toPosition(rightmost + getExtraBars() - ezsRight);

		if( suspect > screenRightEqualsCurrentDay )
		{
			if( currentScroll == screenRightEqualsCurrentDay )
				suspect = Double.NaN;
			else
				suspect = screenRightEqualsCurrentDay;
		}
		else
		{
			int leftmost = eDay;
			// The left limit reaches back over the eldest quotes. For example, offset 0 with 50
			// eldest quotes gives index -49.
			leftmost-= (oldeQuotesCount>0)?(oldeQuotesCount-1):0;
			double screenMidPointEqualsSampleOne = toPosition(leftmost);
			
			// older quotes still available from the server: no limit on the left
			if( suspect < screenMidPointEqualsSampleOne && !moreEldestQuotes )
			{
				if( currentScroll == screenMidPointEqualsSampleOne )
					suspect = Double.NaN;
				else
					suspect = screenMidPointEqualsSampleOne;
			}
		}
		return suspect;
	}
	public String formatPrice(Double value){
		return quotesDispInfo.formatPrice(value);
	}
	
	public void setPlotTop(
			double padding) {
		plotTop=padding;
	}
	/**
	 * Touch-up reaches the listener only outside cursor mode, while touch-down in onTouchDown
	 * reaches it only inside cursor mode.
	 */
	@Override
	public void onTouchUp(MotionEvent e){
		super.onTouchUp(e);
		if( touchListener != null && cursorMode==false){
			touchListener.onTouchUp(e,this);
		}
	}
	
	
	public void setTouchListener(ChartTouchActionListener l){
		touchListener =l;
	}
	
	public void setPeriodicity(Periodicity p) {
		periodicity = p;
	}
	
	public void setPrecision(ProductPrecision precision)
	{
		quotesDispInfo.setPrecision(precision);
	}

	public void setSymbol(String string) {
		symbol = string;
		displayName = GTSQuote.getProductName(symbol);
	}
	
	/**
	 * The crosshair flag follows cursor mode both ways here, unlike setCursorModeAt, which can
	 * only turn it on.
	 */
	public void setCursorMode(boolean cursorMode)
	{
		this.cursorMode = cursorMode;
		crosshairShown = cursorMode;
	}
	
	public void setCursorModeAt(boolean cursorMode, MotionEvent e)
	{
		this.cursorMode = cursorMode;
		
		if( cursorMode )
			crosshairShown = cursorMode;
		
		updateCursor(e.getX(), e.getY());
	}
	
	/**
	 * The first call, or a call requesting alignment, resets the data, pins the scroll origin and
	 * both limits to the cache's first index, and loads aligned to the end. Later calls reload
	 * centred only if the visible bar count changed, then rebuild layout, markers, value range and
	 * plots.
	 */
	public void reconfigure(boolean alignment, boolean saveConfig) {
		if (cacheRequest != null) {
			if( configured == false || alignment) {
				
				configured = true;
				
				quotesDispInfo.reset();
				cacheRequest.reloadAt(getVisibleBars(), 0, 0);
				int scrollTarget = cacheRequest.getFirstIndex();
				double scroll = toPosition(scrollTarget);
				
				AppUtil.logError("reconfig scroll", ""+scroll);
				
				setScrollOrigin(scroll);
				setScrollLimits(scroll, scroll);
				
				// At the edge the current data set window is marked invalid before loading.
				if( isAtEdge() )
				{
                    cacheRequest.dataSetWindow.setValid(false);
				}
				cacheRequest.loadCache(getVisibleBars(), scrollTarget, CacheAlignment.ALIGN_TO_END, saveConfig);
			} else {
				
				boolean cacheChanged = false;
				if( cacheRequest.getWindowSize() != getVisibleBars() ) {
					cacheRequest.setRange(0, 0);
					cacheRequest.moveTo(getVisibleBars());
					cacheChanged = true;
				}
				int scrollTarget = cacheRequest.getCenterIndex();
				double scroll = toPosition(scrollTarget);
				
				setScrollOrigin(scroll);
				
				if( cacheChanged ) {
					setScrollLimits(scroll, scroll);
					cacheRequest.loadCache(getVisibleBars(), scrollTarget, CacheAlignment.ALIGN_TO_MIDDLE, false);
				}
				updateLayout();
				updateTimeMarkers();
				updatePriceMarkers();
				updateValueRange();
				updatePlots();
			}
		}
		
		super.refresh();
	}
	
	public boolean isCursorMode()
	{
		return cursorMode;
	}


	/**
	 * Keeps the bar at the right edge in place across a bar count change. For example, if that bar
	 * is 200 and the new bar width is 10 on a 600-pixel view, the offset is 60 bars and the cache
	 * offset becomes 140. It returns false for null or an equal bar count.
	 */
	public boolean changeScale(TimelineScale scale) {
		boolean result = true;
		if( scale != null && this.scale.isSameBarCount(scale)==false ) {
			
			scaleChanged = false;
			double offsetInRef = getViewWidth();
			
			double scrollTarget = toIndex(offsetInRef) + getRightIndex();
			setScale(scale);
			int offset = (int) ((offsetInRef / getBarWidth()));
			int target = ((int) scrollTarget) - offset;
			cacheRequest.setOffset(target);
			
			refresh();
		} else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Keeps bar refIdx at pixel offsetInRef after rescaling, for example refIdx 300 at 250 pixels
	 * with width 10 gives left 275. Unlike changeScale, it sets scaleChanged.
	 */
	public boolean changeScaleAt(TimelineScale scale, int refIdx, float offsetInRef) {
		boolean result = true;
		if( scale == null || this.scale.isSameBarCount(scale)) {
			result = false;
		} else {
			scaleChanged = true;

			setScale(scale);
			// keep the reference bar at the same offset
			int idx = (int) ((offsetInRef / getBarWidth()));
			int left = refIdx-idx;
			cacheRequest.setOffset(left);
			refresh();
		} 
		
		return result;
	}

	/**
	 * Rounds a pixel offset to the nearest bar index. With a bar width of 10, offsets 14 and 15
	 * give 1 and 2, and offset -8 gives -1 (bars older than the first load have negative indices).
	 */
	@Override
	public int toIndex(double dx) {
		double ba = getBarWidth();
		return (int) Math.floor((dx + (ba / 2.0)) / ba);
	}

	@Override
	public DataSetXY getDataSet() {
		return quotesDispInfo;
	}
	
	@Override
	public void onTouchDown(MotionEvent e)
	{
		super.onTouchDown(e);
		if( touchListener != null && cursorMode==true){
			touchListener.onTouchDown(e,this);
		}
	}
	
	/**
	 * A null scale is ignored, so the current scale and bar count stay.
	 */
	public void setScale(TimelineScale scale) {
		if( scale == null )
			return;
		this.scale = scale;
		setBarCount(scale.getBarCount());
	}

	/**
	 * Gives the scroll offset's position within a bar after a half-bar shift, normalized into 0 up
	 * to the bar width. With width 10, scroll -3 gives 2 and scroll -17 gives -2, which becomes 8.
	 */
	@Override
	public double getBarPhase() {
		double ba = getBarWidth();
		double c2 = getScrollOffset();
		double phase = ( c2 + (ba / 2.0) ) % ba;
		return phase < 0 ? phase + ba : phase;
	}
	/**
	 * The plot rectangle spans the full view width from plotTop down to the view height minus the
	 * small margin.
	 */
	@Override
	public void updateLayout() {
		if( cacheRequest != null )
		{
			int padding = getPaddingBars()+1;
			int left = cacheRequest.getFirstIndex();
			int right = cacheRequest.getWindowSize();
			
			plotRect.left = 0;
			plotRect.top = (float) plotTop;
			plotRect.right = (float) getViewWidth();
			plotRect.bottom = (float) getViewHeight() 
					- BasePlotView.smallMargin;
			
			quotesDispInfo.setRegion(left, right, padding, plotRect);
			setTopPadding(plotTop);
		}
	}
	
	
	public double getCursorX() {
		return cursorX;
	}

	public double getCursorPrice()
	{
		return cursorPrice;
	}
	
	/**
	 * Number of empty bars clampXPosition allows past the newest quote.
	 */
	public int getExtraBars(){
		return 4;
	}
	
	public QuotesDispInfo getQuotesInfo(){
		return quotesDispInfo;
	}

	public ChartScaleHandler getScaleHandler()
	{
		return scaleHandler;
	}

	/**
	 * If the quote manager holds more latest quotes than are displayed, it scrolls forward by the
	 * difference to reveal them. Otherwise it rewrites the displayed latest bar in place.
	 */
	private Runnable updateRunnable= new Runnable()
	{
		public void run()
		{
			QuoteMgr qm = QuoteMgr.obtainQuoteMgr(getSymbol());
			if( qm != null && quotesDispInfo.isLatestOnScreen() )
			{
				int numQuotes = qm.getNumOfLatestQuotes() - quotesDispInfo.getQuoteCount(false);
				if( numQuotes > 0 )
				{
					int right = cacheRequest.getFirstIndex();
					double scroll = toPosition(right+numQuotes) + getBarPhase();
					scrollTo(scroll, getScrollY());
				}
				else
				{
					// The latest bar is copied between lockForUpdate and unlockForUpdate, and the
					// lock is released before any recomputation.
					quotesDispInfo.lockForUpdate();
					BarInfo bar = quotesDispInfo.getLatestQuote();
					if( bar != null )
						bar.copyFrom(qm.updateLatestQuote());
					
					quotesDispInfo.unlockForUpdate();
					updateLayout();
					updateValueRange();
					updatePlots();
				}
				
				repaint();
			}
		}
	};
	
	/**
	 * The work runs on the activity's UI thread; the runnable checks again that the latest bar is
	 * on screen, because this can change before it runs.
	 */
	public void postUpdate()
	{
		if( quotesDispInfo.isLatestOnScreen() )
			activity.runOnUiThread(updateRunnable);
	}

	public BarInfo getLatestBar()
	{
		QuoteMgr qm = QuoteMgr.obtainQuoteMgr(getSymbol());
		if( qm == null )
			return null;
		return qm.updateLatestQuote();
	}
	
	/**
	 * Scrolling in onScroll is blocked while this is true.
	 */
	public boolean isAtEdge()
	{
		return this.cacheRequest.dataSetWindow.getCount() == 0 || quotesDispInfo.mCapture.mEnd < 1;
	}

	
	@Override
	public void refresh()
	{
		reconfigure(false, false);
	}
	
	public void saveConfig(){
		GTConfig.getInstance().setTimelineScale(getScale());
		GTConfig.getInstance().saveTimelineScale();
	}
	
	/**
	 * The cast applies to getBarsPerColumn alone, so 2.5 bars per column over 4 columns gives 8,
	 * not 10.
	 */
	public int getPaddingBars()
	{
		return (int)getBarsPerColumn()*getColumnCount();
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
    {
		if( touchListener != null )
		{
			touchListener.onDoubleTap(e,this);
		}
        return true;
    }

	public boolean crosshairShown=false;
	public boolean scaleChanged=false;
	@Override
	public boolean onDown(MotionEvent e) {
		crosshairShown = false;
		 if( cursorMode )
		    	updateCursor(e.getX(), e.getY());
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if( touchListener != null && cursorMode ){
			touchListener.onScale(detector,this);
		}
		return super.onScaleBegin(detector);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if( this.isAtEdge() == false )
		{
			if( cursorMode )
		        updateCursor(e2.getX(), e2.getY());
			else
				scrollBy(distanceX, 0);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if( cursorMode )
		    updateCursor(e.getX(), e.getY());
		if( touchListener != null ){
			touchListener.onSingleTap(e,this);
		}
		return true;
	}

	public int getVisibleBars() {
		// Two bars more than the padding bars, used as the cache window size in reconfigure.
		return (int)getBarsPerColumn()*getColumnCount()+ 2;
	}

	public Periodicity getPeriodicity() {
		// A missing periodicity is filled lazily with the default and then kept.
		if( periodicity == null )
			periodicity = Periodicity.defaultPeriodicity();
		return periodicity;
	}
	
	public TimelineScale getScale() {

		return scale;
	}

	

	public String getSymbol() {
		return symbol;
	}

	/**
	 * Builds "name<period hint>", falling back to the day label when no hint exists, and appends
	 * the latest bar's high, low, open and close when a quote manager is available.
	 */
	public String getTitle() {
		
		int n= Periodicity.indexOfCode(getPeriodicity());
		String com = ChartTypeData.getInstance().getHint(n);
		if (com==null)
			com=AppMain.getInstance().getString(R.string.period_day);
		String titleStr = displayName+"<"+com+">";
		
		BarInfo latest = getLatestBar();
		if( latest != null )
		{
			titleStr +=" H: "+formatPrice(latest.highPrice);
			titleStr +=" L: "+formatPrice(latest.lowPrice);
			titleStr +=" O: "+formatPrice(latest.openPrice);
			titleStr +=" C: "+formatPrice(latest.lastPrice);
		}
		
		return titleStr;
	}

	@Override
	public int getRightIndex() {
		return toIndex(getScrollOffset());
	}
}
