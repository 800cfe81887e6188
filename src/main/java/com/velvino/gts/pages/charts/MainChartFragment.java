/*
 * Hosts the chart page: a title bar for product, period and style, a price header, an overlay that
 * absorbs taps, and one of three child tabs in a single container. The tabs are the K chart, the
 * time chart and the quote detail list. The product code, precision, tab and style selections are
 * package fields that the listener and task classes read and write, while the static currentTag
 * names the shown child. Quote pushes for the current product refresh the header and are forwarded
 * to the visible child. refreshPrices and setPrice post their header updates to the UI thread.
 */
package com.velvino.gts.pages.charts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velvino.gts.R;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.trade.AnalysisIndicatorMgr;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.FragmentsManagerUtil;
import com.velvino.gts.util.NetworkMonitor;

public class MainChartFragment extends PushMsgTabFragment implements View.OnClickListener {

    ChartTabTitleBar titleBar2;
    PushMsgTabFragment currentFragment = null;
    public static MainChartFragment instance;

    /**
     * Returns null until onCreateView() has run once. instance is static, so it refers to the most recently
     * created view.
     */
    public static MainChartFragment getInstance() {
        return instance;
    }

    //==========================product-------------------------------------------------
    String productId;
    //==========================chart type----------------------------------------------
    /**
     * tab 0：K线图 1：时价图 2：分价图
     */
    ChartTypeData chartTypeData;
    /**
     * Current period tab, which picks the title text and preselects the period popup.
     */
    int tabIndex = 0;
    /**
     * 样式
     */
    int rendererIndex = 0;
    /**
     * The last popup opened from the title bar, kept so a click does not show it again while it is
     * visible.
     */
    ChartTypePopWindow popWindow = null;
    //==========================prices----------------------------------------
    ProductPrecision precision = null;
    ChartPricesLayout pricesLayout;
    //==========================fragments-------------------------------------------------

    public static String currentTag = "kfragment";

    /**
     * Shows the child named by currentTag and syncs tabIndex and the title text with it. An
     * unknown tag shows no child and falls back to index 0. Because currentTag is static, a
     * recreated view reopens the tab last shown.
     */
    public void updateTab() {
        int index = 0;
        if (currentTag.equals("kfragment")) {
            titleBar2.setRightKButtonVisible(true);
            showKFragment();
        } else if (currentTag.equals("timefragment")) {
            titleBar2.setRightKButtonVisible(false);
            showTimeFragment();
            index = 1;
        } else if (currentTag.equals("detailfragment")) {
            titleBar2.setRightKButtonVisible(false);
            showDetailFragment();
            index = 2;
        }
        tabIndex = index;

        //chartTypeData titles
        titleBar2.setTabRightResource(chartTypeData.getParamName(index));
    }

    //Kfragment
    MainChartKFragment kFragment;

    /**
     * Reuses the K fragment registered under its tag in FragmentsManagerUtil, or creates and
     * registers one. currentTag is set first because showFragment uses it to decide whether to add
     * the fragment.
     */
    public void showKFragment() {
        currentTag = "kfragment";
        kFragment = (MainChartKFragment) FragmentsManagerUtil.getFragment(getActivity(), currentTag);
        if (kFragment == null) {
            kFragment = new MainChartKFragment();
            FragmentsManagerUtil.putFragment(getActivity(), kFragment, currentTag);
        }
        this.showFragment(kFragment);
    }

    //timeFragment
    MainChartTimeFragment timeFragment;

    /**
     * Same lookup-or-create as showKFragment, for the time chart.
     */
    public void showTimeFragment() {
        currentTag = "timefragment";
        timeFragment = (MainChartTimeFragment) FragmentsManagerUtil.getFragment(getActivity(), currentTag);
        if (timeFragment == null) {
            timeFragment = new MainChartTimeFragment();
            FragmentsManagerUtil.putFragment(getActivity(), timeFragment, currentTag);
        }
        this.showFragment(timeFragment);
    }

    //detailFragment
    MainChartDetailFragment detailFragment;

