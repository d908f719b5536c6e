/*
 * Holds eight immutable show flags and one mutable hasOptionsMenu flag. copy builds a new config
 * from an existing one under a bitmask, while equals and hashCode use only the eight constructor
 * flags, so configs that differ only in hasOptionsMenu compare equal.
 */
package app.main;

import util.HashUtils;

public final class UIConfig {

    public final boolean showToolbar;
    public final boolean showFooter;
    public final boolean showBackButton;
    public final boolean showSplash;
    public final boolean showAds;

    public final boolean showMainNav;
    public final boolean showPlayer;
    public final boolean showBanner;

    /** Whether the screen shows the options menu (the media route item); screens set it on their config. */
    public boolean hasOptionsMenu;

    /**
     * hasOptionsMenu is not a parameter, so every new config, including each one made by copy,
     * starts with it false.
     */
    public UIConfig(boolean showToolbar, boolean showFooter, boolean showBackButton, boolean showSplash, boolean showAds, boolean showMainNav, boolean showPlayer, boolean showBanner) {
        this.showToolbar = showToolbar;
        this.showFooter = showFooter;
        this.showBackButton = showBackButton;
        this.showSplash = showSplash;
        this.showAds = showAds;
        this.showMainNav = showMainNav;
        this.showPlayer = showPlayer;
        this.showBanner = showBanner;
    }

    /**
     * A set bit in i keeps the source value and a clear bit takes the override: 2 footer (else
     * true), 4 back button (else z), 8 splash (else z2), 16 ads (else true), 64 player (else z3).
     * Toolbar, main nav and banner are always copied. For example, i = 90 with z = true changes
     * only showBackButton.
     */
    public static UIConfig copy(UIConfig uIConfig, boolean z, boolean z2, boolean z3, int i) {
        boolean z4 = uIConfig.showToolbar;
        boolean z5 = (i & 2) != 0 ? uIConfig.showFooter : true;
        boolean z6 = (i & 4) != 0 ? uIConfig.showBackButton : z;
        boolean z7 = (i & 8) != 0 ? uIConfig.showSplash : z2;
        boolean z8 = (i & 16) != 0 ? uIConfig.showAds : true;
        boolean z9 = uIConfig.showMainNav;
        boolean z10 = (i & 64) != 0 ? uIConfig.showPlayer : z3;
        boolean z11 = uIConfig.showBanner;
        uIConfig.getClass();
        return new UIConfig(z4, z5, z6, z7, z8, z9, z10, z11);
    }

    /**
     * Compares exactly the eight final flags and ignores hasOptionsMenu.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (obj instanceof UIConfig) {
            UIConfig uIConfig = (UIConfig) obj;
            if (showToolbar == uIConfig.showToolbar && showFooter == uIConfig.showFooter && showBackButton == uIConfig.showBackButton && showSplash == uIConfig.showSplash && showAds == uIConfig.showAds && showMainNav == uIConfig.showMainNav && showPlayer == uIConfig.showPlayer && showBanner == uIConfig.showBanner) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Uses the same eight flags as equals, adding showBanner's hash after the combined seven.
     */
    @Override
    public final int hashCode() {
        return Boolean.hashCode(showBanner) +
                HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(Boolean.hashCode(showToolbar) * 31, 31, showFooter), 31, showBackButton), 31, showSplash), 31, showAds), 31, showMainNav), 31, showPlayer);
    }

    /**
     * Prints only four flags, so unequal configs can produce the same text.
     */
    @Override
    public final String toString() {
        return "UIConfig(showToolbar=" + showToolbar + ", showBackButton=" + showBackButton + ", showMainNav=" + showMainNav + ", showPlayer=" + showPlayer + ")";
    }
}
