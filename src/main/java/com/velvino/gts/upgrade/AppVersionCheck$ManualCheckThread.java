/*
 * Runs the checker's requestVersion on a new thread, off the caller's thread.
 */
package com.velvino.gts.upgrade;

class AppVersionCheck$ManualCheckThread extends Thread
{
	final AppVersionCheck checker;

	AppVersionCheck$ManualCheckThread(AppVersionCheck checker)
	{
		this.checker = checker;
	}

	@Override
	public void run()
	{
		checker.requestVersion();
	}
}
