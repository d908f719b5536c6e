package curatordetail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The two-column grid's side margins: each playlist cell keeps [sideMargin] on its outer side. */
class CuratorGridSpacing(private val sideMargin: Int, private val adapter: CuratorDetailAdapter) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || adapter.spanSizeLookup.getSpanSize(position) != 1) return
        // The cells' column: the first playlist cell after a full-width row starts the left one.
        if (adapter.spanSizeLookup.getSpanIndex(position, 2) == 0) outRect.left = sideMargin else outRect.right = sideMargin
    }
}
