/*
 * Has no state: any two instances are equal, the hash is a fixed constant, and toString returns
 * fixed text naming the purchase address.
 */
package app.membership;

public final class PremiumUrl {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof PremiumUrl;
    }

    @Override
    public final int hashCode() {
        return -1102307920;
    }

    @Override
    public final String toString() {
        return "PremiumUrl(url=https://www.music-service.example/member/premium/purchase)";
    }
}
