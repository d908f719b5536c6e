/*
 * Shows one inflated layout per tour page, and nothing is bound, so each page's content comes
 * entirely from its layout.
 */
package tour

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The tour's pages, one per layout in [layouts], in order. */
class TourAdapter(private val layouts: Array<Int>) : RecyclerView.Adapter<TourAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = layouts.size

    /**
     * The layout id also serves as the view type, so onCreateViewHolder inflates it directly and
     * pages that share a layout reuse holders.
     */
    override fun getItemViewType(position: Int): Int = layouts[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) = Unit
}
