/*
 * Fills ordinal-to-case-number tables for PlaybackState, PlayerMode and PlaybackSource. Each store
 * is wrapped in a try catching NoSuchFieldError, so a failed entry leaves its slot at 0 and the
 * rest continue.
 */
package app.player3;

import app.player2.PlaybackSource;
import app.player2.PlaybackState;
import app.player2.PlayerMode;

public abstract class PlayerStateSwitchMap {
    public static final int[] $SwitchMap$app$player2$PlaybackState;

    static {
        // PlaybackState ordinal 1 maps to 1, 0 to 2, 2 to 3 and 3 to 4. Any later ordinal stays 0.
        int[] stateMap = new int[PlaybackState.values().length];
        try {
            stateMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PlaybackState state = PlaybackState.BUFFERING;
            stateMap[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PlaybackState state = PlaybackState.BUFFERING;
            stateMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PlaybackState state = PlaybackState.BUFFERING;
            stateMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$player2$PlaybackState = stateMap;
        // PlayerMode ordinals run in reverse: 2 maps to 1, 1 to 2 and 0 to 3.
        int[] modeMap = new int[PlayerMode.values().length];
        try {
            modeMap[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PlayerMode mode = PlayerMode.NONE;
            modeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PlayerMode mode = PlayerMode.NONE;
            modeMap[0] = 3;
        } catch (NoSuchFieldError e) {}
        // PlaybackSource ordinal 6 maps to 1 and 7 to 2, and all lower slots stay 0.
        int[] sourceMap = new int[PlaybackSource.values().length];
        try {
            sourceMap[6] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PlaybackSource source = PlaybackSource.FOLLOWED_CHANNEL;
            sourceMap[7] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
