/*
 * Fragment that shows one web page in a WebView, with JavaScript enabled and a plain WebViewClient
 * so that navigation stays inside the view. The URL is the news_reference_data_url string with
 * every occurrence of "zh" replaced by the language code from GTConfig.
 */
package com.velvino.gts.pages.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.PushMsgTabFragment;

/**
 * 参考数据：网页 news_reference_data_url，按当前语言打开
 */
public class NewsReferenceData extends PushMsgTabFragment {

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_reference_data_fragment, container, false);
		pendingTag = "reference_data";
		webView = (WebView) view.findViewById(R.id.reference_data_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getString(R.string.news_reference_data_url).replace("zh", GTConfig.getLanguageCode()));
		return view;
	}
}
