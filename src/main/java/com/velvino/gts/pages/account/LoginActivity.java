/*
 * Runs the login screen for real accounts (type 1) and demo accounts (type 2). It fills the name
 * and password fields from GTConfig and validates them. A real-account login first resolves a
 * server list on a background thread. That list comes from cached XML, is fetched again when
 * missing or at least 7 days old, or falls back to bundled resource arrays. The thread then posts
 * uiHandler message 1, which picks random trade and quote hosts and calls sendLoginRequest.
 * GTManager answers through onReply, and timeout messages armed by initTradeTimerTask arrive in
 * tradeTimerHandler. The loggingIn, tradeTimerActive and loginTimedOut flags decide whether a late
 * reply or timeout still acts. Ad data is fetched on threads and shown through uiHandler messages
 * 3 and 4.
 */
package com.velvino.gts.pages.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.app.DeviceUtil;
import com.velvino.gts.app.Md5;
import com.velvino.gts.app.ViewUtil;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTConnectionChangeListener;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.GTManager$OnServerPushMsgListener;
import com.velvino.gts.clientcore.GTManager$OnServerReplyListener;
import com.velvino.gts.clientcore.GTServerPushDispatcher;
import com.velvino.gts.clientcore.GTServerPushSubscriber;
import com.velvino.gts.clientcore.GTServerPushSubscriber$ServerPushController;
import com.velvino.gts.clientcore.ServerConnnectUtil;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.clientcore.types.GTSErrorCode;
import com.velvino.gts.clientcore.types.GTSHoliday;
import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSPositionInfo;
import com.velvino.gts.clientcore.types.GTSProduct;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.clientcore.types.GTSTradeConfig;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.clientcore.types.GTServerMessage$LoginMsg;
import com.velvino.gts.clientcore.types.ProductTime;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.charts.ChartTypeData;
import com.velvino.gts.pages.dialog.BaseDialog$DialogBtnClickListener;
import com.velvino.gts.pages.dialog.LoadingDialog;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.pages.main.MainTabActivity;
import com.velvino.gts.pages.menu.CommonEmbedWebPageActivity;
import com.velvino.gts.pages.menu.warning.WarningNotifyManager;
import com.velvino.gts.pages.portfolio.PendingOrderListSubFragment;
import com.velvino.gts.pages.portfolio.PortfolioListSubFragment;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.upgrade.AppUpgradeService;
import com.velvino.gts.upgrade.AppVersionCheck;
import com.velvino.gts.upgrade.AppVersionCheck$UpgradeAction;
import com.velvino.gts.upgrade.AppVersionCheck$VERSION_CHECK_STATUS;
import com.velvino.gts.upgrade.UpgradeTool;
import com.velvino.gts.util.CommonTextWatcher;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.DateUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.util.ParserJsonDataUtil;
import com.velvino.gts.util.ParserXMLDataUtil;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.util.StringUtils;
import com.velvino.gts.util.Web24kAPIUtil;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.MyToast;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * 登录页面 Activity
 */
public class LoginActivity extends FragmentStateControlActivity implements OnClickListener, GTManager$OnServerPushMsgListener, GTManager$OnServerReplyListener{

    /**
     * Public so other classes can reach it; applyLocale rewrites its title text whenever the
     * language changes.
     */
    public CommonTitleBar titleBar;         // 头部导航栏

    private LinearLayout realAccountTab;    // 真实账户按钮
    private LinearLayout demoAccountTab;    // 模拟账户按钮
    private TextView realAccountTabLabel;   // 真实账户文字提示
    private TextView demoAccountTabLabel;   // 模拟账户文字提示
    private ImageView realAccountTabIcon;   // 真实帐号图标
    private ImageView demoAccountTabIcon;   // 模拟帐号图标

    private EditText nameInput;             // 账号输入框
    private EditText passwordInput;         // 密码输入框
    private EditText codeInput;             // 验证码输入框

    private CheckBox rememberPasswordBox;   // 保存密码选项
    /**
     * Only its button drawable changes, in applyLocale: the cn drawable for "zh_CN" and the tw
     * drawable for anything else.
     */
    private CheckBox languageIconBox;
    private CheckBox languageBox;           // 语言选择

    private Button loginButton;             // 登录按钮
    private Button verifyButton;            // 验证按钮
    private Button openRealAccountButton;   // 开立真实账户
    private Button openDemoAccountButton;   // 开立模拟账户
    private TextView guestLoginView;        // 游客登录
    private TextView noticeView;            // 免责声明

    private ImageView accountDropdownButton;// 账户下拉按钮
    /**
     * Created in setupAccountView. switchAccountType, filterAccounts and the dropdown click use it
     * without a null check, so setupAccountView must run before any of them.
     */
    LoginPopWindow accountPopup;            // 账户下拉提示

    private WebView realAdWebView;          // 真实账户广告内容窗口
    private View realAdView;                // 真实账户广告按钮
    private WebView demoAdWebView;          // 模拟账户广告内容窗口
    private View demoAdView;                // 模拟账户广告按钮

    /**
     * Static, so all instances of this activity share it. showLoadingDialog replaces it, and
     * dismissLoadingDialog dismisses it and sets it back to null.
     */
    private static LoadingDialog loadingDialog; // 等待框
    View realAdContainer;                   // 真实账户广告容器
    View demoAdContainer;                   // 模拟账户广告容器

    /**
     * Set by the WebViewClient once the ad page finishes without error, so initPendingTasks does
     * not rebuild and reload the page on later tab switches.
     */
    boolean realAdLoaded = false;           // 是否成功加载真实账户广告控件
    boolean demoAdLoaded = false;           // 是否成功加载模拟账户广告控件
    /**
     * 1 is the real account and 2 the demo account, the same values stored through
     * GTConfig.setAccType. sendLoginRequest treats stored type 2 as demo.
     */
    int accountType = 1;                    // 账户类型
    /**
     * Set true by the timeout handler and reset by initTradeTimerTask and removeTradeTimerTask.
     * While true, onReply does not retry on a busy gateway.
     */
    public boolean loginTimedOut = false;       // 登录是否超时
    /**
     * Cleared by the timeout and cancel paths. onReply handles a normal reply only while this is
     * true, so a reply that arrives after a timeout or cancel is dropped.
     */
    public boolean tradeTimerActive = true;     // 登录请求是否活动
    /**
     * True from sendLoginRequest until a reply, timeout, cancel or error dialog. The timeout
     * handler and networkNotice act only while it is true.
     */
    boolean loggingIn = false;                  //是否正在登录
    /**
     * Chosen at random in applyServerList. The same index selects both the trade entry and the
     * quote entry.
     */
    private int serverIndex = 0;            // 随机服务器
    /**
     * Maps "GWGAMESVR" to the trade server list and "GWMARKETSVR" to the quote server list. Each
     * entry is a DataItemDetail with "Ip" and "Port" strings.
     */
    HashMap serverList = null;              // 服务器列表
    /**
     * Written by a background thread, then read on the main thread in uiHandler message 1. A null
     * or empty value makes message 1 build the list from bundled resources.
     */
    String serverConfigXml;                 // 服务器配置xml
    /**
     * When true, uiHandler message 1 writes the parsed XML back to GTConfig. doLogin sets it when
     * the XML came from the network.
     */
    boolean forceServerRefresh = false;     // 是否强制从服务器获取最新的滑点服务器列表
    long lastUpdateDays = 0;                // 上次更新滑点服务器列表离现在的天数
    /**
     * Tracks the selected tab. doLogin turns it into accountType, and the ad display methods check
     * it before showing an ad.
     */
    boolean realAccount = true;
    String userName;
    private String password;
    /**
     * Filled on the ad loader threads and read on the main thread when showing ads and handling ad
     * clicks. Only item 0 is used.
     */
    DataItemResult realAds = null;
    DataItemResult demoAds = null;
    /**
     * Saved login names from GTConfig. When no login name is stored, the last entry becomes the
     * default account.
     */
    ArrayList savedAccounts;
    /**
     * Follows the remember-password checkbox. onReply saves it for non-guest logins after success.
     */
    boolean rememberPassword;
    /**
     * Holds the language code, "zh_TW" or "zh_CN" from the checkbox or whatever was stored. It
     * chooses drawables and is saved on each updateRememberIcon call.
     */
    String language;

