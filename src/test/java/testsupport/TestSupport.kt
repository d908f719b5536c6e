package testsupport

import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.channel.dao.ChannelEntity
import app.channeldetail.ChannelDetailArgs
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OnlineMode
import app.player.ProcessLifecycleObserver
import app.player4.Data
import app.player4.PlayerViewModel
import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.auth.login.LoginFragment
import com.obrezo.app.ui.onboarding.tour.TourFragment
import com.obrezo.app.ui.channelDetails.ChannelDetailFragment
import com.obrezo.app.ui.contentDetail.offlineSync.ContentOfflineSyncDialogFragment
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import api.ApiBaseUrl
import api.ApiService
import app.billing.PassStateActive
import app.di.AppComponent
import app.member.MemberAccount
import app.member.MemberId
import app.network.apiRetrofit
import app.user.RegisteredContext
import app.user.UserContextManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ObreZoServer
import java.time.Duration

/** Starts the service stand-in at the API base URL's port (another run's stand-in may still hold it for a while). */
fun startStandInServer(): ObreZoServer =
    (1..300).firstNotNullOf { runCatching { ObreZoServer(8077).start() }.getOrElse { Thread.sleep(1_000); null } }

/**
 * Runs the main looper (moving its clock on by [step] each time) until [done] holds, for up to [seconds]: what the test
 * waits for comes from other threads too (the database, the service stand-in, the player), which a loaded or slower
 * machine runs much later. Only a failing test waits the whole deadline. Returns whether [done] came to hold.
 */
fun idleUntil(seconds: Long = 60, step: Duration = Duration.ZERO, done: () -> Boolean): Boolean {
    val deadline = System.nanoTime() + seconds * 1_000_000_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (done()) return true
        if (System.nanoTime() > deadline) return false
        Thread.sleep(10)
    }
}

/** The stand-in's [member] set his data preferences before: no privacy notice comes over the screens; the answer's status code. */
fun storeDataPreferences(server: ObreZoServer, member: Long) =
    OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:${server.port}/members/$member/data_preferences")
        .put("""{"data_preference":{"consented_at":"2026-01-01T00:00:00Z"}}""".toRequestBody("application/json".toMediaType())).build()).execute().use { it.code }

/** Runs [block] with the service stand-in answering at the API base URL, and stops it after. */
fun withStandInServer(block: (ObreZoServer) -> Unit) {
    val server = startStandInServer()
    try {
        block(server)
    } finally {
        server.stop()
    }
}

/**
 * Signs the member [account] (id [id], an active pass) in on the app's [graph]; returns the graph's user context manager.
 * A started main screen loads the app's own (signed-out) user context first: that load ends before the member is set,
 * else its late end (on a slower machine) would replace the member.
 */
fun signIn(graph: AppComponent, account: String = "a1", id: String = "42"): UserContextManager =
    (graph.userContextManagerProvider.get() as UserContextManager).also {
        if (it.mutex.isLocked) idleUntil { !it.mutex.isLocked }
        it.userContextFlow.value = RegisteredContext(MemberAccount(account, MemberId(id)), PassStateActive)
    }

/** The app's API service on a stand-in started on its own port. */
fun standInApi(server: ObreZoServer): ApiService = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), OkHttpClient(),
    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()).create(ApiService::class.java)

/**
 * The system reports validated internet (and the [more] capabilities) on the active network of [context]'s connectivity
 * service (an activity has its own); with [notify], the registered network callbacks are told too.
 */
fun reportValidatedInternet(notify: Boolean = false, vararg more: Int, context: Context = RuntimeEnvironment.getApplication()) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    for (capability in listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED) + more.toList()) shadowOf(capabilities).addCapability(capability)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    if (notify) shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
}

fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

