/*
 * Fills tables from ContentKind and ContentType ordinals to case numbers. Each store is in a try
 * catching NoSuchFieldError, so a failure leaves only that slot 0.
 */
package app.navigation2;

import app.channel.state.ContentKind;
import app.channel.state.ContentType;

public abstract class NavigationSwitchMap {
    public static final int[] $SwitchMap$app$channel$state$ContentKind;

    static {
        // ContentKind ordinal 4 maps to 1, 3 to 2 and 2 to 3. Ordinals 0 and 1 stay 0.
        int[] kindMap = new int[ContentKind.values().length];
        try {
            kindMap[4] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            xv.d_2 entries = ContentKind.entries;
            kindMap[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            xv.d_2 entries = ContentKind.entries;
            kindMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        int[] typeMap = new int[ContentType.values().length];
        // ContentType slots are set through ordinal(), so CHANNEL_FILTER gets 1 wherever it sits
        // in the enum.
        try {
            typeMap[ContentType.CHANNEL_FILTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[ContentType.CHANNEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[ContentType.PLAYLIST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[ContentType.OFFLINE_TRACK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$channel$state$ContentKind = kindMap;
    }
}
