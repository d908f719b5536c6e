package curatordetail

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse.items.HeaderItem
import app.browse.items.PlaylistItem
import app.playlists.Curator
import app.playlists.Playlist
import com.obrezo.jr.R

/**
 * The curator detail list: the curator's header (its name and bio; a tap asks for its curation
 * info), its playlists (a tap plays the playlists from the tapped one) and the loading row. Each
 * row tells [onViewVisible] when it is shown, so the loading row can load the next page.
 */
class CuratorDetailAdapter(
    private val playContentsCallback: (List<Playlist>, Int) -> Unit,
    private val curationInfoClickCallback: (Curator) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Any> = emptyList()

    var onViewVisible: (Any) -> Unit = {}

    /** Full width for the header and the loading row, one column for a playlist. */
    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int) = if (items.getOrNull(position) is PlaylistItem) 1 else 2
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            val padding = resources.getDimensionPixelSize(R.dimen.curator_detail_grid_side_margin)
            setPadding(padding, padding, padding, padding)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        when (val item = items[position]) {
            is HeaderItem -> {
                view.text = listOfNotNull(item.curator.name, item.curator.bio).joinToString("\n")
                view.setOnClickListener { curationInfoClickCallback(item.curator) }
            }
            is PlaylistItem -> {
                view.text = item.playlist.name
                view.setOnClickListener {
                    val playlists = items.filterIsInstance<PlaylistItem>().map { it.playlist }
                    playContentsCallback(playlists, playlists.indexOf(item.playlist))
                }
            }
            // the loading row (ChannelFilterEntity)
            else -> {
                view.setText(R.string.loading)
                view.setOnClickListener(null)
            }
        }
        onViewVisible(items[position])
    }
}
