package com.obrezo;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.obrezo.models.Channel;
import com.obrezo.utils.AAHTTP;
import com.crittercism.app.Crittercism;

import java.lang.reflect.Method;

public class ObreZo extends Application {
	/**
	 * Preference key under which the automatic lock-screen setting is stored.
	 */
	public static final String AUTO_LOCK_SCREEN_PREFERENCE_KEY = "autoLockScreen";

	/** How long until we renew our session with the server */
	public static final long SESSION_PING_INTERVAL = 600 * 1000;
	/** How long until we retry if the request our user pass failed */
	protected static final long SESSION_RETRY_INTERVAL = 30 * 1000;

	/**
	 * Tri-state cache for isPremiumDisabled: null means the manifest has not been read yet.
	 */
	private Boolean premiumDisabled = null;

	public ObreZo() {
	}

	@Override
	public void onCreate() {
        super.onCreate();
        
        // Configure HTTP user agent string before AAHTTP is used.
        AAHTTP.configureUserAgent(this);
        
		// Only a missing package is caught; crash reporting is then skipped and the app still
		// starts.
		try {
			// Initialize crash reporting if configured.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String appKey = ai.metaData.getString("CRITTERCISM_ID");
			Crittercism.init(getApplicationContext(), appKey);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(ObreZo.class.getSimpleName(), "No Crittercism ID found, crash reporting disabled", e);
		}
    }

	public String getPasswordEmail() {
		return getString(R.string.notify_email);
	}

	public String getPremiumUpgradeURL() {
		return getString(R.string.premium_url);
	}

	public String getWebsiteURL() {
		return getString(R.string.website_url);
	}

	public String getDownloadURL() {
		return getString(R.string.download_url);
	}

	public String getNetwork() {
		return getString(R.string.network_key);
	}

	/**
	 * Builds the start URL scheme from the network key, e.g. "jazzradio" gives "jr-start" and any
	 * other key "k" gives "k-start".
	 */
	public String getURLScheme() {
		String prefix = getString(R.string.network_key);
		if (prefix.equals("jazzradio")) // Ugh.
			prefix = "jr";
		return prefix + "-start";
	}

	/**
	 * Get the Premium plan key to use when registering an account.
	 */
	protected String premiumPlanKey() {
		return "premium-pass";
	}

	/**
	 * Get the 'service' key to use for Premium at this network, to know
	 * which Premium entitlement to check for.
	 */
	public String premiumServiceKey() {
		return getString(R.string.premium_service_key);
	}

	public boolean isTV() {
		boolean result = false;
		// hasSystemFeature first exists at API level 5, so older platforms report not-TV without
		// trying it.
		if (Build.VERSION.SDK_INT < 5) return result;
		try {
			// Called by reflection so the class still loads on platforms whose PackageManager
			// lacks the method; any failure counts as not a TV.
			Method m = getPackageManager().getClass().getMethod("hasSystemFeature", String.class);
			result = (Boolean)m.invoke(getPackageManager(), "com.google.android.tv");
		} catch (Exception e) {
			return false;
		}
		return result;
	}

	public String getChannelURL(Channel channelInfo) {
		return getString(R.string.website_url) + channelInfo.getKey();
	}

	/**
	 * Are premium features disabled (if so, hide premium-only options despite
	 * user being a premium member). Read from the PREMIUM_DISABLED
	 * meta-data value in AndroidManifest.
	 */
	public boolean isPremiumDisabled() {
		// Read from the manifest once and cached; a missing PREMIUM_DISABLED key reads as false.
		if (premiumDisabled == null) {
			try {
				ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				premiumDisabled = ai.metaData.getBoolean("PREMIUM_DISABLED");
			} catch (PackageManager.NameNotFoundException e) {
				premiumDisabled = false;
			}
		}
		return premiumDisabled;
	}
}
