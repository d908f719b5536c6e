/*
 * Fills the tab with a WebView that loads, once on creation, the URL the API returns from
 * getTwitterEveryoneURL.
 */
package com.obrezo;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * The community tab: the network's community page.
 */
public class CommunityActivity extends BaseActivity<Object> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getAPI().getTwitterEveryoneURL());
	}
}
