package app.artwork

import android.content.Context
import app.channel.state.ArtworkSize
import app.search3.ResultCallback

/** The artwork address of a search result for the first of [sizes] that it has ([sizePx] is the size it is shown at). */
fun artworkUrl(context: Context, item: ResultCallback, sizePx: Int, vararg sizes: ArtworkSize): String? =
    sizes.firstNotNullOfOrNull { item.images?.get(it.key) as? String }
