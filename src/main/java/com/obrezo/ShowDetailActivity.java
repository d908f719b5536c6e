/*
 * Shows a show's web page with a button that starts playback of the show's channel. The Show
 * arrives as a serializable "show" extra, and its URL is loaded into a WebView. Every link
 * followed inside the page is handed to another app instead of loading in the view. The channel is
 * looked up from the service in onBindComplete; until that succeeds, the connect button keeps its
 * layout text and clicks do nothing.
 */
package com.obrezo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.obrezo.models.Channel;
import com.obrezo.models.Show;

public class ShowDetailActivity extends BaseActivity<Object> {

    private static final String LOG_TAG = "ShowDetailActivity";

    private WebView webView;
    private Button connectButton;

    private Channel channel;

    private Show show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.show_detail);

        // The caller must supply a Show under "show"; both setTitle and loadUrl use it.
        show = (Show) getIntent().getSerializableExtra("show");
        setTitle(show.getTitle());

        connectButton = (Button) findViewById(R.id.connect_button);
        connectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (channel != null) {
                    // The service is told to play the channel first, and then the player screen
                    // opens.
                    Intent intent = new Intent(ShowDetailActivity.this, ObreZoService.class);
                    intent.putExtra("channel", channel.getId());
                    intent.setAction("com.obrezo.ObreZoService.ACTION_PLAY_CHANNEL");
                    startService(intent);

                    intent = new Intent(ShowDetailActivity.this, PlayingActivity.class);
                    startActivity(intent);
                }
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
                        Window.PROGRESS_VISIBILITY_ON);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
                        Window.PROGRESS_VISIBILITY_OFF);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url
                        .replace("-ext://", "://")));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Log.e(LOG_TAG, "No activity found to handle " + url, e);
                }
                return true;
            }

        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(show.getUrl());
    }

    @Override
    protected void onBindComplete() {
        try {
            // If the call throws, channel stays null, so the button label and the click handler
            // both stay inert.
            channel = obreZoService.getChannel(show.getChannelId());
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Couldn't get channel info from service", e);
        }
        if (channel != null) {
            connectButton.setText(String.format(getResources().getString(R.string.connect_to),
                    channel.getName()));
        }
    }

}
