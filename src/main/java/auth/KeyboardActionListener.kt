/*
 * Adapts a String callback into a keyboard action handler that ignores the action scope and passes
 * the fixed label to function.
 */
package auth

import androidx.compose.foundation.text.KeyboardActionScope as ImeActionScope

class KeyboardActionListener(
    val function: (String) -> Unit,
    val label: String,
    val variant: Int
) : (ImeActionScope) -> Unit {
    override fun invoke(scope: ImeActionScope) {
        // both variants forward the label
        when (variant) {
            0 -> function(label)
            else -> function(label)
        }
    }
}
