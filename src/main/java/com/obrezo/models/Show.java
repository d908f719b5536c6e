/*
 * Holds one show's title, description, channel id, start and end dates and url exactly as given to
 * the constructor; because it is Serializable, it can be written out together with its Date
 * fields.
 */
package com.obrezo.models;

import java.io.Serializable;
import java.util.Date;

/**
 * A scheduled show on a channel.
 */
public class Show implements Serializable {
	private final String title;
	private final String description;
	private final int channelId;
	private final Date startDate;
	private final Date endDate;
	private final String url;

	public Show(String title, String description, int channelId, Date startDate, Date endDate, String url) {
		this.title = title;
		this.description = description;
		this.channelId = channelId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getChannelId() {
		return channelId;
	}

	/**
	 * Returns the Date the show holds, not a copy.
	 */
	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getUrl() {
		return url;
	}
}
