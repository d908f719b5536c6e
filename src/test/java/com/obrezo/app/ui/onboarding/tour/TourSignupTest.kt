/*
 * Tests what Create account on the tour does, with a running server behind it. In the first test,
 * the tour's view model gets an UnregisteredSignupUseCase that talks to a local ObreZoServer. The
 * click then has to land on channelsNavigatorFragment with a signed-in user context. In the second
 * test, a registered member opens and then closes a session before the activity starts, and Create
 * account has to open the log-in-instead dialog instead. The third test signs up as a guest, seeds
 * channel 1 into the channel cache, and opens its page. Pressing the page's Follow there has to
 * open the registration prompt.
 */
package com.obrezo.app.ui.onboarding.tour

import android.widget.Button
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import api.ApiBaseUrl
import api.ApiService
import app.channel.dao.ChannelEntity
import app.channeldetail.ChannelDetailArgs
import app.network.apiRetrofit
import app.member.MemberSession
import app.member.SessionMember
import app.user.UserContextBase
import app.user.UserContextManager
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import com.obrezo.usecases.onboarding.login.UnregisteredSignupUseCase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import injection.findAppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import member.FollowedChannelsManager
import okhttp3.OkHttpClient
import server.ObreZoServer
import service.TourViewModel
import java.time.Duration
import testsupport.composedRoot
import testsupport.idleUntil
import testsupport.nodes
import testsupport.reportValidatedInternet
import testsupport.withStandInServer

@RunWith(RobolectricTestRunner::class)
class TourSignupTest {

