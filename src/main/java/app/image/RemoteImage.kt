package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.ui.components.contentImage
import com.obrezo.jr.R

/** The image at [url], loaded through Glide; the placeholder art shows until it arrives. */
@Composable
fun RemoteImage(url: String, contentDescription: String?, modifier: Modifier) {
    contentImage(modifier, url, imageKeys = emptyList<Any>(), placeholder = R.drawable.placeholder_art,
        contentDescription = contentDescription, contentScale = ContentScale.Crop, imageScale = 1f)
}
