package curatordetail

import android.view.ViewTreeObserver
import com.obrezo.app.ui.curatorDetail.CuratorDetailFragment

/** Sets the curator list's layout up again once the list has been measured. */
class CuratorGlobalLayoutListener(private val fragment: CuratorDetailFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() = fragment.setupLayoutManager()
}
