package app.channel.state

/**
 * A track's artwork addresses by image name, as the API sends them.
 */
typealias ImagesMap = Map<String, String>
