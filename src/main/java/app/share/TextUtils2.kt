/*
 * Text helpers for share messages: ellipsize shortens one part of a string so the whole fits 280
 * characters, formatOrDefault applies a formatter with a fallback, and toHashtag turns a phrase
 * into a camel-case hashtag.
 */
package app.share

import java.util.Locale

object TextUtils2 {

    val nonAlphanumericPattern = Regex("[^A-Za-z\\d]")

    fun ellipsize(fullString: String, ellipsizablePart: String, defaultString: String): String {
        if (fullString.length <= 280) {
            return fullString
        }

        // Example: a 300-character string whose 50-character part occurs once leaves 250
        // characters, so the part is cut to 280 - 1 - 250 = 29 characters plus the ellipsis,
        // giving exactly 280; every occurrence of the part is both removed here and replaced
        // below.
        val industryLength = fullString.replace(ellipsizablePart, "").length
        var cleanedString = fullString

        if (industryLength < 280) {
            val ellipsizableLength = 280 - 1 - industryLength
            cleanedString = fullString.replace(
                ellipsizablePart,
                ellipsizablePart.substring(0, ellipsizableLength) + "\u2026"
            )
        } else {
            // The remaining text alone leaves no room within 280 characters for the ellipsis, so
            // no cut of the part can make it fit.
            cleanedString = defaultString
        }

        return cleanedString
    }

    inline fun formatOrDefault(
        value: String?,
        default: String,
        stringFormatter: (String) -> String?
    ): String {
        // Both a null value and a formatter that returns null produce the default.
        if (value != null) {
            return stringFormatter(value) ?: default
        }

        return default
    }

    fun toHashtag(string: String): String {
        val tagString = string.replace("&", "And")

        // Example: "Rock & Roll hits" becomes "Rock And Roll hits", splits into four words and
        // ends as "#RockAndRollHits"; empty pieces from repeated separators add nothing.
        val nonAlphanumeric = nonAlphanumericPattern.split(tagString)

        val toCamelCase = nonAlphanumeric
            .map { string ->
                if (string.isEmpty()) {
                    ""
                } else if (string.length == 1) {
                    string.uppercase(Locale.ROOT)
                } else {
                    string[0].uppercaseChar() + string.substring(1)
                }
            }
            .fold(StringBuilder()) { sb, string -> sb.append(string) }.toString()

        return "#" + nonAlphanumericPattern.replace(toCamelCase, "")
    }
}
