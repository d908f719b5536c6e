/*
 * Runs ClearCredentialStateAction on the test application, which has no credential provider, and
 * expects ClearCredentialProviderConfigurationException to come out of runBlocking rather than the
 * call waiting forever.
 */
package credential

import androidx.credentials.exceptions.ClearCredentialProviderConfigurationException
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClearCredentialStateActionTest {

    @Test(expected = ClearCredentialProviderConfigurationException::class)
    fun withoutACredentialProviderTheClearFailsInsteadOfHanging() {
        runBlocking { ClearCredentialStateAction(RuntimeEnvironment.getApplication()).execute() }
    }
}
