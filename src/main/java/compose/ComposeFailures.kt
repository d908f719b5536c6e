package compose

import androidx.compose.runtime.Composer

object ComposeFailures {
    /**
     * Records the branch that matched nothing as an empty replace group under [key] and returns
     * the failure for the caller to throw.
     */
    @JvmStatic
    fun unmatchedBranch(composer: Composer, key: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean): Throwable {
        composer.startReplaceGroup(key)
        composer.endReplaceGroup()
        return NoWhenBranchMatchedException()
    }
}