    /**
     * Same lookup-or-create as showKFragment, for the detail list.
     */
    public void showDetailFragment() {
        currentTag = "detailfragment";
        detailFragment = (MainChartDetailFragment) FragmentsManagerUtil.getFragment(getActivity(), currentTag);
        if (detailFragment == null) {
            detailFragment = new MainChartDetailFragment();
            FragmentsManagerUtil.putFragment(getActivity(), detailFragment, currentTag);
        }
        this.showFragment(detailFragment);
    }

    //==================methods==================================
    public void refreshPrices() {
        // getActivity() is null when the fragment is detached, and then the refresh is skipped.
        if (getActivity() != null) {
            // Header views must only be touched on the UI thread, so the refresh is posted as a
            // task.
            getActivity().runOnUiThread(new MainChartFragment$RefreshPricesTask(this));
        }
    }

    /**
     * Refreshes the K line or time chart if it is currently shown.
     **/
    public void refreshChart() {
        // The K chart is checked first, so only it refreshes if both report visible. The detail
        // list has no chart and is not refreshed here.
        if (kFragment != null
            && kFragment.isAdded()
            && kFragment.isVisible()) {
            kFragment.scheduleRefreshIfOnline();
        } else if (timeFragment != null
            && timeFragment.isAdded()
            && timeFragment.isVisible()) {
            timeFragment.scheduleIfConnected();
        }
    }

    /**
     * Reloads the product from GTConfig and returns the page to the K chart tab. Precision is
     * updated even before the views exist, but the header, title and child tabs are touched only
     * after onCreateView has set them.
     */
    public void resetProduct() {
        productId = GTConfig.getInstance().getPrdCode();
        precision = ProductPrecision.findByCode(productId);

        if (precision == null) {
            precision = new ProductPrecision();
        }

        // Before onCreateView, or after it returned without a product, these views are null, so
        // only productId and precision change.
        if (pricesLayout == null || titleBar2 == null) {
            return;
        }

        //product information
        pricesLayout.setProductPrecision(precision);
        titleBar2.setTabLeftResource(GTSQuote.getProductName(productId));

        this.refreshPrices();

        // An existing K fragment that is added is updated in place. Otherwise showKFragment
        // fetches or creates one.
        if (kFragment != null && kFragment.isAdded()) {
            // Switches tabs only when another child is current, which avoids a needless
            // transaction.
            if (currentFragment != kFragment) {
                currentTag = "kfragment";
                this.showFragment(kFragment);
            }
            kFragment.updatePeriod();
            kFragment.scheduleRefreshIfOnline();
        } else {
            this.showKFragment();
        }

        // Leaves the K chart without an active cursor, so the header shows bar info and not the
        // cursor's quote price.
        if (currentTag == "kfragment" && kFragment != null) {
            kFragment.dismissCursor();
        }

        // tabIndex and the title are reset to match the K tab shown above.
        tabIndex = 0;
        titleBar2.setTabRightResource(chartTypeData.getParamName(tabIndex));
        titleBar2.setRightKButtonVisible(true);
    }

