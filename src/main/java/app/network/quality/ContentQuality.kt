/*
 * Describes one content quality level (an id, key, bitrate in kilobits and name) as a value whose
 * equality and hash cover all four fields.
 */
package app.network.quality

class ContentQuality(
    val id: Long,
    val key: String,
    val kiloBitrate: Long,
    val name: String
) {
    override fun toString() = "ContentQuality(id=$id, key=$key, kiloBitrate=$kiloBitrate, name=$name)"

    /**
     * The fold uses the same four fields as equals, multiplying by 31 between them; Int overflow
     * simply wraps, which only affects bucket spread.
     */
    override fun hashCode() = id.hashCode().times(31)
        .plus(key.hashCode()).times(31)
        .plus(kiloBitrate.hashCode()).times(31)
        .plus(name.hashCode())

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is ContentQuality)
            return false
        if (id != other.id)
            return false
        if (key != other.key)
            return false
        if (kiloBitrate != other.kiloBitrate)
            return false
        if (name != other.name)
            return false
        return true
    }
}
