/*
 * Draws a header row that exists only while radioShow is set; event only adds the follow button
 * and the description to that row. Either setter redraws the whole adapter, so the two may arrive
 * in any order and the row always shows the latest pair. The four button listeners are attached
 * once when the holder is created and pass no row data, so the callbacks must already know which
 * show they act on.
 */
package showdetails

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.episodes.HeaderBannerInfo
import app.episodes.HeaderInfo
import app.misc.inflate
import com.obrezo.jr.R

/**
 * The show details screen's header, one row above the episodes: the show's title, artists, schedule and
 * description, and its channel, follow, share and live-play buttons, whose clicks go to the given callbacks.
 * The row shows once the show has loaded.
 */
class ShowHeaderAdapter(
    private val onChannelClick: () -> Unit,
    private val onFollowClick: () -> Unit,
    private val onShareClick: () -> Unit,
    private val onPlayAiringClick: () -> Unit,
) : RecyclerView.Adapter<ShowHeaderAdapter.HeaderViewHolder>() {

    /**
     * Decides whether the row exists: null gives zero items, so no header draws even when event is
     * set.
     */
    var radioShow: HeaderBannerInfo? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * May stay null while the show is known; then the follow button hides and the description is
     * cleared.
     */
    var event: HeaderInfo? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.showTitleTextView)
        val artists: TextView = view.findViewById(R.id.artistsTextView)
        val schedule: TextView = view.findViewById(R.id.scheduleTextView)
        val description: TextView = view.findViewById(R.id.descriptionTextView)
        val channel: Button = view.findViewById(R.id.channelButton)
        val follow: Button = view.findViewById(R.id.followButton)
        val share: Button = view.findViewById(R.id.shareButton)
        val play: Button = view.findViewById(R.id.playButton)
    }

    /**
     * At most one row, always at position 0.
     */
    override fun getItemCount(): Int = if (radioShow == null) 0 else 1

    /**
     * Listeners are set here rather than in onBindViewHolder because the callbacks take no
     * position or show, so rebinding needs no new listeners.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder =
        HeaderViewHolder(parent.inflate(R.layout.radio_show_header, false)).apply {
            channel.setOnClickListener { onChannelClick() }
            follow.setOnClickListener { onFollowClick() }
            share.setOnClickListener { onShareClick() }
            play.setOnClickListener { onPlayAiringClick() }
        }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        // Normally not taken, since getItemCount is 0 while radioShow is null.
        val show = radioShow ?: return
        holder.title.text = show.title
        holder.artists.text = show.artist
        // Missing parts are dropped: periodicality "Weekly" and time "20:00" give "Weekly 20:00",
        // only time gives "20:00", neither gives an empty text.
        holder.schedule.text = listOfNotNull(show.periodicality, show.time).joinToString(" ")
        holder.channel.text = show.channel?.name
        holder.channel.visibility = if (show.channel != null) View.VISIBLE else View.GONE
        // The live button shows only while the show is on air: isPlaying is null otherwise.
        holder.play.visibility = if (show.isPlaying != null) View.VISIBLE else View.GONE
        // True shows the pause label; false shows play, as does null, though the button is then
        // hidden.
        holder.play.setText(if (show.isPlaying == true) R.string.pause else R.string.play)
        val info = event
        holder.follow.visibility = if (info != null) View.VISIBLE else View.GONE
        // Null isFollowing, or no event, shows the follow label.
        holder.follow.setText(if (info?.isFollowing == true) R.string.following else R.string.follow)
        holder.description.text = info?.showDescriptionHtml?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT) }
    }
}
