/*
 * Header row for GTSListView. Its inner container starts at height 0, and its height is the
 * visible pull-down distance. setState shows either an arrow or a progress bar, and flips the
 * arrow with a rotation when moving between the normal and ready states.
 */
package com.velvino.gts.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvino.gts.R;

/**
 * 下拉刷新类
 *
 */
public class GTSListViewHeader extends LinearLayout {
	private LinearLayout container;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView hintView;
	/**
	 * Last state applied; setState compares against it to choose the animation and to skip
	 * repeats.
	 */
	private int state = STATE_NORMAL;
	private Animation rotateUp;
	private Animation rotateDown;
	
    /**
     * Arrow rotation time in milliseconds.
     */
    private final int animDuration = 180;
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	/**
	 * 构造
	 * @param context
	 */
	public GTSListViewHeader(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		// 下拉刷新的View初始高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// The container is added with height 0, so the header takes no space until it is pulled.
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, lp);
		// Anchors the container to the bottom edge, so the part nearest the list shows first as
		// the header grows.
		setGravity(Gravity.BOTTOM);
		arrowView = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		// Pivot type 1 is RELATIVE_TO_SELF with 0.5, so the arrow turns 180 degrees about its
		// center; fillAfter keeps it in the flipped pose.
		rotateUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
		rotateUp.setDuration((long)animDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
		rotateDown.setDuration((long)animDuration);
		rotateDown.setFillAfter(true);
	}

	/**
	 * 获取当前Header可见高度
	 * @return
	 */
	public int getVisiableHeight() {
		// Returns the laid-out height, which only reflects setVisiableHeight after the next layout
		// pass.
		return container.getHeight();
	}
	
	/**
	 * 根据状态刷新UI
	 * @param stateNew
	 */
	public void setState(int stateNew){
		// Repeated calls from every MOVE event return here, so the animations don't restart.
		if (stateNew == state) {
			return;
		}
		
		if (stateNew == STATE_REFRESHING) { // 显示进度
			arrowView.clearAnimation();
			arrowView.setVisibility(INVISIBLE);
			progressBar.setVisibility(VISIBLE);
		} else { // 显示箭头图片
			arrowView.setVisibility(VISIBLE);
			progressBar.setVisibility(INVISIBLE);
		}
		
		switch(stateNew){
		case STATE_NORMAL:
			// READY to NORMAL rotates the arrow back; REFRESHING to NORMAL only clears the
			// animation, since the arrow was hidden.
			if (state == STATE_READY) {
				arrowView.startAnimation(rotateDown);
			}
			if (state == STATE_REFRESHING) {
				arrowView.clearAnimation();
			}
			hintView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (state != STATE_READY) {
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUp);
				hintView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			hintView.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}
		
		state = stateNew;
	}
	
	/**
	 * 设置下拉刷新可见高度
	 * @param height
	 */
	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, so the header can close fully but never shrink below
		// closed.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	
}
