/*
 * Dispatches one two-argument call to one of 29 numbered bodies, or to a fallback, chosen by the
 * kind fixed at construction. The target supplies the receiver that each body casts to its own
 * type, and the two call arguments are cast the same way. Most bodies are composable: their
 * arguments are a Composer and an Int of changed flags, and they render one screen for a fragment
 * or view model. The other kinds are plain helpers: kinds 5 and 6 are delimiter searches returning
 * an (index, length) pair, kind 12 folds a count, kind 18 runs a JSON limit check and kind 27
 * reorders channels. No state is kept between calls beyond what the Composer remembers.
 */
package app.belletix

import androidx.compose.runtime.Composer
import app.ui.compose.LayoutNodes

import androidx.lifecycle.viewModelScope

import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.appFeedback.FeedbackPromptDialogFragment
import com.obrezo.app.ui.appFeedback.ReviewRequestPromptDialogFragment
import com.obrezo.app.ui.auth.social.AddEmailFragment
import com.obrezo.app.ui.auth.social.ConfirmPasswordFragment
import com.obrezo.app.ui.offlineMode.content.OfflineModeContentFragment
import com.obrezo.app.ui.offlineMode.settings.OfflineSettingsFragment
import com.obrezo.app.ui.showBrowsing.mix.FullScreenFilteredShowsFragment
import com.obrezo.app.ui.showBrowsing.mix.MixShowsNavigatorFragment
import com.obrezo.app.ui.showBrowsing.scheduled.RenleRexNavigatorFragment
import com.obrezo.app.ui.toastyDialog.ToastyDialogFragment

import auth.ConfirmPasswordFragmentArgs
import app.auth.social.SocialAuthProvider
import app.showlist.ShowsScreen
import app.schedule.RenleRexViewModel
import app.renlerex.RenleRexContentKt
import app.compose2.StylesFragment
import app.compose3.ConnectivityBarKt
import app.styles.StylesViewModel
import app.theme.ThemeSettingsKt
import app.toasty.ToastyDialogArgs
import app.util2.AppUtils
import app.events.EventUtils
import na.AppDelegateBase
import app.share.ActionDispatcher
import app.channels3.ChannelComposables
import app.channelstate.ChannelStateModel
import app.channel.follow.ChannelSwapContinuation
import app.channel.follow.ChannelsNavigatorViewModel
import app.channel.follow.ChannelsViewModel
import app.channel.follow.ChannelsViewModel2
import app.offline3.OfflineModeContentViewModel
import app.offline3.OfflineSettingsViewModel
import app.common.ChannelFactory
import app.ui.callbacks2.CallbackDispatcher
import app.ui.util.MiscUtils
import app.channels2.BaseChannelPageFragment
import app.channels2.ChannelsNavigatorFragment2
import app.storage.OfflineStorageState
import inapp.InAppController
import inapp.limits.LimitAdapter
import login.AddEmailViewModel
import login.ConfirmPasswordViewModel
import offline.settings.OfflineSettingsContentKt
import offline.settings.OfflineSettingsKt
import kotlin.coroutines.CoroutineContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Merged lambda that runs one of several composable or callback bodies, chosen by [kind].
 */
