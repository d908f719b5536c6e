/*
 * Exposes one shared PerformanceDataProducer subtype, with no added members, through INSTANCE.
 */
package app.main;

public final class Empty extends PerformanceDataProducer {
    public static final Empty INSTANCE = new Empty();
}
