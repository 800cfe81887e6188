/*
 * Holds the settings that one GTReqServerTask reads: the polling interval and loop budget, the
 * loading-dialog options, an optional progresser and a status remapping table. DEFAULT is a shared
 * template, and createDefault hands out a copy so a task can change its own settings without
 * touching DEFAULT. The setters only assign fields, and nothing here checks ranges.
 */
package com.velvino.gts.clientcore;

import java.util.Map;

public class GTReqServerTask$RequestTaskConfig {
    /**
     * Built through the three-argument constructor, so it has 150 loops of 200 ms each, a dialog
     * and cancelable set; without a progresser a task polls for up to about 30 seconds.
     */
    public static final GTReqServerTask$RequestTaskConfig DEFAULT;
    static {
        DEFAULT = new GTReqServerTask$RequestTaskConfig(150, true, true);
    }
    public long intervalMs;
    public int  maxLoops;
    public boolean showDialog;
    public boolean cancelable;
    public String  dialogMessage;
    public GTReqServerTask$RequestProgresser progresser;
    public boolean retry;
    public boolean showError;
    /**
     * Maps a raw response status to the status that is reported. It is package-private and read by
     * GTReqServerTask.sendRequest; null means statuses pass through unchanged.
     */
    Map cmdMapping;
    private Object extra;

    public GTReqServerTask$RequestTaskConfig(final int maxLoops, final long intervalMs, final boolean showDialog, final boolean cancelable, final String dialogMessage) {
        super();
        this.maxLoops = maxLoops;
        this.intervalMs = intervalMs;
        this.showDialog = showDialog;
        this.cancelable = cancelable;
        this.dialogMessage = dialogMessage;
        this.progresser = null;
        this.cmdMapping = null;
        this.extra = null;
    }

    public GTReqServerTask$RequestTaskConfig(final int maxLoops, final boolean showDialog, final boolean cancelable) {
        // Sets the interval to 200 ms and leaves dialogMessage null, so the task passes no message
        // to its dialog.
        this(maxLoops, 200L, showDialog, cancelable, null);
    }

    /**
     * Copies the dialog, timing, progresser and mapping fields. retry, showError and extra are not
     * copied and start at false or null. cmdMapping and progresser are shared with the source
     * object rather than duplicated.
     */
    public GTReqServerTask$RequestTaskConfig(final GTReqServerTask$RequestTaskConfig other) {
        super();
        this.showDialog = other.showDialog;
        this.cancelable = other.cancelable;
        this.maxLoops = other.maxLoops;
        this.intervalMs = other.intervalMs;
        this.dialogMessage = other.dialogMessage;
        this.progresser = other.progresser;
        this.cmdMapping = other.cmdMapping;
    }

    public static GTReqServerTask$RequestTaskConfig createDefault() {
        return new GTReqServerTask$RequestTaskConfig(GTReqServerTask$RequestTaskConfig.DEFAULT);
    }

    public void setCancelable(final boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setDialogMessage(final String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setProgresser(final GTReqServerTask$RequestProgresser progresser) {
        this.progresser = progresser;
    }

    public void setShowDialog(final boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * Recorded only: GTReqServerTask never retries a request and shows no error itself, so both
     * stay false unless a caller sets them.
     */
    public void setRetry(final boolean retry) {
        this.retry = retry;
    }

    public void setShowError(final boolean showError) {
        this.showError = showError;
    }
}
