package com.obrezo.app.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import analytics.CrashlyticsLogger
import app.calendar.adapters.ShowDetailAdapter
import app.player2.Tile
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obrezo.jr.R
import player.slide.ArtworkStackUiInfo

/**
 * The stack of artwork images at the top of the expanded player: one page per tile of the
 * listening history, paged by [pager]; [emptyView] shows while there is none.
 */
class ArtworkStackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The sizing input that the player hands over before laying out the artwork. */
    class LayoutHelper {
        lateinit var artworkStackUiInfo: ArtworkStackUiInfo
    }

    /**
     * One artwork page per tile; [data] is replaced by the player. Each page is the first commit's tile (the tile mode
     * of ShowDetailAdapter): the tile's track artwork over the placeholder, how long ago it played, and the live badge
     * on the now-playing tile while the player plays.
     */
    inner class TileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val data: MutableList<Tile> = ArrayList()
        private val tiles = ShowDetailAdapter().also { it.data = data }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            tiles.onCreateViewHolder(parent, viewType).apply {
                // A pager's pages fill it.
                itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            tiles.content = layoutHelper.artworkStackUiInfo
            tiles.config = placeholder
            tiles.allLoaded = isPlaying
            tiles.onBindViewHolder(holder, position)
        }

        override fun getItemCount(): Int = data.size
    }

    val layoutHelper = LayoutHelper()
    val adapter = TileAdapter()
    val pager = ViewPager2(context).apply { adapter = this@ArtworkStackView.adapter }
    val emptyView: View = TextView(context).apply { setText(R.string.no_history) }
    var crashAnalytics: CrashlyticsLogger? = null
    var placeholderUrl: String? = null
        private set
    private var placeholder: Drawable? = null
    private var placeholderTarget: CustomTarget<Drawable>? = null
    var isPlaying: Boolean = false
        private set
    /** The index of the current tile, -1 before any. */
    var selectedIndex: Int = -1
        private set
    private var currentTileListener: ((Any?) -> Unit)? = null

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(emptyView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectTile(position)
            }
        })
    }

    /** [listener] hears each tile that becomes the current one. */
    fun setCurrentTileListener(listener: (Any?) -> Unit) {
        currentTileListener = listener
    }

    fun setIsPlaying(playing: Boolean) {
        isPlaying = playing
        isActivated = playing
        adapter.notifyDataSetChanged()
    }

    /** The artwork at [url], shown while a page's image loads. */
    fun setPlaceholderUrl(url: String?) {
        placeholderUrl = url
        placeholderTarget?.let { Glide.with(this).clear(it) }
        placeholderTarget = Glide.with(this).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                placeholder = resource
                adapter.notifyDataSetChanged()
            }

            override fun onLoadCleared(cleared: Drawable?) {
                placeholder = null
                adapter.notifyDataSetChanged()
            }
        })
    }

    /** Makes the tile at [index] the current one; an index outside the tiles selects nothing. */
    fun selectTile(index: Int) {
        selectedIndex = index
        adapter.data.getOrNull(index)?.let { currentTileListener?.invoke(it) }
    }

    companion object {
        /** Moves the laid-out [pager] to the current tile of [view]. */
        @JvmStatic
        fun syncPager(view: ArtworkStackView, pager: ViewPager2, crashAnalytics: CrashlyticsLogger?) {
            if (view.selectedIndex in view.adapter.data.indices) {
                pager.setCurrentItem(view.selectedIndex, false)
            }
        }
    }
}
