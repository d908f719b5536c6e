// Stand-in for the MoPub ad SDK: an empty banner view. Ads are not rebuilt; every load ends with no fill.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	public interface OnAdFailedListener {
		void OnAdFailed(MoPubView view);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded(MoPubView view);
	}

	public interface OnAdPresentedOverlayListener {
		void OnAdPresentedOverlay(MoPubView view);
	}

	public interface OnAdClickedListener {
		void OnAdClicked(MoPubView view);
	}

	private OnAdFailedListener failedListener;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		failedListener = listener;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
	}

	public void setOnAdPresentedOverlayListener(OnAdPresentedOverlayListener listener) {
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
	}

	public void setAutorefreshEnabled(boolean enabled) {
	}

	/**
	 * Fails at once on the caller's thread; MoPub's own loadAd fetches an ad and reports its
	 * outcome later.
	 */
	public void loadAd() {
		if (failedListener != null)
			failedListener.OnAdFailed(this);
	}
}
