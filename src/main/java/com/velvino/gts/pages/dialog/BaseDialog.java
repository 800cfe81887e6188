/*
 * Builds a two-button dialog whose body is put together at each show(). The constructor runs the
 * subclass's configure() to fill the layout, label, visibility and padding fields, and
 * buildContentView() reads them to inflate a fixed frame with ok and cancel buttons and optional
 * top and bottom stub layouts. Subclasses style the top part in onTopViewInflated and wire the
 * bottom part in bindViews. Button clicks go to onClick, which reports the button to
 * btnClickListener and then dismisses; dismiss clears the shared currentDialog slot and fires the
 * pre- and post-dismiss listeners around the platform dismiss.
 */
package com.velvino.gts.pages.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import com.velvino.gts.R;

/**
 * 自定义对话框
 *
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Static slot read through getCurrentDialog; LoginDialog.showLoginDialog fills it, and any
     * BaseDialog's dismiss sets it to null, whether or not that dialog is the one stored.
     */
    protected static BaseDialog currentDialog = null;

    /**
     * Taken from the constructor's context by a cast, so that context must be a FragmentActivity.
     */
    public FragmentActivity activity;
    /**
     * Layout ids for the top and bottom stubs; 0 leaves that stub uninflated.
     */
    protected int topLayoutRes = 0;
    protected int bottomLayoutRes = 0;
    protected Rect padding = null;
    protected boolean showOkButton = true;
    protected boolean showCancelButton = true;
    protected ViewStub bottomStub = null;
    protected ViewStub topStub = null;
    protected Button okButton = null;
    protected Button cancelButton = null;
    /**
     * Null keeps the label set in the layout.
     */
    protected String okText = null;
    protected String cancelText = null;

    protected BaseDialog$DialogBtnClickListener btnClickListener = null;
    protected BaseDialog$DialogPreDismissListener preDismissListener = null;
    protected BaseDialog$DialogDismissedListener dismissedListener = null;


    /**
     * 构造方法
     *
     * @param context
     */
    public BaseDialog(Context context) {
        super(context, R.style.Theme_LinedZoomBorderDialog);
        activity = (FragmentActivity) context;
        // configure() runs after BaseDialog's field initializers, so the defaults it overrides
        // stay overridden, but before any subclass field initializer, which would overwrite a
        // value configure() stored in that subclass field.
        configure();
    }

    public static BaseDialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * 创建对话框后，在设置View之前，可以用来改变View的属性或样式
     *
     * @param contentView
     */
    public void onTopViewInflated(View contentView) {
    }

    /**
     * Reads the configured fields at show time, so configure() and the setters must run before
     * show(). Each build replaces the content of the one before.
     */
    private void buildContentView() {
        LayoutInflater layoutInflater = this.getLayoutInflater();
        if (layoutInflater != null) {
            // A new frame means new ViewStubs, which matters because a ViewStub can be inflated
            // only once.
            View dialogView = layoutInflater.inflate(R.layout.basedialog_view, null, false);
            if (padding != null) {
                dialogView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            }
            okButton = (Button) dialogView.findViewById(R.id.basedialog_ok);
            // A hidden button is set GONE and gets no listener, so it takes no space and cannot be
            // clicked.
            if (showOkButton) {
                okButton.setClickable(true);
                okButton.setEnabled(true);
                okButton.setOnClickListener(this); // 绑定委托对象
                if (okText != null) {
                    okButton.setText(okText);
                }
            } else {
                okButton.setVisibility(View.GONE);
            }

            cancelButton = (Button) dialogView.findViewById(R.id.basedialog_cancel);
            if (showCancelButton) {
                cancelButton.setClickable(true);
                cancelButton.setEnabled(true);
                cancelButton.setOnClickListener(this); // 绑定委托对象
                if (cancelText != null) {
                    cancelButton.setText(cancelText);
                }
            } else {
                cancelButton.setVisibility(View.GONE);
            }

            topStub = (ViewStub) dialogView.findViewById(R.id.basedialog_topview);
            if (topLayoutRes != 0) {//当layoutRes为0时，框架将保持默认样式
                topStub.setLayoutResource(topLayoutRes);
                View topView = topStub.inflate();
                //对topstub中的子view的可做样式调整
                onTopViewInflated(topView);
            }

            bottomStub = (ViewStub) dialogView.findViewById(R.id.basedialog_bottomview);
            // bindViews runs after both buttons got this dialog as their listener, so a subclass
            // can replace those listeners here, as LoginDialog does.
            if (bottomLayoutRes != 0 && bottomStub != null) {
                bottomStub.setLayoutResource(bottomLayoutRes);
                View bottomView = bottomStub.inflate();
                bindViews(bottomView);
            }

            setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); //绑定 View
        }
    }

    /**
     * 配置对话框所需资源
     */
    public abstract void configure();


    /**
     * 绑定按钮事件
     *
     * @param bottomView
     */
    public abstract void bindViews(View bottomView);

    public BaseDialog setPadding(int left, int top, int right, int bottom) {
        this.padding = new Rect(left, top, right, bottom);
        return this;
    }

    public void setCancelButton(String cancleBtnText, boolean visible) {
        cancelText = cancleBtnText;
        showCancelButton = visible;
    }

    public void setOkButton(String okBtnText, boolean visible) {
        okText = okBtnText;
        showOkButton = visible;
    }

    /**
     * 消除方法
     */
    @Override
    public void dismiss() {
        // Clearing comes first, so a pre-dismiss listener already sees no current dialog; the
        // dismissed listener runs only after the platform dismiss returns.
        currentDialog = null;
        if (preDismissListener != null) {
            preDismissListener.onPreDismiss(BaseDialog.this);
        }
        super.dismiss();
        if (dismissedListener != null) {
            dismissedListener.onDismissed(BaseDialog.this);
        }
    }

    /**
     * 事件处理：点击（确定按钮或取消按钮）时
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Any view other than okButton counts as cancel; the dialog dismisses whether or not a
        // listener is set.
        if (v == okButton) {
            if (btnClickListener != null) {
                btnClickListener.onButtonClick(okButton, R.id.basedialog_ok);
            }
            dismiss();
        } else {
            if (btnClickListener != null) {
                btnClickListener.onButtonClick(cancelButton, R.id.basedialog_cancel);
            }
            dismiss();
        }
    }

    public BaseDialog setDismissedListener(BaseDialog$DialogDismissedListener listener) {
        this.dismissedListener = listener;
        return this;
    }

    public void setBtnClickListener(BaseDialog$DialogBtnClickListener listener) {
        this.btnClickListener = listener;
    }

    @Override
    public void show() {
        // With a finishing activity nothing is built or shown and the call has no effect.
        if (activity != null && !activity.isFinishing()) {
            buildContentView();
            super.show();
        }
    }
}
