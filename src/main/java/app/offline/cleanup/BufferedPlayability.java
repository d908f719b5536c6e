/*
 * Playability that also reports a buffer percentage; it counts as enabled unless the instance is a
 * DisabledBuffer.
 */
package app.offline.cleanup;

public interface BufferedPlayability extends Playability {
    int getBufferPercentage();

    @Override
    default boolean isEnabled() {
        return !(this instanceof DisabledBuffer);
    }
}
