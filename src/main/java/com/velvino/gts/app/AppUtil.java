/*
 * Static helpers that read package and device details and write debug logs. They reach a Context
 * through AppMain.getInstance(), so the application object must exist first. Version lookups
 * swallow errors and return 0 or an empty string. getMacAddress2 tries a stored preference, then
 * Wi-Fi info, then the wlan0 system file, then a generated value, and saves the result. Every log
 * and print helper does nothing unless debugEnabled is true.
 */
package com.velvino.gts.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.velvino.gts.util.StringFormatter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Date;
import java.util.List;

public class AppUtil {

	/**
	 * Off by default. logError, logErrorMessage, logVerbose, printException and printMessage all
	 * check this flag, so setting it to true turns on every log path at once.
	 */
	public static boolean debugEnabled = false;

	
	/**
	 * 确定当前项目版本号versionCode,返回0表示失败
	 * */
	public static int getVersionCode()
	{
		int versionCode=0;
		try
	      {  
			PackageInfo pinfo =AppMain.getInstance().getPackageManager().getPackageInfo(AppMain.getInstance().getPackageName(), 0);  
			versionCode=pinfo.versionCode;  
	      }
		catch(Exception e)
		{
			
		}
		
	      return versionCode;
	}
	
	/**
	 * 确定当前项目版本名versionName,返回空串表示失败
	 * */
	
	
	public static String getVersionName()
	{
		String versionName="";
		try
	      {  
			PackageInfo pinfo =AppMain.getInstance().getPackageManager().getPackageInfo(AppMain.getInstance().getPackageName(), 0);  
			versionName=pinfo.versionName;  
			
	      }
		catch(Exception e)
		{
			
		}
		
	      return versionName;
	}


	/**
	 * 获取无线网卡mac地址
	 * @return 网卡mac地址
	 */
	private static String getWifiMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

		return wifiInfo.getMacAddress();
	}

	/**
	 * 从系统文件读取wlan0的mac地址，读不到时返回null
	 */
	public static String readMacAddressFromSystem() {
		// str starts as a non-null value only so that the loop body runs. The loop keeps the first
		// line read, trimmed. The result stays null when the output is empty or an IOException
		// occurs.
		String str = "";
		String macSerial = null;
		Process process = null;
		LineNumberReader input = null;
		try {
			process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			input = new LineNumberReader(ir);

			while (str != null) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}

			}

		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// The reader is closed and the process destroyed whatever happened, so the child
			// process does not outlive the call.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return macSerial;
	}

	/**
	 * 获取mac地址，取不到时生成一个自定义值，并保存
	 * @return
	 */
	public static String getMacAddress2() {
		SharedPreferences perf = AppMain.getInstance().getSharedPreferences("gts_mac_addr", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = perf.edit();

		// A stored value wins, which keeps the id the same across runs. A null or empty stored
		// value starts the fallback chain.
		String s = perf.getString("macAddr", null);
		if (s == null || s.isEmpty()) {

			s = getWifiMacAddress(AppMain.getInstance());
			if (s == null || s.isEmpty()) {

				s = readMacAddressFromSystem();
			}


			if (s == null || s.isEmpty()) {
				// This is the last resort. A fixed prefix plus the current formatted date-time
				// goes through Md5.encode and is cut to its first 15 characters. substring
				// requires that result to be at least 15 characters long.
				s = "EXAMPLEVENDOR" + StringFormatter.formatFullDateTime(new Date(System.currentTimeMillis()));
				s = Md5.encode(s.getBytes());
				s = s.substring(0, 15);
			}

			// Whichever source produced s is saved, so on later calls the fallback chain is
			// skipped.
			editor.putString("macAddr", s);
			editor.apply();

		}

		System.out.println("macAddr = " + s);

		return s;
	}

	/**
	 * 判断本应用包名
	 */
	public static String getPackageName2() {
		String packageName = null;
		try {
			packageName = AppMain.getInstance().getPackageName();
		} catch (Exception e) {

		}

		// Any failure or null becomes an empty string, so callers never receive null.
		if (packageName == null) {
			packageName = "";
		}

		return packageName;
	}


	/**
	 * 获取真实类名
	 * 
	 * @param c
	 * @return
	 */
	public static String getClassSimpleName(Object c) {

		String strName = "";
		try {
			if (c != null) {
				if (c instanceof Class<?>) {
					strName = ((Class<?>)c).getName();
				} else {
					strName = c.getClass().getName();
				}

				// Keeps the text after the last dot. For example, com.velvino.gts.app.AppUtil
				// gives AppUtil, and a nested class keeps its $ part, as in R$style.
				String[] arrStrName = strName.split("\\.");
				strName = arrStrName[arrStrName.length - 1];
			}
		} catch (Exception e) {

		}

		return strName;
	}

	public static void logError(Object tag, String s) {

		if (s == null) {
			return;
		}

		if (debugEnabled) {
			String logTag = "";
			// Tag choice: a String tag is used as given, null becomes ^_^, and any other object is
			// replaced by its simple class name, so callers can pass this.
			if (tag != null && tag instanceof String) {
				logTag = (String) tag;
			} else {
				if (tag == null) {
					logTag = "^_^";
				} else {
					logTag = getClassSimpleName(tag);
				}

			}
			Log.e(logTag, s);
		}
	}

	public static void logErrorMessage(String message) {

		if (message == null) {
			return;
		}

		if (debugEnabled) {
			logError(null, message);
		}
	}




	public static void logVerbose(String tag, String s) {

		if (s == null) {
			return;
		}

		if (debugEnabled) {
			Log.v(tag == null ? "^_^" : tag, s);
		}
	}

	public static void printException(Throwable e) {

		if (e == null) {
			return;
		}

		if (debugEnabled && e instanceof Throwable) {
			((Throwable) e).printStackTrace();
		}
	}

	public static void printMessage(String msg) {

		if (msg == null) {
			return;
		}

		if (debugEnabled) {
			System.out.println(msg);
		}
	}


	/**
	 * app是否在后台进行
	 * @return
	 */
	public static boolean isAppInBackground() {

		ActivityManager activityManager = (ActivityManager) AppMain.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested. The app counts as in the background when that task's top
		// activity belongs to another package. An empty list is treated as foreground.
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
		if (!appProcesses.isEmpty()) {
			ComponentName topActivity = appProcesses.get(0).topActivity;
			String currPackageName = topActivity.getPackageName();
			String appPackageName = AppMain.getInstance().getPackageName();
			return !currPackageName.equals(appPackageName);

		}

		return false;
	}
}
