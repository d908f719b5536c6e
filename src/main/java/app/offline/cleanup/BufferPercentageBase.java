/*
 * Abstract layer that passes the buffer percentage and provisional flag unchanged to
 * BufferPercentageState and adds no state of its own.
 */
package app.offline.cleanup;

public abstract class BufferPercentageBase extends BufferPercentageState {
    public BufferPercentageBase(int bufferPercentage, boolean bufferPercentageIsProvisional) {
        super(bufferPercentage, bufferPercentageIsProvisional);
    }
}
