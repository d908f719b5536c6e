/*
 * Keeps WiFi and cellular byte totals in memory, loaded from preferences on construction. Adding
 * bytes changes only memory, and the totals reach preferences only through persist or reset.
 */
package com.obrezo.streameroid;

import android.content.SharedPreferences;

/**
 * Counts the bytes streamed over WiFi and over cellular, kept across runs in preferences.
 */
public class BandwidthMonitor {
	private final SharedPreferences preferences;
	private long wifiBytes;
	private long cellularBytes;

	public BandwidthMonitor(SharedPreferences preferences) {
		this.preferences = preferences;
		wifiBytes = preferences.getLong("bandwidth.wifi", 0);
		cellularBytes = preferences.getLong("bandwidth.cellular", 0);
	}

	/**
	 * Synchronized so that concurrent callers do not lose updates to the totals.
	 */
	public synchronized void addBytes(long bytes, boolean wifi) {
		if (wifi)
			wifiBytes += bytes;
		else
			cellularBytes += bytes;
	}

	public synchronized long getWifiBytesUsed() {
		return wifiBytes;
	}

	public synchronized long getCellularBytesUsed() {
		return cellularBytes;
	}

	public synchronized void reset() {
		wifiBytes = 0;
		cellularBytes = 0;
		persist();
	}

	/**
	 * commit writes the preferences synchronously on the calling thread.
	 */
	public synchronized void persist() {
		preferences.edit().putLong("bandwidth.wifi", wifiBytes).putLong("bandwidth.cellular", cellularBytes).commit();
	}
}
