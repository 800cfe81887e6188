/*
 * Runs the checker's requestVersion on a new thread, off the caller's thread.
 */
package com.velvino.gts.upgrade;

class AppVersionCheck$SilentCheckThread extends Thread
{
	final AppVersionCheck checker;

	AppVersionCheck$SilentCheckThread(AppVersionCheck checker)
	{
		this.checker = checker;
	}

	@Override
	public void run()
	{
		checker.requestVersion();
	}
}
