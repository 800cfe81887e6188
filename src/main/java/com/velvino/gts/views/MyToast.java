/*
 * In-app message overlay tied to the current activity. getInstance builds a new one whenever the
 * current activity differs from the one the instance was made for. The constructor inflates the
 * toast layout into that activity's content view and lifts the text above the main tab bar. show
 * fades the message in and schedules it to hide after displayDuration, restarting the timer on
 * each call.
 */
package com.velvino.gts.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.pages.main.MainTabActivity;

/**
 * 消息提示框
 */
public class MyToast {
    /**
     * Static so getInstance can compare the activity the current instance was built for.
     */
    private static Context context = null;						// 上下文
    /**
     * One shared instance, rebuilt by getInstance when the activity changes.
     */
    private static MyToast instance = null;						// MyToast单例
    View toastView;												// MyToast面板
    private TextView messageView;								// 消息框
    private AlphaAnimation fadeIn;
    private Handler handler;
    private int bottomMargin = 0;

    private MyToast(Context _context) {
        // Uses the static gravity field, which defaults to BOTTOM.
        this(_context, gravity);
    }

    private MyToast(Context _context, int _gravity) {
        context = _context;
        // The context must be an Activity; the toast layout is attached under its content view.
        ViewGroup parentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // Because a parent is given, the layout is attached to parentView and the returned view is
        // that parent, so initViews looks up ids within the whole content view.
        View view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.my_toast, parentView);
        // gravity is static, so this value applies to every later instance too.
        gravity = _gravity;

        if (MainTabActivity.getInstance() != null) {
            // The text is lifted by the tab bar's height so it sits above the bar; the margin
            // stays 0 if MainTabActivity has no instance or the bar is not laid out yet.
            bottomMargin = MainTabActivity.getInstance().bottomTabView.getHeight();
        }
        initViews(view);
    }

    /**
     * 获取MyToast针对当前的Activity
     *
     * @return
     */
    public static MyToast getInstance() {
        Activity currentActivity = AppActivities.getInstance().getCurrentActivity();
        // A new instance is built when none exists or the current activity differs.
        // Each activity instance has its own toast.
        if (instance == null || context != currentActivity) {
            // The old instance's view stays attached to the previous activity's content view.
            instance = new MyToast(currentActivity);
        }
        return instance;
    }

    /**
     * 初始化面板
     *
     * @param view
     */
    private void initViews(View view) {
        toastView = view.findViewById(R.id.my_toast_layout);
        messageView = (TextView) view.findViewById(R.id.my_toast_message);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        textParam.setMargins(0, 0, 0, bottomMargin);
        textParam.gravity = Gravity.CENTER;
        messageView.setLayoutParams(textParam);

        fadeIn = new AlphaAnimation(0f, 1f);
        handler = new Handler();
    }

    /**
     * 设置MyToast实例
     *
     * @param toast
     */
    public void setInstance(MyToast toast) {
        // The activity check in getInstance still applies, so the next getInstance replaces this
        // toast if the static context is not the current activity.
        instance = toast;
    }

    /**
     * 面板显示的持续时间
     */
    private static int displayDuration = 2000;

    /**
     * 提示框显示的位置
     */
    private static int gravity = Gravity.BOTTOM;   //默认显示在底部

    /**
     * 显示消息
     *
     * @param message
     */
    public void show(final String message) {
        // Made visible before the fade starts, since hideRunnable leaves it GONE.
        toastView.setVisibility(View.VISIBLE);
        ((LinearLayout) toastView).setGravity(gravity);

        messageView.setText(message);
        toastView.startAnimation(fadeIn);

        // Any pending hide is cancelled so the latest message gets the full time; with 2000ms,
        // calls at 0 and 1500 hide it at 3500.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, displayDuration);
    }

    /**
     * Runs on the looper of the thread that built the instance, since the Handler is created in
     * initViews.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides at once with no fade-out.
            toastView.setVisibility(View.GONE);
        }
    };
}
