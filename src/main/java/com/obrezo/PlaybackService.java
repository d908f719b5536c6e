package com.obrezo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obrezo.streameroid.BandwidthMonitorInputStream;
import com.obrezo.streameroid.MusicFocusable;
import com.obrezo.streameroid.MusicPlayerFocusHelper;
import com.obrezo.utils.StreamSets;
import com.obrezo.utils.Utils;
import com.flurry.android.FlurryAgent;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Streams one channel in the foreground while playing. onCreate publishes the running service in
 * instance and isRunning, and onDestroy clears them.
 */
public class PlaybackService extends Service {

	/** A static reference to the running service */
	public static PlaybackService instance;
	
	private static Method registerMediaButtonEventReceiver;
	private static Method unregisterMediaButtonEventReceiver;
	
	private static final Class<?>[] mStartForegroundSignature = new Class[] {
	    int.class, Notification.class};
	private static final Class<?>[] mStopForegroundSignature = new Class[] {
	    boolean.class};
	
	/** If the service is running in the background */
	public static boolean isRunning = false;
	private static final String LOG_TAG = PlaybackService.class.getSimpleName();
	
	/** Key into the intent that allows us to signal the service that the stream set has changed and should be re-selected */
	public static final String STREAMSET_CHANGED_EXTRA = "streamSetChanged";

	/** For posting session tracking tasks to the thread */
	private Handler handler;
	
	/** The object that is actually producing the streamed audio. */
	private IcecastPlayer icecastPlayer;

	/**
	 * Our binder.  This is how we talk to the service running in the background.
	 */
	public class PlaybackBinder extends Binder {		
		public PlaybackService getPlaybackService() {
			return PlaybackService.this;
		}
		public void setCallback(PlayingActivity _callback) {
			callback = _callback;
		}
	}
	
	/** The screen on which we render information. */
	private PlayingActivity callback;
	
	/** Connectivity manager to find out if we're on WIFI or not. */
	protected ConnectivityManager connectivityManager;
	
	/** A telephony manager so we can pause while in calls. */
	private TelephonyManager telephonyManager;
	
	/** If we're presently playing a WIFI stream or not. */
	private boolean presentlyWifi;
	
	/** A listener so we can get calls */
	private PhoneStateListener listener;
	
	/** Whether or not we've paused because we were in a call. */
	protected boolean isPausedInCall;

	/** The channel we're currently playing */
	private Channel channelInfo;

	/** The running notification for our service */
	private Notification notification;

	/** The notification manager for our application */
	private NotificationManager notificationManager;

	/** The contentIntent (for now playing) of our notification */
	private PendingIntent contentIntent;

	/** The ID of our current tracking session */
	private String sessionId;

	/** For seeing if we should be ducking audio output or not */
	private boolean duckingAudio = false;
	
	/** The StreamSet key we're currently using */
	protected String currentStreamSet;

	/** The start time (in milliseconds) of the current streaming session */
	private long startTime;

	/** For requesting (and keeping) the fact that we should be the ones playing music */
	private MusicPlayerFocusHelper musicFocusHelper;

	/** Keeps the CPU running while streaming. */
	private PowerManager.WakeLock wakeLock;

	/** Keeps the WIFI connection up while streaming. */
	private WifiManager.WifiLock wifiLock;

	/** A task intended to be called every 10 minutes to start or keep alive the tracking session */
	private Runnable sessionTrackingRunnable = new Runnable() {
		public void run() {
			// Clears any pending copy before rescheduling, so only one run stays queued. If the
			// background call fails, it posts a 30000 ms retry. When that retry runs, it removes
			// the 10-minute run queued below.
			handler.removeCallbacks(sessionTrackingRunnable);
			(new Thread("Pinging Session") { public void run() {
				ObreZo obreZo = (ObreZo)getApplication();
				// Pings the session if one exists; otherwise starts one, and its id is pinged on
				// later runs.
				if (sessionId != null) try {
					obreZo.pingSession(sessionId);
				} catch (Exception fail) {
					Log.e(LOG_TAG, "Error pinging session", fail);
					handler.postDelayed(sessionTrackingRunnable, 30000);
				} else {
					try {
						sessionId = obreZo.startTrackingSession(obreZo.isPremium(), channelInfo.getId(), currentStreamSet);
					} catch (Exception fail) {
						Log.e(LOG_TAG, "Error starting session", fail);
						handler.postDelayed(sessionTrackingRunnable, 30000);
					}
				}
			}}).start();
			// 10 * 60 * 1000 = 600000 ms between runs.
			handler.postDelayed(sessionTrackingRunnable, 10 * 60 * 1000);
		}
	};

