package com.obrezo.app.ui.search

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.billing.PassStateActive
import app.member.MemberAccount
import app.member.MemberId
import app.user.RegisteredContext
import app.user.UserContextManager
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ObreZoServer
import analytics.CrashlyticsLogger
import api.ApiBaseUrl
import api.ApiService
import app.network.apiRetrofit
import app.search.SearchRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import usecase.SearchAllUseCase
import app.search3.PagingFuture

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun texts(view: android.view.View): List<String> {
        // Composed afresh from the current state: in a JVM that ran Compose tests before, the main thread's
        // frame clock (Compose keeps one per thread) may belong to an earlier test and recompose nothing.
        (view as AbstractComposeView).run { disposeComposition(); createComposition() }
        val root = (view as ViewGroup).getChildAt(0) as ViewRootForTest
        root.measureAndLayoutForTest()
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .map { it.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { t -> t.text } }
    }

    @Test
    fun theSearchScreenShowsTheServersResultsForItsQuery() {
        val server = ObreZoServer(0).start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            (activity.findAppComponent().userContextManagerProvider.get() as UserContextManager).userContextFlow.value =
                RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            host.navController.navigate(R.id.searchFragment, bundleOf("query" to "jazz"))
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = host.childFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
            // The searches go to the service stand-in; the opened query waits for the search box's pause.
            val api = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), OkHttpClient(),
                Moshi.Builder().add(KotlinJsonAdapterFactory()).build()).create(ApiService::class.java)
            fragment.viewModel.searchAll = SearchAllUseCase(SearchRepository(api), CrashlyticsLogger())
            val view = fragment.requireView()

            val deadline = System.currentTimeMillis() + 10000
            while (fragment.viewModel.uiState.value.content !is PagingFuture.Loaded && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                Thread.sleep(20)
            }
            val shownBy = System.currentTimeMillis() + 3000
            while ("Jazz Hour" !in texts(view) && System.currentTimeMillis() < shownBy) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }

            val shown = texts(view)
            assertTrue(shown.toString(), shown.containsAll(listOf("Smooth Jazz", "Jazz Hour")))
            assertFalse(shown.toString(), "Deep House" in shown)
        } finally {
            server.stop()
        }
    }
}
