/*
 * Works in one of two modes, set by the constructor used: an episode list for a show or a stack of
 * artwork tiles. The untyped fields config, data and content change meaning with the mode. In mode
 * 0 they hold the play-toggle callback, the load-more callback and the episode list. In mode 1
 * they must be set from outside: data to the Tile items, content to an ArtworkStackUiInfo and
 * config to an optional placeholder Drawable. Every adapter override branches on mode first, and
 * allLoaded means "no more pages" in mode 0 but gates the live badge in mode 1.
 */
package app.calendar.adapters

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.channel.state.Track2
import player.slide.ArtworkStackUiInfo
import app.episodes.EpisodeInfo
import app.episodes.LogBufferWriter
import app.episodes.PreviousItems
import app.images.ImageUrlBuilder
import app.misc.formatDuration
import app.misc.inflate
import app.player2.Tile
import app.tiles.ShowDetailView
import app.tiles.ShowDetailViewHolder
import com.obrezo.jr.R
import com.obrezo.jr.databinding.PreviousEventCellBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.format.DateTimeFormat

internal class ShowDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 0: show episodes list, 1: artwork tiles
    val mode: Int
    var config: Any? = null
    var data: Any? = null
    var content: Any? = null
    /**
     * In mode 0 this turns true once no further pages will come; it removes the trailing loading
     * row and stops load-more requests.
     */
    var allLoaded: Boolean = false

    /** Whether the member follows the show whose episodes these are (the show screen sets it). */
    var followed: Boolean = false

    /** Shows [items]' episodes; the loading row stays until they are all loaded. */
    fun submitList(items: PreviousItems) {
        // Replaces the whole list and rebinds every row, since the title, episode and loading
        // positions all shift together.
        content = items.items
        allLoaded = items.allItemsLoaded
        notifyDataSetChanged()
    }

    /** A show that was not found has no episodes to wait for: the loading row goes. */
    fun setErrorState(error: LogBufferWriter?) {
        // Only the not-found error changes anything, and only once: a later call sees allLoaded
        // already true and skips the refresh.
        if (error == LogBufferWriter.SHOW_NOT_FOUND && !allLoaded) {
            allLoaded = true
            notifyDataSetChanged()
        }
    }

    /**
     * Artwork tile mode. data, content and config must be set before the first layout, since
     * getItemCount casts data to ArrayList.
     */
    internal constructor() {
        mode = 1
    }

    /**
     * Episode list mode, starting with no episodes, so the first layout shows a single loading
     * row.
     */
    internal constructor(
        onTogglePlayEpisodeClick: (EpisodeInfo) -> Unit,
        onLoadMoreRequested: () -> Unit
    ) {
        mode = 0
        config = onTogglePlayEpisodeClick
        data = onLoadMoreRequested
        content = emptyList<EpisodeInfo>()
    }

    /**
     * In mode 0 an empty list still yields one row, either loading or blank. Otherwise there is a
     * title row, one row per episode, and a loading row while more pages remain; 3 episodes not
     * all loaded gives 5 rows.
     */
    override fun getItemCount(): Int {
        return when (mode) {
            1 -> (data as ArrayList<*>).size
            else -> {
                val episodes = content as List<*>
                if (episodes.isEmpty()) {
                    1
                } else 1 + episodes.size + if (allLoaded) 0 else 1
            }
        }
    }

    /**
     * Mode 0 view types are 0 for the loading row, 1 for the title, 2 for an episode and 3 for an
     * empty, finished list. With 3 episodes not all loaded, position 0 is 1, positions 1 to 3 are
     * 2 and position 4 is 0; once allLoaded is true the last position is an episode.
     */
    override fun getItemViewType(position: Int): Int {
        when (mode) {
            0 -> {
                if ((content as List<*>).isEmpty()) {
                    if (allLoaded) {
                        return 3
                    }
                } else {
                    if (position == 0) {
                        return 1
                    } else if (position != itemCount - 1 || allLoaded) {
                        return 2
                    }
                }
                return 0
            }
            else -> return super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                // Types 0 and 3 have no branch because the loading row and the blank view carry no
                // data.
                when (getItemViewType(position)) {
                    1 -> {
                        val itemView = (holder as ShowTitleViewHolder).itemView as TextView
                        itemView.setText(R.string.show_episodes)
                    }

                    2 -> {
                        val viewHolder = holder as PreviousEventViewHolder
                        // position - 1 skips the title row at position 0.
                        val episode = (content as List<*>)[position - 1] as EpisodeInfo
                        val binding = PreviousEventCellBinding.bind(viewHolder.itemView)
                        val show = episode.show
                        val dateAired = episode.dateAired
                        val duration = episode.duration
                        // Prefers the show's "compact" artwork and falls back to its general
                        // artwork URL; with neither, null is loaded and the placeholder art shows.
                        val imageUrl = show.artworkImages()?.get("compact")
                            ?: show.artworkUrl()
                        val url = if (imageUrl != null) {
                            val pixelSize =
                                binding.root.resources.getDimensionPixelSize(R.dimen.episode_cell__image_size)
                            ImageUrlBuilder.build(pixelSize, 12, imageUrl)
                        } else {
                            null
                        }
                        Glide.with(binding.root).load(url).placeholder(R.drawable.placeholder_art)
                            .error(R.drawable.placeholder_art)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(binding.artImageView)
                        binding.playPauseImageButton.setImageResource(if (episode.isPlaying)
                            R.drawable.ic_track_pause_button
                        else
                            R.drawable.ic_track_play_button)
                        binding.showTitleTextView.setText(episode.title)
                        binding.tagLineTextView.setText(episode.artistsTagline)
                        // Text is set even when the value is null and the view is then hidden
                        // below, so an episode without an air date or duration shows no leftover
                        // text.
                        binding.airedOnTextView.setText(
                            viewHolder.itemView.resources.getString(
                                R.string.live_on_x,
                                dateAired
                            )
                        )
                        binding.durationTextView.setText(
                            viewHolder.itemView.resources.getString(
                                R.string.duration_x,
                                if (duration != null)
                                    formatDuration(duration)
                                else
                                    null
                            )
                        )
                        binding.airedOnTextView.setVisibility(if (dateAired != null) View.VISIBLE else View.GONE)
                        binding.durationTextView.setVisibility(if (duration != null) View.VISIBLE else View.GONE)
                        // The click passes the episode bound now, so a recycled cell toggles its
                        // current episode.
                        binding.playPauseImageButton.setOnClickListener { viewHolder.togglePlayEpisodeClickListener.invoke(episode) }
                    }
                }
            }
            else -> {
                val tileHolder = holder as ShowDetailViewHolder
                val content = tileHolder.content
                val tile = (data as ArrayList<*>)[position] as Tile
                // Mode 1 requires content to be an ArtworkStackUiInfo; if content is null, binding
                // fails with an exception.
                val artworkStackUiInfo = this.content as ArtworkStackUiInfo?
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property artworkStackUiInfo has not been initialized"
                    )
                val placeholderDrawable = config as Drawable?
                val logger = content.logger
                // The badge needs both a now-playing tile and allLoaded, so in this mode allLoaded
                // acts as a switch set from outside.
                content.live.visibility =
                    if (tile.isNowPlaying && allLoaded) View.VISIBLE else View.GONE
                val timeAgoText: String?
                if (tile.isNowPlaying) {
                    timeAgoText = null
                } else {
                    val time = tile.time
                    // The dayTime type keeps whole days as days instead of folding them into weeks
                    // or months. A tile from 3 days 5 hours ago gives days 3 and the days plural;
                    // 8 days gives the "dd MMM yyyy" date; exactly 7 days still uses the days
                    // plural.
                    val period = Period(time, DateTime.now(), PeriodType.dayTime())
                    timeAgoText = if (period.days > 7) {
                        DateTimeFormat.forPattern("dd MMM yyyy").print(time)
                    } else if (period.days >= 1) {
                        content.resources.getQuantityString(R.plurals.x_days_ago, period.days, period.days)
                    } else if (period.hours >= 1) {
                        content.resources.getQuantityString(R.plurals.x_hours_ago, period.hours, period.hours)
                    } else if (period.minutes >= 1) {
                        content.resources.getQuantityString(R.plurals.x_minutes_ago, period.minutes, period.minutes)
                    } else if (period.seconds >= 1) {
                        content.resources.getQuantityString(R.plurals.x_seconds_ago, period.seconds, period.seconds)
                    } else {
                        content.resources.getString(R.string.zero_seconds_ago)
                    }
                }
                content.overlay.setOverlayText(timeAgoText)
                logger.info("Update time for: " + tile.track.describe() + ". " + timeAgoText)
                val tileTrack = tile.track
                var imageUrl: String? = null
                // Only Track2 tracks can supply artwork; any other track, or a Track2 without
                // artwork, leaves the URL null and shows the placeholder.
                val artworkUrl = (tileTrack as? Track2)?.artwork()
                if (artworkUrl != null) {
                    imageUrl = ImageUrlBuilder.build(artworkStackUiInfo.size, 12, artworkUrl)
                }
                logger.info("Loading image url: " + imageUrl)
                // A placeholder Drawable in config overrides the default placeholder art, and the
                // view's own request options are applied after it.
                val request = Glide.with(content.context).load(imageUrl)
                (if (placeholderDrawable != null)
                    request.placeholder(placeholderDrawable)
                else
                    request.placeholder(R.drawable.placeholder_art))
                    .apply(content.requestOptions)
                    .into(content.artworkView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                when (viewType) {
                    0 -> {
                        return ShowLoadingViewHolder(
                            parent.inflate(
                                R.layout.fragment_radio_show_loading_container,
                                false
                            )
                        )
                    }

                    1 -> {
                        return ShowTitleViewHolder(
                            parent.inflate(
                                R.layout.fragment_radio_show_detail_title,
                                false
                            )
                        )
                    }

                    2 -> {
                        return PreviousEventViewHolder(
                            parent.inflate(R.layout.previous_event_cell, false),
                            config as (EpisodeInfo) -> Unit
                        )
                    }

                    else -> {
                        // Type 3, an empty list with every page loaded, gets a bare View with
                        // nothing in it.
                        return ShowLoadingViewHolder(View(parent.context))
                    }
                }
            }
            else -> {
                // Each tile uses the same view class whatever its position.
                return ShowDetailViewHolder(ShowDetailView(parent.context))
            }
        }
    }

    /**
     * The callback fires only when the row at exactly itemCount - 5 attaches, not for the rows
     * after it. With 20 episodes plus the title and loading rows there are 22 rows, so attaching
     * row 17 calls the load-more callback in data. With 3 episodes the trigger is the title row.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (mode == 0 && !allLoaded) {
            // Request the next page once a cell near the end of the list appears
            if (holder.bindingAdapterPosition == itemCount - 5)
                (data as () -> Unit)()
        }
    }
}
