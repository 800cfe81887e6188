/*
 * Lists the stored price warnings and lets the user add one. The title text and bottom tab follow
 * the page type passed in the start intent. onCreate builds the views and records the static
 * instance. Each onResume subscribes to server pushes and reloads the list through
 * runPendingTasks, and onPause unsubscribes. Price pushes refresh the adapter on the UI thread,
 * and a course-start push shows a tip bar that a five-second timer hides. The back key and the
 * title's left button both return to the main tab that matches the page type.
 */
package com.velvino.gts.pages.menu.warning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.clientcore.GTManager$OnServerPushMsgListener;
import com.velvino.gts.clientcore.GTServerPushSubscriber;
import com.velvino.gts.clientcore.GTServerPushSubscriber$ServerPushController;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.main.MainTabActivity;
import com.velvino.gts.views.CommonTitleBar;

public class WarningManageActivity extends FragmentStateControlActivity implements View.OnClickListener, GTManager$OnServerPushMsgListener {

    /**
     * Page type values read from the pageType intent extra; they pick the title text, the tab
     * state, the add screen's source and the main tab tag.
     */
    public static int PAGE_SYS = 1;
    public static int PAGE_CHART = 2;
    public static int PAGE_QUOTE = 3;
    public static String OP_TYPE_FIRST = "1";
    public static String OP_TYPE_SECOND = "2";
    public static String OP_TYPE_KEY = "opType";
    /**
     * Set only by a fresh onCreate and cleared in onDestroy by the same activity; read through
     * initPendingTasks.
     */
    private static WarningManageActivity instance = null;
    LinearLayout emptyView;
    ListView listView;
    DataItemResult warnings;
    WarnListAdapter adapter;
    int pageType;
    RelativeLayout liveTipLayout;
    private TextView liveTipText;
    private Button closeLiveTipButton;
    private CommonTitleBar titleBar;

    /**
     * Tells the subscriber the screen is paused whenever the inherited resumed flag is false, so
     * pushes are treated as paused outside the resumed period.
     */
    private final GTServerPushSubscriber$ServerPushController serverPushController = new GTServerPushSubscriber$ServerPushController() {

        @Override
        public boolean isPaused() {
            return !WarningManageActivity.this.resumed;
        }
    };
    /**
     * Declared after serverPushController because field initializers run in declaration order;
     * placed earlier, it would receive null.
     */
    private GTServerPushSubscriber serverPushSubscriber = new GTServerPushSubscriber(true, this, serverPushController);

    /**
     * The page type travels as the pageType extra, which initTitle reads back with PAGE_SYS as the
     * default.
     */
    public static void start(Activity from, int pageType) {
        Intent intent = new Intent(from, WarningManageActivity.class);
        intent.putExtra("pageType", pageType);
        from.startActivity(intent);
    }

    /**
     * Returns the last instance set by a fresh onCreate, or null if none or once it is destroyed.
     */
    public static WarningManageActivity initPendingTasks() {
        return instance == null ? null : instance;
    }

    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        liveTipLayout = (RelativeLayout) findViewById(R.id.lt_live_layout);
        liveTipText = (TextView) findViewById(R.id.tv_live_text);
        closeLiveTipButton = (Button) findViewById(R.id.live_close);

        closeLiveTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != liveTipLayout) {
                    liveTipLayout.setVisibility(View.GONE);
                }
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (LinearLayout) findViewById(R.id.empty_layout);
    }

    private void initTitle() {
        // The sys tab is marked first, so a page type outside the three known values still leaves
        // that tab selected and sets no left title.
        bottomTabView.setTabButtonState(R.id.button_sys);
        pageType = getIntent().getIntExtra("pageType", PAGE_SYS);
        titleBar.setAppTitle(getString(R.string.warn_manager_title));
        if (pageType == PAGE_SYS) {
            titleBar.setLeftResource(R.string.main_menu_item_sys);
            bottomTabView.setTabButtonState(R.id.button_sys);
        } else if (pageType == PAGE_CHART) {
            titleBar.setLeftResource(R.string.warn_pagetype_chart);
            bottomTabView.setTabButtonState(R.id.button_chart);
        } else if (pageType == PAGE_QUOTE) {
            titleBar.setLeftResource(R.string.warn_pagetype_quote);
            bottomTabView.setTabButtonState(R.id.button_quote);
        }
        titleBar.setRightResource(R.string.system_price_warning_add);
        titleBar.setTitleTextSize();
        titleBar.setRightButton(true);
    }

    private void initListeners() {
        titleBar.setBtnClickListener(new SysBtnClickListener(this));
        titleBar.setRightBtnClickListener(new AddBtnClickListener(this));
    }

    /**
     * Sets the tag the main screen opens on, launches it, then asks AppActivities to finish all
     * activities, passing the main tab instance. An unknown page type leaves the previous tag in
     * place.
     */
    final void switchToMainTab() {
        if (pageType == PAGE_SYS) {
            MainTabActivity.currentTag = "sys";
        } else if (pageType == PAGE_CHART) {
            MainTabActivity.currentTag = "chart";
        } else if (pageType == PAGE_QUOTE) {
            MainTabActivity.currentTag = "quote";
        }
        MainTabActivity.launch(this, 65537);
        AppActivities.getInstance().finishAll(MainTabActivity.getInstance());
    }

    @Override
    public void onProductUpdate(String data) {

    }

    @Override
    public void onPriceUpdate(String data) {
        // Adapter changes must run on the UI thread, so the refresh is posted there. A null
        // adapter means no list has been built yet, and the push is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onPositionUpdate(String data) {


    }

    @Override
    public void onPendingUpdate(int type, String data) {

    }

    @Override
    public void onUserInfoUpdate() {

    }

    @Override
    public void onAllPositionUpdate(int code) {

    }

    private MyCount courseCount;

    @Override
    public void CourseStart(String message) {
        // Null or empty messages are ignored. A running timer is cancelled first, so a second
        // message within five seconds restarts the countdown instead of letting the earlier timer
        // hide the new tip.
        if (message != null && !"".equals(message)) {
            liveTipText.setText("直播开始了：" + message);
            liveTipLayout.setVisibility(View.VISIBLE);
            if (courseCount != null) {
                courseCount.cancel();
            }
            // Counts down 5000 ms with a 1000 ms tick; only onFinish acts, hiding the tip bar.
            courseCount = new MyCount(this, 1000 * 5L, 1000L);
            courseCount.start();
        }
    }

    @Override
    public void onClick(View view) {

    }

    static class AddBtnClickListener implements CommonTitleBar.BtnRightClickListener {
        final WarningManageActivity activity;

        AddBtnClickListener(WarningManageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRightButtonClick(int viewId) {
            // Maps the page type to the add screen's source: sys to default, chart to chart, quote
            // to list. Any other value opens nothing.
            if (activity.pageType == PAGE_SYS) {
                WarningAddActivity.launch(activity, WarningAddActivity.TYPE_NEW, WarningAddActivity.PAGE_FROM_DEFAULT);
            } else if (activity.pageType == PAGE_CHART) {
                WarningAddActivity.launch(activity, WarningAddActivity.TYPE_NEW, WarningAddActivity.PAGE_FROM_CHART);
            } else if (activity.pageType == PAGE_QUOTE) {
                WarningAddActivity.launch(activity, WarningAddActivity.TYPE_NEW, WarningAddActivity.PAGE_FROM_LIST);
            }
        }
    }

    static class SysBtnClickListener implements CommonTitleBar.BtnClickListener {
        final WarningManageActivity activity;

        SysBtnClickListener(WarningManageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onButtonClick(int viewId) {
            activity.switchToMainTab();
        }
    }

    static class MyCount extends CountDownTimer {
        final WarningManageActivity activity;

        public MyCount(WarningManageActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            activity.liveTipLayout.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the return to the main tab, so this activity is not
        // simply popped off the stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switchToMainTab();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Unsubscribing before super.onPause and subscribing before super.onResume limit pushes to
        // the resumed period, matching the isPaused check.
        serverPushSubscriber.unsubscribe();
        super.onPause();
    }

    @Override
    protected void onResume() {
        serverPushSubscriber.subscribe();
        super.onResume();
        // The list is reloaded on every resume, so changes made to WarningDataManager elsewhere
        // show up on return.
        runPendingTasks();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.warning_manager);
        super.onCreate(savedInstanceState);
        // When restoring from saved state, no views are built and instance is not set; instead
        // every activity is finished and the welcome screen is launched.
        if (null != savedInstanceState) {
            AppActivities.getInstance().finishAll(null);
            WelcomeActivity.launch(this);
        } else {
            instance = this;
            initViews();
            initTitle();
            initListeners();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older copy does not drop a newer
        // instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the adapter on the first non-empty data; later calls hand the new result to the
     * existing adapter on the UI thread. A null or zero-count result hides the list and shows the
     * empty view.
     */
    public void runPendingTasks() {
        warnings = WarningDataManager.getAll();
        if (warnings != null && warnings.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new WarnListAdapter(this, warnings);
                listView.setAdapter(adapter);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setDataResult(warnings);
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public ListView getListView() {
        return listView;
    }

    public LinearLayout getEmptyView() {
        return emptyView;
    }

    public int getPageType() {
        return pageType;
    }

}
