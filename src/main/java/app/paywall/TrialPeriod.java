/*
 * TrialState carrying a trial length in days. Equality compares only trialPeriodDays and hashCode
 * returns it unchanged, so TrialPeriod(7) equals any other TrialPeriod(7) and hashes to 7.
 */
package app.paywall;

import com.skydoves.balloon.f_2;

public final class TrialPeriod implements TrialState {
    public final int trialPeriodDays;

    public TrialPeriod(int trialPeriodDays) {
        this.trialPeriodDays = trialPeriodDays;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrialPeriod)) {
            return false;
        }
        TrialPeriod trialPeriod = (TrialPeriod) obj;
        return this.trialPeriodDays == trialPeriod.trialPeriodDays;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.trialPeriodDays);
    }

    @Override
    public final String toString() {
        return f_2.f(this.trialPeriodDays, "Trial(trialPeriodDays=", ")");
    }
}
