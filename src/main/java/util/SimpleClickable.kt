package util

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Makes the element clickable with the default indication. */
fun Modifier.simpleClickable(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
