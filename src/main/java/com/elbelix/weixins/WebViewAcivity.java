/*
 * Loads the single page named by the starting intent into the layout's WebView. The plain
 * WebViewClient keeps every followed link inside this view instead of handing it to another app.
 */
package com.elbelix.weixins;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the article whose address comes in the "url" extra; links open in the same view.
 */
public class WebViewAcivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
