package app.artwork

import app.core.ContentRef

/**
 * Content that has artwork.
 */
interface ImageSource : ContentRef
