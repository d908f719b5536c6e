/*
 * Only "filter" is in the bundle at first, so FullScreenRenleRexFragmentArgs.fromBundle throws
 * IllegalArgumentException. Once "styleName" is added, it parses, and the filter converts back to
 * an equal FilterStyle.
 */
package app.renlerex

import android.os.Bundle
import app.schedule.FilterStyle
import com.obrezo.app.ui.showBrowsing.scheduled.toParcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullScreenRenleRexFragmentArgsTest {
    @Test
    fun styleFilterTravelsThroughTheBundleAndStyleNameIsRequired() {
        val bundle = Bundle()
        bundle.putParcelable("filter", FilterStyle("jazz").toParcelable())
        val missing = runCatching { FullScreenRenleRexFragmentArgs.fromBundle(bundle) }.exceptionOrNull()
        assertEquals(IllegalArgumentException::class.java, missing?.javaClass)
        bundle.putString("styleName", "Jazz")
        val args = FullScreenRenleRexFragmentArgs.fromBundle(bundle)
        assertEquals(FilterStyle("jazz"), args.filter.toFilter())
        assertEquals("Jazz", args.styleName)
    }
}
