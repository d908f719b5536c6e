/*
 * Two-flag contract: whether an item is enabled and whether it can be played.
 */
package app.offline.cleanup;

public interface Playability {
    boolean isEnabled();

    boolean isPlayable();
}
