/*
 * Wraps a slug as an artwork target, equal to another only by its slug.
 */
package app.channel.state

class CuratorSlug(
    val slug: String,
) : ArtworkTarget {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Classes must match exactly, so a ShowSlug with the same slug is not equal.
        if (javaClass != other?.javaClass) return false

        other as CuratorSlug

        return slug == other.slug
    }

    override fun hashCode(): Int {
        return slug.hashCode()
    }

    override fun toString(): String {
        return "Curator(slug=$slug)"
    }
}
