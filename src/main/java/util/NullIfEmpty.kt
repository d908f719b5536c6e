package util

/** This list, or null when it holds nothing. */
fun <T> List<T>.nullIfEmpty(): List<T>? = ifEmpty { null }
