/*
 * Decorates a given inner text field with the app's text field, acting as a ModifierFactory.
 * decorate builds a placeholder composable only when a placeholder string is given. It passes the
 * label, the enabled and isReadYouOnly flags, and fixed padding to AppTextField.TextField.
 */
package app.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.compose.text.PlaceholderContent
import app.ui.ModifierFactory
import app.ui.content.AppTextField

class TextFieldDecorator(
    private val placeholder: String?,
    private val label: String,
    private val isEnabled: Boolean,
    private val isReadYouOnly: Boolean,
    private val animationDuration: Long
) : ModifierFactory {

    @Composable
    override fun decorate(innerTextField: @Composable () -> Unit) {
        // A null placeholder is passed on as a null placeholder slot.
        val placeholderContent = placeholder?.let {
            @Composable { PlaceholderContent(it, animationDuration) }
        }
        AppTextField.TextField(
            label = label,
            innerTextField = innerTextField,
            enabled = isEnabled,
            interactionSource = remember { MutableInteractionSource() },
            isReadYouOnly = isReadYouOnly,
            placeholder = placeholderContent,
            colors = null,
            uiMode = null,
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 12.dp
            )
        )
    }
}
