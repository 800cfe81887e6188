/*
 * Downloads the upgrade package on a background thread from the owning service's URL into the
 * cache directory, reporting through the service's progress listener. A non-network URL only shows
 * a failure toast. Otherwise it sets the service's downloading flag and calls the listener's
 * start. A first connection reads the content length for setTotal, and a second stream copies the
 * body in 64-byte chunks, calling addReceived for each. Success clears the flag and calls
 * onFinish; a malformed URL or I/O error calls onError with an empty message.
 */
package com.velvino.gts.upgrade;

import android.webkit.URLUtil;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.ServerConnnectUtil;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

class AppUpgradeService$DownloadAndInstallTask extends Thread
{
	final AppUpgradeService service;

	AppUpgradeService$DownloadAndInstallTask(AppUpgradeService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		super.run();
		download();
	}

	private void download()
	{
		// Null, empty or non-http(s) addresses stop here, before the downloading flag or the
		// listener are touched.
		if (!(URLUtil.isNetworkUrl(service.downloadUrl)))
		{
			ServerConnnectUtil.getInstance().toastIfDisconnected(R.string.downloadfailed);
			return;
		}
		try
		{
			URL myFileUrl = new URL(service.downloadUrl);
			int lengthOfFile = 0;
			AppUpgradeService.downloading = true;
			// Must precede setTotal, because start resets the listener's counters, total included,
			// to zero.
			service.progressListener.start();
			if (myFileUrl.getProtocol().equals("https"))
			{
				HttpsURLConnection conn = (HttpsURLConnection) myFileUrl.openConnection();
				conn.connect();
				// getContentLength gives -1 when the server sends no length; addReceived ignores
				// all bytes while total is below 1, so no progress is reported then.
				lengthOfFile = conn.getContentLength();
			}
			else
			{
				URLConnection conn = myFileUrl.openConnection();
				conn.connect();
				lengthOfFile = conn.getContentLength();
			}
			service.progressListener.setTotal(lengthOfFile);
			// openStream makes a second request; the connection above is used only to learn the
			// length.
			InputStream input = new BufferedInputStream(myFileUrl.openStream());
			try
			{
				String path = GTConfig.getCacheDirectory() + "/" + AppVersionCheck.apkFileName;
				FileOutputStream output = new FileOutputStream(path);
				try
				{
					byte data[] = new byte[64];
					for (int count = -1; (count = input.read(data)) > 0;)
					{
						service.progressListener.addReceived(count);
						output.write(data, 0, count);
					}
				} finally
				{
					output.close();
				}
			} finally
			{
				input.close();
			}
			AppUpgradeService.downloading = false;
			service.progressListener.onFinish();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
			service.progressListener.onError("");
		} catch (IOException e)
		{
			e.printStackTrace();
			service.progressListener.onError("");
		}
	}

}
