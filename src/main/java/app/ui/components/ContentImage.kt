package app.ui.components

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.core.content.res.ResourcesCompat
import app.channel.state.ArtworkSize
import app.channel.state.Playable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import content.ContentItem as ImagedItem
import node.ContentNodeOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.content3.StateIcon
import app.ui.compose.compose
import com.obrezo.jr.R

/**
 * The artwork address of [content] for the first of [imageKeys] (artwork sizes) that it has, or null.
 * A list cell's item is looked up through the content behind it. Addresses keyed by name use the
 * size's name in lower case ("default"), as [app.artwork.ArtworkUrlBuilder] does.
 */
fun artworkUrl(content: Any?, imageKeys: List<*>): String? {
    // An address stands for its own artwork.
    if (content is String) return content
    val source = if (content is app.content3.ContentItem) content.availability else content
    val images: Map<*, String>? = when (source) {
        is ImagedItem -> source.images
        is ContentNodeOwner -> source.images
        is Playable -> source.getExtras()
        else -> null
    }
    return imageKeys.firstNotNullOfOrNull { key -> images?.get(key) ?: (key as? ArtworkSize)?.let { images?.get(it.name.lowercase()) } }
}

/**
 * The artwork of [content], loaded by Glide from its address for [imageKeys] (the request shaped
 * by [request], such as [app.compose2.GlideSizeOverride]) and scaled by [imageScale]; [placeholder]
 * shows until it arrives, and when there is none.
 */
@Composable
fun contentImage(
    modifier: Modifier,
    content: Any,
    request: ((RequestBuilder<*>) -> RequestBuilder<*>)? = null,
    imageKeys: List<*>,
    placeholder: Int,
    contentDescription: String?,
    contentScale: ContentScale,
    imageScale: Float,
) {
    val url = artworkUrl(content, imageKeys)
    // The application's Glide: the request is cleared on dispose, also when the activity is gone.
    val context = LocalContext.current.applicationContext
    var bitmap by remember(url) { mutableStateOf<Bitmap?>(null) }
    DisposableEffect(url) {
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmap = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                bitmap = null
            }
        }
        if (url != null) {
            val builder = Glide.with(context).asBitmap().load(url)
            @Suppress("UNCHECKED_CAST")
            ((request?.invoke(builder) ?: builder) as RequestBuilder<Bitmap>).into(target)
        }
        onDispose { if (url != null) Glide.with(context).clear(target) }
    }
    val loaded = bitmap
    val painter = if (loaded != null) remember(loaded) { BitmapPainter(loaded.asImageBitmap()) } else painterResource(placeholder)
    Image(painter, contentDescription, modifier.scale(imageScale), contentScale = contentScale)
}

/** A float held in a dimension resource (`<item type="dimen" format="float">`). */
@Composable
fun floatResource(@DimenRes id: Int): Float = ResourcesCompat.getFloat(LocalContext.current.resources, id)

/** The icon of [state] ([R.drawable] art), drawn through [colorFilter]. */
@Composable
fun StateIconImage(state: StateIcon, modifier: Modifier, colorFilter: ColorFilter) {
    val icon = when (state) {
        StateIcon.FOLLOWED -> R.drawable.smallbtn_check
        StateIcon.OFFLINE_ENABLED -> R.drawable.icon_offline_thunder_outline
    }
    Image(painterResource(icon), state.name, modifier, colorFilter = colorFilter)
}

/**
 * What an image cell shows inside its box: the square artwork of [item] ([placeholder] until it
 * loads), the caller's [overlay] and [typeName] content over it, and the item's state icons at the
 * bottom.
 */
class ImageCellContent(
    val item: app.content3.ContentItem,
    val imageKeys: List<*>,
    val placeholder: Int,
    val typeName: Function3<Any?, Any?, Any?, Any?>?,
    val overlay: Function3<Any?, Any?, Any?, Any?>?,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {

    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, changed: Int) {
        composer.compose { Content(scope) }
    }

    @Composable
    private fun Content(scope: BoxWithConstraintsScope) {
        contentImage(
            Modifier.fillMaxWidth().aspectRatio(1f), item, imageKeys = imageKeys, placeholder = placeholder,
            contentDescription = null, contentScale = ContentScale.Crop, imageScale = 1f
        )
        overlay?.invoke(scope, currentComposer, 0)
        typeName?.invoke(scope, currentComposer, 0)
        val states = item.categories.filterIsInstance<StateIcon>().toSet()
        Box(with(scope) { Modifier.align(Alignment.BottomStart) }.padding(4.dp)) {
            CellGridComposables.drawSelectedIcons(states, currentComposer, 0)
        }
    }
}
