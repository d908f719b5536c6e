package webp

/**
 * A header declares something the decode options cannot handle.
 */
class WebpFormatException : Exception()
