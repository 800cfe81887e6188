/*
 * Shows one progress dialog at a time. Static showLoading builds a dialog, then under a shared
 * lock claims the single loading slot and records the dialog in current. If another loading dialog
 * already holds the slot, the new one is returned without being shown. dismiss frees the slot only
 * when called on the holder, and a dialog can also hold a server-push subscription that is
 * released on dismiss or when its window detaches.
 */
package com.velvino.gts.pages.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.GTServerPushSubscriber;

public class LoadingDialog extends Dialog
{
  /**
   * current and loadingShowing are changed together under lock: both set when a dialog claims the
   * slot, both cleared when that dialog is dismissed.
   */
  protected static LoadingDialog current = null;
  private static Object lock = new Object();
  private static boolean loadingShowing = false;
  private ProgressBar progressBar;
  private TextView messageView;
  private GTServerPushSubscriber pushSubscriber = null;
  private boolean pushEnabled = false;

  public static LoadingDialog getCurrent()
  {
    return current;
  }

  public static LoadingDialog showLoading(Context paramContext)
  {
    // The overloads fill defaults: no title, no message, cancelable, no cancel listener.
    return showLoading(paramContext, null, null);
  }

  public static LoadingDialog showLoading(Context paramContext, CharSequence paramCharSequence1, CharSequence paramCharSequence2)
  {
    return showLoading(paramContext, paramCharSequence1, paramCharSequence2, true);
  }

  public static LoadingDialog showLoading(Context paramContext, CharSequence paramCharSequence1, CharSequence paramCharSequence2, boolean paramBoolean)
  {
    return showLoading(paramContext, paramCharSequence1, paramCharSequence2, paramBoolean, true, null);
  }

  public static LoadingDialog showLoading(Context paramContext, CharSequence paramCharSequence1, CharSequence paramCharSequence2, boolean paramBoolean1, boolean paramBoolean2, DialogInterface.OnCancelListener paramOnCancelListener)
  {
    // The flag is true only for a non-null message that does not equal the empty String; since
    // equals compares against a String, an empty non-String CharSequence counts as non-empty.
    LoadingDialog localLoadingDialog = new LoadingDialog(paramContext, (paramCharSequence2 != null) && (!"".equals(paramCharSequence2)));
    localLoadingDialog.setTitle(paramCharSequence1);
    localLoadingDialog.hideMessage(paramCharSequence2);
    localLoadingDialog.setCancelable(paramBoolean2);
    localLoadingDialog.setOnCancelListener(paramOnCancelListener);
    synchronized (lock)
    {
      // The losing dialog is returned unshown and never becomes current, so dismissing it leaves
      // the slot alone.
      if (loadingShowing)
      {
        return localLoadingDialog;
      }
      loadingShowing = true;
      current = localLoadingDialog;
    }
    // The context must be an Activity; if it is finishing, the slot stays claimed though nothing
    // is shown, until this dialog is dismissed.
    if (!((Activity)paramContext).isFinishing())
      localLoadingDialog.show();
    // The subscription is made at most once per dialog and only when pushEnabled is set.
    if (localLoadingDialog.pushEnabled)
    {
      if (localLoadingDialog.pushSubscriber == null) {
        localLoadingDialog.pushSubscriber = new GTServerPushSubscriber(true, null);
        localLoadingDialog.pushSubscriber.subscribe();
      }
    }
    return localLoadingDialog;
  }

  public LoadingDialog(Context paramContext)
  {
    this(paramContext, true);
  }

  public LoadingDialog(Context paramContext, boolean paramBoolean)
  {
    super(paramContext, R.style.Theme_LinedZoomBorderDialog);
    setupView(paramBoolean);
  }

  private void setupView(boolean paramBoolean)
  {
    LayoutInflater localLayoutInflater = getLayoutInflater();
    if (localLayoutInflater != null)
    {
      View localView = localLayoutInflater.inflate(R.layout.dialog_view_loading, null, false);
      if (localView != null)
      {
        this.progressBar = ((ProgressBar)localView.findViewById(R.id.pb_loading));
        this.messageView = ((TextView)localView.findViewById(R.id.tv_loading_msg));
        // These are defaults; showLoading sets title, cancelable and cancel listener again right
        // after construction.
        setTitle(null);
        setCancelable(true);
        setOnCancelListener(null);
        addContentView(localView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }
    }
  }

  /**
   * The message view is hidden whatever text is passed.
   */
  public void hideMessage(CharSequence paramCharSequence)
  {
    this.messageView.setVisibility(View.GONE);
  }

  public void dismiss()
  {
    // The slot is freed by the dialog that holds it, before the base dismiss, so a failed dismiss
    // still lets the next loading dialog show.
    synchronized (lock)
    {
      if (current == this)
      {
        current = null;
        loadingShowing = false;
      }
    }
    try
    {
      super.dismiss();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      // A failing platform dismiss is logged instead of thrown, so the subscription below is still
      // released.
      AppUtil.printException(localIllegalArgumentException);
    }
    if (this.pushSubscriber != null)
    {
      this.pushSubscriber.unsubscribe();
      this.pushSubscriber = null;
    }
  }

  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Both this and dismiss null the field after unsubscribing, so whichever runs second does
    // nothing.
    if (this.pushSubscriber != null)
    {
      this.pushSubscriber.unsubscribe();
      this.pushSubscriber = null;
    }
  }
}
