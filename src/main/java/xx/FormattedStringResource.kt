package xx

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * The string resource [id] formatted with [args].
 */
@Composable
fun formattedStringResource(id: Int, args: Array<Any>): String = stringResource(id, *args)
