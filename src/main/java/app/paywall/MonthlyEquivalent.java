/*
 * PriceTier holding one long amount. equals compares only that value, so two tiers with the same
 * amount are interchangeable, for example as map keys.
 */
package app.paywall;

import app.compose.ComposeErrors;

public final class MonthlyEquivalent implements PriceTier {
    public final long equivalentMonthlyPriceMicros;

    public MonthlyEquivalent(long equivalentMonthlyPriceMicros) {
        this.equivalentMonthlyPriceMicros = equivalentMonthlyPriceMicros;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MonthlyEquivalent)) {
            return false;
        }
        MonthlyEquivalent monthlyEquivalent = (MonthlyEquivalent) obj;
        return this.equivalentMonthlyPriceMicros == monthlyEquivalent.equivalentMonthlyPriceMicros;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode XORs the upper and lower 32 bits, so a value below 2^31 such as 4990000
        // hashes to itself.
        return Long.hashCode(this.equivalentMonthlyPriceMicros);
    }

    @Override
    public final String toString() {
        return ComposeErrors.concat("MonthlyEquivalent(equivalentMonthlyPriceMicros=", ")", this.equivalentMonthlyPriceMicros);
    }
}
