package com.obrezo;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * The premium tab: the network's premium upgrade page.
 */
public class PremiumActivity extends BaseActivity<Object> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getObreZo().getPremiumUpgradeURL());
	}
}
