/*
 * Lists upcoming radio show events as calendar cells, each showing title, tagline, local time
 * range, channel, on-air and play state, artwork and follow state. The host assigns events, and
 * getItemCount reads that list directly. The three click callbacks come in through the constructor
 * and are copied into every CalendarEventViewHolder in onCreateViewHolder. When a cell is bound
 * they are read back from the holder, and each receives the bound event's show.
 */
package app.calendar.adapters

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.channel.state.ArtworkSize
import app.episodes.RadioShowEventState
import app.images.ImageUrlBuilder
import app.misc.PlayerUtils
import app.model2.Show
import com.obrezo.jr.R
import com.obrezo.jr.databinding.CalendarEventCellBinding
import com.bumptech.glide.Glide
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

internal class CalendarEventAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller replaces this list wholesale; nothing here calls notify, so a new list shows only
     * after the caller notifies the adapter.
     */
    var events: List<RadioShowEventState> = emptyList()
    val itemClickListener: (Show) -> Unit
    val followClickListener: (Show) -> Unit
    val playToggleClickListener: (Show) -> Unit

    internal constructor(
        onItemClicked: (Show) -> Unit,
        onFollowClicked: (Show) -> Unit,
        onPlayToggleClicked: (Show) -> Unit
    ) {
        this.itemClickListener = onItemClicked
        this.followClickListener = onFollowClicked
        this.playToggleClickListener = onPlayToggleClicked
    }

    override fun getItemCount(): Int {
        return events.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CalendarEventViewHolder.
        val viewHolder = holder as CalendarEventViewHolder
        val state = events[position]
        val event = state.upcomingEvent
        val playing = state.isPlaying
        val live = state.isLive
        val show = event.show
        // The binding is looked up again from the cell view on every bind rather than kept in the
        // holder.
        val binding = CalendarEventCellBinding.bind(viewHolder.itemView)
        val context = binding.root.context
        val showText = binding.calendarEventCellShowText
        // Live events get their own title colour and every other event gets the normal one, so a
        // recycled cell never keeps a previous event's colour.
        showText.showTitleLabel.setTextColor(ContextCompat.getColor(context,
                if (live)
                    R.color.calendar_event_cell_show_text__title_live
                else
                    R.color.calendar_event_cell_show_text__title))
        // images may be null. The variant lookup below then matches nothing and yields null, as it
        // also does when no variant has artwork.
        val images = show.images
        showText.showTitleLabel.setText(show.name)
        showText.tagLineLabel.setText(show.artistsTagline)
        // Times are converted to the default time zone as it is when the cell is bound.
        val zone = DateTimeZone.getDefault()
        val start = event.startAt?.withZone(zone)
        val end = event.endAt?.withZone(zone)
        // Both ends are needed; if either is missing the label is set to null rather than showing
        // half a range. In a 24-hour locale, for example, 9:00 to 11:00 reads "9:00 - 11:00".
        val showTime = if (start != null && end != null) {
            val formatter = DateTimeFormat.shortTime()
            start.toString(formatter) + " - " + end.toString(formatter)
        } else {
            null
        }
        showText.showTimeLabel.setText(showTime)
        val channel = show.firstChannel()
        showText.channelLabel.setText(channel?.name)
        showText.onAirLabel.visibility = if (live) View.VISIBLE else View.GONE
        // Play shows only when playing is false and pause only when it is true; both buttons call
        // the same toggle callback, so the receiver decides whether to start or stop.
        showText.playButton.setVisibility(if (playing == false) View.VISIBLE else View.GONE)
        showText.playButton.setOnClickListener { viewHolder.playToggleClickListener.invoke(show) }
        showText.pauseButton.setVisibility(if (playing == true) View.VISIBLE else View.GONE)
        showText.pauseButton.setOnClickListener { viewHolder.playToggleClickListener.invoke(show) }
        // First image variant the show has artwork for
        val variant = ArtworkSize.entries.firstOrNull { images?.get(it.key) != null }
        val artView = binding.showArtImageView
        val tag = artView.tag
        val width: Int
        // Cells whose art view is tagged "responsive" size their art from the screen: a
        // 1080-pixel-wide screen with 24-pixel padding gives width 1032 and height 412 (1032 /
        // 2.5, truncated). Other cells use a fixed width and keep the layout's height.
        if ((tag as? String) == "responsive") {
            width = binding.root.resources.displayMetrics.widthPixels -
                    binding.root.resources.getDimensionPixelSize(R.dimen.calendar_horizontal_padding) * 2
            val layoutParams = artView.layoutParams
            layoutParams.height = (width / 2.5f).toInt()
            artView.layoutParams = layoutParams
        } else {
            width = binding.root.resources.getDimensionPixelSize(R.dimen.calendar_fixed_banner_art_width)
        }
        val artUrl = variant?.let { images?.get(it.key) }
        // With no artwork the model is null, and Glide still replaces any earlier request on this
        // view, so a recycled cell does not keep the previous show's art.
        val imageUrl = if (artUrl != null) ImageUrlBuilder.build(width, 12, artUrl) else null
        Glide.with(binding.root).load(imageUrl).into(artView)
        binding.followShowButton.setChecked(state.isFollowing)
        // Listeners are reset on each bind so that a recycled cell reports the show it now
        // displays.
        binding.root.setOnClickListener { viewHolder.itemClickListener.invoke(show) }
        binding.followShowButton.setOnClickListener { viewHolder.followClickListener.invoke(show) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The adapter's callbacks go into each holder, and onBindViewHolder reads them from there.
        return CalendarEventViewHolder(
            PlayerUtils.inflate(parent, R.layout.calendar_event_cell, false),
                itemClickListener, followClickListener, playToggleClickListener)
    }
}