    private RelativeLayout overlayLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_chart, container, false);

        if (view == null) {
            return view;
        }
        pendingTag = "chart";

        // Assigned before the early return below, so getInstance() returns this fragment even when
        // no product is configured.
        MainChartFragment.instance = this;

        chartTypeData = ChartTypeData.getInstance();

        productId = GTConfig.getInstance().getPrdCode();
        ChartRendererFactory.ChartRendererType currentType = GTConfig.getInstance().getChartRendererType();
        // rendererIndex stays 0 when no style has been saved.
        if (currentType != null) {
            rendererIndex = currentType.getId();
        }
        // With no saved product code, no view is returned and titleBar2 and pricesLayout stay
        // null. resetProduct's guard then exits early, and setOverlayVisibility does nothing.
        if (productId == null || productId.isEmpty()) {
            return null;
        }

        precision = ProductPrecision.findByCode(productId);
        if (precision == null) {
            precision = new ProductPrecision();
        }

        //================title bar===============
        titleBar2 = (ChartTabTitleBar) view.findViewById(R.id.main_chart_tab_title_bar2);
        leftButton = (ImageButton) titleBar2.findViewById(R.id.title_bar_left_btn);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new MainChartFragment$LeftTitleBtnClickListener(this));
        titleBar2.setTabLeftResource(GTSQuote.getProductName(productId));
        if (currentType != null) {
            titleBar2.setRightKButton(currentType.getIconRes());
        }

        titleBar2.setTitleClickListener(new MainChartFragment$TitleBarClickListener(this));

        overlayLayout = (RelativeLayout) view.findViewById(R.id.main_chart_overlay);
        // The overlay is visible when online with a ready quote feed, and gone otherwise.
        // setOverlayVisibility changes it later.
        if (NetworkMonitor.isConnected() && GTManager.getInstance().quoteReady) {
            overlayLayout.setVisibility(View.VISIBLE);
        } else {
            overlayLayout.setVisibility(View.GONE);
        }
        overlayLayout.setOnClickListener(this);
        //=================title bar==========
        pricesLayout = (ChartPricesLayout) view.findViewById(R.id.main_chart_prices_layout);
        // The header gets the precision before the first refresh, so the first prices use this
        // product's format.
        if (pricesLayout != null) {
            pricesLayout.setProductPrecision(precision);
            this.refreshPrices();
        }

        // Runs last, once titleBar2 and chartTypeData exist, and shows the child named by the
        // static currentTag.
        this.updateTab();

        return view;
    }

    private ImageButton leftButton;

    /**
     * Posts the price to the header on the UI thread and drops null quotes.
     */
    public void setPrice(double last, GTSQuote quote) {
        if (quote != null) {
            getActivity().runOnUiThread(new MainChartFragment$UpdateQuoteTask(this, last, quote));
        }
    }

    /**
     * Does nothing until onCreateView has found the overlay.
     */
    public void setOverlayVisibility(int vis) {
        if (overlayLayout != null) {
            overlayLayout.setVisibility(vis);
        }
    }
    //================methods======================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onQuoteUpdate(GTSQuote quote) {
        super.onQuoteUpdate(quote);

        // Only quotes for the shown product refresh the header. They are forwarded only to the
        // current child, and only when it is added and visible.
        if (productId.equals(quote.productId)) {
            try {
                this.refreshPrices();
                if (currentFragment != null && currentFragment.isAdded()
                    && currentFragment.isVisible()) {
                    currentFragment.onQuoteUpdate(quote);
                }
            } catch (NullPointerException e) {
                AppUtil.printException(e);
            }
        }
    }

    /**
     * @param fragment that want to show
     */
    public void showFragment(PushMsgTabFragment fragment) {

        fragmentTransaction = fragmentManager.beginTransaction();

        // The fragment is added only when nothing is registered under currentTag. Callers must
        // therefore set currentTag to this fragment's tag first; otherwise it could be skipped or
        // added under the wrong tag.
        if (fragmentManager.findFragmentByTag(currentTag) == null) {
            fragmentTransaction.add(R.id.main_content_fragments_layout, fragment, currentTag);
        }

        // Hiding the previous child leaves just the new one visible in the shared container.
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }

        fragmentTransaction.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the cost of that change being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

        currentFragment = fragment;
        // Records the shown child both here and in FragmentsManagerUtil, so onQuoteUpdate and
        // onHiddenChanged forward to it.
        FragmentsManagerUtil.setCurrentFragment(getActivity(), currentFragment);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the header is refreshed and the change is passed to the current
        // child, which lets the detail tab reload its product.
        if (!hidden) {
            this.refreshPrices();
            if (currentFragment != null) {
                currentFragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes every child fragment along with the view, so a recreated view adds them
            // again through showFragment. Any exception during removal is swallowed.
            fragmentTransaction = fragmentManager.beginTransaction();
            if (kFragment != null) {
                fragmentTransaction.remove(kFragment);
            }
            if (timeFragment != null) {
                fragmentTransaction.remove(timeFragment);
            }
            if (detailFragment != null) {
                fragmentTransaction.remove(detailFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // the overlay only swallows clicks
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshes the header each time the page resumes. A NullPointerException is logged
            // instead of propagated.
            this.refreshPrices();
        } catch (NullPointerException e) {
            AppUtil.printException(e);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the analysis indicator manager's state when this fragment is destroyed.
        AnalysisIndicatorMgr.instance().uninit();
    }
}
