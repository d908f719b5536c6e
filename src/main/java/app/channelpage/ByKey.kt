/*
 * Key2 value that wraps a single string key.
 */
package app.channelpage

data class ByKey(val key: String) : Key2
