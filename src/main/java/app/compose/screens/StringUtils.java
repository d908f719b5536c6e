package app.compose.screens;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * The value between a prefix and a suffix.
     */
    public static String wrap(String prefix, String suffix, Object value) {
        return prefix + value + suffix;
    }

    /**
     * The parts one after another.
     */
    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * A failed result carrying the cause; the name tells what the cause is.
     */
    public static app.resolve.Failure failureOf(Throwable error, String name, Throwable cause) {
        return new app.resolve.Failure(cause);
    }

    /**
     * The pass state that the context's member holds; null for signed-out users.
     */
    public static app.billing.PassState billingStatusOf(app.user.UserContext user) {
        return common.SubscriptionKt.subscription(user);
    }

    /**
     * True when the guest's pass grants premium access, so the member must register to keep it.
     */
    public static boolean isEligible(app.user.UserContext user) {
        return app.events.SubscriptionMapping.isPremium(user);
    }

    /**
     * True when the context's pass grants premium access.
     */
    public static boolean hasEntitlement(app.user.UserContext user) {
        return app.util.UserAccessKt.hasAccess(user);
    }
}
