/*
 * Defers syncing an ArtworkStackView with its ViewPager2 until the pager's next layout pass, then
 * stops listening.
 */
package app.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import analytics.CrashlyticsLogger
import com.obrezo.app.views.ArtworkStackView

/** Syncs the artwork stack's pager after its next layout, then stops listening. */
class PagerLayoutChangeListener(
    private val view: ArtworkStackView,
    private val crashAnalytics: CrashlyticsLogger?,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removed before syncing so that later layouts of the pager do not repeat the sync.
        v.removeOnLayoutChangeListener(this)
        // This cast requires the listener to be registered on a ViewPager2.
        ArtworkStackView.syncPager(view, v as ViewPager2, crashAnalytics)
    }
}
