package app.artwork

import app.core.ContentRef

/**
 * Content that has artwork.
 */
sealed interface ImageSource : ContentRef
