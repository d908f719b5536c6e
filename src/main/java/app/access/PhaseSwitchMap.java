/*
 * Both tables are filled once in the static initializer. A slot stays 0, matching no case, when
 * its constant is missing at run time and the NoSuchFieldError is caught.
 */
package app.access;

import player.slide.ConnectionState;

// Ordinal-to-case tables for switches over OfflineStatus and the player panel's ConnectionState.
public abstract class PhaseSwitchMap {
    public static final int[] $SwitchMap$app$access$OfflineStatus;
    public static final int[] $SwitchMap$app$panel$PanelState;

    static {
        int[] phaseMap = new int[OfflineStatus.values().length];
        try {
            OfflineStatus status = OfflineStatus.INTRO;
            // OfflineStatus ordinal 1 maps to case 1 and ordinal 0 to case 2.
            phaseMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            OfflineStatus status = OfflineStatus.INTRO;
            phaseMap[0] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$access$OfflineStatus = phaseMap;
        // This table is sized and indexed by ConnectionState ordinals: 2 maps to 1, 3 to 2, 0 to 3
        // and 1 to 4. A switch on the ordinal-0 constant therefore runs case 3.
        int[] panelMap = new int[ConnectionState.values().length];
        try {
            ConnectionState panelState = ConnectionState.CLOSED;
            panelMap[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState panelState = ConnectionState.CLOSED;
            panelMap[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState panelState = ConnectionState.CLOSED;
            panelMap[0] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState panelState = ConnectionState.CLOSED;
            panelMap[1] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$panel$PanelState = panelMap;
    }
}
