/*
 * Base for download progress callbacks: subclasses implement onStart and may override onProgress,
 * onError and onFinish. Callers use start, then setTotal, then addReceived per chunk. addReceived
 * turns the byte count into a rounded-up percentage and calls onProgress only when the percentage
 * changes, at most once per 200 ms, except that completion is always reported.
 */
package com.velvino.gts.upgrade;

import com.velvino.gts.app.AppUtil;

/**
 * 网络数据接口收发数据返回接口
 */
public abstract class DataHttpConnectionListener
{

	private long lastNotifyTime = -1;
	private volatile int percent = -1;
	private long received = 0;
	private long total = 0;
	private long markPosition = -1;
	private volatile int lastPercent = -1;
	private long prevBytes = 0;
	private long prevReceived = 0;

	/**
	 * 开始接收数据
	 */
	public abstract void onStart();

	/**
	 * 正在接收数据
	 */
	public void onProgress(int percent, long downloadedBytes, long totalBytes)
	{

	}

	/**
	 * 增加已接收数据，并按需通知进度
	 */
	public final void addReceived(long bytes)
	{
		// Skips everything when the total is unknown (0 or -1) or the chunk is empty.
		if (total >= 1 && bytes >= 1)
		{
			received += bytes;
			// Example: total 1000, received reaches 1200, so total becomes 1049776 and the
			// percentage drops to 1.
			if (received > total)
			{
				// 在未知数据包大小情况下，逐步的增大数据包大小
				total = received + 1048576;
			}
			// Rounds up: 150 of 1000 gives 15, 151 of 1000 gives 16.
			int p = (int) (Math.ceil((float) received / total * 100f));
			if (p == percent && received != total)
			{
				return;
			}
			percent = p;
			long time = System.currentTimeMillis();
			// 进度100%时或每200毫秒通知一次
			if (received != total && lastNotifyTime >= 0 && time - lastNotifyTime <= 200)
			{
				return;
			}
			lastNotifyTime = time;
			AppUtil.printMessage("ReceiveProgress: " + percent + "% (" + received + "/" + total + ")");
			this.onProgress(percent, received, total);
		}
	}

	/**
	 * 发生了错误/异常
	 */
	public void onError(String msg)
	{

	}

	/**
	 * 接收数据已经完毕
	 */
	public void onFinish()
	{

	}

	/**
	 * set总下载量
	 */
	public final void setTotal(long totalBytes)
	{
		this.total = totalBytes;
	}

	/**
	 * 重置所有计数器
	 */
	public final void reset()
	{
		lastNotifyTime = -1;
		percent = -1;
		received = 0;
		total = 0;
		markPosition = -1;
		lastPercent = -1;
		prevBytes = 0;
		prevReceived = 0;
	}

	/**
	 * 开始接收数据之前的重置
	 */
	protected final void start()
	{
		this.onStart();
		// onStart runs before the reset, so it still sees the previous counters.
		this.reset();
	}
}
