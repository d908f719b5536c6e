@file:JvmName("ComposeGlue")

package app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.Dp

// Java callers cannot reach members whose JVM names carry a hyphen (Color, Dp parameters).

/**
 * The source-in tint filter of a packed Color.
 */
fun tintFilter(color: Long): ColorFilter = ColorFilter.tint(Color(color.toULong()), BlendMode.SrcIn)

/**
 * [modifier] padded by [all] dp on every side.
 */
fun paddingAll(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

/**
 * [modifier] sized to [size] dp square.
 */
fun sizeOf(modifier: Modifier, size: Float): Modifier = modifier.size(Dp(size))
