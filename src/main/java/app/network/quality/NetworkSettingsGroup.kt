/*
 * Groups a list of network settings under a key and name, with value equality that includes the
 * whole settings list.
 */
package app.network.quality

class NetworkSettingsGroup(
    val key: String,
    val name: String,
    val settings: ArrayList<NetworkSetting>
) {
    /**
     * The list's hash depends on element order and on each setting's own hash, so reordering
     * settings changes the group's hash.
     */
    override fun hashCode() = key.hashCode().times(31)
        .plus(name.hashCode()).times(31)
        .plus(settings.hashCode())

    override fun toString() = "NetworkSettingsGroup(key=$key, name=$name, settings=$settings)"

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is NetworkSettingsGroup)
            return false
        if (key != other.key)
            return false
        if (name != other.name)
            return false
        // ArrayList equality compares elements pairwise in order, so groups holding the same
        // settings in a different order are unequal.
        if (settings != other.settings)
            return false
        return true
    }
}
