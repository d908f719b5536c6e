// Stand-in for the Google Cast framework (play-services-cast-framework, not served): app visibility callbacks.
package com.google.android.gms.cast.framework;

public interface AppVisibilityListener {
	void onAppEnteredBackground();

	void onAppEnteredForeground();
}
