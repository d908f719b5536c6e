/*
 * Holds one calendar event cell view together with the item, follow and play-toggle callbacks that
 * CalendarEventAdapter reads back when it binds the cell.
 */
package app.calendar.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model2.Show

internal class CalendarEventViewHolder(
    itemView: View,
    onItemClicked: (Show) -> Unit,
    onFollowClicked: (Show) -> Unit,
    onPlayToggleClicked: (Show) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    val itemClickListener: (Show) -> Unit = onItemClicked
    val followClickListener: (Show) -> Unit = onFollowClicked
    val playToggleClickListener: (Show) -> Unit = onPlayToggleClicked
}
