/*
 * A single key/value network setting, compared and hashed by both strings.
 */
package app.network.quality

class NetworkSetting(
    val key: String,
    val value: String,
) {
    /**
     * For key "a" and value "b", the hash is "a".hashCode() * 31 + "b".hashCode(), matching the
     * two fields equals checks.
     */
    override fun hashCode() = key.hashCode().times(31)
        .plus(value.hashCode())

    override fun toString() = "NetworkSettings(key=$key, value=$value)"

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is NetworkSetting)
            return false
        if (key != other.key)
            return false
        if (value != other.value)
            return false
        return true
    }
}
