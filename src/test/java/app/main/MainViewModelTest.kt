/*
 * Checks three MainViewModel behaviours. The toolbar updater hands the tabs view's tag to it, the
 * no-internet flag blocks navigation until cleared, and premiumAccessUpdatesFlow drops a pass
 * state repeated back to back. The last test builds a real UserContextManager from stub
 * collaborators and emits contexts for one account. It yields after each emission so the collector
 * sees it.
 */
package app.main

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import android.view.View
import app.billing.AppConfig
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.member.ComponentConfig
import app.member.MemberStore
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import kotlinx.coroutines.GlobalScope
import app.billing.PremiumPassActivation
import app.member.MemberAccount
import app.member.MemberId
import app.toolbar.ToolbarTabsUpdateInfo
import app.toolbar.ToolbarUpdater
import app.user.RegisteredContext
import app.user.UserContextManager
import app.user.usecase.OnUserContextUpdateUseCase
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    /**
     * JUnit creates a new test class instance for each test method, so every test starts with a
     * fresh view model.
     */
    private val viewModel = MainViewModel()

    @Test
    fun toolbarUpdaterTagsTabsViewAndHandsItToTheMainViewModel() {
        val updater = ToolbarUpdater().apply { owner = viewModel }
        val tabs = View(RuntimeEnvironment.getApplication())
        updater.updateToolbar(ToolbarTabsUpdateInfo(tabs))
        // The updater sets a tag on the view, and the view model must then hold that same value.
        assertEquals(tabs.tag, viewModel.toolbarViewTag)
    }

    @Test
    fun noInternetLockBlocksNavigationUntilLifted() {
        viewModel.setNoInternetMode(true)
        assertTrue(viewModel.shouldBlockNavigation())
        viewModel.setNoInternetMode(false)
        assertFalse(viewModel.shouldBlockNavigation())
    }

    @Test
    fun premiumAccessUpdatesSkipRepeatedPassStates() = runBlocking {
        val manager = UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {},
            refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        viewModel.onUserContextUpdateUseCase = OnUserContextUpdateUseCase(manager)
        val account = MemberAccount("a1", MemberId("m1"))
        // The collector starts before any emission and takes exactly two values. With
        // PassStateActive emitted twice in a row, PremiumPassActivation arrives second only if the
        // repeat is skipped.
        val updates = launch { assertEquals(listOf(PassStateActive, PremiumPassActivation), viewModel.premiumAccessUpdatesFlow.take(2).toList()) }
        for (pass in listOf(PassStateActive, PassStateActive, PremiumPassActivation)) {
            manager.emitUserContext(RegisteredContext(account, pass))
            // yield lets the launched collector run on runBlocking's single thread before the next
            // context is emitted.
            yield()
        }
        // join waits for the collector's two values, so a failed assertion inside it fails this
        // test.
        updates.join()
    }
}
