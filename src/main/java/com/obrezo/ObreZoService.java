/*
 * Keeps the app's playback and data in one service that is both started and bound. Commands arrive
 * as intents in onStartCommand and are dispatched by action. Slow work runs on a separate thread
 * or through the API's result listeners, and outcomes go out as broadcasts limited to this
 * package, which the screens listen for. The binder from onBind reads the same state: the app
 * object's channels, icons and member, plus this service's favorites, ad settings, notification
 * message and the sleep timer kept on the main-thread handler.
 */
package com.obrezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.obrezo.api.ObreZoAPI;
import com.obrezo.api.ResultListener;
import com.obrezo.models.Channel;
import com.obrezo.models.Member;
import com.obrezo.models.Show;
import com.obrezo.utils.AAHTTP;
import com.obrezo.utils.StreamSets;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The service the screens start and bind: PlaybackService's player, driven by the
 * "com.obrezo.ObreZoService.ACTION_*" commands, plus loading the network, signing in and out,
 * favorites and the sleep timer. It answers with broadcasts of the same prefix.
 *
 * The batch update it loads is a JSON object: "channels" [{id, key, name, description,
 * channel_director, icon_url}], "stream_sets" [{key, description, channels {id: [url, ...]}}],
 * "shows" [{title, description, channel_id, start_at, end_at (epoch seconds), url}], and optionally
 * "minimum_version_code", "update_message", "notification_message", "ad_network" and
 * "ad_refresh_interval".
 */
public class ObreZoService extends PlaybackService {
	private static final String LOG_TAG = "ObreZoService";
	private static final String PREFIX = "com.obrezo.ObreZoService.";

	/**
	 * Created in onCreate, so its runnables, the sleep timer included, run on the main thread.
	 */
	private Handler handler;
	private BroadcastReceiver quitReceiver;
	/**
	 * Shared by the binder calls, logout and the favorites loader's listener; every read and write
	 * locks on the list itself.
	 */
	private final List<Integer> favoriteIds = new ArrayList<Integer>();
	/**
	 * Written by the "Batch Update" thread and read through the binder; stays null until a batch
	 * has loaded.
	 */
	private volatile String notificationMessage;
	private volatile String adNetwork;
	/**
	 * Keeps 30 until a batch supplies "ad_refresh_interval".
	 */
	private volatile int adRefreshInterval = 30;
	/**
	 * Wall-clock time in ms at which the sleep timer fires, or 0 when it is off; written only on
	 * the handler's thread.
	 */
	private long sleepAt;

	private final Runnable sleepRunnable = new Runnable() {
		public void run() {
			// Cleared before stopping so sleepTimerRemaining reports 0 at once.
			sleepAt = 0;
			stop();
		}
	};

	private ObreZo getObreZo() {
		return (ObreZo) getApplication();
	}

	private void broadcast(Intent intent) {
		// setPackage keeps each broadcast inside this app.
		sendBroadcast(intent.setPackage(getPackageName()));
	}

