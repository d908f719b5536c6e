/*
 * Checks that the premium plans screen shows no offer countdown when the server sent no offer
 * expiry. The view model reads the expiry through a subscription repository over a user context
 * manager. The manager is first left without a user and then given a registered member with a
 * default pass, and both times the result is null.
 */
package app.paywall

import app.billing.PremiumPass
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.member.MemberAccount
import app.member.MemberId
import app.resolve.EmptyContextProvider
import app.subscription.SubscriptionRepository
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import app.usecases.GetFakeOfferExpiryDateTimeUseCase
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PremiumPlansViewModelTest {

    @Test
    fun anUnpaidMemberIsShownNoOfferCountdownTheServerDidNotSend() {
        // The refresh worker and the status callback do nothing, so no server answer changes the
        // user context.
        val manager = UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {},
            refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        val viewModel = PremiumPlansViewModel()
        viewModel.getFakeOfferExpiryDateTimeUseCase = GetFakeOfferExpiryDateTimeUseCase(SubscriptionRepository(manager))
        assertNull(viewModel.offerExpiresIn())

        // The member is placed in the flow directly, and the next call must read this new value.
        manager.userContextFlow.value = RegisteredContext(MemberAccount("a1", MemberId("42")), PremiumPass())
        assertNull(viewModel.offerExpiresIn())
    }
}
