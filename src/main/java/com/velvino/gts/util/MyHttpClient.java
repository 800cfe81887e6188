/*
 * Builds an Apache HttpClient with caller-chosen connect and socket-read timeouts, both in
 * milliseconds as HttpConnectionParams expects.
 */
package com.velvino.gts.util;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MyHttpClient {

	public DefaultHttpClient createHttpClient(int connTimeout, int soTimeout) {
		final HttpParams httpParams = new BasicHttpParams();
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
		
		// 设置请求超时
		HttpConnectionParams.setSoTimeout(httpParams, soTimeout);

		// Timeouts are fixed at construction, and each call returns a new client.
		return new DefaultHttpClient(httpParams);

	}
}
