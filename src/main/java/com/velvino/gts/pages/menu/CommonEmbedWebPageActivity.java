/*
 * Shows a web page in a WebView, with an optional title bar and bottom tab bar, using the intent
 * extras written by start or startForResult. onCreate reads those extras and sets up the WebView
 * and its clients. It then arms a 60-second timeout and either loads the URL at once or, for two
 * charge titles, fetches a token on a worker thread; handler then builds and loads the final URL.
 * The timeout and the progress callback share the timedOut flag. Some tapped links are
 * intercepted: they return login fields to the caller, open a dialer or another app, or prompt for
 * login.
 */
package com.velvino.gts.pages.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.LoginActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.pages.dialog.BaseDialog$DialogBtnClickListener;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.util.GeneralUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.Web24kAPIUtil;
import com.velvino.gts.views.CommonTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * bottomTabView and the CourseStart hook come from FragmentStateControlActivity, which this page
 * overrides and uses.
 */
public class CommonEmbedWebPageActivity extends FragmentStateControlActivity {

    private CommonTitleBar titleBar;

    /**
     * Both flags come from intent extras, and each defaults to true when its extra is absent.
     */
    private boolean showTopTitleBar;
    private boolean showBottomBar;

    /**
     * String resource id for the title bar's left button text; it defaults to R.string.menu.
     */
    private int leftButtonTextId;

    private String title;

    /**
     * String resource id that sets the title text and also picks the load path in the switch at
     * the end of onCreate.
     */
    private int titleResId;

    /**
     * Starts as the "url" extra with its "zh" replaced. For the two charge pages, handler appends
     * token, lang and service query parameters before loading it.
     */
    String url;

    WebView webView;

    View loadingView;

    /**
     * Created and scheduled by initPendingTasks; handler cancels it and sets it to null when the
     * timeout closes the page.
     */
    public TimerTask timeoutTask;

    /**
     * Starts true and is cleared only by onProgressChanged once progress passes 5. Handler reads
     * it 60 seconds after initPendingTasks to decide between closing the page and just hiding the
     * loading view.
     */
    boolean timedOut = true;

    /**
     * One timer per activity; onDestroy cancels it, so no timeout fires after the activity is
     * gone.
     */
    public final Timer timer = new Timer();

    /** 网络请求返回的数据 */
    String responseData;

    /**
     * Written by the deposit worker thread before it posts its message. Handler resolves it with
     * getString for the service query parameter.
     */
    int serviceNameResId = 0;

    // 直播开始提示
    RelativeLayout noticeLayout;
    private TextView noticeText;
    private Button closeButton;

    /**
     * Countdown whose only effect is hiding noticeLayout when it finishes; ticks are ignored.
     * Built as (5000, 1000), it hides the notice 5 seconds after start.
     */
    class MyCount extends CountDownTimer {
        final CommonEmbedWebPageActivity activity;

