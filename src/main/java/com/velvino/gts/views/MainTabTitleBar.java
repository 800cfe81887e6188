/*
 * Top title bar holding a ToggleSwitchView and a right-hand button. In guest mode the button is
 * shown with its layout text; otherwise it is hidden and given the to-quotes text. A click goes to
 * OnRightBtnClickListener if one is set; otherwise, when the network is available, it opens login
 * through the host activity. The remaining setters pass background resources straight through to
 * titleSwitch.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.account.LoginActivity;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;

/**
 * 主包内-顶部标题栏类
 */
public class MainTabTitleBar extends RelativeLayout implements View.OnClickListener {
    public ToggleSwitchView titleSwitch;                    // 标题切换开关
    public Button rightButton;                   // 右边按钮
    public int defaultRightTextRes = R.string.public_word_save;
    private View titleContainer;
    private OnRightBtnClickListener rightBtnListener;
    /**
     * Kept so onClick can cast it to FragmentActivity to launch login.
     */
    private Context context;

    /**
     * 构造
     *
     * @param context
     */
    public MainTabTitleBar(Context context) {
        super(context);
        // Assigned before init, which may need the context for the right button.
        this.context = context;
        init(context);
    }

    /**
     * 构造
     *
     * @param context
     * @param attrs
     */
    public MainTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * 构造
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MainTabTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    /**
     * 设置控件可见性
     *
     * @param targetView
     * @param isVisiable
     */
    private void setViewVisible(View targetView, boolean isVisiable) {
        targetView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题栏初始化
     *
     * @param context
     */
    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_tab_title_bar, this, true);
        titleContainer = view.findViewById(R.id.main_tab_title_container);
        titleSwitch = (ToggleSwitchView) view.findViewById(R.id.main_content_title_switch);
        rightButton = (Button) view.findViewById(R.id.main_title_to_quotes_btn);
        rightButton.setOnClickListener(this);
        // When isGuest is set, the button shows the text from the layout. Otherwise it is
        // hidden and given the to-quotes text.
        if (GTConfig.getInstance().isGuest) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            setRightButton(false, R.string.home_title_bar_to_quotes_txt);
        }
    }

    /*
     * 设置右边按钮
     * @param visibility					按钮可见性
     * @param textRes						按钮文本资源
     */
    public void setRightButton(boolean visibility, int textRes) {
        // Any value not above 0 falls back to the login title text; for example
        // setRightButton(true, 0) shows the login title.
        if (textRes > 0) {
            rightButton.setText(AppMain.getInstance().getString(textRes));
        } else {
            // 未指定文本资源时使用默认文本
            rightButton.setText(AppMain.getInstance().getString(R.string.login_btn_title));
        }
        // false maps to GONE, so the hidden button takes no space.
        setViewVisible(rightButton, visibility);
    }

    /*
     * 标题按钮点击
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (!CommonUtils.isDoubleClick()) {
            switch (view.getId()) {
                case R.id.main_title_to_quotes_btn:{
                    // A set listener takes priority. The login fallback only runs without a
                    // listener and with the network up, and it needs the bar to have been built
                    // with a FragmentActivity context.
                    if (rightBtnListener != null) {
                        rightBtnListener.onRightBtnClick(view.getId());
                    }else if (NetworkMonitor.hasNetwork()) { // 跳转登录
                        LoginActivity.resetAndLaunch((FragmentActivity)context);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 顶部按钮点击监听
     *
     * @param rightBtnListener
     */
    public void setRightBtnClickListener(OnRightBtnClickListener rightBtnListener) {
        this.rightBtnListener = rightBtnListener;
    }

    /**
     * 重置左边标题栏的背景弹出框是资源ID
     *
     * @param resID
     */
    public void setTabLeftPopResource(int resID) {
        // These setters do no work of their own; each passes the value straight to titleSwitch.
        titleSwitch.setLeftPopResource(resID);
    }

    /**
     * 重置左边标题森的背景资源ID
     *
     * @param resID
     */
    public void setTabLeftResource(int resID) {
        titleSwitch.setLeftResource(resID);
    }

    /**
     * 重置左边标题森的背景资源
     *
     * @param value
     */
    public void setTabLeftResource(String value) {
        titleSwitch.setLeftResource(value);
    }

    /**
     * 重置右边标题森的背景资源ID
     *
     * @param resID
     */
    public void setTabRightPopResource(int resID) {
        titleSwitch.setRightPopResource(resID);
    }

    /**
     * 重置右边标题森的背景资源ID
     *
     * @param resID
     */
    public void setTabRightResource(int resID) {
        titleSwitch.setRightResource(resID);
    }

    /**
     * 重置右边标题森的背景资源
     *
     * @param value
     */
    public void setTabRightResource(String value) {
        titleSwitch.setRightResource(value);
    }

    /**
     * 顶部按钮点击监听
     *
     */
    public interface OnRightBtnClickListener {
        public void onRightBtnClick(int id);
    }
}
