package com.obrezo;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.obrezo.api.ObreZoAPI;
import com.obrezo.models.Channel;
import com.obrezo.models.Member;
import com.obrezo.models.Show;
import com.obrezo.streameroid.BandwidthMonitor;
import com.obrezo.utils.AAHTTP;
import com.obrezo.utils.StreamSets;
import com.crittercism.app.Crittercism;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) return result;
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

	// What the service and the screens share: the loaded network, the member and the traffic counts.
	private final Map<Integer, String> nowPlaying = new ConcurrentHashMap<Integer, String>();
	private final Map<Integer, Bitmap> channelIcons = new ConcurrentHashMap<Integer, Bitmap>();
	private final List<com.obrezo.Channel> channels = new CopyOnWriteArrayList<com.obrezo.Channel>();
	private final List<Show> shows = new CopyOnWriteArrayList<Show>();
	/** Stream set key to channel id to the channel's stream URLs. */
	private volatile Map<String, Map<Integer, List<String>>> streamSets = Collections.emptyMap();
	/** Stream set key to label, in the server's order. */
	private volatile Map<String, String> streamSetDescriptions = new LinkedHashMap<String, String>();
	private volatile Member member;
	private BandwidthMonitor bandwidthMonitor;
	private StreamSets streamSetChoices;

	/** Now playing text by channel id. */
	public Map<Integer, String> getNowPlaying() {
		return nowPlaying;
	}

	public Map<Integer, Bitmap> getChannelIcons() {
		return channelIcons;
	}

	public Bitmap getChannelIcon(int channelId) {
		return channelIcons.get(channelId);
	}

	public List<com.obrezo.Channel> getChannels() {
		return channels;
	}

	public com.obrezo.Channel getChannel(int channelId) {
		for (com.obrezo.Channel channel : channels)
			if (channel.getId() == channelId)
				return channel;
		return null;
	}

	public List<Show> getShows() {
		return shows;
	}

	public Map<String, Map<Integer, List<String>>> getStreamSets() {
		return streamSets;
	}

	public Map<String, String> getStreamSetDescriptions() {
		return streamSetDescriptions;
	}

	public void setStreamSets(Map<String, Map<Integer, List<String>>> streamSets, Map<String, String> descriptions) {
		this.streamSets = streamSets;
		this.streamSetDescriptions = descriptions;
	}

	private synchronized StreamSets getStreamSetChoices() {
		if (streamSetChoices == null)
			streamSetChoices = new StreamSets(this, null);
		return streamSetChoices;
	}

	/** The member's pick for the type: a stream set key, or "disabled". */
	public String getStreamSetForType(StreamSets.StreamSetType type) {
		return getStreamSetChoices().getStreamSetForType(type, streamSetDescriptions);
	}

	public void setStreamSetForType(StreamSets.StreamSetType type, String key) {
		getStreamSetChoices().setStreamSetForType(type, key);
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
		getSharedPreferences("member", Context.MODE_PRIVATE).edit()
				.putString("member", member != null ? member.toJSON().toString() : null).commit();
	}

	/** The member kept from the last sign-in, if any. */
	public Member loadMember() {
		String json = getSharedPreferences("member", Context.MODE_PRIVATE).getString("member", null);
		try {
			member = json != null ? new Member(new JSONObject(json)) : null;
		} catch (Exception e) {
			member = null;
		}
		return member;
	}

	/** Premium only while the server reports an active subscription to this network's premium service. */
	public boolean isPremium() {
		Member m = member;
		return m != null && m.hasSubscription(premiumServiceKey(), "active");
	}

	public boolean isPremiumExpired() {
		Member m = member;
		return m != null && !isPremium() && m.hasSubscription(premiumServiceKey(), "expired");
	}

	public String getListenHash() {
		Member m = member;
		return m != null ? m.getListenKey() : "";
	}

	public synchronized BandwidthMonitor getBandwidthMonitor() {
		if (bandwidthMonitor == null)
			bandwidthMonitor = new BandwidthMonitor(getSharedPreferences("bandwidth", Context.MODE_PRIVATE));
		return bandwidthMonitor;
	}

	/** Signs in again with the kept credentials, so the member's subscriptions are read anew. */
	public void refreshPremium() {
		final android.content.SharedPreferences credentials = getSharedPreferences("member", Context.MODE_PRIVATE);
		String username = credentials.getString("username", null);
		if (username == null)
			return;
		new ObreZoAPI(this).authenticate(username, credentials.getString("password", ""))
				.addResultListener(new com.obrezo.api.ResultListener<JSONObject>() {
					public void requestFinished(JSONObject result) {
						setMember(new Member(result));
						sendBroadcast(new android.content.Intent("com.obrezo.ObreZoService.ACTION_MEMBER_CHANGED")
								.setPackage(getPackageName()));
					}

					public void requestFailed(String message, boolean networkFailure) {
						Log.w(ObreZo.class.getSimpleName(), "Couldn't refresh premium state: " + message);
					}
				});
	}

	/** Starts a listener session; returns its location, which pingSession and endSession take. */
	public String startTrackingSession(boolean isPremium, int channelId, String streamSetKey) throws IOException, org.json.JSONException {
		Member m = member;
		return new ObreZoAPI(this).startTrackingSession(isPremium, m != null ? m.getId() : "", channelId, streamSetKey);
	}

	public void pingSession(String location) throws IOException, org.json.JSONException {
		new ObreZoAPI(this).pingSession(location);
	}

	public void endSession(String location) throws IOException, org.json.JSONException {
		new ObreZoAPI(this).endSession(location);
	}
}
