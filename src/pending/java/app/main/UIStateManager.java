package app.main;

import androidx.lifecycle.m0_2;

import app.log.TaggedLogger;

public final class UIStateManager {
    public final TaggedLogger logger = new TaggedLogger("UIStateManager", null, null, 14);

    public final m0_2 uiConfigState = new m0_2();

    /**
     * Same object as uiConfigState, not a copy, so both names always see the same value.
     */
    public final m0_2 uiConfig = this.uiConfigState;

    public final m0_2 navigationState = new m0_2();
}
