/*
 * Lets the user switch the app between simplified and traditional Chinese. onCreate pre-checks the
 * radio button that matches GTConfig.languageId and listens for changes. A change stores the
 * language, resets chart types, replaces the push language tag, finishes the main tab activity,
 * then applies and saves the locale. initPendingTasks then shows a loading dialog and schedules a
 * 200 ms task. The task's message makes handler relaunch MainTabActivity and close this screen.
 */
package com.velvino.gts.pages.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.pages.charts.ChartTypeData;
import com.velvino.gts.pages.dialog.LoadingDialog;
import com.velvino.gts.pages.main.MainTabActivity;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.MyToast;
import com.tencent.android.tpush.XGPushManager;

import java.util.Timer;
import java.util.TimerTask;

public class HandoverLanguageActivity extends FragmentStateControlActivity {

    private CommonTitleBar titleBar;

    // 直播开始提示
    RelativeLayout noticeLayout;
    private TextView noticeText;
    private Button closeButton;

    /**
     * One timer per activity; onDestroy cancels it, so a pending restart task does not fire after
     * the screen is gone.
     */
    private final Timer timer = new Timer();
    TimerTask restartTask;

    LoadingDialog loadingDialog = null;

    /**
     * Countdown whose only effect is hiding noticeLayout on finish; with (5000, 1000) that is 5
     * seconds after start.
     */
    class MyCount extends CountDownTimer {
        final HandoverLanguageActivity activity;

        public MyCount(HandoverLanguageActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            activity.noticeLayout.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {}
    }

    private MyCount courseCount;

    /**
     * Empty or null names are ignored; the previous countdown is cancelled so each new notice
     * stays visible for a full 5 seconds.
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

    public static void start(Activity packageContext) {
        Intent intent = new Intent(packageContext, HandoverLanguageActivity.class);
        packageContext.startActivity(intent);
    }

    /**
     * Message 0 is posted by restartTask. It clears the task and loading dialog, opens
     * MainTabActivity on the "sys" tag, closes this screen and clears the toast instance.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (restartTask != null) {
                    restartTask.cancel();
                    restartTask = null;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                MainTabActivity.currentTag = "sys";
                MainTabActivity.launch(HandoverLanguageActivity.this, 65538);
                finish();
                MyToast.getInstance().setInstance(null);
            }
        }
    };

    /**
     * The loading dialog stays up until handler dismisses it when message 0 arrives.
     */
    public void initPendingTasks() {
        loadingDialog = LoadingDialog.showLoading(HandoverLanguageActivity.this, "", getString(R.string.message_loading_data_hint));
        restartTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        timer.schedule(restartTask, 200);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        setContentView(R.layout.set_language);
        super.onCreate(savedInstanceState);
        // A restored instance finishes every activity and relaunches the welcome screen instead of
        // building this one.
        if (savedInstanceState != null) {
            AppActivities.getInstance().finishAll(null);
            WelcomeActivity.launch(this);
        } else {

            titleBar = (CommonTitleBar) findViewById(R.id.titleLayout);
            titleBar.setTitleTextSize();
            titleBar.setAppTitle(R.string.set_language);
            titleBar.setLeftResource(R.string.main_menu_item_sys);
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

            RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroup);
            RadioButton simpleChinese = (RadioButton) findViewById(R.id.simplifiedChinese);
            RadioButton traditionalChinese = (RadioButton) findViewById(R.id.traditionalChinese);
            // Only values 2 and 3 pre-check a button; any other languageId leaves both unchecked.
            switch (GTConfig.languageId) {
            case 2:
                simpleChinese.setChecked(true);
                break;
            case 3:
                traditionalChinese.setChecked(true);
                break;
            default:
                break;
            }
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup arg0, int id) {
                    // An unknown id leaves the language unchanged, but the reset and restart below
                    // still run.
                    switch (id) {
                    case R.id.simplifiedChinese:
                        GTConfig.getInstance().setLanguage("zh_CN");
                        GTConfig.languageId = 2;
                        break;
                    case R.id.traditionalChinese:
                        GTConfig.getInstance().setLanguage("zh_TW");
                        GTConfig.languageId = 3;
                        break;
                    default:
                        break;
                    }

                    ChartTypeData.reset();

                    // Both language tags are removed before the current one is added, so the
                    // device keeps a single "Lang:" tag.
                    XGPushManager.deleteTag(HandoverLanguageActivity.this, "Lang:zh");
                    XGPushManager.deleteTag(HandoverLanguageActivity.this, "Lang:tw");

                    XGPushManager.setTag(HandoverLanguageActivity.this, "Lang:" + GTConfig.getLanguageCode());

                    // The main tab activity is closed before the locale changes; handler opens a
                    // fresh one afterwards, which picks up the new locale.
                    MainTabActivity.getInstance().finish();
                    GTConfig.getInstance().applyLocale(HandoverLanguageActivity.this);
                    GTConfig.getInstance().saveLanguage();

                    initPendingTasks();

                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

}
