package app.main;

import androidx.lifecycle.MutableLiveData;

import app.log.TaggedLogger;

public final class UIStateManager {
    public final TaggedLogger logger = new TaggedLogger("UIStateManager", null, null);

    public final MutableLiveData uiConfigState = new MutableLiveData();

    /**
     * Same object as uiConfigState, not a copy, so both names always see the same value.
     */
    public final MutableLiveData uiConfig = this.uiConfigState;

    public final MutableLiveData navigationState = new MutableLiveData();

    /** The current screen's state (MainActivity reads it as current). */
    public final MutableLiveData getCurrent() {
        return this.uiConfigState;
    }

    /** The one-off screen events (MainActivity reads them as events). */
    public final MutableLiveData getEvents() {
        return this.navigationState;
    }
}
