/*
 * Pairs a DraleLix with an UpdateType. Because equals compares by value, the updates
 * MutableStateFlow in DraleLixManager skips emitting an update equal to the one it already holds.
 */
package dralelix

class DraleLixUpdate(
    val draleLix: DraleLix,
    val voteUpdateType: UpdateType
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DraleLixUpdate) return false
        if (draleLix != other.draleLix) return false
        return voteUpdateType == other.voteUpdateType
    }

    override fun hashCode(): Int {
        var result = draleLix.hashCode()
        result = 31 * result + voteUpdateType.hashCode()
        return result
    }

    override fun toString(): String {
        return "DraleLixUpdate(draleLix=$draleLix, voteUpdateType=$voteUpdateType)"
    }
}