class ComposableLambda(@JvmField val target: Any?, @JvmField val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The middle Int is dropped, so only the last argument picks the branch: (t, 5, 3) behaves
     * exactly like (t, 3).
     */
    constructor(target: Any?, ignored: Int, kind: Int) : this(target, kind)

    /**
     * The result type depends on kind: Unit for the composable and action kinds, a nullable Pair
     * for 5 and 6, an Int for 12, a Boolean for 18 and composableLambda.b for the fallback. When
     * the target or an argument is not the type that branch casts to, the branch throws
     * ClassCastException before any work is done.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val fragment = target as FullScreenFilteredShowsFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                // The body runs unless the two low bits of changed equal 2 and the composer is
                // skipping. For example, changed = 2 with skipping true skips to the group end,
                // while changed = 0 or 1 always renders. The composable kinds that test the flags
                // all use this same check.
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    BelleTixScreenKt.belleTixContent(fragment.getViewModel(), 0.0f, impl, 0, 2)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val fragment = target as MixShowsNavigatorFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    MixShowsComposables.Content(fragment.viewModelDelegate.value as ShowsScreen, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val fragment = target as ComposeHostFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    // The padding is read from the fragment arguments on every run that is not
                    // skipped. It falls back to 0.0f when arguments is null or the key is absent.
                    BelleTixScreenKt.belleTixContent(fragment.getViewModel(), fragment.arguments?.getFloat("BOTTOM_PADDING_DP_KEY", 0.0f) ?: 0.0f, impl, 0, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val fragment = target as RenleRexNavigatorFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    RenleRexContentKt.RenleRexContent(fragment.viewModelDelegate.value as RenleRexViewModel, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val viewModel = target as RenleRexViewModel
                val composer = p1 as Composer
                val changed = p2 as Int
                // The incoming changed value is not forwarded; LayoutNodes.updateChangedFlags(1) is passed in its place.
                // Kinds 13, 15, 17, 20, 25 and 28 do the same, and kind 26 passes LayoutNodes.updateChangedFlags(7).
                RenleRexContentKt.RenleRexContent(viewModel, composer, LayoutNodes.updateChangedFlags(1))
                Unit
            }
            5 -> {
                val delimiters = target as CharArray
                // This search returns (index, 1) because every delimiter is a single char. For
                // example, delimiters [',', ';'] on "a;b" from index 0 give (1, 1). If no
                // delimiter occurs at or after startIndex, the result is null.
                val opIndex = p1 as CharSequence
                val startIndex = p2 as Int
                val index = opIndex.indexOfAny(delimiters, startIndex, false)
                if (index >= 0) kotlin.Pair(index, 1) else null
            }
            6 -> {
                val delimitersList = target as List<String>
                val opIndex = p1 as CharSequence
                val startIndex = p2 as Int
                // First delimiter found at or after startIndex, as (index, delimiter)
                val match: kotlin.Pair<Int, String>? = if (delimitersList.size == 1) {
                    val delimiter = delimitersList[0]
                    val index = opIndex.indexOf(delimiter, startIndex)
                    if (index >= 0) kotlin.Pair(index, delimiter) else null
                } else {
                    // A negative startIndex is clamped to 0, so -3 behaves like 0. The range
                    // includes opIndex.length itself, which makes the position just past the last
                    // char the final one tested.
                    val range = kotlin.ranges.IntRange(if (startIndex >= 0) startIndex else 0, opIndex.length)
                    val step = range.first
                    val last = range.last
                    val inc = range.step
                    var found: String? = null
                    var i = step
                    // IntRange always has step 1, so this test reduces to first <= last. It fails
                    // only when startIndex exceeds the length, for example start 10 on a length-4
                    // text, and then found stays null.
                    if ((inc > 0 && i <= last) || (inc < 0 && last <= i)) {
                        // A String and any other CharSequence use different per-position test
                        // calls, but both loops have the same shape. At each position the
                        // delimiters are tried in list order, so an earlier delimiter wins over a
                        // later one accepted at the same index.
                        if (opIndex is String) {
                            while (true) {
                                for (d in delimitersList) {
                                    if (kotlin.text.q_2.l(0, i, d.length, d, opIndex as String, false)) {
                                        found = d
                                        break
                                    }
                                }
                                // Breaking here leaves i at the position where the match was
                                // accepted. Without this break, i would advance past the match
                                // before the pair is built.
                                if (found != null) break
                                if (i == last) break
                                i += inc
                            }
                        } else {
                            while (true) {
                                for (d in delimitersList) {
                                    if (kotlin.text.r_2.E(d, 0, opIndex, i, d.length, false)) {
                                        found = d
                                        break
                                    }
                                }
                                if (found != null) break
                                if (i == last) break
                                i += inc
                            }
                        }
                    }
                    if (found != null) kotlin.Pair(i, found) else null
                }
                // The delimiter itself is replaced by its length, so the caller gets (start,
                // length) in the same form that kind 5 returns.
                if (match != null) kotlin.Pair(match.first, match.second.length) else null
            }
            7 -> {
                val fragment = target as MainActivity
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    // The Activity's connectivity view model is passed with a literal null and 2
                    // as the trailing arguments.
                    ConnectivityBarKt.ConnectivityBarScreen(fragment.getConnectivityViewModel(), null, impl, 0, 2)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val fragment = target as StylesFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    ThemeSettingsKt.StylesScreen(fragment.viewModelDelegate.value as StylesViewModel, fragment.arguments?.getFloat("BOTTOM_PADDING_DP_KEY", 0.0f) ?: 0.0f, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                val fragment = target as FeedbackPromptDialogFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    val rv = impl.changedInstance(fragment)
                    // A new CallbackDispatcher is built only when impl.changedInstance(fragment) is true or
                    // impl.rememberedValue() returned Composer.Empty. Otherwise the object impl.rememberedValue() returned
                    // is reused as the callback.
                    var lambda = impl.rememberedValue()
                    if (rv || lambda === Composer.Empty) {
                        lambda = CallbackDispatcher(fragment, 1)
                        impl.updateRememberedValue(lambda)
                    }
                    // The callback is remembered against the fragment instance. While the same
                    // fragment stays in composition, recompositions hand FeedbackPrompt the same
                    // CallbackDispatcher object.
                    AppDelegateBase.FeedbackPrompt(lambda as Function1<Int, Unit>, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val fragment = target as ReviewRequestPromptDialogFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    // This is the same remember-or-rebuild step as kind 9, but it builds a
                    // CallbackDispatcher with tag 2 for the review prompt.
                    val rv = impl.changedInstance(fragment)
                    var lambda = impl.rememberedValue()
                    if (rv || lambda === Composer.Empty) {
                        lambda = CallbackDispatcher(fragment, 2)
                        impl.updateRememberedValue(lambda)
                    }
                    EventUtils.ReviewRequestPrompt(lambda as Function1<Any?, Unit>, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                val fragment = target as ToastyDialogFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    // The message is looked up again from messageResId on every run that is not
                    // skipped. Only the dismiss callback is remembered.
                    val text = fragment.getString((fragment.argsDelegate.value as ToastyDialogArgs).messageResId)
                    val rv = impl.changedInstance(fragment)
                    var lambda = impl.rememberedValue()
                    if (rv || lambda === Composer.Empty) {
                        lambda = ActionDispatcher(fragment, 7)
                        impl.updateRememberedValue(lambda)
                    }
                    ChannelFactory.ToastyDialogContent(text, null, lambda as Function0<Unit>, null, impl, 0, 10)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                val context = target as ny.q_2
                var count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                // prevChild is whatever context.b holds for this element's key, and it may be
                // null. Kind 12 compares each incoming element against that stored value.
                val prevChild = context.b[key]
                if (key === jy.a0_2.b) {
                    val expectedParent = prevChild as jy.Job?
                    var parent = element as jy.Job?
                    var prevChildElement: jy.Job? = null
                    // Walk up through scope coroutines until the collecting job or another job is reached
                    while (parent != null) {
                        // Starting from the element itself, the walk follows parent links only
                        // while the current Job is an oy.p_2 and is not the expected one. The walk
                        // stops at the first Job that fails either test, or it ends with null when
                        // a handle or parent is missing.
                        if (parent === expectedParent || parent !is oy.p_2) {
                            prevChildElement = parent
                            break
                        }
                        val parentHandle = jy.v1_2.b.get(parent) as jy.p_2?
                        parent = parentHandle?.parent
                    }
                    // The walk passes when it reaches the stored Job, or when both are null. For
                    // example, an element that is itself the stored Job stops at once and passes.
                    // A null stored Job with a non-null result, or the reverse, throws.
                    if (prevChildElement !== expectedParent) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n" +
                                "\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of $prevChildElement, expected child of $expectedParent.\n" +
                                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A match adds one to the count only when a Job was stored for this key. When
                    // both are null, the count is returned unchanged.
                    if (expectedParent != null) {
                        count++
                    }
                } else if (element !== prevChild) {
                    // Any other key whose element differs from the stored one forces the count to
                    // Int.MIN_VALUE. Later increments keep it far below zero, for example
                    // Int.MIN_VALUE + 2 = -2147483646.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }
            13 -> {
                val controller = target as z0.q0_2
                val composer = p1 as Composer
                val changed = p2 as Int
                o0.l0_2.i(controller, composer, LayoutNodes.updateChangedFlags(1))
                Unit
            }
            14 -> {
                val converter = target as o0.x0_2
                val buffer = p1 as q2.t_2
                // The second argument must be a c2.b_2, and its a field is what gets passed to
                // converter.e.
                val dimension = (p2 as c2.b_2).a
                converter.e(dimension)
                Unit
            }
            15 -> {
                val station = target as o0.n1_2
                val composer = p1 as Composer
                val changed = p2 as Int
                station.a(composer, LayoutNodes.updateChangedFlags(1))
                Unit
            }
            16 -> {
                val fragment = target as OfflineModeContentFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    AppUtils.OfflineModeContent(fragment.viewModelDelegate.value as OfflineModeContentViewModel, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            17 -> {
                val viewModel = target as OfflineModeContentViewModel
                val composer = p1 as Composer
                val changed = p2 as Int
                AppUtils.OfflineModeContent(viewModel, composer, LayoutNodes.updateChangedFlags(1))
                Unit
            }
            18 -> {
                val storage = target as InAppController
                val json = p1 as JSONObject
                val playlistKey = p2 as String
                // optJSONArray gives null when the key is missing or is not an array, and the
                // empty JSONArray then makes the limit list empty.
                val freqLimits = json.optJSONArray("frequencyLimits") ?: JSONArray()
                // Entries that are not JSONObjects are dropped. For example, [{...}, 5, {...}]
                // becomes two LimitAdapters.
                val jsonObjs = (0 until freqLimits.length())
                    .map { freqLimits.get(it) }
                    .filterIsInstance<JSONObject>()
                    .map(::LimitAdapter)
                val freqLimitsList = lx.b0_2.e0(jsonObjs)
                // The result is true when the limit for playlistKey is not reached, so true means
                // the item may be shown.
                storage.limitChecker.store.isLimitReached(playlistKey, freqLimitsList).not()
            }
            19 -> {
                val fragment = target as AddEmailFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    MiscUtils.showImage(fragment.viewModelDelegate.value as AddEmailViewModel, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            20 -> {
                val viewModel = target as AddEmailViewModel
                val composer = p1 as Composer
                val changed = p2 as Int
                MiscUtils.showImage(viewModel, composer, LayoutNodes.updateChangedFlags(1))
                Unit
            }
            21 -> {
                val fragment = target as ConfirmPasswordFragment
                val args = fragment.argsDelegate
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    val providerId = (args.value as ConfirmPasswordFragmentArgs).socialLoginInfo.providerId
                    val providerName = (args.value as ConfirmPasswordFragmentArgs).socialLoginInfo.providerName
                    // Only the exact strings "google.com" and "facebook.com" map to a provider, so
                    // any other spelling falls into the null case.
                    val providerType = when (providerName) {
                        "google.com" -> SocialAuthProvider.GOOGLE
                        "facebook.com" -> SocialAuthProvider.FACEBOOK
                        else -> null
                    }
                    val providerNameDisplay = when (providerType) {
                        SocialAuthProvider.FACEBOOK -> fragment.getString(com.obrezo.jr.R.string.fb_social_auth_provider_name)
                        SocialAuthProvider.GOOGLE -> fragment.getString(com.obrezo.jr.R.string.google_social_auth_provider_name)
                        // An unrecognised provider name is logged as an error. The screen is still
                        // rendered, with an empty display name.
                        null -> {
                            fragment.logger.error("Unexpected social auth provider name: $providerName")
                            ""
                        }
                    }
                    com.bumptech.glide.d_2.b(providerId, providerNameDisplay, fragment.viewModelDelegate.value as ConfirmPasswordViewModel, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            22 -> {
                val fragment = target as BaseChannelPageFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    val viewModel = fragment.getChannelsViewModel()
                    val contentType = fragment.getContentType()
                    val rv = impl.changedInstance(fragment)
                    var lambda = impl.rememberedValue()
                    if (rv || lambda === Composer.Empty) {
                        // The loadChannels reference is remembered per fragment instance. A new
                        // fragment instance replaces it on the next composition.
                        lambda = fragment::loadChannels
                        impl.updateRememberedValue(lambda)
                    }
                    com.bumptech.glide.d_2.a(viewModel, contentType, null, lambda as Function0<Unit>, impl, 0, 4)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            23 -> {
                val fragment = target as ChannelsNavigatorFragment2
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    val navigation = fragment.getChannelsViewModel()
                    val contentType = fragment.listType
                    val viewModel = fragment.navigatorViewModelDelegate.value as ChannelsNavigatorViewModel
                    // The two remembered values are read in this fixed order: first the one keyed
                    // on the navigator view model, then the one keyed on the fragment. Each
                    // rememberedValue call takes the next remembered slot, so swapping them would
                    // hand each callback the other's stored value.
                    val rv = impl.changedInstance(viewModel)
                    var lambda = impl.rememberedValue()
                    if (rv || lambda === Composer.Empty) {
                        lambda = viewModel::toPopularChannels
                        impl.updateRememberedValue(lambda)
                    }
                    val popularChannelsCallback = lambda as Function0<Unit>
                    val rv2 = impl.changedInstance(fragment)
                    var lambda2 = impl.rememberedValue()
                    if (rv2 || lambda2 === Composer.Empty) {
                        lambda2 = fragment::loadChannels
                        impl.updateRememberedValue(lambda2)
                    }
                    // Unlike kind 22, a popular-channels callback is supplied here, and the
                    // trailing argument is 0 instead of 4.
                    com.bumptech.glide.d_2.a(navigation, contentType, popularChannelsCallback, lambda2 as Function0<Unit>, impl, 0, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            24 -> {
                val fragment = target as OfflineSettingsFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                if (((changed and 0x3) != 2 || !impl.skipping)) {
                    OfflineSettingsContentKt.OfflineSettingsContent(fragment.getViewModel(), impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            25 -> {
                val viewModel = target as OfflineSettingsViewModel
                val composer = p1 as Composer
                val changed = p2 as Int
                OfflineSettingsContentKt.OfflineSettingsContent(viewModel, composer, LayoutNodes.updateChangedFlags(1))
                Unit
            }
            26 -> {
                val viewModel = target as OfflineStorageState
                val composer = p1 as Composer
                val changed = p2 as Int
                OfflineSettingsKt.renderStorageSection(viewModel, composer, LayoutNodes.updateChangedFlags(7))
                Unit
            }
            27 -> {
                val viewModel = target as ChannelsViewModel
                val oldIndex = p1 as Int
                val newIndex = p2 as Int
                // A ChannelsViewModel that is not a ChannelsViewModel2 makes this kind return Unit
                // without doing anything.
                if (viewModel is ChannelsViewModel2) {
                    // The indices go to ChannelSwapContinuation as newIndex and then oldIndex,
                    // which is the reverse of the order in which invoke receives them.
                    jy.g0_2.v(viewModel.viewModelScope, null, null, ChannelSwapContinuation(viewModel, newIndex, oldIndex, null), 3)
                }
                Unit
            }
            28 -> {
                val composables = target as ChannelStateModel
                val composer = p1 as Composer
                val changed = p2 as Int
                ChannelComposables.ChannelStateContent(composables, composer, LayoutNodes.updateChangedFlags(1))
                Unit
            }
            else -> {
                // Returns composableLambda.b itself rather than Unit. impl.W and impl.endReplaceGroup() run
                // around the read on every call.
                val composableLambda = target as r0.d_2
                // Every kind outside 0 to 28, including negative values, lands in this branch.
                val composer = p1 as Composer
                val changed = p2 as Int
                val impl = composer as Composer
                // The start and end of the replace group must stay paired. Each call opens and
                // closes the group with the same fixed key and nothing is emitted between them, so
                // the group is balanced on every path.
                impl.startReplaceGroup(666084174)
                val lambda = composableLambda.b
                impl.endReplaceGroup()
                lambda
            }
        }
    }
}
