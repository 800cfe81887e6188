package com.velvino.gts.upgrade;

class AppVersionCheck$3 extends Thread
{
	final AppVersionCheck checker;

	AppVersionCheck$3(AppVersionCheck checker)
	{
		this.checker = checker;
	}

	@Override
	public void run()
	{
		checker.requestVersion();
	}
}