	/** Provide the correct stream set based on the present connection and premium state (also re-assigns presentlyWifi) */ 
	private String computeCurrentStreamSet() {
		ObreZo obreZo = (ObreZo)getApplication();
		String streamSetKey;
		StreamSets.StreamSetType type = StreamSets.StreamSetType.BASIC_CELLULAR;
		NetworkInfo activeNet = connectivityManager.getActiveNetworkInfo();
		// Having no active network is treated the same as WIFI.
		if (activeNet == null || activeNet.getType() == ConnectivityManager.TYPE_WIFI) {
			if (obreZo.isPremium())
				type = StreamSets.StreamSetType.PREMIUM_WIFI;
			else
				type = StreamSets.StreamSetType.BASIC_WIFI;
			presentlyWifi = true;
		} else {
			if (obreZo.isPremium())
				type = StreamSets.StreamSetType.PREMIUM_CELLULAR;
			else
				type = StreamSets.StreamSetType.BASIC_CELLULAR;
			presentlyWifi = false;
		}
		// The key may be "disabled"; getNextURL handles that case.
		streamSetKey = obreZo.getStreamSetForType(type);
		
		return streamSetKey;
	}

	/**
	 * Returns the channel which is presently playing.
	 */
	public Channel getChannelInfo() {
		return channelInfo;
	}

	/**
	 * Returns the number of seconds since we started streaming.
	 */
	protected float getElapsedTime() {
		// For example, 90500 ms since start gives 90.5 seconds.
		return (System.currentTimeMillis() - startTime) / 1000.0f;
	}

	/**
	 * Returns the bitrate (in kbps) of the stream we're currently connected to
	 * Returns 0 if we're not playing anything.
	 */
	public int getStreamBitrate() {
		return icecastPlayer != null ? icecastPlayer.getBitrateKbps() : 0;
	}

	/**
	 * Returns a user-friendly description of the stream we're connected to.  May show something like "32K mp3"
	 */
	public String getStreamDescription() {
		String rv;
		if (icecastPlayer != null) {
			String type = icecastPlayer.getStreamType();
			// A bitrate of 32 and type "mp3" give "32K mp3". A null type gives an empty string.
			rv = type != null ? icecastPlayer.getBitrateKbps() + "K " + type : "";
		} else {
			rv = "None";
		}
		return rv;
	}

	/**
	 * Returns true if the player is buffering.  Without a player, returns whether playback has been started.
	 */
	public boolean isBuffering() {
		return icecastPlayer != null ? icecastPlayer.isBuffering() : playing;
	}

