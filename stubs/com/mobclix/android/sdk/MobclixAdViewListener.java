// Stand-in for the Mobclix ad SDK: the banner listener.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	void onSuccessfulLoad(MobclixAdView view);

	void onFailedLoad(MobclixAdView view, int errorCode);

	void onAdClick(MobclixAdView view);

	void onCustomAdTouchThrough(MobclixAdView view, String string);

	String keywords();

	String query();

	boolean onOpenAllocationLoad(MobclixAdView view, int openAllocationCode);
}
