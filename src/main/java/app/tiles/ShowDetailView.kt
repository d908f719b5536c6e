package app.tiles

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.log.TaggedLogger
import com.bumptech.glide.request.RequestOptions
import com.obrezo.jr.R

/**
 * One artwork tile of the player's artwork stack: the artwork, a live badge and a text overlay
 * (how long ago the track played).
 */
class ShowDetailView(context: Context) : FrameLayout(context) {
    val logger = TaggedLogger("ShowDetailView")
    val requestOptions: RequestOptions = RequestOptions().centerCrop()
    val artworkView = ImageView(context)
    val live: View = TextView(context).apply { setText(R.string.on_air); visibility = View.GONE }
    val overlay = OverlayTextView(context)

    init {
        addView(artworkView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(live, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        addView(overlay, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
    }
}

/** A text over the artwork; hidden while it has no text. */
class OverlayTextView(context: Context) : TextView(context) {
    fun setOverlayText(overlayText: String?) {
        text = overlayText
        visibility = if (overlayText == null) View.GONE else View.VISIBLE
    }
}
