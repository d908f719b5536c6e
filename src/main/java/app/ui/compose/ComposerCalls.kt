package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs the composable [block] in this composer from code that is not itself composable (the
 * hand-written composable bodies): a composable function is a function of the composer and the
 * changed flags.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.compose(block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(this, 0)
