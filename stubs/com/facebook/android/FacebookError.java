// Stand-in for the old Facebook Android SDK (com.facebook.android): an error reported by Facebook.
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
