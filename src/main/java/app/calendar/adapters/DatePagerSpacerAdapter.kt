/*
 * Supplies exactly one empty row whose height is the date pager's collapsed or expanded height,
 * chosen once at construction. The row carries no data, so binding does nothing.
 */
package app.calendar.adapters

import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.jr.R

internal class DatePagerSpacerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val collapsed: Boolean

    constructor(collapsed: Boolean) {
        this.collapsed = collapsed
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val space = Space(parent.context)
        // -1 is MATCH_PARENT, so the row spans the full width.
        space.layoutParams = ViewGroup.LayoutParams(-1, parent.resources.getDimensionPixelSize(
                if (collapsed) R.dimen.datepager_collapsed_height else R.dimen.datepager_expanded_height))
        return ShowLoadingViewHolder(space)
    }
}
