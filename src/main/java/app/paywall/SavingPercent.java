/*
 * Wraps one int saving percent. Instances are equal exactly when the ints match, and hashCode
 * returns the int itself, so SavingPercent(20) hashes to 20.
 */
package app.paywall;

import com.skydoves.balloon.f_2;

public final class SavingPercent {
    public final int savingPercent;

    public SavingPercent(int savingPercent) {
        this.savingPercent = savingPercent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavingPercent)) {
            return false;
        }
        SavingPercent other = (SavingPercent) obj;
        return this.savingPercent == other.savingPercent;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.savingPercent);
    }

    @Override
    public final String toString() {
        return f_2.f(this.savingPercent, "Saving(savingPercent=", ")");
    }
}
