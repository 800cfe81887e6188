package com.velvino.gts.upgrade;

class AppVersionCheck$2 extends Thread
{
	final AppVersionCheck checker;

	AppVersionCheck$2(AppVersionCheck checker)
	{
		this.checker = checker;
	}

	@Override
	public void run()
	{
		checker.requestVersion();
	}
}
