/*
 * A relative layout that inflates a loading-progress layout into itself. setViewVisibility shows
 * or hides it.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvino.gts.R;

/**
 * 进度条
 */
public class LoadingProgress extends RelativeLayout {
    private Context context;
    private View contentView;  // 内容面板

    public LoadingProgress(Context context) {
        super(context);
        init(context);
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 加载布局
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        // With attachToRoot true, inflate returns this layout itself, so setViewVisibility toggles
        // the whole view.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.loading_progress, this, true);
    }

    /**
     * 设置面板显示与隐藏
     *
     * @param visibility
     */
    public void setViewVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }
}