	private void broadcast(String action) {
		// For example, "ACTION_MEMBER_CHANGED" goes out as
		// "com.obrezo.ObreZoService.ACTION_MEMBER_CHANGED".
		broadcast(new Intent(PREFIX + action));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		quitReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// logout sends ACTION_QUIT with keepService set to true, so this service ignores
				// its own quit broadcast.
				if (!intent.getBooleanExtra("keepService", false))
					quit();
			}
		};
		registerReceiver(quitReceiver, new IntentFilter(PREFIX + "ACTION_QUIT"));
	}

	@Override
	public void onDestroy() {
		// Any exception from unregistering is swallowed, so removing the sleep timer and
		// super.onDestroy still run.
		try {
			unregisterReceiver(quitReceiver);
		} catch (Exception e) {
		}
		// Removes a pending sleep timer so it cannot call stop() after the service is gone.
		handler.removeCallbacks(sleepRunnable);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent returns at once, without reaching the superclass or any action.
		if (intent == null)
			return START_NOT_STICKY;
		super.onStartCommand(intent, flags, startId);
		// A missing action becomes "", which matches no branch, so such an intent only reaches the
		// superclass.
		String action = intent.getAction() != null ? intent.getAction() : "";
		if (action.equals(PREFIX + "ACTION_LAUNCH")) {
			launch();
		} else if (action.equals(PREFIX + "ACTION_LOGIN")) {
			login(intent.getStringExtra("username"), intent.getStringExtra("password"));
		} else if (action.equals(PREFIX + "ACTION_LOGOUT")) {
			logout();
		} else if (action.equals(PREFIX + "ACTION_PLAY_CHANNEL")) {
			// A missing "channel" extra gives id 0, which plays only if the app has a channel with
			// that id.
			playChannel(intent.getIntExtra("channel", 0));
		} else if (action.equals(PREFIX + "ACTION_PAUSE")) {
			stop();
		} else if (action.equals(PREFIX + "ACTION_TOGGLE_PLAYBACK")) {
			Channel current = getChannelInfo();
			// Worked cases: while playing, the toggle stops. When stopped on channel 5, an extra
			// of 5 or no extra resumes with play(), and an extra of 7 switches with
			// playChannel(7). With no current channel and no extra, channelId is 0.
			int channelId = intent.getIntExtra("channel", current != null ? current.getId() : 0);
			if (isPlaying())
				stop();
			else if (current == null || current.getId() != channelId)
				playChannel(channelId);
			else
				play();
		} else if (action.equals(PREFIX + "ACTION_NEXT_CHANNEL")) {
			stepChannel(1);
		} else if (action.equals(PREFIX + "ACTION_PREVIOUS_CHANNEL")) {
			stepChannel(-1);
		}
		return START_NOT_STICKY;
	}

	private void playChannel(int channelId) {
		com.obrezo.Channel channel = getObreZo().getChannel(channelId);
		// An unknown id plays nothing and sends no broadcast.
		if (channel == null)
			return;
		listen(channel);
		broadcast("ACTION_CHANNEL_CHANGED");
	}

	/** The next (or previous) channel of the list, wrapping around at its ends. */
	private void stepChannel(int step) {
		List<com.obrezo.Channel> channels = getObreZo().getChannels();
		if (channels.isEmpty())
			return;
		int index = channels.indexOf(getChannelInfo());
		// Example: with 4 channels and the current one at index 0, a step of −1 gives (0 − 1 + 4)
		// % 4 = 3, the last channel; adding the size keeps the sum non-negative. When indexOf
		// finds no current channel it returns −1, and the first channel plays.
		int next = index == -1 ? 0 : (index + step + channels.size()) % channels.size();
		playChannel(channels.get(next).getId());
	}

	private void login(final String username, final String password) {
		// The listener runs when the API request finishes; the credentials are stored in the
		// "member" preferences only on success, and commit writes them before the broadcasts go
		// out.
		new ObreZoAPI(getObreZo()).authenticate(username, password).addResultListener(new ResultListener<JSONObject>() {
			public void requestFinished(JSONObject result) {
				getObreZo().setMember(new Member(result));
				getSharedPreferences("member", MODE_PRIVATE).edit()
						.putString("username", username).putString("password", password).commit();
				broadcast("ACTION_LOGIN_SUCCESSFUL");
				broadcast("ACTION_MEMBER_CHANGED");
			}

			public void requestFailed(String message, boolean networkFailure) {
				// networkFailure decides which of the two failures the screens see.
				broadcast(networkFailure ? "ACTION_NETWORK_FAILURE" : "ACTION_LOGIN_FAILED");
			}
		});
	}

	private void logout() {
		// Playback stops first, then the member, the stored credentials and the favorites are
		// cleared before the screens are told.
		stop();
		getObreZo().setMember(null);
		getSharedPreferences("member", MODE_PRIVATE).edit().clear().commit();
		synchronized (favoriteIds) {
			favoriteIds.clear();
		}
		broadcast("ACTION_MEMBER_CHANGED");
		broadcast(new Intent(PREFIX + "ACTION_QUIT").putExtra("keepService", true));
	}

	/** Asks for sign-in when no member is kept; else loads the network and the favorites. */
	private void launch() {
		final ObreZo app = getObreZo();
		// Asks for sign-in only when the app holds no member and loadMember also returns null.
		if (app.getMember() == null && app.loadMember() == null) {
			broadcast("ACTION_LOGIN_REQUIRED");
			return;
		}
		// The network work runs on its own thread, so every broadcast from this block is sent from
		// that thread.
		new Thread("Batch Update") {
			public void run() {
				ObreZoAPI api = new ObreZoAPI(app);
				try {
					String streamSet = app.getStreamSetForType(StreamSets.StreamSetType.BASIC_WIFI);
					// The chosen BASIC_WIFI stream set key goes with the request, or "" when none
					// is chosen.
					AAHTTP.HttpResponse response = AAHTTP.httpRequest(api.getBatchUpdateURL(streamSet != null ? streamSet : ""));
					// Any exception from the request, the checks or the loading below lands in the
					// catch and is reported as ACTION_NETWORK_FAILURE.
					response.throwIfUnsuccessful();
					JSONObject batch = response.getJSONBody();
					if (batch == null)
						throw new IOException("Batch update is no JSON object");
					int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					// Example: installed versionCode 12 and "minimum_version_code" 15 send
					// ACTION_UPDATE_REQUIRED with "update_message", and nothing is loaded; a
					// missing field counts as 0, so every version passes.
					if (versionCode < batch.optInt("minimum_version_code", 0)) {
						broadcast(new Intent(PREFIX + "ACTION_UPDATE_REQUIRED")
								.putExtra("updateMessage", batch.optString("update_message")));
						return;
					}
					load(app, batch);
					// A failure in loadNowPlaying is only logged, so the launch still goes on to
					// favorites and completion.
					loadNowPlaying(app, api);
					loadFavorites(api, app.getMember());
					broadcast("ACTION_LOADING_COMPLETED");
				} catch (Exception e) {
					Log.e(LOG_TAG, "Loading failed", e);
					broadcast("ACTION_NETWORK_FAILURE");
				}
			}
		}.start();
	}

	/**
	 * Each part is parsed into a new collection and swapped into the app only once that part has
	 * parsed whole. An exception in a later part therefore leaves the earlier parts replaced and
	 * the rest unchanged, though icons enter the app's map as they are read.
	 */
	private void load(ObreZo app, JSONObject batch) throws Exception {
		JSONArray channels = batch.optJSONArray("channels");
		List<com.obrezo.Channel> loaded = new ArrayList<com.obrezo.Channel>();
		for (int i = 0; channels != null && i < channels.length(); i++) {
			JSONObject json = channels.getJSONObject(i);
			com.obrezo.Channel channel = new com.obrezo.Channel(json);
			loaded.add(channel);
			// A missing "icon_url" gives null; the download runs on the calling thread, and a
			// failed or undecodable icon only skips that icon.
			String iconURL = json.optString("icon_url", null);
			if (iconURL != null) {
				try {
					InputStream in = new URL(iconURL).openStream();
					Bitmap icon = BitmapFactory.decodeStream(in);
					in.close();
					if (icon != null)
						app.getChannelIcons().put(channel.getId(), icon);
				} catch (IOException e) {
					Log.w(LOG_TAG, "No icon for channel " + channel.getKey(), e);
				}
			}
		}
		app.getChannels().clear();
		app.getChannels().addAll(loaded);

		Map<String, Map<Integer, List<String>>> streamSets = new LinkedHashMap<String, Map<Integer, List<String>>>();
		Map<String, String> descriptions = new LinkedHashMap<String, String>();
		JSONArray sets = batch.optJSONArray("stream_sets");
		for (int i = 0; sets != null && i < sets.length(); i++) {
			JSONObject set = sets.getJSONObject(i);
			Map<Integer, List<String>> streams = new LinkedHashMap<Integer, List<String>>();
			JSONObject byChannel = set.optJSONObject("channels");
			// A set without "channels" gets an empty map. Each key is a channel id as text, so a
			// non-numeric key throws from parseInt and fails the whole load.
			for (Iterator<String> ids = byChannel != null ? byChannel.keys() : new ArrayList<String>().iterator(); ids.hasNext(); ) {
				String id = ids.next();
				JSONArray urls = byChannel.getJSONArray(id);
				List<String> list = new ArrayList<String>();
				for (int j = 0; j < urls.length(); j++)
					list.add(urls.getString(j));
				streams.put(Integer.parseInt(id), list);
			}
			streamSets.put(set.getString("key"), streams);
			// The description falls back to the key, so {"key":"hq"} with no description is listed
			// as "hq".
			descriptions.put(set.getString("key"), set.optString("description", set.getString("key")));
		}
		app.setStreamSets(streamSets, descriptions);

		List<Show> shows = new ArrayList<Show>();
		JSONArray showList = batch.optJSONArray("shows");
		for (int i = 0; showList != null && i < showList.length(); i++) {
			JSONObject show = showList.getJSONObject(i);
			// The * 1000 turns epoch seconds into the milliseconds Date takes, so 60 becomes
			// 60000; missing times give 0.
			shows.add(new Show(show.optString("title"), show.optString("description"), show.optInt("channel_id"),
					new Date(show.optLong("start_at") * 1000), new Date(show.optLong("end_at") * 1000), show.optString("url")));
		}
		app.getShows().clear();
		app.getShows().addAll(shows);

		// Absent keys reset the two strings to null and the interval to 30, overwriting any
		// earlier batch.
		notificationMessage = batch.optString("notification_message", null);
		adNetwork = batch.optString("ad_network", null);
		adRefreshInterval = batch.optInt("ad_refresh_interval", 30);
	}

	/** The track history lists each channel id's recent tracks, newest first: {"id": [{"track": ...}]}. */
	private void loadNowPlaying(ObreZo app, ObreZoAPI api) {
		try {
			AAHTTP.HttpResponse response = AAHTTP.httpRequest(api.getAllMetadataURL());
			response.throwIfUnsuccessful();
			JSONObject history = response.getJSONBody();
			for (Iterator<String> ids = history != null ? history.keys() : new ArrayList<String>().iterator(); ids.hasNext(); ) {
				String id = ids.next();
				JSONArray tracks = history.optJSONArray(id);
				// Only the newest entry of each channel goes into the app's now-playing map; ids
				// missing from the reply keep their old entries.
				if (tracks != null && tracks.length() > 0)
					app.getNowPlaying().put(Integer.parseInt(id), tracks.getJSONObject(0).optString("track"));
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, "No track history", e);
		}
	}

	private void loadFavorites(ObreZoAPI api, Member member) {
		// Without a member nothing is fetched, and the favorites stay as they are.
		if (member == null)
			return;
		api.getFavorites(member).addResultListener(new ResultListener<JSONArray>() {
			public void requestFinished(JSONArray result) {
				synchronized (favoriteIds) {
					// The whole list is replaced under the lock, so binder readers never see a
					// half-filled list.
					favoriteIds.clear();
					for (int i = 0; i < result.length(); i++) {
						JSONObject favorite = result.optJSONObject(i);
						if (favorite != null)
							favoriteIds.add(favorite.optInt("channel_id", favorite.optInt("id")));
					}
				}
			}

			public void requestFailed(String message, boolean networkFailure) {
				Log.w(LOG_TAG, "No favorites: " + message);
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A new Stub is made for each bind; its calls read the current state directly and never
		// wait on the launch thread.
		return new IObreZoService.Stub() {
			public boolean isPlaying() {
				return ObreZoService.this.isPlaying();
			}

			public boolean isBuffering() {
				return ObreZoService.this.isBuffering();
			}

			public boolean isPremium() {
				return getObreZo().isPremium();
			}

			public boolean isPremiumExpired() {
				return getObreZo().isPremiumExpired();
			}

			public String getNotificationMessage() {
				return notificationMessage;
			}

			public Channel getChannel(int channelId) {
				return getObreZo().getChannel(channelId);
			}

			public Channel getChannelByKey(String key) {
				for (Channel channel : getObreZo().getChannels())
					if (channel.getKey().equals(key))
						return channel;
				// Null when no loaded channel has the key.
				return null;
			}

			public Channel getCurrentChannel() {
				return getChannelInfo();
			}

			public Bitmap getChannelIcon(int channelId) {
				return getObreZo().getChannelIcon(channelId);
			}

			public Member getMember() {
				return getObreZo().getMember();
			}

			public Map<String, String> getStreamSetDescriptions() {
				return getObreZo().getStreamSetDescriptions();
			}

			public String getStreamSetForType(int type) {
				// type indexes StreamSetType.values(), so an ordinal outside it throws
				// ArrayIndexOutOfBoundsException.
				return getObreZo().getStreamSetForType(StreamSets.StreamSetType.values()[type]);
			}

			public void setStreamSetForType(int type, String streamSetKey) {
				getObreZo().setStreamSetForType(StreamSets.StreamSetType.values()[type], streamSetKey);
				// PlaybackService's reselectStreamSet runs right after the new key is stored.
				reselectStreamSet();
			}

			public String getAdNetwork() {
				return adNetwork;
			}

			public int getAdRefreshInterval() {
				return adRefreshInterval;
			}

			public void resetBandwidthMonitor() {
				getObreZo().getBandwidthMonitor().reset();
			}

			public long getWifiBytesUsed() {
				return getObreZo().getBandwidthMonitor().getWifiBytesUsed();
			}

			public long getCellularBytesUsed() {
				return getObreZo().getBandwidthMonitor().getCellularBytesUsed();
			}

			public List<Channel> getFavoriteChannels() {
				// Order follows favoriteIds; ids without a loaded channel are left out.
				List<Channel> favorites = new ArrayList<Channel>();
				synchronized (favoriteIds) {
					for (int id : favoriteIds) {
						Channel channel = getObreZo().getChannel(id);
						if (channel != null)
							favorites.add(channel);
					}
				}
				return favorites;
			}

			public void addFavorite(int channelId) {
				synchronized (favoriteIds) {
					// A duplicate add is ignored; changes here live only in memory, are replaced
					// by the next favorites load and are cleared by logout.
					if (!favoriteIds.contains(channelId))
						favoriteIds.add(channelId);
				}
			}

			public void removeFavorite(int channelId) {
				synchronized (favoriteIds) {
					// Integer.valueOf makes this remove(Object), which drops the id itself rather
					// than the entry at that index.
					favoriteIds.remove(Integer.valueOf(channelId));
				}
			}

			public void configureSleepTimer(int option, final long duration) {
				// The change is posted to the handler so sleepAt and the pending runnable are
				// touched only on the main thread; option is not used here.
				handler.post(new Runnable() {
					public void run() {
						handler.removeCallbacks(sleepRunnable);
						// Example: a duration of 1800000 sets sleepAt to now plus 1800000 and runs
						// sleepRunnable 30 minutes later; 0 or a negative value clears the timer.
						sleepAt = duration > 0 ? System.currentTimeMillis() + duration : 0;
						if (duration > 0)
							handler.postDelayed(sleepRunnable, duration);
					}
				});
			}

			public long sleepTimerRemaining() {
				long at = sleepAt;
				// Reads sleepAt once into a local. If the time has passed but the runnable hasn't
				// run yet, max keeps the result at 0.
				return at > 0 ? Math.max(0, at - System.currentTimeMillis()) : 0;
			}

			public int getStreamBitrate() {
				return ObreZoService.this.getStreamBitrate();
			}

			public String getStreamDescription() {
				return ObreZoService.this.getStreamDescription();
			}

			public float getElapsedTime() {
				return ObreZoService.this.getElapsedTime();
			}
		};
	}
}
