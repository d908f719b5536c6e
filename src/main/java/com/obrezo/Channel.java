package com.obrezo;

import org.json.JSONObject;

/**
 * The channel model under the name the classes of this package use.
 */
public class Channel extends com.obrezo.models.Channel {
	public Channel(int id, String key, String name, String description, String director) {
		super(id, key, name, description, director);
	}

	public Channel(JSONObject json) {
		super(json);
	}
}
