/*
 * Builds the app's main tabbed screen and binds to ObreZoService for as long as the activity
 * lives. onCreate adds the channels and community tabs every time, a shows tab only for one
 * network value, and a premium tab unless premium is disabled. It then tries to hide the tab strip
 * line, binds the service and registers a quit receiver. Once the binding connects, onBindComplete
 * asks the service about premium expiry and any notification message, and uses activity-private
 * preferences so each is shown only once. The options menu reads the playing state from the bound
 * service, which may still be null, and onDestroy undoes the receiver registration and binding
 * made in onCreate.
 */
package com.obrezo;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obrezo.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainActivity extends TabActivity {
    private static final String LOG_TAG = "MainActivity";
    
	private ServiceConnection serviceConnection;
	/**
	 * Set when the binding connects and cleared on disconnect, so it is null until
	 * onServiceConnected runs; every use below checks for null first.
	 */
	protected IObreZoService obreZoService;
    private LayoutInflater layoutInflater;
    private QuitReceiver quitReceiver;	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(this);
        
        TabHost tabHost = getTabHost();
        Resources res = getResources();
        
        tabHost.addTab(tabHost.newTabSpec("channels").setIndicator(createIndicatorView(res.getString(R.string.channels), 
        		res.getDrawable(R.drawable.ic_channels)))
                .setContent(new Intent(this, ChannelsActivity.class)));
        
        // Tabs appear in the order of the addTab calls, so the shows tab sits between channels and
        // community only when getNetwork() returns "di"; later code finds tabs by tag, not index.
        if (((ObreZo) getApplication()).getNetwork().equals("di")) {
	        tabHost.addTab(tabHost.newTabSpec("shows").setIndicator(createIndicatorView(res.getString(R.string.shows), 
	                res.getDrawable(R.drawable.ic_shows)))
	                .setContent(new Intent(this, ShowsActivity.class)));
        }
        
        tabHost.addTab(tabHost.newTabSpec("community").setIndicator(createIndicatorView(res.getString(R.string.community), 
                res.getDrawable(R.drawable.ic_community)))
                .setContent(new Intent(this, CommunityActivity.class)));
        
        // When premium is disabled no tab carries the "premium" tag, so the switch to that tag in
        // onBindComplete has no matching tab.
        if (!((ObreZo) getApplication()).isPremiumDisabled()) {
	        tabHost.addTab(tabHost.newTabSpec("premium").setIndicator(createIndicatorView(res.getString(R.string.premium), 
	                res.getDrawable(R.drawable.ic_premium)))
	                .setContent(new Intent(this, PremiumActivity.class)));
        }

        // Attempt to disable the thin line at the bottom of the tab widget
        TabWidget tabWidget = getTabWidget();
        try {
        	// getDeclaredMethod looks only at the exact runtime class; if that class does not
        	// declare the method it throws, and the catch below falls back to replacing the strip
        	// fields.
        	Method method = tabWidget.getClass().getDeclaredMethod("setStripEnabled", boolean.class);
        	method.invoke(tabWidget, false);
        }
        catch (Exception e) {
        	// Invoking the hidden method failed, try to replace the internal
        	// strips that draw the line with blank images instead.
        	try {
        		Field left = tabWidget.getClass().getDeclaredField("mBottomLeftStrip");
        		Field right = tabWidget.getClass().getDeclaredField("mBottomRightStrip");
        		
        		// setAccessible is needed when these fields are not public; without it set()
        		// throws and the inner catch swallows it, leaving the line visible.
        		if (!left.isAccessible()) {
        			left.setAccessible(true);
        		}
        		
        		if (!right.isAccessible()) {
        			right.setAccessible(true);
        		}
        		
        		left.set(tabWidget, getResources().getDrawable(R.drawable.blank));
        		right.set(tabWidget, getResources().getDrawable(R.drawable.blank));
        	}
        	catch (Exception ex) {
        		
        	}
        }

        // The anonymous connection writes the activity's obreZoService field directly; its
        // callbacks are posted to the main thread, so onBindComplete runs only after onCreate has
        // returned.
        serviceConnection = new ServiceConnection() {
        	public void onServiceDisconnected(ComponentName name) {
        		obreZoService = null;
        	}

        	public void onServiceConnected(ComponentName name, IBinder service) {
        		obreZoService = IObreZoService.Stub.asInterface(service);
        		
        		onBindComplete();
        	}
        };

        // Bind to the service, creating it if needed
		Intent intent = new Intent(this, ObreZoService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; the binding is
        // released in onDestroy.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);        
        
        this.quitReceiver = new QuitReceiver();
        IntentFilter quitReceiverFilter = new IntentFilter();
        quitReceiverFilter.addAction("com.obrezo.ObreZoService.ACTION_QUIT");
        // The receiver stays registered until onDestroy, so a quit broadcast finishes this
        // activity even while it is in the background.
        registerReceiver(quitReceiver, new IntentFilter(quitReceiverFilter));
    }
    
    /**
     * Runs on every successful connection, so a reconnect after the service restarts repeats both
     * checks.
     */
    protected void onBindComplete() {
    	if (obreZoService != null) {
	    	SharedPreferences preferences = getPreferences(MODE_PRIVATE);
	    	
	    	// Stays false when the remote call fails, which takes the else branch and clears the
	    	// shown flag.
	    	boolean premiumExpired = false;
	    	
	    	try {
				premiumExpired = obreZoService.isPremiumExpired();
			} catch (RemoteException e) {
				Log.e(LOG_TAG, "Couldn't get premium expiration information from service", e);
			}
	    	
	    	// Example: if the service reports expiry on two launches in a row, only the first
	    	// switches to the premium tab because the flag is already true by the second; a
	    	// non-expired result in between resets the flag, so the next expiry shows again.
	    	if (premiumExpired) {
	    		// Only show the premium expired screen once.
	    	    if (!preferences.getBoolean("expiredAlreadyShown", false)) {
	    	    	getTabHost().setCurrentTabByTag("premium");
	    	    	preferences.edit().putBoolean("expiredAlreadyShown", true).commit();
	    	    }
	    	}
	    	else {
	    		// Reset this flag
	    		preferences.edit().putBoolean("expiredAlreadyShown", false).commit();
	    	}    
	    	
	    	String messageHTML = null;
	    	
	    	try {
	    		messageHTML = obreZoService.getNotificationMessage();
	    	} catch (RemoteException e) {
				Log.e(LOG_TAG, "Couldn't get latest notification message from service", e);
	    	}
	    	
	    	if (messageHTML != null) {
	    		// The seen flag is keyed by a hash of the message text, so changed text gets a new
	    		// key and is shown, while the same text is shown only once; old keys are never
	    		// removed.
	    		String hash = Utils.sha1(messageHTML);
	    		
	    		String key = "messageSeen." + hash;
	    		
	    		boolean messageSeen = preferences.getBoolean(key, false);
	    		
	    		if (!messageSeen) {
	    			Log.i(LOG_TAG, "Displaying new notification message");

		    		// Remember that we've seen this message already and only show it once
	    			preferences.edit().putBoolean(key, true).commit();
	    			
	    			Intent intent = new Intent(this, MessageActivity.class);

	    			// false makes the MessageActivity button simply close the screen instead of
	    			// opening the store listing.
	    			intent.putExtra(MessageActivity.EXTRA_FORCE_UPDATE, false);
	    			intent.putExtra(MessageActivity.EXTRA_MESSAGE_HTML, messageHTML);
	    			startActivity(intent);	
	    		}
	    		else {
	    			Log.i(LOG_TAG, "Already saw notification message, ignoring.");
	    		}
	    	}
    	}
    }
    
    /**
     * Inflating R.layout.tab with no parent discards its root layout params and leaves sizing to
     * the tab host; the layout must contain views with the ids text and image.
     */
    private View createIndicatorView(String text, Drawable image) {
    	View view = layoutInflater.inflate(R.layout.tab, null);
    	
    	TextView textView = (TextView) view.findViewById(R.id.text);
    	textView.setText(text);
    	
    	ImageView imageView = (ImageView) view.findViewById(R.id.image); 
    	imageView.setImageDrawable(image);
    	
    	return view;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	boolean playing = false;
    	
		try {
			// Until the binding connects the service is null, and the menu is prepared as not
			// playing.
			playing = (obreZoService != null) ? obreZoService.isPlaying() : false;
		} catch (RemoteException e) {
			Log.e(getClass().getName(), "Couldn't get playing state from service", e);
		}
    	
    	return BaseActivity.onPrepareOptionsMenu(this, menu, playing);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Shared handling in BaseActivity gets the first chance; only the items it declines reach
    	// the default handler.
    	return BaseActivity.onOptionsItemSelected(this, item) ? true : super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	unregisterReceiver(quitReceiver);
    	
    	if (serviceConnection != null) {
    		unbindService(serviceConnection);
    	}
    }
    
    public class QuitReceiver extends BroadcastReceiver {

   	 @Override
    	public void onReceive(Context context, Intent intent) {
    		// The null check keeps equals from being called on an intent that has no action.
    		if (intent.getAction() != null) {
    			if (intent.getAction().equals("com.obrezo.ObreZoService.ACTION_QUIT")) {
    				finish();
    			}
    		}
    	}
    }
}