/**
 * The compose [view]'s semantics root, composed afresh from the current state: in a JVM that ran Compose tests before,
 * the main thread's frame clock (Compose keeps one per thread) may belong to an earlier test and recompose nothing.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
fun composedRoot(view: View): SemanticsNode {
    (view as AbstractComposeView).run { disposeComposition(); createComposition() }
    val root = (view as ViewGroup).getChildAt(0) as ViewRootForTest
    root.measureAndLayoutForTest()
    return root.semanticsOwner.unmergedRootSemanticsNode
}

/** The first enabled clickable node under [root] that shows [label], as its text or in its description. */
fun clickable(root: SemanticsNode, label: String) = nodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null &&
    SemanticsProperties.Disabled !in it.config && nodes(it).any { n -> text(n) == label ||
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label) } }

/** From the launcher start's tour (signed out) the stand-in's member 1 logs in on the log-in screen, and the app comes to the foreground online; its nav host. */
fun logInFromTheLauncher(): NavHostFragment {
    val app = RuntimeEnvironment.getApplication()
    val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
    val graph = activity.findAppComponent()
    val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    val users = graph.userContextManagerProvider.get() as UserContextManager
    idleUntil { host.childFragmentManager.primaryNavigationFragment is TourFragment }
    activity.findViewById<Button>(R.id.logInButton).performClick()
    idleUntil { host.childFragmentManager.primaryNavigationFragment is LoginFragment }
    (host.childFragmentManager.primaryNavigationFragment as LoginFragment).binding.run {
        emailField.setText("listener@obrezo.example")
        passwordField.setText("obrezo-demo")
        loginButton.performClick()
    }
    idleUntil { users.userContext.value is RegisteredContext }
    // The app comes to the foreground (the system's process lifecycle: Robolectric starts no manifest provider).
    (graph.coreConfigProvider.get() as ProcessLifecycleObserver).foreground.value = true
    idleUntil { (graph.libraryManagerProvider.get() as AppConnectivityModeManager).userConnectivityModeFlow.value == OnlineMode(true) }
    return host
}

/** The member keeps channel 1 (Smooth Jazz, put in the channel cache) offline: its page's "Enable for offline", then the dialog's switch; the page again. */
fun keepChannelOneOffline(host: NavHostFragment): ChannelDetailFragment {
    val graph = host.requireActivity().findAppComponent()
    runBlocking(Dispatchers.IO) { graph.channelRepositoryProvider.get().replaceChannels(listOf(
        ChannelEntity(1, "Smooth Jazz", "smoothjazz", null, null, null, null, null, null, null, null))) }
    host.navController.navigate(R.id.action_global_channelDetail, ChannelDetailArgs(1L, "smoothjazz").toBundle())
    idleUntil { host.childFragmentManager.primaryNavigationFragment is ChannelDetailFragment }
    val page = host.childFragmentManager.primaryNavigationFragment as ChannelDetailFragment
    idleUntil { clickable(composedRoot(page.requireView()), "Enable for offline") != null }
    clickable(composedRoot(page.requireView()), "Enable for offline")!!.config[SemanticsActions.OnClick].action!!.invoke()
    idleUntil { host.childFragmentManager.fragments.any { it is ContentOfflineSyncDialogFragment } }
    val dialog = host.childFragmentManager.fragments.filterIsInstance<ContentOfflineSyncDialogFragment>().single()
    fun switch() = nodes(composedRoot(dialog.requireView())).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
    idleUntil { runCatching { switch() }.getOrNull() != null }
    switch()!!.config[SemanticsActions.OnClick].action!!.invoke()
    // While the dialog shows no frame is drawn: the sync progress animates without end, so each frame would ask for the
    // next at once and the looper would never be idle.
    ShadowChoreographer.setPaused(true)
    val sync = ViewModelProvider(dialog)[PlayerViewModel::class.java]
    idleUntil { (sync.state.value as? Data)?.enabledForOffline == true }
    host.navController.popBackStack()
    ShadowChoreographer.setPaused(false)
    return page
}
