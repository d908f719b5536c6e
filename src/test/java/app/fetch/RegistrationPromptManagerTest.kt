/*
 * Tests RegistrationPromptManager, which sets promptState from the user context, interaction
 * events and flags kept through AppFlagsRepository. Each test pushes contexts with
 * emitUserContext, then drives the manager with process, refresh events, updatePrompt or start,
 * and reads promptState. JUnit creates a new test instance for each test, so every test starts
 * with an empty store and a fresh manager.
 */
package app.fetch

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import app.billing.AppConfig
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.PremiumPassActivation
import app.billing.StatusRepository
import app.content.ContentType
import app.content.Follow
import app.content.Like
import app.content.playbackViewModel
import app.coroutines.AppFlagsRepository
import app.keyvalue.AppPreferences
import app.member.ComponentConfig
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.storage.MemoryKeyValueStore
import app.user.ExpiredContext
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrationPromptManagerTest {
    private val store = MemoryKeyValueStore()
    private val userContextManager = UserContextManager(
        memberSessionManager(),
        PlaylistMapper(StatusRepository()) {},
        refusingPremiumPassManager(),
        SyncController(RefreshWorker {}),
        Stage(),
        EmptyContextProvider(),
    )
    /**
     * refresh on this object delivers interactions such as a like to the manager.
     */
    private val events = playbackViewModel(userContextManager)
    /**
     * start launches in GlobalScope, so its job outlives the test unless it is cancelled, as the
     * last test does.
     */
    private val manager = RegistrationPromptManager(userContextManager, events, AppFlagsRepository(AppPreferences(store)), GlobalScope)
    private val account = MemberAccount("a1", MemberId("7"))

    @Test
    fun likePromptsAGuestOnceAndClearsTheStoredFlag() = runBlocking {
        manager.shouldShowOnLike = true
        userContextManager.emitUserContext(RegisteredContext(account, PremiumPassActivation))
        // A registered user gets no prompt from process.
        assertFalse(manager.process(Like, true))
        userContextManager.emitUserContext(ExpiredContext(account, PremiumPassActivation))
        // process also returns false for a follow by an expired-context user. The like below
        // reaches the prompt through events instead.
        assertFalse(manager.process(Follow(ContentType.CHANNEL), true))
        // (a like reaches the prompt through the interaction events)
        events.refresh(Like)
        assertEquals(PromptState.OPTIONAL, manager.promptState.value)
        // After the first like has prompted, a second like no longer does.
        assertFalse(manager.process(Like, true))
        // The read defaults to true when the key is missing, so false shows the flag was written
        // as false.
        assertFalse(AppPreferences(store).getBoolean("shouldShowRegistrationPromptOnLike", true))
    }

    @Test
    fun mandatoryPromptIsKeptOnlyForAPremiumGuest() = runBlocking {
        // Expired context with PassStateActive is the premium guest case.
        userContextManager.emitUserContext(ExpiredContext(account, PassStateActive))
        manager.updatePrompt(PromptState.MANDATORY)
        manager.updatePrompt(null)
        // While the user is a premium guest, updatePrompt(null) keeps the mandatory prompt.
        assertEquals(PromptState.MANDATORY, manager.promptState.value)
        userContextManager.emitUserContext(ExpiredContext(account, PremiumPassActivation))
        manager.updatePrompt(null)
        // With the other pass state, the same null update clears the prompt.
        assertNull(manager.promptState.value)
    }

    @Test
    fun startedThePromptTurnsMandatoryForAGuestWhoGetsPremiumAndClearsOnceRegistered() = runBlocking<Unit> {
        // Only the follow flag is stored, so after start the like flag reads its default, true.
        store.putBoolean("shouldShowRegistrationPromptOnFollow", false)
        manager.start()
        userContextManager.emitUserContext(ExpiredContext(account, PassStateActive))
        // promptState is observed as a flow; first suspends until MANDATORY appears, and
        // withTimeout caps the wait.
        withTimeout(60_000) { manager.promptState.first { it == PromptState.MANDATORY } }
        assertEquals(false, manager.shouldShowOnFollow)
        assertEquals(true, manager.shouldShowOnLike)
        userContextManager.emitUserContext(RegisteredContext(account, PassStateActive))
        // Registering clears the prompt while the pass stays active.
        withTimeout(60_000) { manager.promptState.first { it == null } }
        // The job from start is cancelled here, since GlobalScope is never cancelled with the
        // test.
        manager.job?.cancel()
    }
}
