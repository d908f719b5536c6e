package app.calendar.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of the episodes list's title row (a text view). */
class ShowTitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
