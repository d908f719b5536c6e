// Stand-in for the old Facebook Android SDK (com.facebook.android): an error of a Facebook dialog.
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
