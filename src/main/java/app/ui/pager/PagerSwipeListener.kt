package app.ui.pager

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.obrezo.app.databinding.TourBinding
import com.obrezo.app.ui.onboarding.tour.TourFragment
import service.TourViewModel

/**
 * Follows the tour's pager: the page shown is kept in the activity's tour view model, and its dot
 * is selected.
 */
class PagerSwipeListener(
    private val binding: TourBinding,
    private val fragment: TourFragment,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        ViewModelProvider(fragment.requireActivity())[TourViewModel::class.java].onPageSelected(position)
        fragment.selectDot(position)
    }
}
