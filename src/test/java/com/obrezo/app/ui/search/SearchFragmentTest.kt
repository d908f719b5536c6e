/*
 * Tests the search screen against a local ObreZoServer. open builds MainActivity, signs in and
 * navigates to search with a query and a result type. It then gives the fragment's view model a
 * SearchAllUseCase whose ApiService targets that server's port. waitForText first waits for the
 * content to be Loaded or an error, then for a given text among the Compose texts. Each test
 * starts its own server and stops it in finally, except the failure test, which stops it before
 * opening so its searches fail.
 */
package com.obrezo.app.ui.search

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ObreZoServer
import analytics.CrashlyticsLogger
import api.ApiBaseUrl
import api.ApiService
import app.network.apiRetrofit
import app.search.SearchRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import testsupport.signIn
import usecase.SearchAllUseCase
import app.search3.PagingFuture
import app.search3.SearchTab
import app.player.ui.selectedFilterTab
import app.search3.UiModeError
import testsupport.nodes
import testsupport.composedRoot
import testsupport.text
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    /**
     * Maps every semantics node under the view's Compose root to its text, using the testsupport
     * helpers.
     */
    private fun texts(view: android.view.View) = nodes(composedRoot(view)).map(::text)

    /** Opens the search screen on [query] in [resultType]'s tab, its searches going to [server]. */
    private fun open(server: ObreZoServer, query: String?, resultType: SearchResultType): Pair<NavHostFragment, SearchFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity.findAppComponent())
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The arguments are passed by name, so "query" and "resultType" must match the keys
        // SearchFragment reads.
        host.navController.navigate(R.id.searchFragment, bundleOf("query" to query, "resultType" to resultType))
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        // The searches go to the service stand-in; the opened query waits for the search box's pause.
        val api = apiRetrofit(ApiBaseUrl("http://127.0.0.1:${server.port}/"), OkHttpClient(),
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()).create(ApiService::class.java)
        // The API uses a plain OkHttpClient and Moshi with reflection-based Kotlin adapters, its
        // base URL built from the server's port; the use case is swapped in after the fragment
        // exists.
        fragment.viewModel.searchAll = SearchAllUseCase(SearchRepository(api), CrashlyticsLogger())
        return host to fragment
    }

    /** Idles the main looper until the screen shows [text] (or a minute passed); returns the texts shown. */
    private fun waitForText(fragment: SearchFragment, text: String): List<String> {
        val view = fragment.requireView()
        // Steps of 100 ms, and either Loaded or UiModeError ends this first wait, so a failed
        // search does not hang here.
        idleUntil(step = java.time.Duration.ofMillis(100)) { fragment.viewModel.uiState.value.content.let { it is PagingFuture.Loaded || it is UiModeError } }
        idleUntil { text in texts(view) }
        // The texts are read again after the wait, so the caller gets the screen as it was once
        // the text appeared.
        return texts(view)
    }

    @Test
    fun theSearchScreenShowsTheServersResultsForItsQuery() {
        val server = ObreZoServer(0).start()
        try {
            val (_, fragment) = open(server, "jazz", SearchResultType.ALL)
            val shown = waitForText(fragment, "Jazz Hour")
            // The shown list is the failure message, so a failing run prints everything on screen.
            assertTrue(shown.toString(), shown.containsAll(listOf("Smooth Jazz", "Jazz Hour")))
            // A result not matching the query must be absent from the shown texts.
            assertFalse(shown.toString(), "Deep House" in shown)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theToolbarsSearchBoxSearchesWhatIsTypedAndClosesTheScreen() {
        val server = ObreZoServer(0).start()
        try {
            val (host, fragment) = open(server, null, SearchResultType.ALL)
            // searchMenuItem exists only once the toolbar menu is built; the !! fails the test
            // otherwise.
            val item = fragment.searchBox.searchMenuItem!!
            assertTrue(item.isVisible)
            item.expandActionView()
            // With submit false, the search comes from the typed text through the box's pause.
            fragment.searchBox.getSearchView()!!.setQuery("jazz", false)
            val shown = waitForText(fragment, "Jazz Hour")
            assertTrue(shown.toString(), "Jazz Hour" in shown)

            // Closing the box on a filtered tab goes back to the overview and keeps the box; on the overview it leaves the screen.
            fragment.viewModel.setTab(SearchTab.CHANNELS)
            // The first collapse, made on a filtered tab, keeps the box expanded and returns the
            // tab to ALL.
            item.collapseActionView()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(item.isActionViewExpanded)
            assertEquals(SearchTab.ALL, fragment.viewModel.uiState.value.selectedFilterTab())
            // The second collapse, now on the overview, leaves the search destination.
            item.collapseActionView()
            shadowOf(Looper.getMainLooper()).idle()
            // Only leaving is checked, not which destination comes next.
            assertFalse(host.navController.currentDestination?.id == R.id.searchFragment)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aFilteredTabListsItsKindsPagesAndATappedResultOpensItsPage() {
        val server = ObreZoServer(0).start()
        try {
            val (host, fragment) = open(server, "jazz", SearchResultType.CHANNELS)
            val shown = waitForText(fragment, "Smooth Jazz")
            // The channels tab lists the channel search's page: no show or playlist of the overview.
            assertTrue(shown.toString(), "Smooth Jazz" in shown)
            assertFalse(shown.toString(), "Jazz Hour" in shown || "Jazz Evening" in shown)

            // The opened page may leave again at once: its channel is not in this test's cache.
            val opened = mutableListOf<Int>()
            // The listener is called at once with searchFragment, then with each later
            // destination.
            host.navController.addOnDestinationChangedListener { _, destination, _ -> opened += destination.id }
            // The fragment's root view is a ViewGroup whose first child is the Compose root.
            val root = (fragment.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
            // Searches the unmerged tree so that each text keeps its own node, and clicks the
            // clickable node listed last among those whose subtree holds the Smooth Jazz text.
            nodes(root.semanticsOwner.unmergedRootSemanticsNode).last { row ->
                row.config.getOrNull(SemanticsActions.OnClick) != null &&
                    nodes(row).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Smooth Jazz" } == true }
            }.config[SemanticsActions.OnClick].action!!.invoke()
            shadowOf(Looper.getMainLooper()).idle()
            // Membership, not the current destination, is checked, since the channel page may
            // close again at once.
            assertTrue(opened.toString(), R.id.channelDetailFragment in opened)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aSearchTheServiceDoesNotAnswerIsToldInAToast() {
        val failed = "Search failed to load the page"
        // The searches go to a stand-in that no longer listens.
        val server = ObreZoServer(0).start().apply { stop() }
        open(server, "jazz", SearchResultType.ALL)
        // idleUntil returns whether its condition held, so a toast that never shows fails this
        // assertion.
        assertTrue(idleUntil(step = java.time.Duration.ofMillis(100)) { ShadowToast.showedToast(failed) })
    }
}
