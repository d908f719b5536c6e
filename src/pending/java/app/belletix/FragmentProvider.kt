/*
 * Supplies a fixed fragment through a no-argument function. Both branches return the fragment
 * passed to the constructor, so type never changes the result.
 */
package app.belletix

import androidx.fragment.app.Fragment
import com.obrezo.app.ui.showBrowsing.mix.FullScreenFilteredShowsFragment

class FragmentProvider(val fragment: FullScreenFilteredShowsFragment, val type: Int) : () -> Fragment {

    override fun invoke(): FullScreenFilteredShowsFragment {
        when (type) {
            0 -> {
                val fragment = fragment
                return fragment
            }
            else -> {
                val fragment = fragment
                return fragment
            }
        }
    }
}
