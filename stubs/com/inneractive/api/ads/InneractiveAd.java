// Stand-in for the Inneractive ad SDK: an empty banner view. Ads are not rebuilt; every request ends
// with no fill.
package com.inneractive.api.ads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class InneractiveAd extends FrameLayout {
	public enum IaAdType { Banner, Text, FullScreen }

	public enum IaOptionalParams { Key_Age, Key_Gender, Key_Keywords, Key_Alignment }

	public enum IaAdAlignment { LEFT, CENTER, RIGHT }

	public InneractiveAd(Context context, String appId, IaAdType adType, int reloadTime,
			Hashtable<IaOptionalParams, String> optionalParams, final InneractiveAdListener listener) {
		super(context);
		if (listener != null)
			post(new Runnable() {
				public void run() {
					listener.onIaAdFailed();
				}
			});
	}
}
