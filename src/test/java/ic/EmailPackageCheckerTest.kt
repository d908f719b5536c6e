/*
 * Checks that a mail app's package name is recognised as email and a messaging app's package name
 * is not.
 */
package ic

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EmailPackageCheckerTest {
    @Test
    fun mailAppsAreKnownByTheirPackageName() {
        assertTrue(EmailPackageChecker.isEmailPackage("com.google.android.gm"))
        assertFalse(EmailPackageChecker.isEmailPackage("com.whatsapp"))
    }
}
