/*
 * Holds one content format as an immutable value with field-by-field equality, so two instances
 * built from the same id, extension, key, MIME type and name compare equal and hash alike.
 */
package app.network.quality

class ContentFormat(
    val id: Long,
    val extension: String,
    val key: String,
    val mimeType: String,
    val name: String
) {

    /**
     * Folds the five field hashes with the multiplier 31 in declaration order, using exactly the
     * fields equals compares, so equal objects always get equal hashes.
     */
    override fun hashCode() = id.hashCode().times(31)
        .plus(extension.hashCode()).times(31)
        .plus(key.hashCode()).times(31)
        .plus(mimeType.hashCode()).times(31)
        .plus(name.hashCode())

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is ContentFormat)
            return false
        if (id != other.id)
            return false
        if (extension != other.extension)
            return false
        if (key != other.key)
            return false
        if (mimeType != other.mimeType)
            return false
        if (name != other.name)
            return false
        return true
    }

    override fun toString() = "ContentFormat(id=$id, extension=$extension, key=$key, mimeType=$mimeType, name=$name)"
}
