/*
 * Checks that RegistrationPromptDialogFragmentArgs.fromBundle throws IllegalArgumentException when
 * the registrationRequired key is absent. When the key is present, it gives args equal to ones
 * built directly from the stored value.
 */
package app.ui.functions

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrationPromptDialogFragmentArgsTest {
    @Test
    fun requiresTheFlagAndReadsIt() {
        assertThrows(IllegalArgumentException::class.java) {
            RegistrationPromptDialogFragmentArgs.fromBundle(Bundle())
        }
        val bundle = Bundle().apply { putBoolean("registrationRequired", true) }
        assertEquals(RegistrationPromptDialogFragmentArgs(true), RegistrationPromptDialogFragmentArgs.fromBundle(bundle))
    }
}
