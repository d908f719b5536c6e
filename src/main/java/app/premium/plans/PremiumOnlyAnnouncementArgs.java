/*
 * Holds the typed navigation arguments for the premium-only announcement: a day count and a
 * reminder-mode switch. fromBundle reads both keys and rejects a Bundle missing either one, and
 * toBundle writes them under the same keys, so a round trip gives an equal object. equals and
 * hashCode both use both fields.
 */
package app.premium.plans;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import org.jetbrains.annotations.NotNull;

import app.checks.ComposeErrors;

public final class PremiumOnlyAnnouncementArgs implements NavArgs {

    public final int durationDays;

    public final boolean isInReminderMode;

    public PremiumOnlyAnnouncementArgs(int durationDays, boolean isInReminderMode) {
        this.durationDays = durationDays;
        this.isInReminderMode = isInReminderMode;
    }

    /** Outside reminder mode the announcement offers the listener's gift: the listener is eligible for the free app. */
    public final boolean isEligibleForFreeApp() {
        return !this.isInReminderMode;
    }

    @NotNull
    public static final PremiumOnlyAnnouncementArgs fromBundle(@NotNull Bundle bundle) {
        // durationDays is checked first, so a Bundle missing both keys reports durationDays. Its
        // presence is decided by the ComposeErrors check, while isInReminderMode is checked with
        // Bundle.containsKey.
        if (!ComposeErrors.containsArgument(bundle, "bundle", PremiumOnlyAnnouncementArgs.class, "durationDays")) {
            throw new IllegalArgumentException("Required argument \"durationDays\" is missing and does not have an android:defaultValue");
        } else if (bundle.containsKey("isInReminderMode")) {
            // Reached only after both presence checks pass; both values are read from the same
            // Bundle.
            return new PremiumOnlyAnnouncementArgs(bundle.getInt("durationDays"), bundle.getBoolean("isInReminderMode"));
        } else {
            throw new IllegalArgumentException("Required argument \"isInReminderMode\" is missing and does not have an android:defaultValue");
        }
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // These keys must match the ones fromBundle reads; renaming one side makes the round trip
        // throw IllegalArgumentException.
        bundle.putInt("durationDays", this.durationDays);
        bundle.putBoolean("isInReminderMode", this.isInReminderMode);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PremiumOnlyAnnouncementArgs)) {
            return false;
        }
        PremiumOnlyAnnouncementArgs premiumOnlyAnnouncementArgs = (PremiumOnlyAnnouncementArgs) obj;
        if (this.durationDays != premiumOnlyAnnouncementArgs.durationDays || this.isInReminderMode != premiumOnlyAnnouncementArgs.isInReminderMode) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equals 31 times durationDays plus the Boolean hash; for example, 7 days outside reminder
        // mode gives 217 + 1237 = 1454. Equal objects always give equal hashes, since both fields
        // feed it.
        return Boolean.hashCode(this.isInReminderMode) + (Integer.hashCode(this.durationDays) * 31);
    }

    @Override
    public final String toString() {
        return "PremiumOnlyAnnouncementDialogFragmentArgs(durationDays=" + this.durationDays + ", isInReminderMode=" + this.isInReminderMode + ")";
    }
}
