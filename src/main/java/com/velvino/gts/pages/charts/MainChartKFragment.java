/*
 * Shows the candlestick chart page for the current product: a chart window, a cursor overlay,
 * legend text and pop-up pickers for period, main style and lower indicator. onCreate builds the
 * ChartFramework and data adapter before onCreateView binds the views to them. Quote pushes,
 * delayed refreshes, resume and unhide events each reload the product through setProduct. Picker
 * choices go to the framework and are saved in GTConfig. updateLegend builds coloured legend text
 * from the indicator manager's formula parameters and line values, then sets it on the UI thread.
 */
package com.velvino.gts.pages.charts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.ColorTheme.ThemeColor;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.UiSpannableStringBuilder;
import com.velvino.gts.pages.charts.framework.BaseXYPlot;
import com.velvino.gts.pages.charts.indicators.AnalysisIndicator;
import com.velvino.gts.pages.charts.indicators.SignalLine;
import com.velvino.gts.pages.charts.widget.AnalysisPlotView;
import com.velvino.gts.pages.charts.widget.ChartKCursorView;
import com.velvino.gts.pages.dialog.BasePopWindow$PopItemClick;
import com.velvino.gts.trade.AnalysisFormularContent;
import com.velvino.gts.trade.AnalysisFormularContent$FormularParam;
import com.velvino.gts.trade.AnalysisIndicatorMgr;
import com.velvino.gts.trade.Periodicity;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.StringFormatter;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainChartKFragment extends PushMsgTabFragment implements View.OnClickListener,
                                                                      ChartFramework.ChartTouchActionListener
{
    /**
     * Set at the end of onCreateView, so getInstance returns null until a view has been created
     * once, and afterwards returns the most recently created fragment.
     */
    public static MainChartKFragment instance;
    public static MainChartKFragment getInstance()
    {
        return instance;
    }
    
    /**
     * Read from GTConfig in onCreate and again before each reload. onCreateView returns no view
     * while it is null or empty.
     */
    String productCode = "";
    
    ChartFramework chartFramework;
    private QuoteChartDataAdapter dataAdapter;
    
    private MainChartWindow chartWindow;
    
    // buttons
    TextView periodText;
    TextView styleText;
    TextView topLegendText;
    TextView indicatorText;
    TextView bottomLegendText;
    private ImageView styleSetupButton;
    private ImageView indicatorSetupButton;
    private LinearLayout topLegendLayout;
    private LinearLayout bottomLegendLayout;
    private ImageView nextButton;
    private ImageView prevButton;
    
    // indicator
    UiSpannableStringBuilder legendBuilder;
    
    /**
     * These starting values are replaced in onCreateView by the period index, main K type and
     * second K type stored in GTConfig.
     */
    int periodIndex = 7;
    int styleIndex = 2;
    int indicatorIndex = 8;
    
    /**
     * Never left null after onCreate or setProduct: if the product code has no known precision, a
     * default ProductPrecision is used instead.
     */
    private ProductPrecision precision = null;
    
    ChartTypeData chartTypeData;
    private ChartKCursorView cursorView;
    
    /**
     * Cancels a pending delayed refresh and clears the field, so a later scheduleRefresh starts
     * from an empty slot.
     */
    final void cancelRefresh()
    {
        if( refreshTask != null )
        {
            refreshTask.cancel();
            refreshTask = null;
        }
    }
    
    /**
     * Places the two legend rows from the screen height. For example, with a 1920 px screen, 300
     * px of bars and tabs, 120 px of scroll area, a 60 px status bar and density 3, the remaining
     * height is 1440. 65% of that is 936, so the top legend sits at 936 + 12 = 948 and the
     * zoom-button row at 936 − 111 = 825.
     */
    public void layoutLegends()
    {
        float toQuote = this.getResources().getDimension(R.dimen.mainbar_height)
                        + this.getResources().getDimension(R.dimen.main_tab_height);
        float bottomLegend = this.getResources().getDimension(R.dimen.chart_scroll_height);
        
        // The cast truncates the summed heights to whole pixels before they are subtracted from
        // the screen height.
        float height = DeviceUtil.getScreenHeight()
                       - (int)(toQuote + bottomLegend + DeviceUtil.getStatusBarHeight());
        
        height *= 0.65F;
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(DeviceUtil.getScreenDensity() * 20));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The 50 dp right margin keeps the full-width top legend row clear of the right edge.
        params.rightMargin = (int)(DeviceUtil.getScreenDensity() * 50);
        params.topMargin = (int)(height + DeviceUtil.getScreenDensity() * 4);
        
        topLegendLayout.setLayoutParams(params);
        
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = (int)(DeviceUtil.getScreenDensity() * 57);
        params.topMargin = (int)(height - DeviceUtil.getScreenDensity() * 37);
        bottomLegendLayout.setLayoutParams(params);
    }
    
    /**
     * Holds the most recent delayed refresh, so cancelRefresh can stop it.
     */
    public TimerTask refreshTask;
    
    /**
     * The Timer runs the task on its own background thread after 200 ms. run() only sends message
     * 0 to handler2, so the product reload happens on the handler's thread and not on the timer
     * thread.
     */
    public void scheduleRefresh()
    {
        refreshTask = new TimerTask()
        {
            @Override
            public void run()
            {
                handler2.sendEmptyMessage(0);
            }
        };
        timer.schedule(refreshTask, 200);
    }
    
    /**
     * Reads the saved periodicity from GTConfig and brings the period label and the framework in
     * line with it.
     */
    public void updatePeriod()
    {
        Periodicity pid = GTConfig.getInstance().getPeriodicity();
        periodIndex = pid.getIndex();
        periodText.setText(chartTypeData.getHint(periodIndex));
        chartFramework.setPeriodicity(pid);
    }
    
    /**
     * Skips the refresh when offline, when the fragment is not visible, or before quotes are
     * ready.
     */
    public void scheduleRefreshIfOnline()
    {
        if( NetworkMonitor.isOnline() && isVisible() && GTManager.getInstance().quoteReady )
        {
            scheduleRefresh();
        }
    }
    
    /**
     * Does nothing unless cursor mode is on. Otherwise it leaves cursor mode, redraws the chart
     * and has the parent chart page refresh its price display.
     */
    public void dismissCursor()
    {
        if( isCursorActive() )
        {
            chartFramework.setCursorMode(false);
            chartWindow.invalidate();
            MainChartFragment.getInstance().refreshPrices();
        }
    }
    public void refreshChart()
    {
        // postInvalidate queues a redraw, so it can be called from a non-UI thread such as the
        // quote push path.
        chartWindow.postInvalidate();
    }
    
    public boolean isCursorActive()
    {
        return chartFramework.isCursorMode();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates the view before the product check, but when no product code is set it returns
        // null, leaving the fragment without a view.
        View result = inflater.inflate(R.layout.page_chart_timeline, container, false);
        
        if( result == null || productCode == null || productCode.isEmpty() )
        {
            return null;
        }
        
        pendingTag = "kfragment";
        
        // Reconfigures only when the framework holds a different symbol and quotes are ready.
        // firstLoad is set to true so the following onResume skips a second reload.
        if( (chartFramework.getSymbol() == null || !chartFramework.getSymbol().equals(productCode))
            && GTManager.getInstance().quoteReady )
        {
            firstLoad = true;
            chartFramework.setSymbol(productCode);
            chartFramework.reconfigure(true, false);
        }
        
        chartTypeData = ChartTypeData.getInstance();
        legendBuilder = new UiSpannableStringBuilder();
        
        // The chart window, and the cursor view below, share the framework and adapter built in
        // onCreate. onCreate must therefore have run first.
        chartWindow = (MainChartWindow)result.findViewById(R.id.chart_window);
        chartWindow.setFramework(chartFramework);
        chartWindow.setDataAdapter(dataAdapter);
        
        topLegendText = (TextView)result.findViewById(R.id.top_legends);
        topLegendLayout = (LinearLayout)result.findViewById(R.id.top_legend_layout);
        bottomLegendText = (TextView)result.findViewById(R.id.bottom_legends);
        
        periodText = (TextView)result.findViewById(R.id.chart_type_list);
        styleText = (TextView)result.findViewById(R.id.style_type_list);
        indicatorText = (TextView)result.findViewById(R.id.indicator_type_list);
        styleSetupButton = (ImageView)result.findViewById(R.id.style_setup_button);
        indicatorSetupButton = (ImageView)result.findViewById(R.id.indicator_setup_button);
        nextButton = (ImageView)result.findViewById(R.id.next_button);
        prevButton = (ImageView)result.findViewById(R.id.prev_button);
        bottomLegendLayout = (LinearLayout)result.findViewById(R.id.legend_zoom_buttons);
        
        periodText.setOnClickListener(this);
        styleText.setOnClickListener(this);
        indicatorText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        styleSetupButton.setOnClickListener(this);
        indicatorSetupButton.setOnClickListener(this);
        
        cursorView = (ChartKCursorView)result.findViewById(R.id.cursor_view);
        cursorView.setMainChartWindow(chartWindow);
        
        // The pickers start from the values saved in GTConfig, not from the field defaults.
        periodIndex = GTConfig.getInstance().getPeriodicity().getIndex();
        styleIndex = GTConfig.getInstance().getChartMainKType();
        indicatorIndex = GTConfig.getInstance().getChartSecondKType();
        periodText.setText(chartTypeData.getHint(periodIndex));
        styleText.setText(chartTypeData.getTipName(styleIndex));
        indicatorText.setText(chartTypeData.getPeriodName(indicatorIndex));
        
        instance = this;
        
        layoutLegends();
        
        return result;
        
    }
    
    /**
     * Rebuilds one legend row. top selects the superior formula list and otherwise the inferior
     * one. index picks the data point shown, and shownone clears the row. Text is set on the UI
     * thread at the end, so callers on other threads can use this method.
     */
    public void updateLegend(int index, boolean top, boolean shownone)
    {
        legendBuilder.reset();
        
        if( !shownone )
        {
            Map<String, AnalysisIndicator> map = AnalysisIndicatorMgr.instance().getIndicatorMap();
            List<String> indicatorArray;
            if( top )
            {
                // Each name in the chosen list is looked up as a formula. Names with no content
                // add nothing to the legend.
                indicatorArray = GTConfig.getInstance().getSuperiorFormulars();
            }
            else
            {
                indicatorArray = GTConfig.getInstance().getInferiorFormulars();
            }
            
            for( String name : indicatorArray )
            {
                AnalysisFormularContent content = AnalysisIndicatorMgr.instance()
                        .getFormularContent(name);
                if( content != null )
                {
                    // Caps the declared parameter count at the number of parameter slots. For
                    // example, a count of 3 with 2 slots shows 2.
                    int paramCount = content.paramCount > content.params.length ? content.params.length
                            : content.paramCount;
                    
                    // MA always shows four parameters
                    if( name.equals("MA") )
                    {
                        paramCount = 4;
                    }
                    
                    String prmString = "";
                    // A saved value is a comma-separated list. It is applied only when its item
                    // count equals paramCount. For MA, "5,10,20,60" sets parameters 0 to 3 for the
                    // M01 period code and then submits them. Any other count is ignored.
                    String params = GTConfig.getInstance().getSavedString(name);
                    if( params != null )
                    {
                        String[] prms = params.split(",");
                        if( prms.length == paramCount )
                        {
                            for( int i = 0; i < paramCount; ++i )
                            {
                                AnalysisIndicatorMgr.instance().setFormularParameter(
                                        name,
                                        Periodicity.M01.getCode(),
                                        i,
                                        Double.parseDouble(prms[i]));
                            }
                            AnalysisIndicatorMgr.instance().submitFormularParameterChanges(name);
                        }
                        // Reads the content again after submitting, so the values printed below
                        // include the saved parameters.
                        content = AnalysisIndicatorMgr.instance().getFormularContent(name);
                        
                        // Saved or not, MA keeps its fixed count of four, since paramCount was
                        // already forced before the saved string was read.
                        if( name.equals("MA") )
                        {
                            paramCount = 4;
                        }
                        
                    }
                    
                    if( paramCount > 0 )
                    {
                        // Each parameter's paramValue is printed with two decimals. For example, 5
                        // and 10 give "(5.00,10.00)  ".
                        prmString += "(";
                        for( int i = 0; i < paramCount; ++i )
                        {
                            AnalysisFormularContent$FormularParam prm = content.params[i];
                            if( i != paramCount - 1 )
                            {
                                prmString += StringFormatter.formatTwoDecimals(prm.paramValue) + ",";
                            }
                            else
                            {
                                prmString += StringFormatter.formatTwoDecimals(prm.paramValue);
                            }
                        }
                        prmString += ")  ";
                    }
                    
                    // The parameter text is drawn in the theme's title-text colour, ahead of the
                    // coloured line values.
                    legendBuilder.appendColor(prmString,
                            GTConfig.getInstance()
                                    .getColorTheme()
                                    .getColor(ThemeColor.TITLE_TEXT));
                    
                    AnalysisIndicator ania = map.get(name);
                    if( ania != null )
                    {
                        // Labels are matched to signal lines by position. Lines beyond the last
                        // label still add an entry, but with empty text.
                        List<String> namaes = content.lines.lineLabels;
                        int namaesCount = namaes.size();
                        
                        int itr = 0;
                        for( SignalLine pb : (List<SignalLine>)ania.lines )
                        {
                            String line = "";
                            if( itr < namaesCount )
                            {
                                line += namaes.get(itr) + ":";
                                List<Double> values = pb.drawable.points;
                                
                                if( values != null && values.size() > 0 )
                                {
                                    // An out-of-range index, such as −1 or one past the end, falls
                                    // back to the last point.
                                    if( index < 0 || index > values.size() - 1 )
                                    {
                                        index = values.size() - 1;
                                    }
                                    Double v = values.get(index);
                                    // Points before the line's first valid index, or with a
                                    // magnitude of 1E08 or more, show as 0. For example, index 2
                                    // with firstIndex 9 on a 10-period average prints 0.
                                    if( index < pb.drawable.firstIndex
                                        || v >= 1E08
                                        || v <= -1E08 )
                                    {
                                        v = 0.0D;
                                    }
                                    // Values are formatted with the product precision set in
                                    // onCreate or setProduct.
                                    line += precision.format(v);
                                }
                                
                                line += "  ";
                            }
                            legendBuilder.appendColor(line, pb.color);
                            ++itr;
                        }
                    }
                    
                }
            }
        }
        
        // The view update runs later on the UI thread, reading legendBuilder at that moment, not
        // at the time of this call.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if( top )
                {
                    topLegendText.setText(legendBuilder.getBuilder());
                }
                else
                {
                    bottomLegendText.setText(legendBuilder.getBuilder());
                }
            }
        });
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reads the product and precision before creating the framework, so the framework is
        // configured before any view exists.
        productCode = GTConfig.getInstance().getPrdCode();
        precision = ProductPrecision.findByCode(productCode);
        if( precision == null )
        {
            precision = new ProductPrecision();
        }
        // The framework gets the symbol, precision, saved periodicity and saved timeline scale,
        // and this fragment as its touch listener.
        chartFramework = new ChartFramework(getActivity());
        chartFramework.setSymbol(productCode);
        chartFramework.setPrecision(precision);
        chartFramework.setPeriodicity(GTConfig.getInstance().getPeriodicity());
        
        chartFramework.setScale(GTConfig.getInstance().getTimelineScale());
        
        chartFramework.setTouchListener(this);
        
        // The adapter is given this fragment, the activity, the fragment manager and the
        // framework, so chart data flows through the same framework the window draws.
        dataAdapter = new QuoteChartDataAdapter(MainChartKFragment.this,
                                                getActivity(),
                                                fragmentManager,
                                                chartFramework);
        
        // Paired with uninit in onDestroy.
        AnalysisIndicatorMgr.instance().configure();
    }
    /**
     * True until the first onResume, so the reload that onResume would do is skipped right after
     * onCreateView has set up the symbol.
     */
    private boolean firstLoad = true;
    
    @Override
    public void onTouchDown(MotionEvent e, BaseXYPlot plot)
    {
    }
    
    @Override
    public void onTouchUp(MotionEvent e, BaseXYPlot plot)
    {
        // Lifting a finger turns cursor mode on at the touch location. A later single tap or a
        // scale gesture can turn it off again.
        chartFramework.setCursorModeAt(true, e);
        chartWindow.invalidate();
    }
    
    @Override
    public void onScale(ScaleGestureDetector detector, BaseXYPlot plot)
    {
        // Pinch-scaling drops the cursor, so it does not stay at an old position on the rescaled
        // chart.
        dismissCursor();
    }
    
    @Override
    public void onQuoteUpdate(
                              GTSQuote quote)
    {
        super.onQuoteUpdate(quote);
        
        // Only quotes for the displayed product update the chart. chartWindow stays null until
        // onCreateView runs, so a quote arriving earlier throws a NullPointerException, which is
        // logged and ignored.
        if( productCode.equals(quote.productId) )
        {
            try
            {
                chartFramework.postUpdate();
                chartWindow.postInvalidate();
            }
            catch( NullPointerException e )
            {
                AppUtil.printException(e);
            }
        }
    }
    
    /**
     * Switches the drawing renderer and redraws at once, so this must run on the UI thread.
     */
    public void setRendererType(ChartRendererFactory.ChartRendererType type)
    {
        chartWindow.setRenderer(type);
        chartWindow.invalidate();
    }
    
    /**
     * Switches the chart to another product. The cursor is dismissed first, while it still belongs
     * to the old symbol. Then the precision is resolved, with a default when none is found, and
     * passed to both the framework and the window before reconfiguring. force goes to reconfigure,
     * and scaleChanged is reset afterwards.
     */
    public void setProduct(String name, boolean force)
    {
        dismissCursor();
        productCode = name;
        chartFramework.setSymbol(productCode);
        precision = ProductPrecision.findByCode(productCode);
        if( precision == null )
        {
            precision = new ProductPrecision();
        }
        
        chartFramework.setPrecision(precision);
        chartWindow.setPlotPrecision(precision);
        
        chartFramework.reconfigure(true, force);
        chartFramework.scaleChanged = false;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        
        // Only acts when the page becomes visible while online. Offline, nothing is reloaded.
        if( !hidden )
        {
            if( NetworkMonitor.isOnline() )
            {
                if( GTManager.getInstance().quoteReady )
                {
                    // Applies the saved period first, so the product reload uses the current
                    // periodicity.
                    updatePeriod();
                    productCode = GTConfig.getInstance().getPrdCode();
                    setProduct(productCode, false);
                }
                else
                {
                    // Without quotes, the parent page's overlay is hidden and a reconnect is
                    // started instead of a reload.
                    MainChartFragment.getInstance().setOverlayVisibility(View.GONE);
                    // Reconnect to server
                    GTManager.getInstance().reconnect(getActivity(), 202);
                }
            }
        }
    }
    
    @Override
    public void onDoubleTap(MotionEvent e, BaseXYPlot plot)
    {
    }
    
    @Override
    public void onSingleTap(
                            MotionEvent e, BaseXYPlot plot)
    {
        AppUtil.printMessage("onSingleTapUp");
        
        if( isCursorActive() )
        {
            // With the cursor on, a tap dismisses it only when the crosshair is not drawn.
            if( !chartFramework.crosshairShown )
            {
                dismissCursor();
            }
        }
        else
        {
            // With no cursor, a tap on an analysis plot moves to the next lower indicator,
            // wrapping round. With 10 entries, index 9 moves to 0.
            if( chartFramework.getPlotView() != null
                && (chartFramework.getPlotView() instanceof AnalysisPlotView) )
            {
                indicatorIndex = (indicatorIndex + 1) % chartTypeData.getPeriodCount();
                indicatorText.setText(chartTypeData.getPeriodName(indicatorIndex));
                List<String> formulars = GTConfig.getInstance().getInferiorFormulars();
                // The inferior formula list is cleared and given a single name, then saved along
                // with the index.
                formulars.clear();
                formulars.add(chartTypeData.getPeriodName(indicatorIndex));
                GTConfig.getInstance().saveInferiorFormulars();
                GTConfig.getInstance().setChartSecondKType(indicatorIndex);
                GTConfig.getInstance().saveChartSecondKType();
                // Listeners are told about the formula change only when the chart is not at its
                // edge.
                if( !chartFramework.isAtEdge() )
                {
                    GTConfig.getInstance().notifyFormularsChanged();
                }
            }
        }
    }
    
    /**
     * A single timer is used for all delayed refreshes of this fragment.
     */
    public final Timer timer = new Timer();
    
    @Override
    public void onClick(View v)

    {
        // Repeated taps within the double-click window are dropped before any picker opens.
        if( CommonUtils.isDoubleClick() )
        {
            return;
        }
        ChartTypePopWindow pop = null;
        switch( v.getId() )
        {
        case R.id.chart_type_list:
            dismissCursor();
            pop = ChartTypePopWindow.show(getActivity(),
                    chartWindow,
                    getResources().getString(R.string.period_time),
                    periodIndex,
                    chartTypeData.getHints(),
                    new BasePopWindow$PopItemClick()
                    {
                        
                        @Override
                        public void onItemClick(int position)
                        {
                            // Choosing a period while offline has no effect, and the label stays
                            // as it was.
                            if( NetworkMonitor.isOnline() )
                            {
                                // Remembered before the index is overwritten, so choosing the
                                // current period again does not notify formula listeners.
                                boolean unchanged = periodIndex == position;
                                periodIndex = position;
                                periodText.setText(chartTypeData.getHint(periodIndex));
                                // A position past the end of the periodicity table falls back to
                                // the first periodicity.
                                Periodicity p = position >= Periodicity.allPeriodicities.length ? Periodicity.allPeriodicities[0]
                                        : Periodicity.allPeriodicities[position];
                                
                                chartFramework.setPeriodicity(p);
                                if( !unchanged && !chartFramework.isAtEdge() )
                                {
                                    GTConfig.getInstance().notifyFormularsChanged();
                                }
                                
                                // The framework is reconfigured before the choice is saved, and
                                // this runs even when the period is unchanged.
                                chartFramework.reconfigure(true, false);
                                GTConfig.getInstance().setPeriodicity(p);
                                GTConfig.getInstance().savePeriodicity();
                            }
                        }
                    });
            break;
        case R.id.style_type_list:
            dismissCursor();
            pop = ChartTypePopWindow.show(getActivity(),
                    chartWindow,
                    getResources().getString(R.string.style_time),
                    styleIndex,
                    chartTypeData.getTitleNames(),
                    new BasePopWindow$PopItemClick()
                    {
                        
                        @Override
                        public void onItemClick(int position)
                        {
                            {
                                // The style choice becomes the single superior formula. Its name,
                                // index and type are saved before listeners are told.
                                styleIndex = position;
                                styleText.setText(chartTypeData.getTipName(styleIndex));
                                List<String> formulars = GTConfig.getInstance()
                                        .getSuperiorFormulars();
                                formulars.clear();
                                formulars.add(chartTypeData.getTipName(styleIndex));
                                GTConfig.getInstance().saveSuperiorFormulars();
                                GTConfig.getInstance().setChartMainKType(styleIndex);
                                GTConfig.getInstance().saveChartMainKType();
                                if( !chartFramework.isAtEdge() )
                                {
                                    GTConfig.getInstance().notifyFormularsChanged();
                                }
                            }
                        }
                    });
            break;
        case R.id.style_setup_button:
            // Opens the settings screen for the formula currently named by the style picker.
            ChartSetUpIndexActivity.start(getActivity(),
                    chartTypeData.getTipName(styleIndex));
            break;
        case R.id.indicator_type_list:
            dismissCursor();
            pop = ChartTypePopWindow.show(getActivity(),
                    chartWindow,
                    getResources().getString(R.string.indicator_time),
                    indicatorIndex,
                    chartTypeData.getSubtitles(),
                    new BasePopWindow$PopItemClick()
                    {
                        
                        @Override
                        public void onItemClick(int position)
                        {
                            {
                                // Same steps as the single-tap cycle in onSingleTap, but with the
                                // chosen position instead of the next one.
                                indicatorIndex = position;
                                indicatorText.setText(chartTypeData.getPeriodName(indicatorIndex));
                                List<String> formulars = GTConfig.getInstance()
                                        .getInferiorFormulars();
                                formulars.clear();
                                formulars.add(chartTypeData.getPeriodName(indicatorIndex));
                                GTConfig.getInstance().saveInferiorFormulars();
                                GTConfig.getInstance().setChartSecondKType(indicatorIndex);
                                GTConfig.getInstance().saveChartSecondKType();
                                if( !chartFramework.isAtEdge() )
                                {
                                    GTConfig.getInstance().notifyFormularsChanged();
                                }
                            }
                        }
                    });
            break;
        case R.id.indicator_setup_button:
            ChartSetUpIndexActivity.start(
                    getActivity(),
                    chartTypeData.getPeriodName(indicatorIndex));
            break;
        case R.id.next_button:
            dismissCursor();
            // Steps the zoom scale forward, or backward below, and saves the framework's
            // configuration, so the new scale is kept.
            chartFramework.changeScale(chartFramework.getScale().getNext());
            chartFramework.saveConfig();
            break;
        case R.id.prev_button:
            dismissCursor();
            chartFramework.changeScale(chartFramework.getScale().getPrevious());
            chartFramework.saveConfig();
            break;
        default:
            break;
        }
        // Only the three pickers create a window, and it is shown unless it is already showing.
        if( pop != null )
        {
            if( !pop.isShowing() )
            {
                pop.showAtAnchor();
            }
        }
    }
    
    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the fragment. Message 0 clears the pending refresh task and then reloads the configured
     * product on that thread.
     */
    public Handler handler2 = new Handler()
    {
        @Override
        public void handleMessage(
                                  Message msg)
        {
            super.handleMessage(msg);
            if( msg.what == 0 )
            {
                cancelRefresh();
                productCode = GTConfig.getInstance().getPrdCode();
                setProduct(productCode, false);
            }
        };
    };
    
    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // Reloads only when online and visible. Without quotes, it hides the overlay and
            // reconnects, as onHiddenChanged does.
            if( NetworkMonitor.isOnline() && isVisible() )
            {
                if( GTManager.getInstance().quoteReady )
                {
                    // Skips the reload on the first resume after creation, because onCreateView
                    // has already set up the symbol.
                    if( !firstLoad )
                    {
                        productCode = GTConfig.getInstance().getPrdCode();
                        setProduct(productCode, false);
                    }
                }
                else
                {
                    MainChartFragment.getInstance().setOverlayVisibility(View.GONE);
                    // Reconnect to server
                    GTManager.getInstance().reconnect(getActivity(), 202);
                }
            }
        }
        catch( NullPointerException e )
        {
            AppUtil.printException(e);
        }
        
        // Cleared after the first resume, whether or not anything was reloaded, so later resumes
        // always reload.
        if( firstLoad )
        {
            firstLoad = false;
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the indicator manager that onCreate configured.
        AnalysisIndicatorMgr.instance().uninit();
    }

}
