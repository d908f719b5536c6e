package com.obrezo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stream sets (qualities) a member can pick, split into basic and premium ones, and the pick
 * stored for each tier and connection type. A premium set's key contains "premium".
 */
public class StreamSets {
	public enum StreamSetType { BASIC_CELLULAR, BASIC_WIFI, PREMIUM_CELLULAR, PREMIUM_WIFI }

	private final SharedPreferences preferences;

	/** preferences: where the picks are kept; null for the default preferences. */
	public StreamSets(Context context, SharedPreferences preferences) {
		this.preferences = preferences != null ? preferences : PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean isPremiumSet(String key) {
		return key.contains("premium");
	}

	/** Key to label, in the order of the descriptions. */
	public LinkedHashMap<String, String> getBasicStreamSets(Map<String, String> descriptions) {
		return select(descriptions, false);
	}

	public LinkedHashMap<String, String> getPremiumStreamSets(Map<String, String> descriptions) {
		return select(descriptions, true);
	}

	private LinkedHashMap<String, String> select(Map<String, String> descriptions, boolean premium) {
		LinkedHashMap<String, String> sets = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> set : descriptions.entrySet())
			if (isPremiumSet(set.getKey()) == premium)
				sets.put(set.getKey(), set.getValue());
		return sets;
	}

	/** The stored pick, or the first set of the tier when none is stored (null when there is none). */
	public String getStreamSetForType(StreamSetType type, Map<String, String> descriptions) {
		String key = preferences.getString("streamSet." + type.name(), null);
		if (key != null)
			return key;
		boolean premium = type == StreamSetType.PREMIUM_CELLULAR || type == StreamSetType.PREMIUM_WIFI;
		for (String set : descriptions.keySet())
			if (isPremiumSet(set) == premium)
				return set;
		return null;
	}

	public void setStreamSetForType(StreamSetType type, String key) {
		preferences.edit().putString("streamSet." + type.name(), key).commit();
	}
}
