/*
 * Holds one channel's id, key, name, description and director, built either from values or from a
 * JSON object, and passes it between Android components as a Parcelable. Identity rests on the id
 * alone: equals and hashCode both use it, so channels with the same id collapse into one entry in
 * sets and maps.
 */
package com.obrezo.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A channel of the network, as the batch update lists it. Two channels are equal when their ids are.
 */
public class Channel implements Parcelable {
	private final int id;
	private final String key;
	private final String name;
	private final String description;
	private final String director;

	public Channel(int id, String key, String name, String description, String director) {
		this.id = id;
		this.key = key;
		this.name = name;
		this.description = description;
		this.director = director;
	}

	/**
	 * Absent keys do not throw: optInt gives 0 and optString gives an empty string. The director
	 * comes from the channel_director key.
	 */
	public Channel(JSONObject json) {
		this(json.optInt("id"), json.optString("key"), json.optString("name"),
				json.optString("description"), json.optString("channel_director"));
	}

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getDirector() {
		return director;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Channel && ((Channel) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Values are written in the order id, key, name, description, director, and whatever reads the
	 * parcel must take them back in that order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(key);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(director);
	}

	public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
		public Channel createFromParcel(Parcel in) {
			return new com.obrezo.Channel(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString());
		}

		public Channel[] newArray(int size) {
			return new Channel[size];
		}
	};
}
