/*
 * Checks stored price alerts against live quotes and, when one fires, tells the user with an
 * in-app dialog or a status-bar notification, plus sound and vibration. dispatchWarnings passes
 * each stored alert to checkWarning, which compares the matching quote price with the alert price
 * and calls showWarning when the price crosses it. showWarning chooses a dialog when the app is in
 * the foreground, no order screen is current and no warning dialog is up; otherwise it posts a
 * notification. Both paths play the alert and call decrementCount, which lowers the remaining
 * count and re-saves or deletes the alert. The threadFinish flag is shared across these steps so
 * that only one dialog is posted at a time.
 */
package com.velvino.gts.pages.menu.warning;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.RemoteViews;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.clientcore.types.GTSQuote;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.dialog.BaseDialog;
import com.velvino.gts.pages.dialog.BaseDialog$DialogDismissedListener;
import com.velvino.gts.pages.dialog.BasePopWindow;
import com.velvino.gts.pages.dialog.LoadingDialog;
import com.velvino.gts.pages.main.NotifiTempActivity;
import com.velvino.gts.pages.trade.AdPendingCreateOrderActivity;
import com.velvino.gts.pages.trade.MarketOrderActivity;
import com.velvino.gts.pages.trade.OrderResultActivity;
import com.velvino.gts.pages.trade.PendingOrderActivity;
import com.velvino.gts.pages.trade.PendingOrderCancelActivity;
import com.velvino.gts.pages.trade.PendingOrderEditActivity;
import com.velvino.gts.trade.ProductPrecision;
import com.velvino.gts.util.DoubleConverter;
import com.velvino.gts.util.StringFormatter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WarningNotifyManager {
   
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static WarningNotifyManager instance = null;

    //通知栏
    private NotificationManager notificationManager;
    /**
     * Rebuilt on every showNotification call; only the latest one is kept here.
     */
    private Notification notification;
    												
    private int notificationId = 291;
    
    //声音
    static SoundPool soundPool;  
    /**
     * Maps sound key 1 or 2 to the sample id that SoundPool returned for alert1 or alert2;
     * replaced on each playAlert call.
     */
    static HashMap  soundIds;
    
    //震动
    Vibrator vibrator;

    //弹出框
    WarningDialog warningDialog = null;
    
    /**
     * Created together with the instance inside getInstance, so it is non-null once getInstance
     * has returned.
     */
    private static Object lock;
    
    /**
     * False from the moment a dialog is queued until that dialog is finished or refused;
     * dispatchWarnings skips all checks while it is false.
     */
    boolean threadFinish = true;
    
    /**
     * Double-checked creation on the class monitor; lock is set in the same block so
     * dispatchWarnings can synchronize on it.
     */
    public static WarningNotifyManager getInstance(){
        if(instance == null){
            synchronized(WarningNotifyManager.class){
                if(instance == null){
                    instance = new WarningNotifyManager();
                    lock = new Object();
                }
            }
        }
        return instance;
    }
    
    /**
     * An alert fires only on a crossing. When the price sits on the side opposite the trigger,
     * mPrompt is set to true and saved, which arms the alert; on the trigger side or at equality,
     * an armed alert is shown. For example, type 1 at 1.2000 with 4 decimals: a buy price of
     * 1.1990 arms it, and a later 1.2010 shows it.
     */
    private void checkWarning(DataItemDetail detail){
    	
    	// Alerts that are switched off are ignored.
    	if(!detail.getBoolean("mHasOpen"))
    		return;
    	String proCode = detail.getString("mProcode");
    	int type = detail.getInt("mConditionType");
    	
    	GTSQuote quote = GTSQuote.findQuote(proCode);
    	if(quote == null)
    		return;
    	double curPrice = 0;
    	double theWarnPrice = Double.parseDouble(detail.getString("mPrice"));
    	// All three comparisons round to the product's decimal count, so prices within that
    	// precision count as equal.
    	int precision = ProductPrecision.findByCode(proCode).decimals;
		// Types 1 and 2 watch the buy price, types 3 and 4 the sale price, and any other type the
		// market price.
		if(type == 1 ||
				type == 2){
			curPrice = quote.buyPrice;
		}else if(type == 3 ||
				type == 4){
			curPrice = quote.salePrice;
		}else{
			curPrice = quote.marketPrice;
		}
		
    	// Equality triggers any armed alert, whatever its direction.
    	if(DoubleConverter.isEqualAtPrecision(theWarnPrice, curPrice, precision)){
    		if(detail.getBoolean("mPrompt")){
    			AppUtil.printMessage("curPrice == " + curPrice);
    			showWarning(detail);
    		}
    	}else if(DoubleConverter.isLessAtPrecision(curPrice, theWarnPrice, precision)){
    		// Types 2, 4 and 6 trigger when the price falls below the alert price; other types
    		// treat a lower price as the arming side.
    		if(type == 2 ||
    				type == 4 ||
    				type == 6){
    			if(detail.getBoolean("mPrompt")){
    				AppUtil.printMessage("curPrice == " + curPrice);
        			showWarning(detail);
    			}
    		}else{
    			detail.putBoolean("mPrompt", true);
    			WarningDataManager.updateDetail(detail);
    		}
    	}else if(DoubleConverter.isGreaterAtPrecision(curPrice, theWarnPrice, precision)){
    		// Types 1, 3 and 5 trigger when the price rises above the alert price; other types
    		// treat a higher price as the arming side.
    		if(type == 1 ||
    				type == 3 ||
    				type == 5){
    			if(detail.getBoolean("mPrompt")){
    				AppUtil.printMessage("curPrice == " + curPrice);
        			showWarning(detail);
    			}
    		}else{
    			detail.putBoolean("mPrompt", true);
    			WarningDataManager.updateDetail(detail);
    		}
    	}
    }
    
    private void showWarning(final DataItemDetail detail){
    	if(warningDialog != null){
    		AppUtil.logErrorMessage("dialog is show == " + warningDialog.isShowing());
    	}
    	
    	AppUtil.logErrorMessage("isThreadFinish == " + threadFinish);
		final FragmentStateControlActivity activity = (FragmentStateControlActivity) AppActivities.getInstance().getCurrentActivity();

    	if(isAppInForeground()){
    		// A dialog is used only when no check is already queueing one and no warning dialog is
    		// on screen; otherwise the alert goes to a notification so it is not lost.
    		if(threadFinish && (warningDialog == null || (warningDialog != null && !warningDialog.isShowing()))){
    			// On order-entry and order-result screens a dialog would interrupt the trade, so a
    			// notification is used instead.
    			if(!(activity instanceof MarketOrderActivity)
	    			&& !(activity instanceof PendingOrderActivity) 
	    			&& !(activity instanceof AdPendingCreateOrderActivity) 
	    			&& !(activity instanceof PendingOrderCancelActivity) 
	    			&& !(activity instanceof PendingOrderEditActivity)
	    			&& !(activity instanceof OrderResultActivity)){
		    		// Cleared before the UI post so that a dispatchWarnings run that starts before
		    		// showDialog executes does nothing.
		    		threadFinish = false;
		    		activity.runOnUiThread(new Runnable() {
		    			@Override
		    			public void run(){
		    				showDialog(detail, activity);
		    			}
		    		});
	    		}else{
	    			showNotification(detail);
	    		}
	    	}else{
	    		showNotification(detail);
	    	}
    	}else{
    		showNotification(detail);
    	}
    }
    
    /**
     * True only if a running process named like this package reports IMPORTANCE_FOREGROUND; a
     * missing ActivityManager or process list gives false, which leads to a notification.
     */
    private boolean isAppInForeground(){
		ActivityManager activityManager = 
			(ActivityManager)AppMain.getInstance().getApplicationContext().getSystemService (
		            Context.ACTIVITY_SERVICE);
		String packageName = AppMain.getInstance().getPackageName();
		if (activityManager == null){
		    return false;
		}
		List<ActivityManager.RunningAppProcessInfo> appProcesses = 
		    activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
		    return false;
		}
		
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
		    if (appProcess.processName.equals(packageName) && 
		    		appProcess.importance == 
		    			ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
		    {
		    	return true;
		    }
		}
		    return false;
	}
    
    /**
     * mCount is the number of times the alert may still fire. At 3 it becomes 2 and is saved with
     * mPrompt false, so the price must move back across before it fires again; at 1 it becomes 0
     * and the alert is deleted. Pending tasks of the alert list screen run afterwards.
     */
    private void decrementCount(DataItemDetail detail){
    	detail.dump();
    	int count = detail.getInt("mCount") - 1;
    	if(count == 0){
			WarningDataManager.removeDetail(detail);
		}else{
			detail.putBoolean("mPrompt", false);
	        detail.putInt("mCount", count);
	        WarningDataManager.updateDetail(detail);
		}
		
		if(WarningManageActivity.initPendingTasks() != null){
			WarningManageActivity.initPendingTasks().runPendingTasks();
		}
    }
    
    public void showNotification(DataItemDetail detail){
        notificationManager = (NotificationManager)AppMain.getInstance().getSystemService(
        		Context.NOTIFICATION_SERVICE);
        
        notification = new Notification(R.drawable.app_icon, 
        		AppMain.getInstance().getString(R.string.notify_warn_message), System.currentTimeMillis());                 
        
        notification.contentView = new RemoteViews(AppMain.getInstance().getPackageName(),
        		R.layout.gts_notification_item);
        notification.contentView.setTextViewText(R.id.notifyTitle, 
        		AppMain.getInstance().getString(R.string.notify_warn_message));
        
        notification.contentView.setTextViewText(R.id.notifyTime,
        		StringFormatter.formatHourMinute(new Date(System.currentTimeMillis())));
        
        String content = GTSQuote.getProductName(detail.getString("mProcode")) +
        	"  " + WarnManageType.getTypeName(detail.getInt("mConditionType")) +
        	"  " + detail.getString("mPrice");
        
        notification.contentView.setTextViewText(R.id.notifyContent,
        		content);
        
        // Lets the notification disappear once the user taps it.
        notification.flags |= notification.FLAG_AUTO_CANCEL;
        
        // The id is incremented on every call, so each alert gets a new notification id and does
        // not replace earlier ones. The first call posts under 291.
        notification.contentIntent = PendingIntent.getActivity(
        		AppMain.getInstance(), notification.hashCode(),
        		createIntent(detail), PendingIntent.FLAG_UPDATE_CURRENT);     
        
        notificationManager.notify(notificationId++, notification);  
        
        // The alert's count is updated before the sound starts.
        decrementCount(detail);
        
        // Types 1, 3 and 5 play sound key 1, types 2, 4 and 6 play key 2, and any other type plays
        // nothing.
        if(detail.getInt("mConditionType") == 1
        		||
        		detail.getInt("mConditionType") == 3
            	||
            	detail.getInt("mConditionType") == 5)
    		playAlert(detail, AppMain.getInstance(), 1, 0);  
    	else
    	if(detail.getInt("mConditionType") == 2
        		||
        		detail.getInt("mConditionType") == 4
            	||
            	detail.getInt("mConditionType") == 6)
    		playAlert(detail, AppMain.getInstance(), 2, 0); 
    }
    
    /**
     * Runs on the UI thread. Each exit path sets threadFinish back to true so later dispatches can
     * resume.
     */
    public void showDialog(final DataItemDetail detail, Activity activity){
    	if(activity == null || activity.isFinishing()){
    		threadFinish = true;
    		return;
    	}
    	
    	// Any loading dialog, base dialog or popup window is closed first so the warning dialog is
    	// on top.
    	if(LoadingDialog.getCurrent() != null){
    		LoadingDialog.getCurrent().dismiss();
    	}
    	
    	if(BaseDialog.getCurrentDialog() != null){
    		BaseDialog.getCurrentDialog().dismiss();
    	}
    	
    	if(BasePopWindow.getCurrentPopWindow() != null){
    		BasePopWindow.getCurrentPopWindow().hide();
    	}
    	
    	warningDialog = WarningDialog.create(
    			(Activity)activity,
    			detail);

    	warningDialog.setOkButton(
    			activity.getString(R.string.update_now), true);
    	// Cancel and dismiss both clear the reference so the next showWarning does not treat this
    	// dialog as still showing.
    	warningDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
            public void onCancel(DialogInterface dialog) {
			    warningDialog = null;
			    threadFinish = true;
            }
    	});
    	warningDialog.setDismissedListener(new BaseDialog$DialogDismissedListener(){

			@Override
            public void onDismissed(BaseDialog dlg) {
				warningDialog = null;
				threadFinish = true;
            }
    		
    	});
    	
    	AppUtil.logErrorMessage("dialog is show222 == " + warningDialog.isShowing());
    	
    	// The sound is started before show so it plays together with the dialog; the type-to-key
    	// rule matches showNotification.
    	if(detail.getInt("mConditionType") == 1
        		||
        		detail.getInt("mConditionType") == 3
            	||
            	detail.getInt("mConditionType") == 5)
    		playAlert(detail, AppMain.getInstance(), 1, 0);  
    	else
    	if(detail.getInt("mConditionType") == 2
        		||
        		detail.getInt("mConditionType") == 4
            	||
            	detail.getInt("mConditionType") == 6)
    		playAlert(detail, AppMain.getInstance(), 2, 0); 

    	warningDialog.show();
    	
    	decrementCount(detail);
    	
    	threadFinish = true;
    }
    
    /**
     * Each call releases the previous pool and loads both samples again. Only the sample for
     * soundKey is played, once loading has finished and only if the alert's mSoundOpen is set.
     * Vibration runs regardless of that flag.
     */
    public void playAlert(final DataItemDetail detail, Context context, final int soundKey, final int loop){
    	
		if(soundPool != null){
			soundPool.release();
		}
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC,100);

		soundIds = new HashMap();

		soundIds.put(1, soundPool.load(context, R.raw.alert1,1));
		soundIds.put(2, soundPool.load(context, R.raw.alert2,1));

	    AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);    
	    // Playback volume is the music stream's current level as a fraction of its maximum, e.g. 6
	    // of 15 gives 0.4 for both channels.
	    final float volume = (float)mgr.getStreamVolume(AudioManager.STREAM_MUSIC)/mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId,   
	        int status) {  
				// Both samples report here when loaded; the id check ignores the sample that was
				// not requested.
				if(sampleId == (Integer) soundIds.get(soundKey) && detail.getBoolean("mSoundOpen")){
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// Priority 1, rate 1.0, and loop as given; 0 plays the sound once.
							soundPool.play((Integer) soundIds.get(soundKey),
	    				    		volume, volume, 1, loop, 1);
						}
						
					}, 20);
				}  		    		
	        }
		});

        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE); 
        
        long[] pattern = { 100, 400, 100, 400 }; // OFF/ON/OFF/ON...

        // A repeat index of -1 runs the off/on pattern once: 100 ms off, 400 ms on, 100 ms off,
        // 400 ms on.
        vibrator.vibrate(pattern, -1);  
    }
    
    public Intent createIntent(DataItemDetail detail) {  
    	Activity activity = AppActivities.getInstance().getCurrentActivity();
		// NotifiTempActivity receives the pricenotify type and product code;
		// FLAG_ACTIVITY_NEW_TASK lets it start from a notification tap, outside any activity.
		Intent i = new Intent(activity.getApplicationContext(), NotifiTempActivity.class);
		i.putExtra("notifyType", "pricenotify");  
		i.putExtra("proCode", detail.getString("mProcode"));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return i;
    }
    
    /**
     * Synchronized on the instance so overlapping callers check alerts one run at a time; each
     * alert is also checked under lock.
     */
    public synchronized void dispatchWarnings(){
    	if(threadFinish){
    		AppUtil.printMessage("dispatchWarning isThreadFinish == " + threadFinish);
	        DataItemResult result = WarningDataManager.getAll();
	        
	        if(result != null && result.maxCount > 0){
	            for(int i = 0; i < result.maxCount; i++){
	            	synchronized(lock){
		            	DataItemDetail detail = result.getItem(i);
		            	checkWarning(detail);
	            	}
	            }
	        }
    	}
    }
    
    public void release(){
    }
}
