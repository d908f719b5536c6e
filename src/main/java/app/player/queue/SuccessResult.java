/*
 * Shared success outcome, the code-free counterpart of FailureResult.
 */
package app.player.queue;

public final class SuccessResult extends PerformanceDataProducer {
    public static final SuccessResult INSTANCE = new SuccessResult();
}
