package app.model2

/**
 * A show's artwork addresses by image name, as the API sends them.
 */
typealias ImagesConfiguration = Map<String, String>
