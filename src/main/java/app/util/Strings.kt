package app.util

object Strings {
    /** True for null, empty and whitespace-only text. */
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text == null || text.isBlank()
}
