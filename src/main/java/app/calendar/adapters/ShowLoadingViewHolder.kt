package app.calendar.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder for a view that nothing binds.
 */
class ShowLoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
