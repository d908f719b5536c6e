/*
 * Checks that the object built by the factory takes its refresh interval from the build type that
 * the provider supplies.
 */
package ac

import app.channel.state.RefreshInterval
import config.BuildType
import dagger.internal.Provider
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test

class SwitchingFactoryTest {

    /** Release builds refresh the cached content daily, other builds every 15 minutes. */
    @Test
    fun refreshIntervalFollowsTheBuildType() {
        // Only the provider differs between the two factories, so the build type alone decides the
        // interval.
        val release = SwitchingFactory(Provider<Any> { BuildType.RELEASE }, 8).get() as RefreshInterval
        val debug = SwitchingFactory(Provider<Any> { BuildType.DEBUG }, 8).get() as RefreshInterval
        assertEquals(Duration.standardDays(1), release.interval)
        assertEquals(Duration.standardMinutes(15), debug.interval)
    }
}
