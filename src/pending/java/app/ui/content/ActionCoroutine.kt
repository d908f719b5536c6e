/*
 * Bundles several unrelated suspend actions into one callable object: every constructor fills the
 * same five untyped fields, and invoke branches on kind and casts those fields back to what that
 * branch expects. Kind 1 picks and announces a shows tab on MixShowsViewModel, kind 3 adds or
 * removes a show through ShowListUpdater and then waits on its entries flow, kind 4 starts a
 * playlist load, and kind 0, kind 2 and every other kind call into the objects they were given. A
 * kind paired with the wrong field layout fails with ClassCastException in invoke.
 */
package app.ui.content

import app.model.Show
import app.navigation.ShowsNavigator
import app.showlist.MixShowsViewModel
import app.shows.ShowEntry
import app.tabs.ShowsTab
import app.tabs.TabSelected
import app.tabs.TabsLoading
import app.updates.ShowListPredicate
import app.updates.ShowListUpdater
import com.obrezo.jr.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import playlistdetail.PlaylistDetailViewModel
import playlistdetail.PlaylistLoading

/** Coroutine body shared by several actions; [kind] selects which one runs. */
class ActionCoroutine : suspend (CoroutineScope) -> Unit {
    /**
     * kind chooses the branch in invoke; the other four fields mean whatever that branch casts
     * them to.
     */
    private val kind: Int
    private val subject: Any?
    private val flag: Boolean
    private val primary: Any?
    private val secondary: Any?

    constructor(viewModel: MixShowsViewModel, tabName: String) {
        kind = 1
        subject = null
        flag = false
        primary = viewModel
        secondary = tabName
    }

    /**
     * Kind is passed in explicitly; this constructor and the flag-first one differ only in
     * parameter order.
     */
    constructor(subject: Any?, primary: Any?, flag: Boolean, secondary: Any?, kind: Int) {
        this.kind = kind
        this.subject = subject
        this.primary = primary
        this.flag = flag
        this.secondary = secondary
    }

    constructor(animatable: x.c_2, flag: Boolean, spec: x.j1_2, onFinished: () -> Unit) {
        kind = 0
        subject = animatable
        this.flag = flag
        primary = spec
        secondary = onFinished
    }

    constructor(flag: Boolean, subject: Any?, primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.flag = flag
        this.subject = subject
        this.primary = primary
        this.secondary = secondary
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val animatable = subject as x.c_2
                // flag true targets 1.0f and false targets 0.0f; onFinished runs only if c returns
                // normally.
                animatable.c(if (!flag) 0.0f else 1.0f, primary as x.j1_2)
                (secondary as () -> Unit)()
            }
            1 -> {
                val tabName = secondary as String
                val viewModel = primary as MixShowsViewModel
                // Returns before any tab event is sent when currentTab.d() is non-null.
                if (viewModel.currentTab.d() != null) {
                    return
                }
                viewModel.tabEvents.k(TabsLoading)
                // Example: "scheduled" gives ALL and then navigates, "followed" gives FOLLOWED,
                // and any other name uses loadDefaultTab().
                val scheduled = tabName == "scheduled"
                val tab: ShowsTab = if (scheduled) {
                    ShowsTab.ALL
                } else if (tabName != "followed") {
                    viewModel.loadDefaultTab()
                } else {
                    ShowsTab.FOLLOWED
                }
                viewModel.tabEvents.k(TabSelected(tab))
                if (scheduled) {
                    val navigator = viewModel.navigator() as ShowsNavigator
                    navigator.navigate(
                        navigator.navController,
                        R.id.action_mixShowsNavigatorFragment_to_renleRexNavigatorFragment,
                        null
                    )
                }
            }
            2 -> {
                val animation = subject as j0.u_2
                // The finally block runs animation.d(false) whether c completes, throws or is
                // cancelled.
                try {
                    if (flag) {
                        animation.p.e(0.0f)
                    }
                    animation.p.c(1.0f, primary as x.y_2, j0.t_2(secondary as g2.b_2, animation, 0))
                } finally {
                    animation.d(false)
                }
            }
            3 -> {
                val entry = subject as ShowEntry?
                val show = secondary as Show
                val updater = primary as ShowListUpdater
                // Removal returns when entry is null and adding returns when it is non-null, so
                // neither repository call runs in those cases.
                if (!flag) {
                    if (entry == null) {
                        return
                    }
                    updater.repository.remove(show)
                    // first suspends until entries emits a value this predicate accepts; if the
                    // flow completes before that it throws NoSuchElementException.
                    updater.entries.first(ShowListPredicate(show, null, 1))
                } else {
                    if (entry != null) {
                        return
                    }
                    updater.repository.add(show)
                    updater.entries.first(ShowListPredicate(show, null, 0))
                }
            }
            4 -> {
                val viewModel = subject as PlaylistDetailViewModel
                viewModel.state.k(PlaylistLoading)
                // The slug wins when present; a null slug with id 42 builds SuspendBlock kind 19
                // with 42, and both null throws IllegalArgumentException.
                val slug = primary as String?
                if (slug != null) {
                    viewModel.loadPlaylist(flag, SuspendBlock(viewModel, slug, null, 18))
                } else {
                    val id = secondary as Long?
                        ?: throw IllegalArgumentException("One of playlistId or playlistSlug should not be null.")
                    viewModel.loadPlaylist(flag, SuspendBlock(viewModel, id, null, 19))
                }
            }
            else -> {
                // Every kind outside 0 to 4 lands here; after the delay, flag decides whether
                // interaction is stored in node.X or node.T.
                val node = secondary as z.g
                val interaction = primary as d0.m_2
                delay(z.y_2.a)
                (subject as d0.k_2).a(interaction)
                if (flag) {
                    node.X = interaction
                } else {
                    node.T = interaction
                }
            }
        }
    }
}
