package com.obrezo.app.ui.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import app.webview.WebViewActivityArgs

/**
 * Shows a web page ([WebViewActivityArgs.urlExtra]). Back goes back a page, or closes the screen
 * when there is none or when backAlwaysClosesExtra is set. With preventNavigation, a tapped link
 * opens outside the app instead of in this screen; redirects still load here.
 */
class WebViewActivity : ComponentActivity() {
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = WebViewActivityArgs.fromBundle(intent.extras ?: Bundle())
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (!args.preventNavigation || request.isRedirect) return false
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                } catch (e: ActivityNotFoundException) {
                    // No installed app opens the link's scheme; the page stays.
                }
                return true
            }
        }
        setContentView(webView)
        onBackPressedDispatcher.addCallback(this) {
            if (!args.backAlwaysClosesExtra && webView.canGoBack()) webView.goBack() else finish()
        }
        if (savedInstanceState == null) webView.loadUrl(args.urlExtra) else webView.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }
}
