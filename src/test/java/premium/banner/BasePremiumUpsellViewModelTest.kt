/*
 * Checks how BasePremiumUpsellViewModel's viewState follows a closable banner, the connectivity
 * mode and a tap on the banner's close button. An anonymous subclass counts refresh calls and
 * returns a fixed origin. The use cases are built over MutableStateFlows the test owns. The update
 * and close use cases share one banner manager, so a close shows up in the banner stream. Each
 * change is followed by idling the main looper before the assertion reads the state.
 */
package premium.banner

import account.PremiumPassManager
import android.os.Looper
import app.connectivity2.ConnectivityMode
import app.connectivity2.NoInternetMode
import app.connectivity2.OnlineMode
import app.session.OnUserConnectivityModeUpdateUseCase
import billing.ClosableBannerManager
import billing.PremiumPass
import closebanner.CloseBannerUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import origin.Origin
import updates.UpdateUseCase

@RunWith(RobolectricTestRunner::class)
class BasePremiumUpsellViewModelTest {
    private val mode = MutableStateFlow<ConnectivityMode>(OnlineMode(false))
    private val banner = TrialBanner(PremiumPass("pass-1"), 7)
    /**
     * This single ClosableBannerManager backs both the banner updates and the close use case.
     */
    private val bannerManager = ClosableBannerManager(MutableStateFlow(banner))
    private var refreshes = 0
    private val viewModel = object : BasePremiumUpsellViewModel() {
        // refresh only counts its calls, so the test can check how often restartUpdates triggers
        // it.
        override suspend fun refresh() { refreshes++ }
        override fun getOrigin(): Origin = object : Origin { override val analyticsName = "Test" }
    }.apply {
        onPremiumPassUpdateUseCase = UpdateUseCase(PremiumPassManager(MutableStateFlow(banner.premiumPass)))
        onClosableBannerUpdateUseCase = UpdateUseCase(bannerManager)
        onUserConnectivityModeUpdateUseCase = OnUserConnectivityModeUpdateUseCase(mode)
        closeBannerUseCase = CloseBannerUseCase(bannerManager)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun standardBannerHidesWithoutDataConnectionAndStaysHiddenOnceClosed() {
        viewModel.restartUpdates()
        idle()
        assertEquals(banner, viewModel.viewState.value)
        // restartUpdates called refresh exactly once.
        assertEquals(1, refreshes)

        mode.value = NoInternetMode(false)
        idle()
        // Losing the data connection hides the banner, and going back online shows it again, so
        // this kind of hiding does not last.
        assertNull(viewModel.viewState.value)

        mode.value = OnlineMode(false)
        idle()
        assertEquals(banner, viewModel.viewState.value)

        viewModel.handleTap(BannerTarget.PremiumBannerX)
        idle()
        // After the close tap, viewState stays null.
        assertNull(viewModel.viewState.value)
    }
}