	/**
	 * Returns true if and only if we are currently playing music.
	 */
	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Stop playing the current channel and switch to playing a new channel.  Assumption:  the activity is bound to the service
	 * 
	 * @param newChannel the channel to play
	 */
	public void listen(Channel newChannel) {
		// Stopping first ends the old session and releases the locks before the new channel is
		// stored.
		stop();
		this.channelInfo = newChannel;
		play();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new PlaybackBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created in onCreate, so the handler posts to the thread that runs the service's
		// lifecycle calls.
		handler = new Handler();
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		try {
			// When the lookup fails, both methods are null and the compat wrappers fall back to
			// a plain notification.
			startForegroundMethod = getClass().getMethod("startForeground", mStartForegroundSignature);
			stopForegroundMethod = getClass().getMethod("stopForeground", mStopForegroundSignature);
		} catch (NoSuchMethodException e) {
			// Running on an older platform.
			startForegroundMethod = stopForegroundMethod = null;
		}
		
		audioEventReceiver = new AudioEventReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(audioEventReceiver, filter);
		
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		remoteControlResponder = new ComponentName(getPackageName(), AudioEventReceiver.class.getName());
		musicFocusHelper = new MusicPlayerFocusHelper(this, new MusicFocusable() {
			public void focusGained() {
				registerRemoteControl();
				// Locks the same monitor as play and stop, so icecastPlayer cannot be replaced
				// mid-update.
				synchronized (PlaybackService.this) {
					duckingAudio  = false;
					if (icecastPlayer != null)
						icecastPlayer.setAudioDucking(false);
				}
			}
			public void focusLost(boolean isTransient, boolean canDuck) {
				// A permanent loss stops playback and gives up media buttons. A transient loss
				// only ducks when ducking is allowed; otherwise nothing changes here.
				if (!isTransient) {
					stop();
					unregisterRemoteControl();
				} else if (canDuck) {
					synchronized (PlaybackService.this) {
						duckingAudio = true;
						if (icecastPlayer != null)
							icecastPlayer.setAudioDucking(true);
					}
				}
			}
		});
		
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		listener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					// Resumes only if a call paused us, so a call never starts music the user had
					// stopped.
					if (isPausedInCall) {
						play();
						isPausedInCall = false;
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
				case TelephonyManager.CALL_STATE_OFFHOOK:
					// Checked so that RINGING followed by OFFHOOK keeps the flag set by the first
					// state.
					if (!isPausedInCall) {
						if (isPlaying()) {
							stop();
							isPausedInCall = true;
						} else {
							isPausedInCall = false;
						}
					}
				}
			}
		};
		
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		
		isRunning = true;
		instance = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fullCleanup();
		
		isRunning = false;
		instance = null;
	}

	/**
	 * Can run twice: quit calls it, and then onDestroy does. The second unregisterReceiver then
	 * fails and is swallowed.
	 */
	private void fullCleanup() {		
		Log.i(LOG_TAG, "Tearing down, unregistering receivers");
		try {
			unregisterReceiver(audioEventReceiver);
		}  catch (Exception squish) {
			// Not the end of the world if we couldn't unregister ourselves
		}
		unregisterRemoteControl();
		
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		// Cleared before stop, so stop's state change does not reach the activity.
		callback = null;
		stop();
		((ObreZo)getApplication()).getBandwidthMonitor().persist();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent.hasExtra(STREAMSET_CHANGED_EXTRA)) {
			reselectStreamSet();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

	/** Start streaming the current channel */
	public synchronized void play() {
		// Does nothing if already playing or if no channel has been chosen.
		if (!playing && channelInfo != null) {
			acquireWakeLocks();

			startTime = System.currentTimeMillis();
			musicFocusHelper.requestMusicFocus();
			registerRemoteControl();
			Intent notificationIntent = new Intent(this, PlayingActivity.class);
			contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			notification = new Notification(R.drawable.statusbar,
					getResources().getString(R.string.music_service), System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			ObreZo obreZo = (ObreZo) getApplication();
			Utils.setLatestEventInfo(notification, getApplicationContext(), channelInfo.getName(), obreZo.getNowPlaying().get(channelInfo.getKey()),
					contentIntent);
			startForegroundCompat(R.string.music_service, notification);

			// Waits for any earlier player to finish before a new one is created.
			if (icecastPlayer != null) {
				icecastPlayer.waitForStop();
			}
			icecastPlayer = IcecastPlayer.createPlayer((ObreZo) getApplication(),
					new IcecastPlayer.StreamURLProvider() {
						// The counter belongs to this player, so every play() starts again at the
						// first stream.
						int nextStream = 0;

						public String getNextURL() {
							ObreZo obreZo = (ObreZo) getApplication();
							String streamSetKey = computeCurrentStreamSet();

							// Stopping is posted to the handler, and null is returned so the
							// player gets no URL.
							if (streamSetKey.equals("disabled")) {
								handler.post(new Runnable() { public void run() {
									if (callback != null)
										callback.notifyStreamDisabled();
									stop();
								}});
								return null;
							} else {
								// Shares the service lock with reselectStreamSet, which compares
								// currentStreamSet.
								synchronized(PlaybackService.this) {
									currentStreamSet = streamSetKey;
									List<String> streamList = obreZo.getStreamSets().get(currentStreamSet).get(channelInfo.getId());
									// Rotate through the channel's streams on each request
									int index = nextStream++ % streamList.size();
									String streamURL = streamList.get(index);
									if (obreZo.isPremium())
										streamURL += "?" + obreZo.getListenHash();
									return streamURL;
								}
							}
						}

						public InputStream getFilteredStream(InputStream inputStream) {
							// The WIFI flag comes from the most recent computeCurrentStreamSet
							// call.
							return new BandwidthMonitorInputStream(inputStream, ((ObreZo)getApplication()).getBandwidthMonitor(), presentlyWifi);
						}
					});
			icecastPlayer.addPlayerListener(new IcecastPlayer.PlayerListener() {
				public void playerAuthFailure() {
					premiumAuthenticationFailed();
				}
				public void playerStateChanged(IcecastPlayer.State state) {
					stateChanged();
				}
				public void playerMetadataChanged(String metadata) {
					// Puts the part after the first "-" on a second line: "A - B" becomes "A \n
					// B".
					Utils.setLatestEventInfo(notification, getApplicationContext(), channelInfo.getName(), metadata.replaceFirst("-", "\n"), contentIntent);
					startForegroundCompat(R.string.music_service, notification);
					if (callback != null) callback.onMetadataChanged(metadata);
				}
			});
			// Applies any ducking set by a focus callback before this player existed.
			icecastPlayer.setAudioDucking(duckingAudio);
			icecastPlayer.play();
			playing = true;
			stateChanged();
			// Starts session tracking at once; stop() removes it.
			handler.post(sessionTrackingRunnable);
			
			// Analytics errors are logged so they cannot abort playback that has already started.
			try {
				Map<String, String> flurryParams = new HashMap<String, String>();
				flurryParams.put("Premium", obreZo.isPremium() ? "Premium" : "Basic");
				flurryParams.put("Channel", channelInfo.getName());
				flurryParams.put("Stream Set Key", computeCurrentStreamSet());
				// A timed event; stop() ends it with endTimedEvent.
				FlurryAgent.logEvent("Streaming", flurryParams, true);
			} catch (Exception ex) {
				Log.e(LOG_TAG, "Error logging event start", ex);
			}
		}
	}

	private void acquireWakeLocks() {
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
		// Created here when missing. releaseWakeLocks drops them, so each play creates new locks.
		if (wifiLock == null)
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, LOG_TAG);		
		if (wakeLock == null)
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOG_TAG);
		// Each acquire is matched by the release in stop(); the playing guard in play() allows one
		// acquire per session.
		wifiLock.acquire();
		wakeLock.acquire();
	}

	/** Called by player when an authentication failure is reported; refreshes the premium state */
	protected void premiumAuthenticationFailed() {
		// Runs the refresh on the handler's thread, not on the caller's.
		handler.post(new Runnable() { public void run() {
			((ObreZo)getApplication()).refreshPremium();
		}});
	}

	/** Stop playing music and quit the service */
	public void quit() {
		// stopSelf leads to onDestroy, which runs fullCleanup a second time.
		fullCleanup();
		this.stopSelf();
	}

	/** Should be called whenever the stream set might have changed (e.g. WIFI vs Premium changes). */
	protected void reselectStreamSet() {
		// Restarts only when the computed key differs, or when no key has been recorded yet.
		if (playing) {
			synchronized(this) {
				if (currentStreamSet != null) {
					String stream = computeCurrentStreamSet();
					if (currentStreamSet.equals(stream))
						return;
				}
			}
			stop();
			play();
		}
	}

	/** This is a wrapper around the new startForeground method, using the older
	 * APIs if it is not available.
	 */
	void startForegroundCompat(int id, Notification notification) {
		// If we have the new startForeground API, then use it.
		if (startForegroundMethod != null) {
		    startForegroundArgs[0] = Integer.valueOf(id);
		    startForegroundArgs[1] = notification;
		    try {
		        startForegroundMethod.invoke(this, startForegroundArgs);
		    } catch (InvocationTargetException e) {
		        // Should not happen.
		        Log.w(LOG_TAG, "Unable to invoke startForeground", e);
		    } catch (IllegalAccessException e) {
		        // Should not happen.
		        Log.w(LOG_TAG, "Unable to invoke startForeground", e);
		    }
		} else {
			// Fallback for platforms that lack startForeground.
			notificationManager.notify(id, notification);
		}
	}

	/** Called when our player state changes.  Notifies activities... */
	private void stateChanged() {
		if (callback != null)
			callback.playerStateChanged();
	}

	/** Stop any active playback */
	public synchronized void stop() {
		// May be called when nothing is playing. It still nulls the player, reports the state and
		// releases the locks.
		if (icecastPlayer != null)
			icecastPlayer.stop();
		icecastPlayer = null;
		
		if (playing) {
			musicFocusHelper.abandonMusicFocus();
			stopForegroundCompat(R.string.music_service);
		}
		
		playing = false;
		stateChanged();
		if (sessionId != null) {
			 // Copied to a final local because the field is nulled right after the thread starts.
			 final String _sessionId = new String(sessionId);
			(new Thread("End Session") { public void run() {
				try {
					((ObreZo)getApplication()).endSession(_sessionId);
				} catch (Exception fail) {
					Log.e(LOG_TAG, "Error ending session", fail);
				}
			}}).start();
			
			sessionId = null;
			FlurryAgent.endTimedEvent("Streaming");
		}
		// Removes queued tracking runs so no ping or session start follows the stop.
		handler.removeCallbacks(sessionTrackingRunnable);
		releaseWakeLocks();
	}

	private void releaseWakeLocks() {
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	void stopForegroundCompat(int id) {
	    // If we have the new stopForeground API, then use it.
	    if (stopForegroundMethod != null) {
	        // TRUE also removes the notification.
	        stopForegroundArgs[0] = Boolean.TRUE;
	        try {
	            stopForegroundMethod.invoke(this, stopForegroundArgs);
	        } catch (InvocationTargetException e) {
	            // Should not happen.
	            Log.w(LOG_TAG, "Unable to invoke stopForeground", e);
	        } catch (IllegalAccessException e) {
	            // Should not happen.
	            Log.w(LOG_TAG, "Unable to invoke stopForeground", e);
	        }
	    } else {
	    	notificationManager.cancel(id);
	    }
	}
	
	private AudioEventReceiver audioEventReceiver;
	private AudioManager audioManager;
	private ComponentName remoteControlResponder;

	/** If something is playing */
	private volatile boolean playing = false;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	private Object[] startForegroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];
	static {
		// Runs once when the class loads; the methods stay null if the platform lacks them.
		initializeRemoteControlRegistrationMethods();
	}

        /**
         * Initializes the remote-control registration methods, with the help of
         * reflection.
         */
        private static void initializeRemoteControlRegistrationMethods() {
                try {
                        if (registerMediaButtonEventReceiver == null) {
                                registerMediaButtonEventReceiver = AudioManager.class
                                                .getMethod("registerMediaButtonEventReceiver",
                                                                new Class[] { ComponentName.class });
                        }
                        if (unregisterMediaButtonEventReceiver == null) {
                                unregisterMediaButtonEventReceiver = AudioManager.class
                                                .getMethod("unregisterMediaButtonEventReceiver",
                                                                new Class[] { ComponentName.class });
                        }
                } catch (NoSuchMethodException e) {
                        // Silently fail when the methods are not available.
                }
        }
        
        /** Adds the media button receiver */
        private void registerRemoteControl() {
        	try {
                // A null method means the platform has no media button API; the call does nothing.
                if (registerMediaButtonEventReceiver == null) {
                        return;
                }
                registerMediaButtonEventReceiver.invoke(audioManager,
                                remoteControlResponder);
        	} catch (InvocationTargetException ite) {
                // Unpack original exception when possible
                Throwable cause = ite.getCause();
                // Rethrows the unchecked exception thrown inside the call instead of the
                // reflection wrapper.
                if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                } else if (cause instanceof Error) {
                        throw (Error) cause;
                } else {
                        // Unexpected checked exception; wrap and re-throw
                        throw new RuntimeException(ite);
                }
        	} catch (IllegalAccessException ie) {
                Log.e(LOG_TAG, "unexpected", ie);
        	}
        }

        public void unregisterRemoteControl() {
           try {
             // A null method means the platform has no media button API; the call does nothing.
             if (unregisterMediaButtonEventReceiver == null) {
                        return;
             }
             unregisterMediaButtonEventReceiver.invoke(audioManager,
                     remoteControlResponder);
           } catch (InvocationTargetException ite) {
             // Unpack original exception when possible
             Throwable cause = ite.getCause();
             // Rethrows the unchecked exception thrown inside the call instead of the reflection
             // wrapper.
             if (cause instanceof RuntimeException) {
                     throw (RuntimeException) cause;
             } else if (cause instanceof Error) {
                     throw (Error) cause;
             } else {
                     // Unexpected checked exception; wrap and re-throw
                     throw new RuntimeException(ite);
             }
           } catch (IllegalAccessException ie) {
             Log.e(LOG_TAG, "unexpected", ie);
           }
         }
}
