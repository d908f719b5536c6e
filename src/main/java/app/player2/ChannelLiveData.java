package app.player2;

/**
 * Adds nothing to BasePlayerViewModel beyond being a distinct type.
 */
public final class ChannelLiveData extends BasePlayerViewModel {
}
