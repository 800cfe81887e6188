/*
 * Keeps a process-wide registry of live activities in creation order, plus the last resumed one,
 * all guarded by the singleton's monitor. Activities register and unregister themselves from their
 * lifecycle callbacks. finishAll and noticeActivity copy the list under the lock and then act on
 * the copy outside it, so finish calls or reflective callbacks that re-enter addActivity or
 * removeActivity cannot disturb the loop.
 */
package com.velvino.gts.app;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 活动栈：页面在 onCreate 时登记、onDestroy 时注销，onResume 时成为当前页面。
 * noticeActivity 按方法名把通知转给登记的页面，页面再自己转给它的碎片。
 */
public class AppActivities {

	private static AppActivities instance = null;

	/**
	 * Registered activities, oldest first; the last one is the top.
	 */
	private final List<Activity> activities = new LinkedList<Activity>();
	/**
	 * The activity resumed last; null after it is destroyed.
	 */
	private Activity currentActivity = null;

	/**
	 * Lazily creates the singleton; the method is synchronized on the class, so two threads cannot
	 * each build one.
	 */
	public static synchronized AppActivities getInstance() {
		if (instance == null) {
			instance = new AppActivities();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// Removing first keeps each activity in the list at most once and moves a re-added one to
		// the top, e.g. [A, B] followed by addActivity(A) gives [B, A].
		activities.remove(activity);
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
		// Compared by reference, so the current activity is cleared only when that exact activity
		// is removed.
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	public synchronized void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public synchronized Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * 栈顶页面，没有登记的页面时为 null
	 */
	public synchronized Activity getTopActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/**
	 * 结束除 except 以外的所有登记页面；except 为 null 时全部结束
	 */
	public void finishAll(Activity except) {
		List<Activity> list;
		synchronized (this) {
			list = new ArrayList<Activity>(activities);
		}
		for (Activity activity : list) {
			// Activities already finishing are skipped so finish is not requested twice.
			if (activity != except && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 重置活动栈：结束所有登记的页面（重新登录或退出前调用）。当前页面在销毁前仍是当前页面。
	 */
	public static void reset() {
		getInstance().finishAll(null);
	}

	/**
	 * 按名字调用登记页面上的公开方法（没有该方法的页面跳过）。
	 * currentOnly 为 true 时只通知当前页面。
	 */
	public static void noticeActivity(String methodName, boolean currentOnly, Class[] paramTypes, Object[] args) {
		AppActivities self = getInstance();
		List<Activity> list = new ArrayList<Activity>();
		synchronized (self) {
			if (currentOnly) {
				if (self.currentActivity != null) {
					list.add(self.currentActivity);
				}
			} else {
				list.addAll(self.activities);
			}
		}
		for (Activity activity : list) {
			try {
				// getMethod finds only public methods, inherited ones included, and paramTypes
				// must match the declared types exactly, so a Boolean parameter needs
				// Boolean.class rather than boolean.class.
				Method method = activity.getClass().getMethod(methodName, paramTypes);
				method.invoke(activity, args);
			} catch (NoSuchMethodException e) {
				// 该页面不处理这个通知
			} catch (Exception e) {
				AppUtil.printException(e);
			}
		}
	}
}
