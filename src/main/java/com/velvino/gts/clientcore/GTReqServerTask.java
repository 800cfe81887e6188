/*
 * Sends one server request on an AsyncTask background thread, waits for the response by polling,
 * and then reports the result on the UI thread to a GTManager$OnServerReplyListener. The
 * constructor gives the task an id and registers it in the static pendingListeners map and with
 * GTManager. notifyListener, given that id, removes the entry and calls onRespReceived, which
 * records the mapped status and sets done. sendRequest, run from doInBackground, sleeps in steps
 * until done is set, the task is cancelled or the loop budget runs out. onPostExecute then calls
 * finish, while a cancellation ends in finishCancelled or onCancelled, and both of those release
 * the task.
 */
package com.velvino.gts.clientcore;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.types.GTSErrorCode;
import com.velvino.gts.clientcore.types.GTServerMessage;
import com.velvino.gts.pages.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GTReqServerTask extends AsyncTask implements DialogInterface.OnCancelListener, GTManager$OnTradeServerRespRecvListener {
    public static String TAG = "GTReqServerTask";
    private LoadingDialog loadingDialog;

    /**
     * Ids start at 333 and go up by one per task under taskIdLock, so tasks built at the same time
     * on different threads get different ids.
     */
    private static Object taskIdLock = new Object();
    private static long nextTaskId  = 333;

    private static Object           listenersLock   = new Object();
    /**
     * Maps a task id to its registered task. An entry stays until notifyListener, finish, a cancel
     * path or cancelAll removes it.
     */
    private static Map              pendingListeners= new HashMap(20);

    /**
     * Set by markReleased under listenersLock. Once it is true, finish and the cancel paths
     * deliver no reply.
     */
    private boolean       released;
    private Activity      activity;
    /**
     * Guards done, which the background loop, onRespReceived and onCancel all touch. release sets
     * this lock to null, and sendRequest takes a null lock as the signal to stop.
     */
    private Object        stateLock;
    private boolean       done;

    private Map cmdMapping;

    private GTServerMessage message;
    private GTManager$OnServerReplyListener listener;

    private long taskId;
    private GTReqServerTask$RequestTaskConfig config;
    private boolean keepDialog;

    public GTReqServerTask(Activity activity, GTServerMessage message, GTReqServerTask$RequestTaskConfig config) {
        this.message = message;
        this.activity = activity;
        this.listener = null;
        this.stateLock = new Object();
        this.released = false;
        this.cmdMapping = null;
        synchronized (taskIdLock) {
            taskId = nextTaskId++;
        }
        // The message keeps a back reference to its task, so message must not be null here.
        this.message.task = this;

        // A null config becomes a private copy of DEFAULT. A config passed in is kept by
        // reference, so the interval change below also alters the caller's object.
        if (config == null) {
            this.config = GTReqServerTask$RequestTaskConfig.createDefault();
        } else {
            this.config = config;
        }
        // A zero interval would make the loop run without sleeping, so it is raised to 200 ms.
        if (this.config.intervalMs == 0) {
            this.config.intervalMs = 200;
        }

        if(this.config.showDialog) {
            loadingDialog = new LoadingDialog((activity));
            loadingDialog.setOnCancelListener(this);
            if(this.config.dialogMessage != null) {
                loadingDialog.hideMessage(this.config.dialogMessage);
            }
        } else {
            this.loadingDialog = null;
        }
        // Registration happens in the constructor, before the task can run, so an early response
        // already finds the task.
        addPendingTask(taskId, this);
    }

    /**
     * Replaces status with its entry in cmdMapping when one exists. For example, with the mapping
     * {5→0}, status 5 becomes 0 and status 7 stays 7.
     */
    private int mapStatus(int status) {
        if(this.cmdMapping != null) {
            Integer statuNew = (Integer)this.cmdMapping.get(Integer.valueOf(status));
            if(statuNew != null) {
                status = statuNew.intValue();
            }
        }
        return status;
    }

    /**
     * Drops both registrations for the id and returns the task that was pending, or null if it had
     * already been removed, so a second call for the same id finds nothing.
     */
    private static GTManager$OnTradeServerRespRecvListener removePendingListener(long taskId) {
        GTManager.getInstance().removeOnTradeServerRespRecvListener(taskId);
        synchronized (listenersLock) {
            return (GTManager$OnTradeServerRespRecvListener) pendingListeners.remove(Long.valueOf(taskId));
        }
    }

    /**
     * Marks every pending task as released, which dismisses its dialog and suppresses its reply.
     * It then empties the map, so later notifyListener calls for those ids find no task.
     */
    public static void cancelAll() {
        synchronized (listenersLock) {
            Iterator<Map.Entry<Long, GTManager$OnTradeServerRespRecvListener>> iter = pendingListeners.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry<Long, GTManager$OnTradeServerRespRecvListener> entry = iter.next();
                GTManager$OnTradeServerRespRecvListener listener = entry.getValue();
                if(listener instanceof GTReqServerTask) {
                    ((GTReqServerTask)listener).markReleased();
                }
            }
            pendingListeners.clear();
        }
    }

    private static void addPendingTask(long taskId, GTReqServerTask task) {
        synchronized(listenersLock) {
            pendingListeners.put(taskId, task);
            // The task is registered with GTManager under the request's cmd together with its task
            // id.
            GTManager.getInstance().addOnTradeServerRespRecvListener(task.message.request.cmd, taskId);
        }
    }

    /**
     * Does nothing with its arguments.
     */
    public static void log(String info, Object... args) {
    }

    private boolean isReleased() {
        synchronized (listenersLock) {
            return this.released;
        }
    }

    /**
     * Static and synchronized on the class, so responses are delivered one at a time. The entry is
     * removed before delivery, so each task id receives at most one onRespReceived.
     */
    public static synchronized void notifyListener(long taskId, int cmd, int status, long arg) {
        log("notifyListener: taskId[0x%08X] cmd[%d] status[%d] start!!!\n", new Object[]{Long.valueOf(taskId), Integer.valueOf(cmd), Integer.valueOf(status)});
        GTManager$OnTradeServerRespRecvListener listener = removePendingListener(taskId);
        if(listener != null) {
            listener.onRespReceived(cmd, status, arg);
        }

        log("notifyListener: taskId[0x%08X] cmd[%d] status[%d] %s\n", new Object[]{Long.valueOf(taskId), Integer.valueOf(cmd), Integer.valueOf(status), listener == null?"listener not found":"found listener"});
    }

    /**
     * Runs on the background thread. It returns args[0] when the response arrives or the budget
     * runs out, and null on interruption, release or cancellation. AsyncTask passes the result to
     * onPostExecute, or after cancel to onCancelled(Object).
     */
    protected GTManager$OnServerReplyListener sendRequest(GTManager$OnServerReplyListener... args) {
        int i = 0;
        long interval;
        GTReqServerTask$RequestProgresser progressr;
        this.done = false;
        // args must hold at least one element. The stored listener is the fallback that the cancel
        // paths use.
        this.listener = args[0];
        if(this.config == null) {
            this.config = GTReqServerTask$RequestTaskConfig.createDefault();
        }

        // The mapping, budget, interval and progresser are read once, so later changes to the
        // config do not affect this loop.
        this.cmdMapping = this.config.cmdMapping;
        int retryCount = this.config.maxLoops;
        interval = this.config.intervalMs;
        progressr = this.config.progresser;

        // The request is issued only here, after the constructor has registered the task. With no
        // request, the loop still waits for a response or for the budget to run out.
        if(this.message != null && this.message.request != null) {
            GTManager.getInstance().doServerRequest(this.message.request);
        }
        // Poll until the response arrives, the task is cancelled or the loop budget runs out;
        // a progresser that reports progress keeps the loop from counting down.
        while(i < retryCount) {
            try {
                Thread.sleep(interval);
                if(progressr == null) {
                    ++i;
                } else if(!progressr.hasProgressed()) {
                    ++i;
                }
            } catch (InterruptedException e) {
                AppUtil.printException(e);
                return null;
            }

            // release nulls stateLock, so a null lock means the task was released while this
            // thread slept.
            if(this.stateLock == null) {
                return null;
            }

            synchronized (this.stateLock) {
                if(this.done) {
                    return args[0];
                }
            }

            // cancel(false) from onCancel does not interrupt the sleep, so a cancellation is
            // noticed here within one interval.
            if(this.isCancelled()) {
                return null;
            }
        }
        if(i == 150) {
            log("Background Task Timeout!", new Object[0]);
        }

        // Reached when the budget runs out without a response; finish then sees done still false.
        return args[0];
    }

    @Override
    public void onRespReceived(int cmd, int state, long arg) {
        boolean wasDone;
        // done is read here only to pick the log line.
        synchronized(this.stateLock) {
            wasDone = this.done;
        }
        if(!wasDone) {
            log(String.format("onRecvResponse(cmd:%d, status:%d, arg:%d) done right now\n", new Object[]{Integer.valueOf(cmd), Integer.valueOf(state), Long.valueOf(arg)}), new Object[0]);
        } else {
            log(String.format("onRecvResponse(cmd:%d, status:%d, arg:%d) done before\n", new Object[]{Integer.valueOf(cmd), Integer.valueOf(state), Long.valueOf(arg)}), new Object[0]);
        }

        // The status is stored only when cmd matches the expected response cmd, but done is set in
        // both cases. A mismatched reply therefore still ends the wait and leaves the status
        // unchanged.
        if(this.message.response.cmd == cmd) {
            this.message.response.status = this.mapStatus(state);
        } else {
            log("Not correct response req=" + this.message.response.cmd + " resp=" + cmd, new Object[0]);
        }

        synchronized(this.stateLock) {
            this.done = true;
        }
    }

    /**
     * Runs on the UI thread after the loop exits normally.
     */
    protected void finish(GTManager$OnServerReplyListener listener) {
        if(loadingDialog != null && loadingDialog.isShowing() && !this.keepDialog) {
            loadingDialog.dismiss();
        }

        // Unregistering here turns any late response for this id into a no-op.
        removePendingListener(taskId);
        if(!this.isReleased()) {
            if (listener != null) {
                if(this.done) {
                    if(this.message == null) {
                        return;
                    }

                    if(this.message.response == null) {
                        return;
                    }

                    // The mapped status decides the outcome: RET_OK gives onReply(true) and any
                    // other value gives onReply(false).
                    this.message.response.status = this.mapStatus(this.message.response.status);
                    if(this.message.response.status == GTSErrorCode.RET_OK) {
                        listener.onReply(true, this.message);
                    } else {
                        listener.onReply(false, this.message);
                    }
                } else {
                    // Without a response, no reply is sent and done is only set to true.
                    this.done = true;
                }
            }
        }
    }

    /**
     * Sets the status to UI_USER_TERMINATE_OPERATION, passed through cmdMapping, reports failure,
     * and then releases the task.
     */
    protected void finishCancelled(GTManager$OnServerReplyListener listener) {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        removePendingListener(taskId);
        if(!this.isReleased()) {
            this.message.response.status = this.mapStatus(GTSErrorCode.UI_USER_TERMINATE_OPERATION);
            if(listener != null) {
                listener.onReply(false, this.message);
            }

            this.release();
        }
    }

    public boolean isCancelable() {
        // Falls back to true once release has nulled the config.
        return this.config != null?this.config.cancelable:true;
    }

    /**
     * Drops references to the activity, dialog and message. Afterwards stateLock is null, which
     * ends the background loop at its next check.
     */
    public void release() {
        this.message = null;
        this.listener = null;
        this.activity = null;
        this.loadingDialog = null;
        this.config = null;
        this.stateLock = null;
    }

    /**
     * cancelAll calls this while it already holds listenersLock. Java locks are reentrant, so the
     * nested lock here does not block.
     */
    protected void markReleased() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        synchronized(listenersLock) {
            this.released = true;
        }
    }

    @Override
    protected Object doInBackground(Object... args) {
        return this.sendRequest((GTManager$OnServerReplyListener[])args);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels only if no response has been recorded yet, so a response that arrived first is
        // still reported through finish.
        synchronized(this.stateLock) {
            if(!this.done) {
                this.cancel(false);
            }

        }
    }

    @Override
    protected void onCancelled() {
        // Does the same as finishCancelled but uses the stored listener, and writes the status
        // only when a listener exists.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        removePendingListener(taskId);
        if(!this.isReleased()) {
            if(this.listener != null) {
                this.message.response.status = this.mapStatus(GTSErrorCode.UI_USER_TERMINATE_OPERATION);
                this.listener.onReply(false, this.message);
            }

            this.release();
        }
    }

    @Override
    protected void onCancelled(Object result) {
        // result is args[0] or null, depending on where the loop stopped; null falls back to the
        // stored listener.
        this.finishCancelled(result != null ? (GTManager$OnServerReplyListener)result : this.listener);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.finish((GTManager$OnServerReplyListener)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(loadingDialog != null) {
            // The dialog follows config.cancelable. Cancelling it reaches onCancel because the
            // constructor made this task the dialog's cancel listener.
            loadingDialog.setCancelable(this.isCancelable());
            loadingDialog.show();
        }
    }
}
