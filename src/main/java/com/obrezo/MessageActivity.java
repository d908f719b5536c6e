/*
 * Shows an HTML notification message, passed in the starting intent, inside a WebView, with one
 * action button whose behaviour depends on the force-update flag. onCreate wraps the message body
 * in a page that links two stylesheets resolved against the app's assets folder. Every link click
 * is sent to an external viewer instead of loading in the WebView. dismiss either closes the
 * screen or sends the user to the app's store listing.
 */
package com.obrezo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class MessageActivity extends Activity {
    public static final String EXTRA_MESSAGE_HTML = "messageHTML";
    public static final String EXTRA_FORCE_UPDATE = "forceUpdate";
    
    private boolean forceUpdate;
	private WebView webView;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        getWindow().setFormat(PixelFormat.RGBA_8888);
		         		
 		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
 		
        setContentView(R.layout.message);

        Intent intent = getIntent();
       
        // A missing extra reads as false, the non-forced mode, and only that mode retitles the
        // button to continue; forced mode keeps the layout's own label.
        forceUpdate = intent.getBooleanExtra(EXTRA_FORCE_UPDATE, false);
        
        if (!forceUpdate) {
            Button actionButton = (Button) findViewById(R.id.action_button);
            actionButton.setText(R.string.continue_title);
        }

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.setBackgroundColor(getResources().getColor(R.color.color_background));
        
        webView.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("-ext://", "://")));
        	    
        	    try {
        	        startActivity(browser);
        	    } catch (ActivityNotFoundException e) {
        	        // No installed app opens the link's scheme; the message stays.
        	    }
        	    
        	    // Returning true stops the WebView from loading the link itself, whether or not an
        	    // external app opened it.
        	    return true;
        	}
        });
   
         String messageHTML =
        	 "<html>" +
              "<head>" +
               "<link rel=\"stylesheet\" href=\"webviews.css\" type=\"text/css\">" +
               "<link rel=\"stylesheet\" href=\"theme_history.css\" type=\"text/css\">" +
              "</head>" +
              "<body>" + intent.getStringExtra(EXTRA_MESSAGE_HTML) + "</body></html>";
        
        // The asset base URL makes the relative stylesheet hrefs load from the app's assets
        // folder.
        webView.loadDataWithBaseURL("file:///android_asset/", messageHTML, "text/html", "UTF-8", null);
	}
	
	 public void dismiss(View view) {
		 // In forced mode this method never finishes the screen; the button only opens the store
		 // page for this package.
		 if (forceUpdate) {
			 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		 }
		 else {
			 finish();
		 }
	 }
}
