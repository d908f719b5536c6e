/*
 * Holds an episode cell view and the play-toggle callback that ShowDetailAdapter calls with the
 * bound episode.
 */
package app.calendar.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.episodes.EpisodeInfo

internal class PreviousEventViewHolder(
    itemView: View,
    onTogglePlayEpisodeClick: (EpisodeInfo) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    val togglePlayEpisodeClickListener: (EpisodeInfo) -> Unit = onTogglePlayEpisodeClick
}
