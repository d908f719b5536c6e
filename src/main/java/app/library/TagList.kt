/*
 * Wraps a list of Tag sources in one value.
 */
package app.library

data class Tags(val tags: List<Tag>) : LogBufferWriter
