/*
 * Wraps a slug as an artwork target; equality and hash use only the slug.
 */
package app.channel.state

class ShowSlug(
    val slug: String,
) : ArtworkTarget {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the identical class, so a CuratorSlug with the same text differs.
        if (javaClass != other?.javaClass) return false

        other as ShowSlug

        return slug == other.slug
    }

    override fun hashCode(): Int {
        return slug.hashCode()
    }

    override fun toString(): String {
        return "Show(slug=$slug)"
    }
}
