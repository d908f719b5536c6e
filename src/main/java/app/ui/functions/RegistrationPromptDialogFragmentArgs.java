/*
 * Holds the one required boolean argument of the registration prompt dialog. fromBundle builds it
 * from a Bundle and throws IllegalArgumentException when the key is absent. equals, hashCode and
 * toString treat instances as values of that flag.
 */
package app.ui.functions;

import android.os.Bundle;

import app.checks.ComposeErrors;

import androidx.navigation.NavArgs;

import org.jetbrains.annotations.NotNull;

public final class RegistrationPromptDialogFragmentArgs implements NavArgs {

    public final boolean registrationRequired;

    public RegistrationPromptDialogFragmentArgs(boolean registrationRequired) {
        this.registrationRequired = registrationRequired;
    }

    /**
     * Never returns null: it either returns a new instance or throws.
     */
    @NotNull
    public static final RegistrationPromptDialogFragmentArgs fromBundle(@NotNull Bundle bundle) {
        // Bundle.getBoolean returns false for a missing key, so without this check an absent
        // argument would silently read as false.
        if (!ComposeErrors.containsArgument(bundle, "bundle", RegistrationPromptDialogFragmentArgs.class, "registrationRequired")) {
            throw new IllegalArgumentException("Required argument \"registrationRequired\" is missing and does not have an android:defaultValue");
        }
        return new RegistrationPromptDialogFragmentArgs(bundle.getBoolean("registrationRequired"));
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof RegistrationPromptDialogFragmentArgs) && this.registrationRequired == ((RegistrationPromptDialogFragmentArgs) obj).registrationRequired;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.registrationRequired);
    }

    public final String toString() {
        return "RegistrationPromptDialogFragmentArgs(registrationRequired=" + this.registrationRequired + ")";
    }
}
