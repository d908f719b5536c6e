// Stand-in for the Inneractive ad SDK: the ad listener.
package com.inneractive.api.ads;

public interface InneractiveAdListener {
	void onIaAdReceived();

	void onIaDefaultAdReceived();

	void onIaAdFailed();

	void onIaAdClicked();

	void onIaAdResize();

	void onIaAdResizeClosed();

	void onIaAdExpand();

	void onIaAdExpandClosed();
}
