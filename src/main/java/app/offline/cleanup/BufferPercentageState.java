/*
 * Abstract base for buffered states. It stores a buffer percentage and a provisional flag and
 * returns them from its getters. Subclasses supply isPlayable, and isEnabled comes from the
 * BufferedPlayability default.
 */
package app.offline.cleanup;

public abstract class BufferPercentageState implements BufferedPlayability {
    public final int bufferPercentage;
    public final boolean bufferPercentageIsProvisional;

    public BufferPercentageState(int bufferPercentage, boolean bufferPercentageIsProvisional) {
        this.bufferPercentage = bufferPercentage;
        this.bufferPercentageIsProvisional = bufferPercentageIsProvisional;
    }

    @Override
    public int getBufferPercentage() {
        return this.bufferPercentage;
    }

    public boolean isBufferPercentageProvisional() {
        return this.bufferPercentageIsProvisional;
    }
}
