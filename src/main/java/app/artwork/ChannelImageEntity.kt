package app.artwork

/**
 * The address of one artwork image.
 */
typealias ChannelImageEntity = String
