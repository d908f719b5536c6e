/*
 * Plays a stream with the platform MediaPlayer by pointing it at a local MP3StreamProxy, which
 * fetches the URL supplied by StreamURLProvider and relays the audio while passing metadata on.
 * play builds the player and the proxy, starts the proxy thread, schedules a 10-second watchdog on
 * the Handler and prepares asynchronously; onPrepared then starts playback and sets PLAYING. The
 * watchdog calls reconnect, which is stop followed by play with the provider's next URL, when
 * PLAYING but the player is silent or when the proxy reports itself disconnected. All state
 * changes go through the IcecastPlayer base.
 */
package com.obrezo.fallback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.obrezo.IcecastPlayer;
import com.obrezo.apollo.IcecastInputStream;

// Fallback player that plays the stream with the platform MediaPlayer,
// fed through a local HTTP proxy (MP3StreamProxy).
public class AndroidBasedPlayer extends IcecastPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnCompletionListener {

	private static final String LOG_TAG = "AndroidBasedPlayer";
	private MediaPlayer player;
	private MP3StreamProxy streamProxy;
	private StreamURLProvider urlProvider;
	/**
	 * Reschedules itself every 10 s only while PLAYING or BUFFERING; after a reconnect it returns
	 * without rescheduling, because the new play posts a fresh run.
	 */
	Runnable checkPlayerRunnable = new Runnable() {
		@Override
		public void run() {
			State state = getState();
			if (state == State.PLAYING || state == State.BUFFERING) { 
				try {
					if (player != null) {
						if (state == State.PLAYING && !player.isPlaying() ) {
							reconnect();
							return;
						} else if (streamProxy.isDisconnected()) {
							reconnect();
							return;
						}
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "Error checking for playing status",e);
				}
				handler.postDelayed(this, 10000);
			}

		}
	};
	private Handler handler;
	
	private Context context;

	public AndroidBasedPlayer(Context context, StreamURLProvider streamURLProvider) {
		urlProvider = streamURLProvider;
		this.context = context;
		// The Handler binds to the constructing thread's Looper, so the watchdog and the posted
		// auth callback run on that thread.
		handler = new Handler();
	}

	@Override
	public void play() {
		// Calls made while BUFFERING or PLAYING do nothing; reconnect works because stop sets
		// STOPPED first.
		if (getState() != State.STOPPED) {
			return;
		}
		String url = urlProvider.getNextURL();
		Log.i(LOG_TAG, "Playing from URL: " + url);
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnErrorListener(this);
		player.setOnCompletionListener(this);
		streamProxy = new MP3StreamProxy(new IcecastInputStream.MetadataListener() {
			@Override
			public void onMetadata(String metadata) {
				notifyMetadataChanged(metadata);
			}
		}, url);
		streamProxy.setAuthListener(new StreamProxy.AuthListener() {
			
			@Override
			public void onAuthFailure() {
				// The proxy calls onAuthFailure from its own thread during download, so the
				// notification is posted to the handler thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						notifyAuthFailure();
					}
				});
			}
		});
		streamProxy.start();
		handler.postDelayed(checkPlayerRunnable, 10000);
		prepare();
	}
	
	private void prepare() {
		try {
			player.reset();
			// The proxy answers any path with the stream; readRequest only strips the leading
			// slash and processRequest does not read it.
			String proxyUrl = "http://127.0.0.1:"+streamProxy.getPort()+"/audio";
			player.setDataSource(context, Uri.parse(proxyUrl));
			player.prepareAsync();
			setState(State.BUFFERING);
		} catch (Exception e) {
			// On failure the player and proxy are released, but the state stays STOPPED, so the
			// watchdog scheduled at 199 ends at its first run without reconnecting.
			Log.e(LOG_TAG, "Error preparing",e);
			player.release();
			streamProxy.stop();
		}
	}

	@Override
	public void stop() {
		if (getState() == State.STOPPED 
				|| getState() == State.STOPPING) {
			return;
		}
		
		// STOPPED is set before teardown so that the watchdog stops rescheduling and a following
		// play is accepted.
		setState(State.STOPPED);
		handler.removeCallbacks(checkPlayerRunnable);
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}
		// StreamProxy.stop joins the proxy thread for up to 10 s, so this call can block its
		// caller that long.
		streamProxy.stop();
	}
	
	@Override
	public synchronized boolean isBuffering() {
		return getState() == State.BUFFERING;
	}
	
	@Override
	public void waitForStop() {
		stop();
	}
	
	/**
	 * Example: a hint of 128 gives "128k"; a hint of zero or below, or no proxy yet, gives "".
	 */
	public String getBitrate() {
		String bitrate = "";
		if (streamProxy != null) {
			int hint = streamProxy.getBitrateHint();
			if (hint > 0) {
				bitrate = Integer.toString(hint) + "k";
			}
		}
		return bitrate;
	}
	
	@Override
	public int getBitrateKbps() {
		if (streamProxy != null) {
			return streamProxy.getBitrateHint();
		}
		return 0;
	}

	@Override
	public String getStreamType() {
		return null;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(LOG_TAG, "Error preparing");
		// Returning true marks the error as handled, so the completion listener is not called; the
		// state goes back to BUFFERING, and recovery is left to the watchdog, which reconnects
		// once the proxy reports disconnection.
		setState(State.BUFFERING);
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percentage) {
		Log.i(LOG_TAG, "Buffering: " + percentage + "%");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		player.start();
		setState(State.PLAYING);
	}

	@Override
	public void setAudioDucking(boolean duckingActive) {
		// Ducking is not supported by this player.
	}
	
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		Log.i(LOG_TAG, "Player completed");
	}

	/**
	 * Because stop leaves the state STOPPED, play goes ahead and asks the provider for its next
	 * URL.
	 */
	protected void reconnect() {
		stop();
		play();
	}	

}
