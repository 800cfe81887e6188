/*
 * Acts as the process-wide Application. It stores itself statically so helpers can reach a
 * Context. On create it registers the connection and push listeners, loads configuration and
 * locale, installs exception logging, initialises core data and starts the log service. On
 * terminate it unregisters the connection listener, stops the upgrade service if it is running and
 * releases core data.
 */
package com.velvino.gts.app;

import android.app.Application;
import android.content.Intent;

import com.velvino.gts.app.db.AppCoreInfo;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTConnectionChangeListener;
import com.velvino.gts.upgrade.AppUpgradeService;
import com.velvino.gts.util.ExceptionLogger;
import com.velvino.gts.util.LogService;

public class AppMain extends Application {

	private static AppMain instance = null;

	public static AppMain getInstance() {
		return instance;
	}

	public AppMain() {
		// The instance is assigned in the constructor rather than in onCreate, so getInstance
		// already works for code that runs during onCreate. Before the framework builds this
		// object, getInstance returns null.
		instance = this;
	}

	private GTConnectionChangeListener connectionListener;

	@Override
	public void onCreate() {
		super.onCreate();
		connectionListener = new GTConnectionChangeListener();
		connectionListener.register();
		com.velvino.gts.clientcore.GTServerPushDispatcher.getInstance().register();

		GTConfig.getInstance().initialize(this);
		GTConfig.getInstance().applyLocale(this);

		ExceptionLogger.install();
		
		AppCoreInfo.init();
		
		startService(new Intent(this, LogService.class));
	}

	@Override
	public void onLowMemory() {

		super.onLowMemory();
		AppUtil.printMessage("======onLowMemory========");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		connectionListener.unregister();

		//停止检查更新服务
		if (AppUpgradeService.running) {
			getInstance().stopService(new Intent(getInstance(), AppUpgradeService.class));
		}

		AppCoreInfo.release();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		AppUtil.printMessage("======onTrimMemory level========" + level);
	}

}
