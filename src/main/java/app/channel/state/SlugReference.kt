/*
 * Wraps a slug serving as both slug identifier and artwork target, compared by slug alone.
 */
package app.channel.state

class SlugReference(
    val slug: String,
) : SlugIdentifier, ArtworkTarget {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Class must match exactly, so the same text in a ShowSlug or CuratorSlug compares
        // unequal.
        if (javaClass != other?.javaClass) return false

        other as SlugReference

        return slug == other.slug
    }

    override fun hashCode(): Int {
        return slug.hashCode()
    }

    override fun toString(): String {
        return "BySlug(slug=$slug)"
    }
}
