/*
 * Serves as the base for screens that use the playback service. On create it registers a receiver
 * for the app's quit broadcast, binds to ObreZoService and tells subclasses through onBindComplete
 * once the service is connected; on destroy it undoes both. An analytics session runs between
 * onStart and onStop when a FLURRY_ID meta-data value exists. It also supplies the shared options
 * menu, whose static helpers let activities outside this hierarchy reuse it.
 */
package com.obrezo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.obrezo.api.ObreZoAPI;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;

public class BaseActivity<PendingType> extends BaseRegistrationActivity<PendingType> {
	private QuitReceiver quitReceiver;

	/**
	 * Null until onServiceConnected runs, and null again after the service process dies, so
	 * callers must check it before each use.
	 */
	protected IObreZoService obreZoService;
	private ServiceConnection serviceConnection;
	private Activity boundContext;
	private String flurryId;
	private AppCircle appCircle;
	private ObreZoAPI api;

	public class QuitReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ((intent.getAction() != null) &&
					intent.getAction().equals("com.obrezo.ObreZoService.ACTION_QUIT"))
				BaseActivity.this.doQuit(intent);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// If the lookup fails, flurryId stays null and onStart skips the analytics session.
			flurryId = ai.metaData.getString("FLURRY_ID");
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// Makes the hardware volume keys adjust music volume while this screen is shown, even when
		// nothing is playing.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		quitReceiver = new QuitReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obrezo.ObreZoService.ACTION_QUIT");
		registerReceiver(quitReceiver, new IntentFilter(filter));
		
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName className) {
				// This is called when the connection with the service is
				// unexpectedly disconnected -- that is, its process crashed.

				obreZoService = null;
				Log.e(this.getClass().getName(), "Lost connection to playback service");
			}

			//invoked when the activity binds to the service 
			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				obreZoService = IObreZoService.Stub.asInterface((IBinder) service);

				onBindComplete();
			}
		};

		// Binds through the parent activity when this one is embedded, so the binding belongs to
		// the outer activity; onDestroy unbinds from the same context.
		boundContext = this.getParent() != null ? this.getParent() : this;
		boundContext.bindService(new Intent(this, ObreZoService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Hook for subclasses, called from onServiceConnected right after obreZoService is set.
	 */
	protected void onBindComplete() {}

	public void doQuit(Intent intent) {
		finish();
	}

	protected IObreZoService getObreZoService() {
		return obreZoService;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (flurryId != null) {
			FlurryAgent.setCaptureUncaughtExceptions(false);
			FlurryAgent.enableAppCircle();
			FlurryAgent.onStartSession(this, flurryId);
			appCircle = FlurryAgent.getAppCircle();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(quitReceiver);

		//now unbind the service 
		boundContext.unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		appCircle = null;
	}
	
	protected AppCircle getAppCircle() {
		return appCircle;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean playing;
		try {
			// Hides the now-playing item unless the service reports playing; a missing connection
			// or a failed remote call counts as not playing.
			if (obreZoService != null)
				playing = obreZoService.isPlaying();
			else
				playing = false;
		} catch (RemoteException e) {
			Log.e(this.getClass().getName(), "Couldn't get playing state from service", e);
			playing = false;
		}

		return onPrepareOptionsMenu(this, menu, playing);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return onCreateOptionsMenu(this, menu);
	}

	/**
	 * Static so activities outside this hierarchy can share the menu logic; R.menu.options must
	 * already be inflated into the menu, or findItem returns null.
	 */
	public static boolean onPrepareOptionsMenu(Activity context, Menu menu, boolean playing) {
		menu.findItem(R.id.now_playing).setVisible(playing);
		return true;
	}

	public static boolean onCreateOptionsMenu(Activity context, Menu menu) {
		MenuInflater inflater = context.getMenuInflater();
		inflater.inflate(R.menu.options, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (onOptionsItemSelected(this, item))
			return true;
		else
			return super.onOptionsItemSelected(item);
	}

	public ObreZo getObreZo() {
		return (ObreZo)getApplication();
	}


	/**
	 * Returns false for item ids it does not handle, so the caller can fall back to the default
	 * handling.
	 */
	public static boolean onOptionsItemSelected(Activity context, MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.all_channels) {
			context.startActivity(new Intent(context, MainActivity.class));
			return true;
		} else if (id == R.id.now_playing) {
			context.startActivity(new Intent(context, PlayingActivity.class));
			return true;
		} else if (id == R.id.settings) {
			context.startActivity(new Intent(context, SettingsActivity.class));
			return true;
		} else if (id == R.id.quit) {
			// The quit broadcast is limited to this package, so only the app's own receivers get
			// it, and each registered QuitReceiver finishes its activity.
			context.sendBroadcast(new Intent("com.obrezo.ObreZoService.ACTION_QUIT")
			.setPackage(context.getPackageName()));
			return true;
		} else
			return false;
	}

	
	@Override
	protected ObreZoAPI getAPI() {
		if (api == null)
			api = new ObreZoAPI(getObreZo());
		return api;
	} 
}
