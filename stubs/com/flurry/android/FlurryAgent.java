// Stand-in for the Flurry analytics SDK: sessions and events are only logged locally, nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Here uncaught exceptions are never captured and page views are never counted, whatever the
 * caller sets, unlike Flurry, which reports both.
 */
public class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static AppCircle appCircle;

	public static void setCaptureUncaughtExceptions(boolean capture) {
	}

	public static synchronized void enableAppCircle() {
		if (appCircle == null)
			appCircle = new AppCircle();
	}

	public static synchronized AppCircle getAppCircle() {
		return appCircle;
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session start");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session end");
	}

	public static void logEvent(String event) {
		Log.d(TAG, event);
	}

	public static void logEvent(String event, Map<String, String> parameters, boolean timed) {
		Log.d(TAG, event + " " + parameters);
	}

	public static void endTimedEvent(String event) {
		Log.d(TAG, "end " + event);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.d(TAG, errorId + ": " + message + " (" + errorClass + ")");
	}

	public static void onPageView() {
	}
}