    /**
     * 服务器推送控制类
     */
    private GTServerPushSubscriber$ServerPushController pushController = new GTServerPushSubscriber$ServerPushController() {
        @Override
        public boolean isPaused() {
            return false;
        }
    };

    /**
     * Every reset path below (timeout, cancel, failed reply, onDestroy) unsubscribes it, together
     * with clearing the dispatcher's subscribers.
     */
    GTServerPushSubscriber pushSubscriber = new GTServerPushSubscriber(true, this, pushController);

    /**
     * 登录超时处理的handler类
     */
    private Handler tradeTimerHandler = new Handler() {
        // msg.what names the stage that timed out, as passed to initTradeTimerTask. The log
        // strings mark 1 as the trade socket connect, 2 the trade pre-login, 3 the trade login, 4
        // the quote socket connect and 5 the quote login.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Set before the check below, so onReply skips its busy-gateway retry even if this
            // timeout is otherwise ignored.
            loginTimedOut = true;
            // A timeout counts only while a login is in progress and the timer was not disarmed.
            // Otherwise the message is stale and does nothing else.
            if (tradeTimerActive && loggingIn == true) {
                // 登录请求无回包，登录超时。注销本次请求
                loggingIn = false;
                tradeTimerActive = false;
                GTManager.getInstance().cancelLogin();
                switch (msg.what) {
                    case 1:
                        System.out.println("交易服务器连接Scoket 15秒内没有回包   提示登陆超时");
                        showErrorDialog(R.string.AWN_TRADESERVER_TIMEOUT);
                        // Case 1 does not reset here; message 2 on uiHandler runs the full cancel,
                        // reset and unsubscribe sequence instead. Case 4 only shows the dialog.
                        LoginActivity.this.uiHandler.sendEmptyMessage(2);
                        break;
                    case 2:
                        System.out.println("交易服务器预登陆15秒内没有回包   提示登陆超时");
                        showErrorDialog(R.string.AWN_TRADESERVER_REQUESTTIMEOUT);
                        //注销此次登录请求
                        GTManager.getInstance().resetInfo();
                        GTServerPushDispatcher.getInstance().clearSubscribers();
                        pushSubscriber.unsubscribe();
                        break;
                    case 3:
                        System.out.println("交易服务器登陆30秒内没有回包   提示登陆超时");
                        showErrorDialog(R.string.AWN_TRADESERVER_LOGINTIMEOUT);
                        //注销此次登录请求
                        GTManager.getInstance().resetInfo();
                        GTServerPushDispatcher.getInstance().clearSubscribers();
                        pushSubscriber.unsubscribe();
                        break;
                    case 4:
                        System.out.println("行情服务器连接Scoket 15秒内没有回包   提示登陆超时");
                        showErrorDialog(R.string.AWN_QUOTESERVER_TIMEOUT);
                        break;
                    case 5:
                        System.out.println("行情服务器 登陆 30秒内没有回包   提示登陆超时");
                        showErrorDialog(R.string.AWN_QUOTESERVER_LOGINTIMEOUT);
                        //注销此次请求
                        GTManager.getInstance().resetInfo();
                        GTServerPushDispatcher.getInstance().clearSubscribers();
                        pushSubscriber.unsubscribe();
                        break;
                }
            }
        }
    };

    /**
     * 界面消息处理的handler类
     */
    public Handler uiHandler = new Handler() {
        // Created during activity construction, so it runs on the main thread. Message 1 means the
        // server list is ready and login should start, 2 cancels the login in progress, 3 shows
        // the real-account ad and 4 shows the demo-account ad.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 获取服务器列表并连接服务器
                if (serverConfigXml == null || "".equals(serverConfigXml)) {
                    //使用本地服务器列表
                    serverList = new HashMap();
                    DataItemResult serverIpList = new DataItemResult();
                    String[] ipArr = getResources().getStringArray(R.array.serverArr);
                    for (int i = 0; i < ipArr.length; i++) {
                        DataItemDetail detail = new DataItemDetail();
                        detail.putString("Ip", ipArr[i]);
                        detail.putString("Port", getString(R.string.DEFAULT_PORT1));
                        serverIpList.addItem(detail);
                    }

                    DataItemResult marketIpList = new DataItemResult();

                    String marketServerArray[] = getResources().getStringArray(R.array.marketServerArr);
                    for (int i = 0; i < marketServerArray.length; i++) {
                        DataItemDetail detail = new DataItemDetail();
                        detail.putString("Ip", marketServerArray[i]);
                        detail.putString("Port", getString(R.string.DEFAULT_PORT2));
                        marketIpList.addItem(detail);
                    }
                    // These keys must match the ones applyServerList reads, or no host is set.
                    serverList.put("GWGAMESVR", serverIpList);
                    serverList.put("GWMARKETSVR", marketIpList);

                    applyServerList();
                    sendLoginRequest();
                } else {
                    serverList = ParserXMLDataUtil.parseServerList(serverConfigXml);
                    // 服务器列表第一次获取和每7天更新一次的时候需要进行本地保存
                    if (forceServerRefresh) {
                        if (serverList != null && serverList.size() > 0) {
                            GTConfig.getInstance().saveServerShunt(serverConfigXml);
                        } else {
                            GTConfig.getInstance().saveServerShunt("");
                        }
                    }
                    // Choosing hosts must come before sendLoginRequest, which connects with
                    // whatever GTConfig holds.
                    applyServerList();
                    sendLoginRequest();
                }
            } else if (msg.what == 2) {
                // Clearing the flags first stops a late reply or timeout from acting on the login
                // that is being cancelled.
                loggingIn = false;
                tradeTimerActive = false;

                //	通知服务器注销
                GTManager.getInstance().cancelLogin();
                GTManager.getInstance().resetInfo();

                GTServerPushDispatcher.getInstance().clearSubscribers();
                pushSubscriber.unsubscribe();

            } else if (msg.what == 3) {
                // Posted by loadRealAds after its probe of the image URL succeeds, so the WebView
                // is touched on the main thread.
                initPendingTasks();
            } else if (msg.what == 4) {
                runPendingTasks();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        configureServerConnection(false);
        super.onCreate(savedInstanceState);

        // Saved state means the process was recreated, so all activities are finished and the app
        // restarts from WelcomeActivity instead of resuming a half-finished login.
        if (savedInstanceState != null) {
            AppActivities.getInstance().finishAll(null);
            WelcomeActivity.launch(this);
            return;
        }

        // When the intent only brought an existing task to the front, this new instance closes
        // itself.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            AppUtil.logError("Login", "Relaunch login activiy\n");
            finish();
            return;
        }
        setContentView(R.layout.login_activity);

        titleBar = (CommonTitleBar) findViewById(R.id.main_title_bar);
        titleBar.setLeftButtonVisible(false);
        titleBar.setAppTitileLeftIconVisibility(View.VISIBLE);
        titleBar.setAppTitle(getResources().getString(R.string.LOGIN_DESC));

        // bindTabViews stores account type 1, so the screen starts on the real-account tab
        // whatever type was saved before.
        bindTabViews();

        boolean pwd = GTConfig.getInstance().isRememberPassword();
        savedAccounts = GTConfig.getInstance().getNameList();

        String userName = GTConfig.getInstance().getLoginName();
        String password = GTConfig.getInstance().getModeScopedString(userName);
        // No stored login name: fall back to the most recently saved account and look up its
        // password by name.
        if ("".equals(userName) && savedAccounts != null && savedAccounts.size() > 0) {
            userName = (String) savedAccounts.get(savedAccounts.size() - 1);
            password = GTConfig.getInstance().getModeScopedString(userName);
        }
        // setupRememberPassword must run before setupLanguage, because setupLanguage calls
        // updateRememberIcon, which uses rememberPasswordBox.
        setupAccountView(userName);
        setupAccountInput(password, pwd);
        setupRememberPassword(pwd);

        noticeView = (TextView) findViewById(R.id.legal_notice);
        noticeView.setOnClickListener(this);
        if (GTConfig.getInstance().getAccType() == 1) {
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.GONE);
        }

        openRealAccountButton = (Button) findViewById(R.id.open_real_account);
        openRealAccountButton.setOnClickListener(this);

        openDemoAccountButton = (Button) findViewById(R.id.open_demo_account);
        openDemoAccountButton.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);

        guestLoginView = (TextView) findViewById(R.id.guest_login);
        guestLoginView.setOnClickListener(this);

        codeInput = (EditText) findViewById(R.id.code);
        verifyButton = (Button) findViewById(R.id.verify);
        languageIconBox = (CheckBox) findViewById(R.id.chkLanguageIcon);

        verifyButton.setOnClickListener(this);

        CommonTextWatcher.bind(codeInput, R.id.RemoveCode1);

        realAdWebView = (WebView) findViewById(R.id.ad_content_real);
        realAdWebView.setHorizontalScrollBarEnabled(false);
        realAdWebView.setVerticalScrollBarEnabled(false);
        // JavaScript is enabled on both ad WebViews. They load generated HTML that holds only an
        // img tag.
        realAdWebView.getSettings().setJavaScriptEnabled(true);
        realAdView = findViewById(R.id.ad_share_real);
        realAdView.setOnClickListener(this);
        realAdContainer = findViewById(R.id.ad_container_real);

        demoAdWebView = (WebView) findViewById(R.id.ad_content_demo);
        demoAdWebView.setHorizontalScrollBarEnabled(false);
        demoAdWebView.setVerticalScrollBarEnabled(false);
        demoAdWebView.getSettings().setJavaScriptEnabled(true);
        demoAdView = findViewById(R.id.ad_share_demo);
        demoAdView.setOnClickListener(this);
        demoAdContainer = findViewById(R.id.ad_container_demo);

        String language = GTConfig.getInstance().loadLanguage();

        // Runs after every view used by applyLocale has been found; otherwise applyLocale would
        // hit unset fields.
        setupLanguage(language);

        AppUtil.logError("width == ", DeviceUtil.getScreenWidth() + "");
        AppUtil.logError("height == ", DeviceUtil.getScreenHeight() + "");
        AppUtil.logError("density == ", DeviceUtil.getScreenDensity() + "");

        // Tags this device for push messages by the current language code.
        XGPushManager.setTag(this, "Lang:" + GTConfig.getLanguageCode());

        //	初始化注销accountInfo，版本号
        GTManager.getInstance().resetInfo();
        GTServerPushDispatcher.getInstance().clearSubscribers();
        pushSubscriber.unsubscribe();
        GTManager.getInstance().addLoginTimerTask(this);

        // Extras mean another screen passed credentials. "lang" equal to "tw" selects zh_TW and
        // any other value selects zh_CN. The version check and ads are skipped on this path.
        if (getIntent().getExtras() != null) {
            String name = getIntent().getExtras().getString("login_name");
            String password2 = getIntent().getExtras().getString("pass_word");
            String accountType = getIntent().getExtras().getString("account_type");
            String slAuto = getIntent().getExtras().getString("lang");
            if ("tw".equals(slAuto)) {
                setupLanguage("zh_TW");
            } else {
                setupLanguage("zh_CN");
            }

            System.out.println("account_type=" + accountType);
            applyAutoLogin(name, password2, accountType);

        } else {
            // If the package named here is installed, the user gets a dialog and the version check
            // and ads are skipped.
            if (!warnIfConflictingAppInstalled("example.present.app")) {
                // 检查最新版本
                AppVersionCheck.getInstance().checkUpgradeSilently(new AppVersionCheck$UpgradeAction() {
                    @Override
                    public void onVersionChecked(AppVersionCheck$VERSION_CHECK_STATUS code, String newVersion, DataItemDetail remoteVersionInfo) {
                        if (code == AppVersionCheck$VERSION_CHECK_STATUS.NORMAL_UPGRADE) {
                            UpgradeTool.getInstance().showDoubleButtonDialog(newVersion,
                                    remoteVersionInfo);
                        } else if (code == AppVersionCheck$VERSION_CHECK_STATUS.FORCEUP_UPGRADE) {
                            UpgradeTool.getInstance().showConfirmDialog(newVersion,
                                    remoteVersionInfo);
                        }
                    }
                });
                loadRealAds(Web24kAPIUtil.publicConfigExtra);
                loadDemoAds(Web24kAPIUtil.publicConfig);
            }
        }
    }

    /**
     * 填充传入的账号；真实账户只填账号，模拟账户填入账密后直接登录
     *
     * @param name
     * @param password2
     * @param accountType
     */
    private void applyAutoLogin(String name, String password2, String accountType) {

        // "real" fills only the name and clears the password, leaving the user to log in. Any
        // other value, including null, switches to demo, fills both fields and logs in at once.
        if ("real".equals(accountType)) {//真实账户只填充账号
            if (nameInput != null) {
                nameInput.setText(name);
            }
            if (passwordInput != null) {
                passwordInput.setText("");
            }

        } else {//模拟账户用账密自动登录
            // Called before filling the fields, because switchAccountType overwrites both inputs
            // with the saved account for that type.
            switchAccountType(2);

            realAccount = false;

            if (accountPopup != null && accountPopup.isShowing()) {
                accountPopup.dismiss();
            }

            if (nameInput != null) {
                nameInput.setText(name);
            }

            // Forces remember-password on, so onReply saves these credentials after success. It
            // also binds a new change listener to the checkbox.
            setupRememberPassword(true);

            if (passwordInput != null) {
                passwordInput.setText(password2);
            }

            // doLogin turns realAccount == false into accountType 2 and validates the fields
            // filled above. Nothing happens if the network is unavailable.
            doLogin();
        }
    }

    /**
     * The saved password is shown only when remembering is on and the password is non-empty;
     * otherwise the field is cleared.
     */
    private void setupAccountInput(String password2, boolean saved) {
        password = password2;
        passwordInput = (EditText) findViewById(R.id.password);

        CommonTextWatcher.bind(passwordInput, R.id.removePassword1);

        if (saved && password != null && !password.isEmpty()) {
            passwordInput.setText(password2);
        } else {
            passwordInput.setText("");
        }

        passwordInput.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key acts like the login button but skips the network check and the
                // cache check. A real login fetches the server XML from the web each time, and
                // forceServerRefresh keeps its last value.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    GTConfig.getInstance().isGuest = false;

                    if (validateInput()) {
                        readInputs();

                        // 显示登录菊花
                        showLoadingDialog();
                        if (accountType == 1) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The network call runs off the main thread. Message 1 then
                                    // builds the server list and sends the login on the main
                                    // thread.
                                    serverConfigXml = Web24kAPIUtil.login(userName);
                                    uiHandler.sendEmptyMessage(1);
                                }
                            }).start();
                        } else {
                            sendLoginRequest();
                        }
                    }

                    // Returning true marks Done as handled; any other action falls through with
                    // false.
                    return true;
                }

                return false;
            }

        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            private String lastText;

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captures the text before the edit so onTextChanged can tell whether the content
                // really changed.
                lastText = passwordInput.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lastText.compareTo(s.toString()) != 0) {
                    AppUtil.logError("LoginActivity", "mNewPassword = true; mPasswordView.onTextChanged");
                }
            }
        });
    }

    /**
     * Does nothing when the type is unchanged. Otherwise it stores the type, swaps the tab icons
     * and ad display, and reloads the saved account, password, dropdown and language checkbox.
     */
    private void switchAccountType(int type) {
        if (accountType == type) {
            return;
        }

        accountType = type;

        if (accountType == 1) {
            realAccountTabIcon.setSelected(true);
            demoAccountTabIcon.setSelected(false);
            GTConfig.getInstance().setAccType(accountType);
            GTConfig.getInstance().saveAccType();
            findViewById(R.id.legal_notice).setVisibility(View.VISIBLE);
            // Real tab: show the real-account ad if one has been loaded. The demo branch below
            // calls runPendingTasks for the demo ad.
            initPendingTasks();

        } else if (accountType == 2) {
            realAccountTabIcon.setSelected(false);
            demoAccountTabIcon.setSelected(true);

            GTConfig.getInstance().setAccType(accountType);
            GTConfig.getInstance().saveAccType();

            findViewById(R.id.legal_notice).setVisibility(View.VISIBLE);

            runPendingTasks();
        }

        savedAccounts = GTConfig.getInstance().getNameList();
        String userName = GTConfig.getInstance().getLoginName();
        String password = GTConfig.getInstance().getModeScopedString(userName);
        // Same fallback as onCreate: with no stored login name, use the last saved account.
        if ("".equals(userName) && savedAccounts != null && savedAccounts.size() > 0) {
            userName = (String) savedAccounts.get(savedAccounts.size() - 1);
            password = GTConfig.getInstance().getModeScopedString(userName);
        }
        if (savedAccounts != null && savedAccounts.size() > 0) {
            accountDropdownButton.setVisibility(View.VISIBLE);
            accountPopup.setItems(savedAccounts);
        } else {
            accountDropdownButton.setVisibility(View.GONE);
            accountPopup.setItems(new ArrayList());
        }

        nameInput.setText(userName);

        this.password = password;
        boolean pwd = GTConfig.getInstance().isRememberPassword();
        // setChecked fires the listener set in setupRememberPassword, which updates
        // rememberPassword and the icon.
        rememberPasswordBox.setChecked(pwd);
        //记住密码已选中，并且存在密码
        if (pwd && password != null && !password.isEmpty()) {
            passwordInput.setText(password);
        } else {
            //否则清空
            passwordInput.setText("");
        }

        if ("zh_TW".equals(GTConfig.getInstance().loadLanguage())) {
            languageBox.setChecked(true);
        } else {
            languageBox.setChecked(false);
        }
    }

    /**
     * Clears the static user, trade, product, position, order, time, holiday and chart data, then
     * opens the login screen with FLAG_ACTIVITY_CLEAR_TOP. That finishes any activities above an
     * existing login instance in the task. It then resets the global login flags.
     */
    public static void resetAndLaunch(Activity activity) {
        GTSUserInfo.clear();
        GTSTradeConfig.clear();
        GTSProduct.clearProductList();
        GTSPositionInfo.clearPositions();
        GTSPendingOrderInfo.clearPendingOrders();
        ProductTime.clearProductTimeList();
        GTSHoliday.clearHolidayList();
        ChartTypeData.reset();

        Intent i = new Intent(activity, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);

        AppActivities.reset();
        MyToast.getInstance().setInstance(null);
        GTConfig.getInstance().loggedIn = false;
        GTConfig.getInstance().positionsLoaded = false;
        GTConnectionChangeListener.connectFailed = false;

        GTConfig.getInstance().courseLive = false;
    }

    /**
     * Opens the login screen and finishes the caller.
     */
    public static void launch(Activity parent) {
        Intent i = new Intent();
        i.setClass(parent, LoginActivity.class);
        parent.startActivity(i);
        parent.finish();
    }

    /**
     * Uses the caller's intent, so extras such as login_name reach onCreate and trigger
     * applyAutoLogin.
     */
    public static void launchWithIntent(Activity parent, Intent i) {
        i.setClass(parent, LoginActivity.class);
        parent.startActivity(i);
        parent.finish();
    }

    public void updateConnectionStatus(int status) {
        showConnectionStatus(status);
    }

    /**
     * Logs the status. The switch has no cases, so no state changes.
     */
    private void showConnectionStatus(int status) {
        AppUtil.logError("showConnectionStatus status == ", status + "");
        if (loggingIn) {
            switch (status) {
                default:
                    break;
            }
        }
    }

    private void setupRememberPassword(boolean pwd) {
        rememberPassword = pwd;
        rememberPasswordBox = (CheckBox) findViewById(R.id.remember_password);
        rememberPasswordBox.setChecked(pwd);
        // Keeps rememberPassword in step with the checkbox. updateRememberIcon also saves the
        // language on each toggle.
        rememberPasswordBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rememberPassword = isChecked;
                updateRememberIcon();
            }
        });

    }

    /**
     * 显示加载框
     */
    final void showLoadingDialog() {
        // Back presses and outside taps cannot cancel it. If it is cancelled in code, the listener
        // posts uiHandler message 2 to cancel the login.
        loadingDialog = LoadingDialog.showLoading(this, "", getString(R.string.logining));
        loadingDialog.setCancelable(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                uiHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 销毁加载框
     */
    private void dismissLoadingDialog() {
        // The null check lets finish, onDestroy, onReply and the error paths all call this without
        // double-dismissing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 弹出错误提示框
     *
     * @param strinResId
     */
    private void showErrorDialog(int strinResId) {
        // Clears loggingIn and removes the loading dialog before showing a non-cancelable error,
        // so a later timeout for this login is ignored.
        loggingIn = false;
        dismissLoadingDialog();
        PopupConfirmDialog popupConfirmDialog = PopupConfirmDialog.createFromResIds(LoginActivity.this, 0, strinResId);
        popupConfirmDialog.setCancelable(false);
        popupConfirmDialog.show();
    }

    private void setupAccountView(String userName) {
        this.userName = userName;
        nameInput = (EditText) findViewById(R.id.username);
        nameInput.setText(this.userName);
        // The filtering watcher is bound only for a normal launch. An auto-login launch fills the
        // name itself and does not get the dropdown filtering.
        if (getIntent().getExtras() == null) {
            CommonTextWatcher.bind(nameInput, R.id.RemoveCode, new SubAccountWatcher());
        }
        accountDropdownButton = (ImageView) findViewById(R.id.account_dropdown);
        accountDropdownButton.setOnClickListener(this);

        // The dropdown shows only when there are saved names and the first one is non-empty.
        if (savedAccounts != null && savedAccounts.size() > 0 && !"".equals(savedAccounts.get(0).toString())) {
            accountDropdownButton.setVisibility(View.VISIBLE);
        } else {
            accountDropdownButton.setVisibility(View.GONE);
        }

        accountPopup = new LoginPopWindow(this, findViewById(R.id.layout_login), savedAccounts, new LoginPopWindow.PopItemClick() {
            /**
             * 账户改变
             * @param account
             */
            @Override
            public void onItemSelected(String account) {
                // Picking a saved account fills its name and saved password and puts each cursor
                // at the end of its text.
                if (nameInput != null && account != null) {
                    nameInput.setText(account);
                    if (nameInput.length() > 0) {
                        nameInput.setSelection(account.length());
                    }
                }

                String password = GTConfig.getInstance().getModeScopedString(account);
                passwordInput.setText(password);
                if (password != null && password.length() > 0) {
                    passwordInput.setSelection(password.length());
                }
            }

            @Override
            public void onItemRemoved(String account) {
                // Removing the account currently in the name field clears both fields; the saved
                // list is then reloaded from GTConfig.
                if (account.equals(nameInput.getText().toString())) {
                    nameInput.setText("");
                    passwordInput.setText("");
                }
                savedAccounts = GTConfig.getInstance().getNameList();
            }
        });
    }

    //订阅账号框文字改变事件
    private class SubAccountWatcher extends Handler {

        final static int ACCOUNT_CHANGE = 100301;

        final static int SEARCH_ACCOUNT = 100303;

        final static int ACCOUNT_SELECT_CHANGE = 100302;

        final static int CANCEL_SELECT = 100305;

        final static int EMPTY_ACCOUNT_LIST = 100304;

        /**
         * 消息处理
         * @param msg
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String account;
            switch (msg.what) {
                case ACCOUNT_CHANGE:
                case EMPTY_ACCOUNT_LIST:
                // These three codes only close the dropdown.
                case CANCEL_SELECT:
                    //关闭弹出框
                    if (accountPopup != null) {
                        accountPopup.dismiss();
                    }
                    break;
                case ACCOUNT_SELECT_CHANGE:
                    //筛选历史账号，已保存的账号填入密码
                    account = nameInput.getText().toString();
                    filterAccounts(account);

                    // An exact match with a saved account fills its password. Otherwise the
                    // password is cleared, so one account's password is not left under another
                    // name.
                    if (StringUtils.containsString(account, savedAccounts)) {
                        String password = GTConfig.getInstance().getModeScopedString(account);
                        passwordInput.setText(password);
                        if (password != null && password.length() > 0) {
                            passwordInput.setSelection(password.length());
                        }
                    } else {
                        passwordInput.setText("");
                    }
                    break;
                case SEARCH_ACCOUNT:
                    //搜索历史账号
                    account = nameInput.getText().toString();
                    filterAccounts(account);
                    break;
            }
        }
    }

    /**
     * Lists saved names that contain the typed text, leaving out nulls and the exact typed name,
     * then shows the popup. Saved ["1234567", "7654321", "1234000"] with "1234" typed gives
     * ["1234567", "1234000"]. With "1234567" typed, that name is excluded and the popup shows an
     * empty list. Nothing happens when no names are saved.
     */
    final void filterAccounts(String account) {
        if (savedAccounts != null && savedAccounts.size() > 0) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < savedAccounts.size(); i++) {
                if (savedAccounts.get(i) != null && !account.equals(savedAccounts.get(i))) {
                    if (((String) savedAccounts.get(i)).contains(account)) {
                        arrayList.add((String) savedAccounts.get(i));
                    }
                }
            }
            accountPopup.setItems(arrayList);
            accountPopup.show();
        }
    }

    private void setupLanguage(String language) {
        languageBox = (CheckBox) findViewById(R.id.chkLanguage);
        // "zh_TW" checks the box and sets languageId 3. Any other value, including null, unchecks
        // it and sets languageId 2.
        if ("zh_TW".equals(language)) {
            languageBox.setChecked(true);
            GTConfig.languageId = 3;
        } else {
            languageBox.setChecked(false);
            GTConfig.languageId = 2;
        }

        this.language = language;
        updateRememberIcon();

        // The locale is applied only for a non-empty code, because applyLocale splits the string.
        if (this.language != null && !this.language.isEmpty()) {
            applyLocale(this.language);
        }

        languageBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Toggling switches between the two codes and applies the new locale at once.
                // updateRememberIcon saves the choice.
                if (isChecked) {
                    LoginActivity.this.language = "zh_TW";
                    GTConfig.languageId = 3;
                } else {
                    LoginActivity.this.language = "zh_CN";
                    GTConfig.languageId = 2;
                }
                updateRememberIcon();

                String selected = LoginActivity.this.language;
                if (selected != null && !selected.isEmpty()) {
                    applyLocale(selected);
                }
            }
        });

    }

    final void applyLocale(String language) {
        // "zh_TW" splits into Locale("zh", "TW"), while a code with no underscore, such as "en",
        // becomes Locale("en").
        String[] arr = language.split("_");
        Locale locale;

        if (arr.length >= 2) {
            locale = new Locale(arr[0], arr[1]);
        } else {
            locale = new Locale(arr[0]);
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        Resources resources = getResources();
        // Changing the resource configuration does not refresh views that already exist, so each
        // label below is read again and set by hand.
        resources.updateConfiguration(config, null);
        titleBar.setAppTitle(resources.getString(R.string.LOGIN_DESC));
        realAccountTabLabel.setText(resources.getString(R.string.REAL_ACCOUNT));
        demoAccountTabLabel.setText(resources.getString(R.string.WITHOUT_REAL_ACCOUNT));

        nameInput.setHint(resources.getString(R.string.login_account));
        passwordInput.setHint(resources.getString(R.string.login_password));
        loginButton.setText(resources.getString(R.string.DO_LOGIN));
        noticeView.setText(resources.getString(R.string.LEGAL_NOTICE));
        openRealAccountButton.setText(resources.getString(R.string.OPEN_REAL_ACCOUNT));
        openDemoAccountButton.setText(resources.getString(R.string.OPEN_DEMO_ACCOUNT));
        guestLoginView.setText(resources.getString(R.string.GUEST_LOGIN));
        verifyButton.setText(resources.getString(R.string.GET_AUTHCODE));
        codeInput.setHint(resources.getString(R.string.AUTHCODE));

        if ("zh_CN".equals(this.language)) {
            languageIconBox.setButtonDrawable(R.drawable.auth_checkbox_cn);
        } else {
            languageIconBox.setButtonDrawable(R.drawable.auth_checkbox_tw);
        }
    }

    /**
     * 绑定切换账户viwe
     */
    private void bindTabViews() {
        // Stores and saves type 1 and selects the real icon, to match the accountType default of
        // 1.
        GTConfig.getInstance().setAccType(1);
        GTConfig.getInstance().saveAccType();
        realAccountTab = (LinearLayout) findViewById(R.id.real_account_tab);
        realAccountTab.setOnClickListener(this);
        realAccountTabLabel = (TextView) findViewById(R.id.real_account_tab_label);
        realAccountTabIcon = (ImageView) findViewById(R.id.real_account_tab_icon);
        realAccountTabIcon.setSelected(true);
        demoAccountTab = (LinearLayout) findViewById(R.id.demo_account_tab);
        demoAccountTab.setOnClickListener(this);
        demoAccountTabLabel = (TextView) findViewById(R.id.demo_account_tab_label);
        demoAccountTabIcon = (ImageView) findViewById(R.id.demo_account_tab_icon);
        demoAccountTabIcon.setSelected(false);
    }

    /**
     * Picks one of four drawables from language (zh_TW or not) and remember state. It also stores
     * the language, so every call persists it.
     */
    final void updateRememberIcon() {
        if ("zh_TW".equals(language)) {
            if (rememberPassword) {
                rememberPasswordBox.setButtonDrawable(R.drawable.login_checkbox_t_active);
            } else {
                rememberPasswordBox.setButtonDrawable(R.drawable.login_checkbox_t);
            }
        } else {
            if (rememberPassword) {
                rememberPasswordBox.setButtonDrawable(R.drawable.login_checkbox_active);
            } else {
                rememberPasswordBox.setButtonDrawable(R.drawable.login_checkbox);
            }
        }
        GTConfig.getInstance().setLanguage(language);
        GTConfig.getInstance().saveLanguage();
    }

    /**
     * 校验输入框
     */
    final boolean validateInput() {
        // Reads straight from the views and writes userName and password as a side effect. Checks
        // stop at the first failure with a dialog: empty name, then a name that fails
        // StringUtils.isNumericOfLength(name, 7), then empty password.
        userName = ((TextView) findViewById(R.id.username)).getText().toString();
        if (userName == null || userName.isEmpty()) {
            PopupConfirmDialog.createFromResIdTriple(LoginActivity.this, 0, R.string.login_alert_no_user_name, 0).show();
            return false;
        } else if (!StringUtils.isNumericOfLength(userName, 7)) {
            PopupConfirmDialog.createFromResIdTriple(LoginActivity.this, 0, R.string.login_alert_invalid_user_name, 0).show();
            return false;
        } else {
            password = ((TextView) findViewById(R.id.password)).getText().toString();
            if (password == null || password.isEmpty()) {
                PopupConfirmDialog.createFromResIdTriple(LoginActivity.this, 0, R.string.login_alert_no_password, 0).show();
                return false;
            }
        }
        return true;
    }

    /**
     * 读取录入
     */
    final void readInputs() {
        // Reads the same two fields that validateInput just checked, so the values match.
        userName = nameInput.getText().toString();
        password = passwordInput.getText().toString();
    }

    /**
     * 根据账号类型请求登陆交易服务器
     */
    final void sendLoginRequest() {
        // Stored type 2 selects the demo connection; anything else is treated as real.
        boolean isDemo = false;
        if (GTConfig.getInstance().getAccType() == 2) {
            isDemo = true;
        }

        GTConfig.getInstance().configureServerConnection(isDemo);
        GTManager tradeManager = GTManager.getInstance();

        GTServerMessage$LoginMsg loginMsg = new GTServerMessage$LoginMsg();
        loginMsg.name = userName;
        loginMsg.version = tradeManager.getVersionCode(LoginActivity.this);
        loginMsg.hasTourist = GTConfig.getInstance().isGuest;
        // The token is the MD5 of name, a fixed string and password. The sign below is the MD5 of
        // name, the same fixed string and the formatted current date, so it changes with the date.
        loginMsg.token = Md5.encode((userName + "SIGN_SALT_PLACEHOLDER" + password).getBytes());
        loginMsg.macAddress = AppUtil.getMacAddress2();

        String source = userName + "SIGN_SALT_PLACEHOLDER" + StringFormatter.formatDateOnly(new Date(System.currentTimeMillis()));
        loginMsg.sign = Md5.encode(source.getBytes());
        loginMsg.timestamp = System.currentTimeMillis();

        GTManager.getInstance().setContext(this.getApplicationContext());
        // This activity is both the context and the reply listener, so the answer arrives in
        // onReply.
        GTManager.getInstance().login(this, loginMsg, this, false);

        // Set after the request is sent. The timeout handler and networkNotice act only while this
        // is true.
        loggingIn = true;
        //重置订单和持仓信息的请求状态
        PortfolioListSubFragment.isActive = false;
        PendingOrderListSubFragment.isActive = false;

        GTConfig.getInstance().loggedIn = false;
        GTConfig.getInstance().positionsLoaded = false;
        GTConnectionChangeListener.connectFailed = false;

        System.out.println("请求登录");
    }

    /**
     * 从服务器列表中随机选择交易服务器和行情服务器
     */
    final void applyServerList() {
        // Picks one index in [0, trade count) and uses it for both lists. With 3 trade and 2 quote
        // servers, index 2 sets the trade host from the third entry but leaves the quote host as
        // it was. With an empty trade list, serverIndex keeps its previous value.
        if (serverList != null && serverList.size() > 0) {
            //获取登录服务器IP List
            DataItemResult ipList = (DataItemResult) serverList.get("GWGAMESVR");
            //获取行情服务器IP List
            DataItemResult marketIpList = (DataItemResult) serverList.get("GWMARKETSVR");

            Random random = new Random();

            int length = 0;
            if (ipList != null && ipList.getCount() > 0) {
                length = ipList.getCount();
                serverIndex = random.nextInt(length);
            }


            if (ipList != null && ipList.getCount() > serverIndex) {
                GTConfig.getInstance().setRealTradeHost(ipList.getItem(serverIndex).getString("Ip"));
                GTConfig.getInstance().setRealTradePort(ipList.getItem(serverIndex).getString("Port"));
            }

            if (marketIpList != null && marketIpList.getCount() > serverIndex) {
                GTConfig.getInstance().setRealQuoteHost(marketIpList.getItem(serverIndex).getString("Ip"));
                GTConfig.getInstance().setRealQuotePort(marketIpList.getItem(serverIndex).getString("Port"));
            }
            // Logs the chosen pair only when both lists have an entry at the index.
            if (ipList != null && ipList.getCount() > serverIndex && marketIpList != null && marketIpList.getCount() > serverIndex) {
                AppUtil.logErrorMessage("GTS 3.1.9" + " : ServerIp = " + ipList.getItem(serverIndex).getString("Ip") + ipList.getItem(serverIndex).getString("Port")
                        + " , QuoServer = " + marketIpList.getItem(serverIndex).getString("Ip") + marketIpList.getItem(serverIndex).getString("Port"));
            }
        }
    }

    /**
     * 登陆请求
     */
    private void doLogin() {
        // Nothing happens and no message shows when the network is unavailable.
        if (NetworkMonitor.isNetworkAvailable()) {
            GTConfig.getInstance().isGuest = false;
            if (realAccount) {
                accountType = 1;
            } else {
                accountType = 2;
            }
            if (validateInput()) {
                readInputs();
                // 显示登录菊花
                showLoadingDialog();
                //获取滑点服务器地址，交易服务器登陆
                if (accountType == 1) {
                    MobclickAgent.onEvent(this, "RealLogin");
                    // Sets the type without saving it. The background thread then decides between
                    // the cached server XML and a fresh fetch.
                    GTConfig.getInstance().setAccType(1);
                    forceServerRefresh = false;
                    // 从xml获取更新上次获取服务器列表时间
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            serverConfigXml = GTConfig.getInstance().getServerShunt();
                            String lastUpdateTime = GTConfig.getInstance().getServerShuntTime();
                            if (!"".equals(lastUpdateTime)) {
                                String cTime = DateUtils.getCurrentTime();
                                long timeDifference = DateUtils.timeDifferenceMillis(cTime, lastUpdateTime);
                                // Integer division truncates. 8 days 3 hours gives 8 and forces a
                                // fetch, while 6 days 23 hours gives 6 and keeps the cache.
                                lastUpdateDays = timeDifference / (1000 * 60 * 60 * 24);
                            }
                            // 如果本地服务列表为空,或者上次更新时间超过了服务器列表更新的天数时则从服务器获取最新的服务器列表
                            if (serverConfigXml == null || "".equals(serverConfigXml) || lastUpdateDays >= 7L) {
                                forceServerRefresh = true;
                                serverConfigXml = Web24kAPIUtil.login(userName);
                            }
                            uiHandler.sendEmptyMessage(1);
                        }
                    }).start();
                } else {
                    // A demo login skips the server list step and connects right away.
                    MobclickAgent.onEvent(this, "DemoLogin");
                    GTConfig.getInstance().setAccType(2);
                    sendLoginRequest();
                }
            }
        }
    }


    /**
     * 网络状态通知
     */
    @Override
    public void networkNotice(Boolean networkStatus) {
        super.networkNotice(networkStatus);
        // A network loss during login shows a toast, removes the loading dialog and posts message
        // 2 to cancel the request.
        if (loggingIn == true && networkStatus == false) {

            //先显示提醒，再关闭loading提示
            ServerConnnectUtil.getInstance().showToast(R.string.no_network);

            dismissLoadingDialog();

            // 通知服务器注销
            this.uiHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps. While the package named below is installed, every tap shows
        // the uninstall prompt and goes no further.
        if (CommonUtils.isDoubleClick()) return;

        if (warnIfConflictingAppInstalled("example.present.app")) {
            return;
        }

        switch (v.getId()) {
            case R.id.real_account_tab: {
                realAccount = true;
                switchAccountType(1);
            }
            break;
            case R.id.demo_account_tab: {
                realAccount = false;
                // The saved-account popup is closed before switching, because the switch reloads
                // the account list.
                if (accountPopup != null && accountPopup.isShowing()) {
                    accountPopup.dismiss();
                }
                switchAccountType(2);
            }
            break;
            case R.id.account_dropdown: {
                // Toggles the dropdown and resets it to the full saved list, which undoes any
                // earlier filtering.
                if (accountPopup.isShowing()) {
                    accountPopup.dismiss();
                } else {
                    accountPopup.setItems(savedAccounts);
                    accountPopup.show();
                }
                break;
            }
            case R.id.legal_notice: {
                if (NetworkMonitor.isNetworkAvailable()) {
                    // Opens the disclaimer page for the selected tab, if the network is available.
                    if (realAccount) {
                        CommonEmbedWebPageActivity.start(this, getString(R.string.REAL_ACCOUNT_DISCLAIMER),
                                true, false, R.string.BACK, R.string.LEGAL_NOTICE_TITLE);
                    } else {
                        CommonEmbedWebPageActivity.start(this, getString(R.string.DEMO_ACCOUNT_DISCLAIMER),
                                true, false, R.string.BACK, R.string.LEGAL_NOTICE_TITLE);
                    }
                }
            }
            break;
            case R.id.guest_login: {
                ViewUtil.hideKeyboard(this);

                // Set before the network check. A guest login skips validation and the server list
                // step, storing and saving type 2 before connecting.
                GTConfig.getInstance().isGuest = true;

                if (NetworkMonitor.isNetworkAvailable()) {
                    MobclickAgent.onEvent(this, "GuestLogin");
                    GTConfig.getInstance().setAccType(2);
                    GTConfig.getInstance().saveAccType();
                    showLoadingDialog();
                    sendLoginRequest();
                }
            }
            break;
            case R.id.btnLogin: {
                ViewUtil.hideKeyboard(this);
                doLogin();
            }
            break;
            case R.id.open_real_account: {
                if (NetworkMonitor.isNetworkAvailable()) {
                    MobclickAgent.onEvent(this, "OpenRealAccount");
                    CommonEmbedWebPageActivity.start(this, getString(R.string.APPLY_REAL_ACCOUNT),
                            true, false, R.string.BACK, R.string.OPEN_REAL_ACCOUNT);
                }
            }
            break;
            case R.id.open_demo_account: {
                if (NetworkMonitor.isNetworkAvailable()) {
                    MobclickAgent.onEvent(this, "OpenDemoAccount");
                    // Opened for a result. A page that returns an account leads to
                    // onActivityResult and an auto-login.
                    CommonEmbedWebPageActivity.startForResult(this, getString(R.string.APPLY_DEMO_ACCOUNT),
                            true, false, R.string.BACK, R.string.OPEN_DEMO_ACCOUNT);
                }
            }
            break;
            case R.id.ad_share_demo: {
                AppUtil.printMessage("click demo ads");
                try {
                    // Opens the first demo ad's url in an external app through ACTION_VIEW. Any
                    // exception, such as no app to handle the URL, is swallowed.
                    if (demoAds != null && demoAds.hasData() && demoAds.getItem(0) != null && !"".equals(demoAds.getItem(0).getString("url"))) {
                        String adsUrl3 = demoAds.getItem(0).getString("url");
                        System.out.println("adsDemoList url == " + adsUrl3);
                        //打开外部浏览器
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(adsUrl3);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
            break;
            case R.id.ad_share_real: {
                AppUtil.printMessage("clic ads");
                try {
                    // Same as the demo case, using the first real-account ad.
                    if (realAds != null && realAds.hasData() && realAds.getItem(0) != null && !"".equals(realAds.getItem(0).getString("url"))) {
                        String adsUrl2 = realAds.getItem(0).getString("url");
                        System.out.println("url == " + adsUrl2);
                        //打开外部浏览器
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(adsUrl2);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
            default:
                break;
        }
    }

    @Override
    public void onReply(boolean success, GTServerMessage message) {
        // Reads message.response without a null check, so a reply must carry a response.
        AppUtil.logError("onServerReply msg == ", message.response.status + "，success=" + success);
        System.out.println("服务器返回cmd = " + message.response.cmd);
        // Synchronized on the activity, the same lock as initPendingTasks and runPendingTasks.
        synchronized (this) {
            // Status -1 (gateway busy) before any timeout picks another random server and logs in
            // again. loggingIn stays true, so the timers keep guarding the retry.
            if (loginTimedOut == false && message.response.status == -1) {
                // 网关繁忙
                applyServerList();
                GTManager.getInstance().relogin(this, this);
                return;
            }

            // A connection failure or user cancel only removes the loading dialog. Other paths
            // have already shown any message.
            if (message.response.status == GTSErrorCode.UI_CONNECTION_FAIL || message.response.status == GTSErrorCode.UI_USER_TERMINATE_OPERATION) {
                dismissLoadingDialog();
                return;
            }

            // Timeout and cancel clear tradeTimerActive, so a reply that arrives late falls
            // through and changes nothing.
            if (tradeTimerActive == true) {
                loggingIn = false;
                if (success == true) {
                    GTConfig.getInstance().rememberPwd = true;
                    GTConfig.getInstance().loggedIn = true;
                    //	初始化当前用户文件目录
                    if (GTConfig.getInstance().isGuest) {
                        GTConfig.getInstance().accountKey = "";
                    } else {
                        GTConfig.getInstance().accountKey = userName;
                    }
                    GTConfig.getInstance().loadSettings();

                    // The remember-password flag, the credentials and push registration are saved
                    // only for non-guest logins.
                    if (!GTConfig.getInstance().isGuest) {
                        GTConfig.getInstance().saveRememberPassword(rememberPassword);
                        GTConfig.getInstance().saveAccount(userName, password);

                        XGPushManager.registerPush(this, userName);
                    }
                    //连接中断标志已置位时直接提示登陆超时
                    if (GTConnectionChangeListener.connectFailed == true) {
                        dismissLoadingDialog();
                        GTConnectionChangeListener.connectFailed = false;
                        PopupConfirmDialog.createWithTitleAndMessage(this, "", getString(R.string.OVERTIME)).show();
                        return;
                    }


                    GTConfig.getInstance().setLanguage(language);
                    GTConfig.getInstance().saveLanguage();

                    int lang;
                    // Maps "zh_CN" to 2, "zh_TW" to 3 and anything else to 1, then subscribes
                    // pushes in that language.
                    if (GTConfig.getInstance().getLanguage().equals("zh_CN")) {
                        lang = 2;
                    } else if (GTConfig.getInstance().getLanguage().equals("zh_TW")) {
                        lang = 3;
                    } else {
                        lang = 1;
                    }

                    GTConfig.languageId = lang;
                    GTManager.getInstance().setSubscribeLanguage(lang);

                    // Both language tags are removed before the current one is added, so the
                    // device does not keep the tag for the other language.
                    XGPushManager.deleteTag(this, "Lang:zh");
                    XGPushManager.deleteTag(this, "Lang:tw");
                    XGPushManager.setTag(this, "Lang:" + GTConfig.getLanguageCode());
                    // Tags the device by account type; a real account also registers push under
                    // its user name.
                    if (accountType == 1) {
                        XGPushManager.setTag(this, "Account:real");
                        XGPushManager.registerPush(this, userName);
                    } else {
                        XGPushManager.setTag(this, "Account:demo");
                    }

                    ProductPrecision.loadDefaults();

                    dismissLoadingDialog();
                    //更新主界面title
                    MainTabActivity.currentTag = "quote";

                    // Opens the main tab screen on its quote tab, passing 65537 as given.
                    MainTabActivity.launch(LoginActivity.this, 65537);

                    // finish is overridden to also dismiss the loading dialog.
                    finish();
                } else {
                    dismissLoadingDialog();

                    // A failed login resets the session and push subscriptions, then
                    // LoginFailureHandler shows the error for this reply.
                    GTManager.getInstance().resetInfo();
                    GTServerPushDispatcher.getInstance().clearSubscribers();
                    pushSubscriber.unsubscribe();

                    System.out.println("登陆失败处理");
                    if (tradeTimerActive) {
                        LoginFailureHandler.showError(this, message);
                    }
                }

            }

        }
    }

    /**
     * 获取真实账户广告信息
     *
     * @param adsUrl
     */
    public void loadRealAds(final String adsUrl) {
        // The fetch runs on a worker thread. The reply must be non-empty and contain "adsList". If
        // the first ad has a pic1 URL, that URL is requested with redirects off, and only a 200
        // marks the ad "isConnect" and posts message 3. A redirect, other status or I/O error
        // leaves the ad hidden.
        new Thread() {
            @Override
            public void run() {
                String adsJson = Web24kAPIUtil.getAds(adsUrl);
                System.out.println("asd === " + adsJson);
                if (!"".equals(adsJson) && adsJson.contains("adsList")) {
                    realAds = ParserJsonDataUtil.parseAds(adsJson);
                    if (realAds != null && realAds.getItem(0) != null && !"".equals(realAds.getItem(0).getString("pic1"))) {
                        String imagrUrl = realAds.getItem(0).getString("pic1");

                        URL url;
                        HttpURLConnection cntnt = null;
                        try {
                            url = new URL(imagrUrl);
                            cntnt = (HttpURLConnection) url.openConnection();
                            cntnt.setInstanceFollowRedirects(false);
                            System.out.println("asd code == " + cntnt.getResponseCode());
                            int response = cntnt.getResponseCode();
                            if (response == 200) {
                                realAds.getItem(0).putBoolean("isConnect", true);
                                uiHandler.sendEmptyMessage(3);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The connection is closed on every path, including after an
                            // exception.
                            if (cntnt != null) {
                                cntnt.disconnect();
                            }
                        }

                    }
                }

            }
        }.start();
    }

    /**
     * 获取模拟账户广告信息
     *
     * @param adsUrl
     */
    public void loadDemoAds(final String adsUrl) {
        // Same flow as loadRealAds for the demo config; success posts message 4 instead.
        new Thread() {
            @Override
            public void run() {
                String adsJson = Web24kAPIUtil.getAds(adsUrl);

                System.out.println("asd demo=== " + adsJson);
                if (!"".equals(adsJson) && adsJson.contains("adsList")) {
                    demoAds = ParserJsonDataUtil.parseAds(adsJson);
                    if (demoAds != null && demoAds.getItem(0) != null && !"".equals(demoAds.getItem(0).getString("pic1"))) {
                        String imagrUrl = demoAds.getItem(0).getString("pic1");
                        URL url;
                        HttpURLConnection cntnt = null;
                        try {
                            url = new URL(imagrUrl);
                            cntnt = (HttpURLConnection) url.openConnection();
                            cntnt.setInstanceFollowRedirects(false);
                            System.out.println("asd demo code == " + cntnt.getResponseCode());
                            int response = cntnt.getResponseCode();
                            if (response == 200) {
                                demoAds.getItem(0).putBoolean("isConnect", true);
                                uiHandler.sendEmptyMessage(4);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (cntnt != null) {
                                cntnt.disconnect();
                            }
                        }
                    }

                }

            }
        }.start();
    }

    /**
     * 显示真实账户广告内容
     */
    public synchronized void initPendingTasks() {
        // Shows the real-account ad only on the real tab with a first ad that has a pic1 URL;
        // otherwise both ad containers are hidden.
        if (realAccount && realAds != null && realAds.hasData() && realAds.getItem(0) != null && !"".equals(realAds.getItem(0).getString("pic1"))) {
            // 隐藏模拟账户广告内容
            demoAdContainer.setVisibility(View.GONE);
            // The page is built only on first use, when the probe succeeded and siteFlg is 15. Any
            // other case makes the container visible without loading.
            if (!realAdLoaded && realAds.getItem(0).getBoolean("isConnect") && realAds.getItem(0).getInt("siteFlg") == 15) {
                final String imageUrl = realAds.getItem(0).getString("pic1");

                realAdWebView.setWebViewClient(new WebViewClient() {
                    // Each client has its own error flag. onReceivedError sets it, so a page that
                    // finishes after an error stays hidden.
                    boolean errorOccurred = false;

                    @Override
                    public void onPageFinished(WebView view,
                                               String url) {
                        System.out.println("onPageFinished()");
                        if (!errorOccurred) {
                            realAdLoaded = true;
                            // The tab may have changed while the page loaded, so the container is
                            // shown only if the real tab is still selected.
                            if (realAccount && realAdLoaded) {
                                realAdContainer.setVisibility(View.VISIBLE);
                            }
                        }

                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode,
                                                String description, String failingUrl) {
                        System.out.println("加载失败：onReceivedError");
                        errorOccurred = true;
                        realAdContainer.setVisibility(View.GONE);
                    }

                });

                StringBuffer html = new StringBuffer();
                html.append("<html>").append("<head><meta name='viewport' content='width=device-width, initial-scale=1.0' />")
                        .append("<style type='text/css'>").append("*{margin: 0px;padding: 0px;}")
                        .append("img {height: auto;width: 100%;}").append("</style>")
                        .append("</head>").append("<body>").append("<img src=").append("'")
                        .append(TextUtils.htmlEncode(imageUrl)).append("'").append("/></body><html>");
                System.out.println("asd === " + imageUrl);
                realAdWebView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
            } else {
                realAdContainer.setVisibility(View.VISIBLE);
            }

        } else {
            realAdContainer.setVisibility(View.GONE);
            demoAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示模拟账户广告内容
     */
    public synchronized void runPendingTasks() {
        // Demo-tab version of initPendingTasks, using siteFlg 16 and the demo views.
        if (!realAccount && demoAds != null && demoAds.hasData() && demoAds.getItem(0) != null && !"".equals(demoAds.getItem(0).getString("pic1"))) {

            // 隐藏真实账户广告内容
            realAdContainer.setVisibility(View.GONE);
            if (!demoAdLoaded && demoAds.getItem(0).getBoolean("isConnect") && demoAds.getItem(0).getInt("siteFlg") == 16) {
                final String imageUrl = demoAds.getItem(0).getString("pic1");
                System.out.println("imageUrl====" + imageUrl);

                demoAdWebView.setWebViewClient(new WebViewClient() {
                    boolean errorOccurred = false;

                    @Override
                    public void onPageFinished(WebView view,
                                               String url) {
                        System.out.println("onPageFinished()");
                        if (!errorOccurred) {
                            demoAdLoaded = true;
                            if (!realAccount && demoAdLoaded) {
                                demoAdContainer.setVisibility(View.VISIBLE);
                            }
                        }

                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode,
                                                String description, String failingUrl) {
                        System.out.println("加载失败：onReceivedError");
                        errorOccurred = true;
                        // Resets the loaded flag on error, so a later call can try loading the
                        // page again.
                        demoAdLoaded = false;
                        demoAdContainer.setVisibility(View.GONE);
                    }

                });
                // Marked loaded as soon as the load starts, unlike the real-account path, so a
                // second call before it finishes does not start another load.
                demoAdLoaded = true;

                StringBuffer html = new StringBuffer();
                html.append("<html>").append("<head><meta name='viewport' content='width=device-width, initial-scale=1.0' />")
                        .append("<style type='text/css'>").append("*{margin: 0px;padding: 0px;}")
                        .append("img {height: auto;width: 100%;}").append("</style>")
                        .append("</head>").append("<body>").append("<img src=").append("'")
                        .append(TextUtils.htmlEncode(imageUrl)).append("'").append("/></body><html>");
                System.out.println("asd demo=== " + imageUrl);
                demoAdWebView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
            } else {
                demoAdContainer.setVisibility(View.VISIBLE);
            }

        } else {
            realAdContainer.setVisibility(View.GONE);
            demoAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Arms a login timeout: clears the timeout flag and posts `what` after seconds × 1000 ms. For
     * example, what 3 with 30 seconds fires after 30000 ms as the trade-login timeout.
     */
    public void initTradeTimerTask(int what, int seconds) {
        this.loginTimedOut = false;
        this.tradeTimerActive = true;
        tradeTimerHandler.sendEmptyMessageDelayed(what, seconds * 1000);
    }

    /**
     * Removes any pending timeout with this code and re-enables reply handling. The seconds
     * argument is not read.
     */
    public void removeTradeTimerTask(int what, int seconds) {
        this.tradeTimerActive = true;
        tradeTimerHandler.removeMessages(what);
        this.loginTimedOut = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with data carries an account back from an opened page. Its name key is
        // "loginName", while onCreate's extras use "login_name".
        if (requestCode == 1 && data != null) {
            String name = data.getExtras().getString("loginName");
            String password2 = data.getExtras().getString("pass_word");
            String accountType = data.getExtras().getString("account_type");
            applyAutoLogin(name, password2, accountType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Push callbacks required by the listener interfaces; this screen leaves them empty.
     */
    @Override
    public void onUserInfoUpdate() {
    }

    @Override
    public void onAllPositionUpdate(int updateID) {

    }

    /**
     * 通知当前界面价格更新
     */
    @Override
    public void onPriceUpdate(String codeNo) {
        // Keeps the shared quote list current while the login screen is subscribed to pushes.
        GTSQuote quote = GTManager.getInstance().getGTSQuote(codeNo);
        if (quote != null) {
            GTSQuote.updateQuoteList(quote);
        }
    }

    @Override
    public void onPositionUpdate(String codeNo) {

    }

    @Override
    public void onPendingUpdate(int positionId, String code) {
    }

    @Override
    public void onProductUpdate(String change) {
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared loading dialog, drops the push subscription and removes the login
        // timer registration made in onCreate.
        super.onDestroy();
        dismissLoadingDialog();

        // 注销登陆服务器推送控制类
        pushSubscriber.unsubscribe();
        GTManager.getInstance().removeLoginTimerTask();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back resets the session and clears rememberPwd. During an upgrade download it only
        // finishes the activities, leaving the process running. Otherwise it stops a running
        // upgrade service, finishes all activities, releases the warning manager and kills the
        // process. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GTManager.getInstance().resetInfo();

            GTConfig.getInstance().rememberPwd = false;

            if (AppUpgradeService.downloading) {
                AppActivities.reset();
                AppActivities.getInstance().finishAll(null);
            } else {
                if (AppUpgradeService.running) {
                    AppMain.getInstance().stopService(new Intent(AppMain.getInstance(), AppUpgradeService.class));
                }
                AppActivities.getInstance().finishAll(null);
                WarningNotifyManager.getInstance().release();

                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean warnIfConflictingAppInstalled(String name) {
        // A null or empty name counts as not installed.
        if (name == null || "".equals(name)) {
            return false;
        }

        boolean isHasApp = false;
        // getApplicationInfo throws NameNotFoundException when the package is absent, which leaves
        // the result false. GET_UNINSTALLED_PACKAGES also matches packages that were removed but
        // kept their data.
        try {
            getPackageManager().getApplicationInfo(name,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            // 已安装则提示卸载
            PopupConfirmDialog.createWithTitleMessageListener(this, getString(R.string.QUIT_TIPS),
                    getString(R.string.QUIT_TIPS_CONTENT),
                    new BaseDialog$DialogBtnClickListener() {

                        @Override
                        public void onButtonClick(View v, int id) {
                            // The OK button opens the system uninstall screen through an
                            // ACTION_DELETE intent for the package URI.
                            if (id == R.id.basedialog_ok) {
                                Uri appUri = Uri.parse("package:example.present.app");
                                Intent intent = new Intent(Intent.ACTION_DELETE, appUri);
                                LoginActivity.this.startActivity(intent);
                            }
                        }
                    }).show();
            isHasApp = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isHasApp;
    }

    @Override
    public void finish() {
        // Dismisses the loading dialog after finishing, so it does not stay attached to this
        // activity's window.
        super.finish();
        dismissLoadingDialog();
    }

}
