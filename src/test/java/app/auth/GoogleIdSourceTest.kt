/*
 * Checks that the Google ID source rejects an empty server ID before it asks for a credential. It
 * needs a fragment attached to a real activity, which Robolectric supplies.
 */
package app.auth

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.player.state.GoogleSignInOptions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoogleIdSourceTest {
    @Test
    fun refusesAnEmptyServerIdBeforeAskingForACredential() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment at once, so it is already added when the source is built
        // from it.
        activity.supportFragmentManager.beginTransaction().add(fragment, "signIn").commitNow()
        val source = GoogleIdSource(fragment)

        // launch suspends, so runBlocking drives it. The empty ID must raise
        // IllegalArgumentException out of that call.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { source.launch(GoogleSignInOptions("")) } }
    }
}
