@file:JvmName("ColorFilters")

package app.ui.components

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

/**
 * The source-in tint filter of a packed Color, for Java callers: the Color-taking
 * BlendModeColorFilter constructor is not visible from Java.
 */
fun tintFilter(color: Long): ColorFilter = ColorFilter.tint(Color(color.toULong()), BlendMode.SrcIn)
