package bubble

import androidx.annotation.DimenRes

/** A bubble's text line spacing, corner radius and maximum width, as dimension resource ids. */
data class BubbleDimensions(
    @DimenRes val lineSpacingExtra: Int,
    @DimenRes val cornerRadius: Int,
    @DimenRes val maxWidth: Int,
)