    @Test
    fun createAccountSignsAnUnregisteredMemberUpAndLeavesForTheMainArea() {
        // The server is built with port argument 0; the port it actually listens on is read back
        // from server.port below.
        val server = ObreZoServer(0).start()
        // The finally block stops the server even when an assertion or wait fails.
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            // the signed-out start shows the tour
            idleUntil { navHost.childFragmentManager.primaryNavigationFragment is TourFragment }
            // filterIsInstance tolerates other child fragments, but single() still requires
            // exactly one tour.
            val tour = navHost.childFragmentManager.fragments.filterIsInstance<TourFragment>().single()
            val graph = activity.findAppComponent()
            // A Retrofit ApiService is pointed at the local server on 127.0.0.1. Moshi's
            // KotlinJsonAdapterFactory lets it map Kotlin classes by reflection.
            val api = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), OkHttpClient(),
                Moshi.Builder().add(KotlinJsonAdapterFactory()).build()).create(ApiService::class.java)
            val vm = ViewModelProvider(activity)[TourViewModel::class.java]
            // Replacing tourActions before the click routes the sign-up through this API and the
            // app's own member repository.
            vm.tourActions = UnregisteredSignupUseCase(api, graph.memberRepository())

            tour.requireView().findViewById<Button>(R.id.createAccountButton).performClick()
            // The cast exposes userContext, which the sign-up changes once the member is stored.
            val users = graph.userContextManagerProvider.get() as UserContextManager
            idleUntil { navHost.navController.currentDestination?.id != R.id.tourFragment }

            // The message carries the view model's state, so a failure shows where the sign-up
            // stopped.
            assertEquals("state " + vm.state.value, R.id.channelsNavigatorFragment, navHost.navController.currentDestination?.id)
            // Navigation can finish before the user context switches, so the context is awaited on
            // its own.
            idleUntil { users.userContext.value is UserContextBase }
            assertTrue(users.userContext.value is UserContextBase)
        } finally {
            server.stop()
        }
    }

    @Test
    fun createAccountOffersToLogInInsteadOnceARegisteredMemberUsedThisInstall() {
        // No activity exists yet, so the app component is taken from the Robolectric application.
        val graph = RuntimeEnvironment.getApplication().findAppComponent()
        val users = graph.userContextManagerProvider.get() as UserContextManager
        runBlocking {
            // Opening a registered member's session is what marks this install as having been used
            // by a registered account.
            graph.memberRepository().open(MemberSession("key", SessionMember(1, "ann@obrezo.example", "api", false, false)))
            // The registered member logs out again: the tour is for signed-out users.
            withTimeout(60_000) { users.userContext.first { it is UserContextBase } }
            // Each wait below is bounded by withTimeout at 60 seconds, so a context that never
            // switches fails instead of hanging.
            users.logOut()
            // The comparison is by identity with the unauthenticated singleton.
            withTimeout(60_000) { users.userContext.first { it === app.user.UnauthenticatedUser.instance } }
        }
        // The activity starts only after the logout, so its start sees a signed-out user on a
        // marked install.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // on a loaded machine the start's own navigation may come after the test's: the tour is opened again until it shows
        idleUntil {
            if (navHost.navController.currentDestination?.id != R.id.tourFragment) navHost.navController.navigate(R.id.tourFragment)
            navHost.childFragmentManager.fragments.any { it is TourFragment }
        }
        // single() ensures the retries above did not leave two tours stacked.
        val tour = navHost.childFragmentManager.fragments.filterIsInstance<TourFragment>().single()

        tour.requireView().findViewById<Button>(R.id.createAccountButton).performClick()
        idleUntil { navHost.navController.currentDestination?.id != R.id.tourFragment }

        // The earlier registered session makes Create account offer logging in instead of signing
        // up anew.
        assertEquals(R.id.logInInsteadDialogFragment, navHost.navController.currentDestination?.id)
    }

    /**
     * The opt-in covers experimental Compose UI API used by the semantics lookups in this test.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun aGuestsFirstChannelFollowOpensTheRegistrationPrompt() = withStandInServer {
        val app = RuntimeEnvironment.getApplication()
        // Internet is reported once for the application before the activity exists and again with
        // the activity as context.
        reportValidatedInternet(true)
        // Starting with the package's launch intent makes the activity start as it does from the
        // launcher.
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        reportValidatedInternet(true, context = activity)
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        idleUntil { navHost.childFragmentManager.primaryNavigationFragment is TourFragment }
        // Create account with no server-side use case swapped in signs up as a guest.
        navHost.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<Button>(R.id.createAccountButton).performClick()
        // (the guest's followed channels read, as they are by the time a listener opens a channel's page)
        val graph = activity.findAppComponent()
        // The guest's followed channels must be loaded, non-null, before the page's Follow can act
        // on them.
        idleUntil { (graph.contentStoreProvider.get() as FollowedChannelsManager).followedChannels.value != null }

        // (the service's channel 1 in the channel cache, which the start's foreground refresh fills)
        runBlocking(Dispatchers.IO) { graph.channelRepositoryProvider.get().replaceChannels(listOf(
            ChannelEntity(1, "Smooth Jazz", "smoothjazz", null, null, null, null, null, null, null, null))) }
        // ChannelDetailArgs(1, null) opens the page of the channel just written into the cache.
        navHost.navController.navigate(R.id.action_global_channelDetail, ChannelDetailArgs(1, null).toBundle())
        // (the page's own Follow, above the Follow buttons of its upcoming shows)
        fun follow() = navHost.childFragmentManager.primaryNavigationFragment?.view?.let { page -> nodes(composedRoot(page)).firstOrNull {
            // The match is a node that has a click action, is not disabled, and has a node among
            // nodes(it) whose content description is exactly listOf("Follow"). firstOrNull keeps
            // the first match in nodes' order.
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Disabled) == null &&
                nodes(it).any { n -> n.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Follow") } } }
        // Polled at frame steps because the page composes its content after navigation.
        idleUntil(step = Duration.ofMillis(16)) { follow() != null }
        // The click action is invoked directly through semantics, with no touch event involved.
        follow()!!.config[SemanticsActions.OnClick].action!!.invoke()
        // A guest's first follow is expected to open registrationPromptDialog.
        idleUntil { navHost.navController.currentDestination?.id == R.id.registrationPromptDialog }

        assertEquals(R.id.registrationPromptDialog, navHost.navController.currentDestination?.id)
    }
}