        public MyCount(CommonEmbedWebPageActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            activity.noticeLayout.setVisibility(View.GONE);

        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    private MyCount courseCount;

    /**
     * Names that are null or empty are ignored. The earlier countdown is cancelled so that a new
     * notice gets a full 5 seconds and is not hidden early by the older timer. It needs
     * noticeLayout and noticeText, which onCreate looks up only when the top title bar is shown.
     */
    @Override
    public void CourseStart(String courseName) {
        if (courseName != null && !"".equals(courseName)) {
            noticeText.setText("直播开始了：" + courseName);
            noticeLayout.setVisibility(View.VISIBLE);
            if (courseCount != null) {
                courseCount.cancel();
            }
            courseCount = new MyCount(this, 5000, 1000);
            courseCount.start();
        }
    }

    /**
     * Packs the arguments under the extra keys that onCreate reads; leftBtnTxt and showTitle are
     * string resource ids.
     */
    public static void start(Activity activity, String url, boolean isShowTopTitleBar, boolean isShowBottomBar, int leftBtnTxt, int showTitle) {
        Intent intent = new Intent(activity, CommonEmbedWebPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowTopTitleBar", isShowTopTitleBar);
        intent.putExtra("isShowBottomBar", isShowBottomBar);
        intent.putExtra("showleftBtnTxt", leftBtnTxt);
        intent.putExtra("showTitle", showTitle);
        activity.startActivity(intent);
    }

    /**
     * Same extras, started with request code 1. The caller receives result code 1 with loginName,
     * pass_word and account_type when the page navigates to the intercepted rgs address.
     */
    public static void startForResult(Activity activity, String url, boolean isShowTopTitleBar, boolean isShowBottomBar, int leftBtnTxt, int showTitle) {
        Intent intent = new Intent(activity, CommonEmbedWebPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowTopTitleBar", isShowTopTitleBar);
        intent.putExtra("isShowBottomBar", isShowBottomBar);
        intent.putExtra("showleftBtnTxt", leftBtnTxt);
        intent.putExtra("showTitle", showTitle);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Created when the activity is constructed on the main thread, so messages from the timer
     * thread and the deposit worker threads are handled on the UI thread. Message 1 is the
     * timeout; R.string.charge_online_recharge means a deposit response is ready.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                // Still true after 60 seconds means progress never passed 5, so the page is closed
                // with a timeout toast. Otherwise the timeout only hides the loading view.
                if (timedOut) {
                    timeoutTask.cancel();
                    timeoutTask = null;
                    timedOut = true;
                    Toast.makeText(CommonEmbedWebPageActivity.this, R.string.request_timeout, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            case R.string.charge_online_recharge:
                try {
                    // An empty response is treated the same as a timeout.
                    if ("".equals(responseData)) {
                        Toast.makeText(CommonEmbedWebPageActivity.this, R.string.request_timeout, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        JSONObject jo = new JSONObject(responseData);
                        String token = "";
                        // On success, result becomes the token; otherwise the code value itself is
                        // sent as the token.
                        if ("success".equalsIgnoreCase(jo.getString("code"))) {
                            token = jo.getString("result");
                        } else {
                            token = jo.getString("code");
                        }
                        // Example: {"code":"success","result":"abc"} gives url +
                        // "?token=abc&lang=<locale code>&service=<gateway string>". It appends
                        // with "?", so url is expected to have no query yet.
                        url += "?token=" + token + "&lang=" + GTConfig.getLocaleCode() + "&service=" + getString(serviceNameResId);
                        if (webView != null) {
                            webView.loadUrl(url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CommonEmbedWebPageActivity.this, R.string.request_timeout, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
            }
        }
    };

    // 60秒后检查页面是否已开始加载，未加载则提示超时并关闭
    public void initPendingTasks() {
        // Runs on the timer's background thread, so it only posts message 1 and leaves the views
        // to handler.
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // One-shot delay of 60000 ms; nothing reschedules it.
        timer.schedule(timeoutTask, 60000);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.common_embed_webpage);

        super.onCreate(savedInstanceState);
        // A restored instance does not rebuild this page: every activity is finished and the
        // welcome screen is launched again.
        if (savedInstanceState != null) {
            AppActivities.getInstance().finishAll(null);
            WelcomeActivity.launch(this);
        } else {

            // When offline nothing is set up: no URL is read, the loading view is not shown and no
            // timeout is armed.
            if (!NetworkMonitor.isNetworkAvailable()) { // if offline

            } else {
                url = getIntent().getStringExtra("url");
                // String.replace swaps every "zh" anywhere in the URL. For example, ".../zh/help"
                // with language code "tw" becomes ".../tw/help".
                url = url.replace("zh", GTConfig.getLanguageCode());

                showTopTitleBar = getIntent().getBooleanExtra("isShowTopTitleBar", true);
                showBottomBar = getIntent().getBooleanExtra("isShowBottomBar", true);
                leftButtonTextId = getIntent().getIntExtra("showleftBtnTxt", R.string.menu);
                titleResId = getIntent().getIntExtra("showTitle", R.string.main_menu_item_sys);
                title = getString(titleResId);

                if (title.equals(getString(R.string.system_privilege))) {

                } else if (title.equals(getString(R.string.system_privilege))) {

                }

                // The title bar and notice views are looked up only here, so they stay null when
                // the top bar is hidden.
                if (showTopTitleBar) {
                    titleBar = (CommonTitleBar) findViewById(R.id.top_title_bar);
                    titleBar.setAppTitle(title);
                    titleBar.setTitleTextSize();
                    titleBar.setLeftResource(leftButtonTextId);
                    titleBar.setLeftButtonVisible(true);
                    titleBar.setRightButton(false);

                    noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
                    noticeText = (TextView) findViewById(R.id.notice_text);
                    closeButton = (Button) findViewById(R.id.colse_notice);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (noticeLayout != null) {
                                noticeLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                if (showBottomBar) {
                    bottomTabView.setVisibility(View.VISIBLE);
                    bottomTabView.setTabButtonState(R.id.common_tab_button_oneway);
                } else {
                    bottomTabView.setVisibility(View.GONE);
                }

                // Shown until the page finishes, progress passes 70, a load error occurs, or the
                // timeout closes the page.
                loadingView = findViewById(R.id.loading_view);
                loadingView.setVisibility(View.VISIBLE);

                webView = (WebView) findViewById(R.id.common_web_view);
                if (webView != null) {

                    // JavaScript, plugins, script-opened windows, file access, zoom and wide
                    // viewport are enabled. LOAD_NO_CACHE fetches each page fresh; DOM storage is
                    // on for pages that need localStorage.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    webView.getSettings().setAllowFileAccess(true);

                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setUseWideViewPort(true);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setSavePassword(false);
                    webView.getSettings().setSaveFormData(false);

                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.getSettings().setDomStorageEnabled(true);
                }
                if (webView != null) {
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            System.out.println("onPageFinished()");
                            loadingView.setVisibility(View.GONE);
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                            loadingView.setVisibility(View.GONE);
                            Toast.makeText(CommonEmbedWebPageActivity.this, R.string.request_timeout, Toast.LENGTH_SHORT).show();
                            finish();
                            System.out.println("加载失败：onReceivedError");
                            super.onReceivedError(view, errorCode, description, failingUrl);
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Every certificate error cancels the load, so such a page is never
                            // shown.
                            handler.cancel();
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // The rgs address is logged without its query, so the password is not
                            // printed.
                            System.out.println("跳转的URL:" + (url.indexOf("http://rgs/?") >= 0 ? "http://rgs/" : url));

                            if (url.indexOf("http://rgs/?") >= 0) {
                                String[] split = url.substring(url.indexOf("?"), url.length()).split("&");
                                String loginName = split[0].split("=")[1];
                                String pass_word = split[1].split("=")[1];
                                String account_type = split[2].split("=")[1];
                                System.out.println("loginName=" + loginName + ",account_type=" + account_type);

                                Intent intent = new Intent();
                                Bundle data = new Bundle();
                                data.putString("loginName", loginName);
                                data.putString("pass_word", pass_word);
                                data.putString("account_type", account_type);
                                intent.putExtras(data);
                                // Result code 1 with these extras, then the page closes; returning
                                // true stops the WebView from loading the address.
                                setResult(1, intent);
                                finish();
                                return true;
                            }

                            // The three link strings get the same "zh" replacement as onCreate, so
                            // they match the URLs the page actually requests.
                            String kbUrlChinese = getResources().getString(R.string.key_broad_chinese_link).replace("zh", GTConfig.getLanguageCode());
                            String kbUrlEnglish = getResources().getString(R.string.key_broad_english_link).replace("zh", GTConfig.getLanguageCode());
                            String kbUrlTradition = getResources().getString(R.string.key_broad_tradition_link).replace("zh", GTConfig.getLanguageCode());
                            // Tapping one of these links shows a confirm dialog, with its own
                            // message for the traditional link; OK resets to the login screen.
                            // Navigation is stopped either way.
                            if (kbUrlChinese.equals(url) || kbUrlEnglish.equals(url) || kbUrlTradition.equals(url)) {
                              /*打开登陆界面*/
                                String content = getString(R.string.login_first);
                                if (kbUrlTradition.equals(url)) {
                                    content = getString(R.string.main_dialog_tradition);
                                }
                                PopupConfirmDialog.createWithListener(CommonEmbedWebPageActivity.this, content, new BaseDialog$DialogBtnClickListener() {

                                    @Override
                                    public void onButtonClick(View v, int id) {
                                        if (id == R.id.basedialog_ok) {
                                            LoginActivity.resetAndLaunch(CommonEmbedWebPageActivity.this);
                                        }
                                    }
                                }).show();
                                return true;
                            }

                            // Opens the dialer with the number filled in; no call is placed.
                            if (url != null && url.startsWith("tel:")) {
                                String str1 = url.substring(4);
                                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + str1));
                                startActivity(call);
                                return true;
                            } else if (url != null && url.contains("uin=800000001")) {
                                if (GeneralUtils.isAppInstalled(CommonEmbedWebPageActivity.this, "com.tencent.mobileqq")) {
                                    String uin = url.substring(url.indexOf("uin=") + 4, url.length());
                                    AppUtil.printMessage(uin);
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=800000001&version=1")));
                                } else {
                                    GeneralUtils.showMessage(CommonEmbedWebPageActivity.this, getString(R.string.qq_not_installed));
                                }
                                return true;
                            } else {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        }
                    });

                    webView.setWebChromeClient(new WebChromeClient() {
                        private View customView = null;
                        private CustomViewCallback customViewCallback = null;

                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // Passing 5 marks the page as started, so the 60-second task will not
                            // close it. Passing 70 hides the spinner before onPageFinished.
                            if (newProgress > 5) {
                                timedOut = false;
                            }
                            if (newProgress > 70) {
                                loadingView.setVisibility(View.GONE);
                            }
                            super.onProgressChanged(view, newProgress);
                        }

                        @Override
                        public void onShowCustomView(View view, CustomViewCallback callback) {
                            // While a custom view is already active, a new request only signals
                            // the old callback and clears it. Otherwise the WebView is removed
                            // from its parent and the full-screen view is added there, centred,
                            // with the view and callback kept for onHideCustomView.
                            if (customViewCallback != null) {
                                customViewCallback.onCustomViewHidden();
                                customViewCallback = null;
                            } else {
                                ViewParent viewParent = webView.getParent();
                                ((ViewGroup) viewParent).removeView(webView);
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                lp.gravity = Gravity.CENTER;
                                ((ViewGroup) viewParent).addView(view, lp);
                                customView = view;
                                customViewCallback = callback;
                            }
                        }

                        @Override
                        public View getVideoLoadingProgressView() {
                            // A blank full-size frame is used as the video loading placeholder.
                            FrameLayout frameLayout = new FrameLayout(CommonEmbedWebPageActivity.this);
                            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            return frameLayout;
                        }

                        @Override
                        public void onHideCustomView() {
                            // Signals the callback, removes the custom view and puts the WebView
                            // back into that same parent.
                            if (customView != null) {
                                if (customViewCallback != null) {
                                    customViewCallback.onCustomViewHidden();
                                    customViewCallback = null;
                                }
                                ViewGroup parent = (ViewGroup) customView.getParent();
                                parent.removeView(customView);
                                parent.addView(webView);
                                customView = null;
                            }
                        }
                    });

                    // The timeout is armed before any load starts, including the token fetch.
                    initPendingTasks();
                    // 初始化连接两个不同的 URL
                    switch (titleResId) {
                    // Both charge cases run the same request with different gateway strings and
                    // post the same message code; serviceNameResId is what tells handler which
                    // service to name.
                    case R.string.main_main_menu_charge_describe:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                responseData = Web24kAPIUtil.requestDepositLink(GTSUserInfo.getInstance().name, getString(R.string.chargeoffline_getway));
                                serviceNameResId = R.string.chargeoffline_getway;
                                handler.sendEmptyMessage(R.string.charge_online_recharge);
                            }
                        }).start();
                        break;
                    case R.string.charge_online_recharge:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                responseData = Web24kAPIUtil.requestDepositLink(GTSUserInfo.getInstance().name, getString(R.string.chargeonline_getway));
                                serviceNameResId = R.string.chargeonline_getway;
                                handler.sendEmptyMessage(R.string.charge_online_recharge);
                            }
                        }).start();
                        break;
                    default:
                        // Any other title loads the URL directly.
                        webView.loadUrl(url);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and drops queued messages, so a timeout or deposit message already
        // posted does not act on this closing activity.
        timer.cancel();
        handler.removeMessages(R.string.charge_online_recharge);
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The WebView is destroyed when the window detaches, after which it cannot be used.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView == null) {
            return;
        }
        try {
            // WebView.onPause is called by reflection; a missing method or a failed invoke is only
            // printed and ignored. onResume below does the same.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView == null) {
            return;
        }
        try {
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

}
