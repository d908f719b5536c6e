/*
 * Carries no fields: every instance equals every other, all share one constant hash, and toString
 * returns a fixed text naming the subscription-management address.
 */
package app.membership;

public final class ManageSubscriptionUrl {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ManageSubscriptionUrl;
    }

    @Override
    public final int hashCode() {
        return 22599808;
    }

    @Override
    public final String toString() {
        return "ManageSubscriptionUrl(url=https://www.music-service.example/member/premium)";
    }
}
