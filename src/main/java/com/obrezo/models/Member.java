/*
 * Wraps the authenticate response's JSON object and reads each field from it on every call instead
 * of copying values out. hasSubscription searches its subscriptions and their services, and toJSON
 * returns the very object the member was made from.
 */
package com.obrezo.models;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in member, read from the authenticate response. Premium comes only from a subscription
 * the server reports for the network's premium service.
 */
public class Member {
	private final JSONObject json;

	public Member(JSONObject json) {
		this.json = json;
	}

	public String getId() {
		return json.optString("id");
	}

	public String getApiKey() {
		return json.optString("api_key");
	}

	public String getEmail() {
		return json.optString("email");
	}

	public String getListenKey() {
		return json.optString("listen_key");
	}

	/**
	 * True only if some subscription has exactly the given status and lists a service with the
	 * given key. Missing arrays and non-object entries are passed over, and status must be
	 * non-null once a subscription object is found.
	 */
	public boolean hasSubscription(String serviceKey, String status) {
		JSONArray subscriptions = json.optJSONArray("subscriptions");
		for (int i = 0; subscriptions != null && i < subscriptions.length(); i++) {
			JSONObject subscription = subscriptions.optJSONObject(i);
			if (subscription == null || !status.equals(subscription.optString("status")))
				continue;
			JSONArray services = subscription.optJSONArray("services");
			for (int j = 0; services != null && j < services.length(); j++) {
				JSONObject service = services.optJSONObject(j);
				if (service != null && serviceKey.equals(service.optString("key")))
					return true;
			}
		}
		return false;
	}

	public JSONObject toJSON() {
		return json;
	}
}
