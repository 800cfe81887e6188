/*
 * Turns download callbacks into messages on the service's updateHandler: what 0 on start, 1 with a
 * percent in arg1, 2 with the error text in obj, and 3 on finish.
 */
package com.velvino.gts.upgrade;

import android.os.Message;

class AppUpgradeService$DownloadProgressListener extends DataHttpConnectionListener
{
	final AppUpgradeService service;

	AppUpgradeService$DownloadProgressListener(AppUpgradeService service)
	{
		this.service = service;
	}

	@Override
	public void onStart()
	{
		// Set before the start message goes out.
		AppUpgradeService.downloading = true;
		service.updateHandler.sendEmptyMessage(0);
	}

	@Override
	public void onProgress(int percent, long downloadedBytes, long totalBytes)
	{
		// The percent comes from the byte counts, not the percent argument: 512 of 2048 bytes
		// gives 25.
		int lp = (int) (downloadedBytes * 100 / totalBytes);
		Message msg1 = new Message();
		msg1.what = 1;
		msg1.arg1 = lp;
		service.updateHandler.sendMessage(msg1);
	}

	@Override
	public void onError(String msg)
	{
		Message msg2 = new Message();
		msg2.obj = msg;
		msg2.what = 2;
		service.updateHandler.sendMessage(msg2);
	}

	@Override
	public void onFinish()
	{
		service.updateHandler.sendEmptyMessage(3);
	}
}
