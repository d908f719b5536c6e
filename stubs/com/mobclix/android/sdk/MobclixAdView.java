// Stand-in for the Mobclix ad SDK: an empty banner view. Ads are not rebuilt; every load ends with no fill.
package com.mobclix.android.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MobclixAdView extends FrameLayout {
	public static final int NO_FILL = -503;

	private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context) {
		super(context);
	}

	public void setAllowAutoplay(boolean allow) {
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
	}

	public void resume() {
		for (MobclixAdViewListener listener : new ArrayList<MobclixAdViewListener>(listeners))
			listener.onFailedLoad(this, NO_FILL);
	}

	public void pause() {
	}
}
