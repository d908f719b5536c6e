package app.entity

import app.artwork.ImageSource

/**
 * Content whose artwork is drawn from an image source.
 */
interface ContentEntity {
    fun getStyle(): ImageSource
}
