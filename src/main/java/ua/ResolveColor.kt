package ua

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

/**
 * The colour resource [id] as a Compose colour.
 */
@Composable
fun resolveColor(id: Int): Color = colorResource(id)
