/*
 * Failure outcome that carries an integer code, and is compared by that code alone.
 */
package app.player.queue;

/**
 * 失败结果
 */
public final class FailureResult extends PerformanceDataProducer {
    public final int code;

    public FailureResult(int code) {
        this.code = code;
    }

    /**
     * Equality looks only at code, and hashCode hashes the same int, so new FailureResult(3)
     * equals another FailureResult(3) and both share one hash.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FailureResult)) return false;
        FailureResult that = (FailureResult) other;
        return this.code == that.code;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(code);
    }

    @Override
    public final String toString() {
        return com.skydoves.balloon.f_2.f(code, "Failure(code=", ")");
    }
}
