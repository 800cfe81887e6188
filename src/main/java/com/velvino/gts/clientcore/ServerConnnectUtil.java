/*
 * Shows a non-cancelable loading dialog while GTManager reports trade or quote as not ready. If
 * the dialog is still open after 10 seconds, it is closed and an error toast appears if the
 * connection is still not ready. showDialog starts a TimerTask on a private Timer; when the task
 * fires, it posts to the handler, which calls dismissDialog and toastIfDisconnected. dismissDialog
 * also cancels any pending timeout, so closing the dialog early prevents the toast.
 */
package com.velvino.gts.clientcore;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.velvino.gts.app.AppMain;
import com.velvino.gts.pages.dialog.LoadingDialog;
import com.velvino.gts.views.MyToast;

import java.util.Timer;
import java.util.TimerTask;

public class ServerConnnectUtil {
    public static ServerConnnectUtil instance = null;
    public static int pendingCount = 0;
    public static int retryCount = 0;
    /**
     * Created in a field initializer with the no-argument Handler constructor, so the first
     * getInstance call must come from a thread that has a Looper, usually the main thread.
     */
    public Handler handler = new ServerConnnectUtil$TimeoutHandler(this);
    private LoadingDialog dialog;
    private TimerTask timeoutTask;
    private final Timer timer;

    public ServerConnnectUtil() {
        super();
        this.timer = new Timer();
        this.dialog = null;
    }

    private void cancelTimeout() {
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
    }

    /**
     * Creates the shared instance on first use; no locking is done here.
     */
    public static ServerConnnectUtil getInstance() {
        if (ServerConnnectUtil.instance == null) {
            ServerConnnectUtil.instance = new ServerConnnectUtil();
        }
        return ServerConnnectUtil.instance;
    }

    public void dismissDialog() {
        this.cancelTimeout();
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public boolean isDialogShowing() {
        boolean showing = true;
        if (this.dialog == null) {
            showing = false;
        } else if (!this.dialog.isShowing()) {
            showing = false;
        }
        return showing;
    }

    public void showDialog(final FragmentActivity fragmentActivity) {
        // Any earlier dialog and timeout are cleared first, so repeated calls keep at most one
        // dialog and one timer task.
        this.dismissDialog();
        // Shown only while at least one connection is not ready, and only for an activity that is
        // neither null nor finishing.
        if ((!GTManager.getInstance().tradeReady || !GTManager.getInstance().quoteReady) && fragmentActivity != null && !fragmentActivity.isFinishing() && (this.dialog == null || !this.dialog.isShowing())) {
            this.dialog = LoadingDialog.showLoading(fragmentActivity);
            this.dialog.setCancelable(false);
            this.startTimeout();
        }
    }

    public void showToast(final int n) {
        MyToast.getInstance().show(AppMain.getInstance().getString(n));
    }

    public void startTimeout() {
        this.timeoutTask = new ServerConnnectUtil$TimeoutTask(this);
        // Fires once after 10000 ms. timeoutTask is overwritten without cancelling an earlier
        // task, which is why showDialog dismisses first.
        this.timer.schedule(this.timeoutTask, 10000L);
    }

    public void toastIfDisconnected(final int n) {
        // Checked when the method is called: the toast appears only if trade or quote is still not
        // ready at that moment.
        if (!GTManager.getInstance().tradeReady || !GTManager.getInstance().quoteReady) {
            MyToast.getInstance().show(AppMain.getInstance().getString(n));
        }
    }
}
