/*
 * Title bar that inflates its layout into itself and routes taps. The titleP button either
 * launches login or opens a web page, depending on the guest flag and whether a listener is set.
 * Every other tap goes to the listener by view id. Taps that CommonUtils.isDoubleClick flags are
 * dropped, and the setters show or hide the titles and the image button.
 */
package com.velvino.gts.pages.charts;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.account.LoginActivity;
import com.velvino.gts.pages.menu.CommonEmbedWebPageActivity;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;

public class ChartTabTitleBar extends RelativeLayout implements View.OnClickListener {

    public TextView leftTitle;
    public TextView rightTitle;

    public Button actionButton;
    public ImageButton rightImageButton;

    private ChartTabTitleBar$OnTitleClickListener titleClickListener;

    /**
     * Kept for onClick, which casts it to FragmentActivity or Activity, so the bar must be created
     * with an activity context.
     */
    private Context context;
    private View divider;

    public ChartTabTitleBar(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public ChartTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public ChartTabTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void init(Context context) {
        // Attached to the bar itself, so root is this view.
        View root = LayoutInflater.from(context).inflate(R.layout.chart_tab_titlebar, this, true);

        divider = root.findViewById(R.id.divider);
        leftTitle = (TextView) root.findViewById(R.id.titleLeft);
        // rightTitle is the view with id action_button, while actionButton is titleP; onClick keys
        // on titleP.
        rightTitle = (TextView) root.findViewById(R.id.action_button);
        actionButton = (Button) root.findViewById(R.id.titleP);
        rightImageButton = (ImageButton) root.findViewById(R.id.RightK);

        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);

        GTConfig gtConfig = GTConfig.getInstance();
        // When isGuest is set, the button is shown with its layout text. Otherwise it is
        // hidden and labelled with the register string.
        if (gtConfig.isGuest) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            setActionButton(false, R.string.register);
        }
    }

    /**
     * A stringRes of 0 or less falls back to the login text.
     */
    public void setActionButton(boolean visible, int stringRes) {
        if (stringRes > 0) {
            actionButton.setText(AppMain.getInstance().getString(stringRes));
        } else {
            actionButton.setText(AppMain.getInstance().getString(R.string.login));
        }
        setViewVisible(actionButton, visible);
    }

    public void setTitleClickListener(ChartTabTitleBar$OnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored.
        if (CommonUtils.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.titleP:
                // With no listener, or while isGuest is set, the tap goes to login. Otherwise
                // the web page opens only when the network is up, and without a network the tap
                // does nothing.
                if (titleClickListener == null || GTConfig.getInstance().isGuest) {
                    LoginActivity.resetAndLaunch((FragmentActivity) context);
                } else {
                    if (NetworkMonitor.isNetworkAvailable()) {
                        CommonEmbedWebPageActivity.start((Activity) context, getResources().getString(R.string.web_page_01), true, true,
                                R.drawable.btn_back, R.string.register);
                    }
                }
                break;
            default:
                // Taps on leftTitle, rightTitle and rightImageButton reach here and are forwarded
                // by view id.
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(v.getId());
                }
                break;
        }
    }

    /**
     * A resId of 0 or less shows the i_chart icon; either way the button is made visible.
     */
    public void setRightKButton(int resId) {
        if (resId > 0) {
            rightImageButton.setImageResource(resId);
        } else {
            rightImageButton.setImageResource(R.drawable.i_chart);
        }
        setViewVisible(rightImageButton, true);
    }

    public void setRightKButtonVisible(boolean visible) {
        setViewVisible(rightImageButton, visible);
    }

    /**
     * A null or empty title hides the left title instead of showing blank text.
     */
    public void setTabLeftResource(String title) {
        if (title != null && !title.equals("")) {
            leftTitle.setText(title);
            leftTitle.setVisibility(View.VISIBLE);
        } else {
            leftTitle.setVisibility(View.GONE);
        }
    }

    public void setTabRightResource(String title) {
        if (title != null && !title.equals("")) {
            rightTitle.setText(title);
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setVisibility(View.GONE);
        }
    }
}
