package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit

/**
 * The dimension resource [id] as a text size.
 */
@Composable
fun textSizeResource(id: Int): TextUnit = with(LocalDensity.current) { dimensionResource(id).toSp() }
