/*
 * Adapts many unrelated callbacks to one `Function1`: the integer `kind` picks a branch in
 * `invoke`, which casts `receiver` to the object that branch works on and `arg` to that callback's
 * parameter type. The dispatcher keeps only `kind` and `receiver`, both fixed at construction.
 * Branches change state on the receiver instead, such as view visibility, cached drawing objects
 * or scroll fields. Most branches return `Unit`. Some return a Boolean or whatever the receiver's
 * call produces. A receiver or argument of the wrong type fails its `as` cast with a
 * `ClassCastException`.
 */
package app.channels2

import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentContainerView
import channeldetail.ChannelDetailMessage
import channeldetail.ChannelFollowed
import channeldetail.ChannelNotFound
import channeldetail.ChannelNotFoundById
import channeldetail.ChannelNotFoundByKey
import channeldetail.ChannelUnfollowed
import channeldetail.FollowChannelFailed
import channeldetail.FollowShowFailed
import channeldetail.ShowFollowed
import channeldetail.ShowUnfollowed
import channeldetail.UnfollowChannelFailed
import channeldetail.UnfollowShowFailed
import com.obrezo.app.ui.channelBrowsing.FullScreenChannelsFragment
import com.obrezo.app.ui.channelDetails.ChannelDetailFragment
import com.obrezo.app.ui.onboarding.tour.TourFragment
import com.obrezo.app.ui.playlistBrowsing.PlaylistsNavigatorFragment
import com.obrezo.jr.R
import app.connectivity2.ConnectivityMode
import app.connectivity2.NoInternetMode
import contact.ContactInfo
import contact2.ContactFormViewModel
import databinding.TourBinding
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min
import app.player4.PlayerViewModel
import app.player3.PlayerFragment
import player.slide.PlayerSlideInfo
import app.library.InitialTabSelected
import playlistnavigation.PlaylistsError
import playlistnavigation.PlaylistsLoading
import playlistnavigation.PlaylistsNavigatorState
import app.playlists.ui.PlaylistsBaseFragment
import app.injection.PurchaseRefreshProvider
import resolve.ResolveResult
import app.resolve.ResolveListener
import service.ErrorState
import service.SignupLoading
import service.SignupState
import playback.TrackPlayerStatus
import user.AuthenticatedUserContext
import app.user.UserContext
import app.user.UserContextBase

/**
 * The third constructor parameter is accepted and dropped, so only `kind` and `receiver` shape
 * behaviour.
 */
class LambdaDispatcher(
    val kind: Int,
    val receiver: Any?,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
) : Function1<Any?, Any?> {

    /**
     * Takes the same two values in the opposite order and passes null for the ignored third
     * parameter.
     */
    constructor(
        receiver: Any?,
        kind: Int,
    ) : this(kind, receiver, null)

    /**
     * Both values are read on every call. With the same kind and receiver, the outcome depends
     * only on `arg` and on the receiver's current state.
     */
    override fun invoke(arg: Any?): Any? {
        // Kinds 0 through 28 have their own branches. Any other value, negative ones included,
        // falls through to the final `else` branch.
        when (kind) {
            0 -> {
                val fragment = receiver as FullScreenChannelsFragment
                // The cast only checks the type of the argument. The refresh runs the same way
                // whatever user context arrives.
                arg as UserContextBase
                fragment.refresh()
                return Unit
            }
            1 -> {
                val mutex = receiver as sy.c_2
                // A null argument passes this cast. A non-null value that is not a `Throwable`
                // throws before `d(null)` runs.
                arg as Throwable?
                mutex.d(null)
                return Unit
            }
            2 -> {
                val drawable = receiver as Drawable
                val drawScope = arg as f2.e_2
                val canvas = drawScope.f0().j()
                // `d()` packs the size as two float bit patterns, width in the high 32 bits and
                // height in the low 32. A size of 100.7 by 50.2 gives bounds of 0, 0, 100, 50,
                // because `toInt` truncates.
                drawable.setBounds(
                    0,
                    0,
                    java.lang.Float.intBitsToFloat((drawScope.d() shr 32).toInt())
                        .toInt(),
                    java.lang.Float.intBitsToFloat((drawScope.d() and 0xffffffffL).toInt())
                        .toInt()
                )
                // The drawable paints onto the canvas object returned by `d2.d_2.a`, which is
                // built from the draw scope's canvas.
                drawable.draw(d2.d_2.a(canvas))
                return Unit
            }
            3 -> {
                val saveCheck = (receiver as t1.e_2).c
                // When field `c` is null, the branch returns true without looking at `arg`.
                // Otherwise it returns whatever `c.a(arg)` returns.
                return saveCheck?.a(arg) ?: true
            }
            4 -> {
                val fragment = receiver as TourFragment
                val state = arg as SignupState
                // Only the `SignupLoading` state counts as loading. Every other state hides the
                // indicator and shows the buttons.
                val isLoading = state is SignupLoading
                val binding = fragment.binding
                binding.loadingIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
                // `INVISIBLE` keeps the button row's layout space while loading. The indicator
                // uses `GONE` and gives its space up.
                binding.buttonLayout.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
                if (state is ErrorState) {
                    val message =
                        when (state.error.ordinal) {
                            0 -> R.string.error_unregistered_login_failed
                            1 -> R.string.error_contacting_server
                            2 -> R.string.error_unregistered_login_failed
                            else -> throw NoWhenBranchMatchedException()
                        }
                    // The toast uses the result of the fragment's `X()` as its context. It is
                    // shown only for `ErrorState`, never for loading or other states.
                    Toast.makeText(fragment.X(), message, Toast.LENGTH_LONG).show()
                }

                return Unit
            }
            5 -> {
                val binding = receiver as TourBinding
                val mode = arg as ConnectivityMode?
                val isOffline = mode is NoInternetMode
                // Only `NoInternetMode` counts as offline. A null mode or any other mode shows the
                // buttons again.
                binding.buttonLayout.visibility = if (isOffline) View.GONE else View.VISIBLE
                // When online, the indicator is left untouched, so its visibility is still
                // governed by the signup-state branch (kind 4).
                if (isOffline) {
                    binding.loadingIndicator.visibility = View.GONE
                }

                return Unit
            }
            6 -> {
                val menuNode = receiver as u0.c_2
                val menuData = arg as q0.a_2
                // Calls the node's `I` function with the menu data and with the value `w2.l_2.h`
                // computes from the node and `x2.l0_2.b`.
                menuNode.I.invoke(menuData, w2.l_2.h(menuNode, x2.l0_2.b))
                return Unit
            }
            7 -> {
                val menuData = receiver as q0.a_2
                @Suppress("UNCHECKED_CAST")
                (arg as Function1<Any?, Any?>).invoke(menuData)
                return Unit
            }
            8 -> {
                val dispatcher = receiver as LambdaDispatcher
                val node = arg as w2.a2_2
                // Any node type other than `u0.a_2` throws here, so the forwarding below never
                // sees an unexpected node.
                if (node !is u0.a_2) {
                    throw IllegalStateException(
                        "TextContextMenuDataNode.TraverseKey key must only be attached to " +
                                "instances of TextContextMenuDataNode."
                    )
                }
                // Forwards the node's `G` to another dispatcher. It then returns true whatever
                // that dispatcher returns.
                dispatcher.invoke(node.G)
                return true
            }
            9 -> {
                val observer = receiver as u1.q_2
                // All reads and writes of the scope map happen while holding the lock on
                // `observer.h`.
                synchronized(observer.h) {
                    val scopeMap = observer.j as u1.p_2
                    // The `!!` throws `NullPointerException` if the map's `b` has not been set
                    // before this call.
                    val scope = scopeMap.b!!
                    val token = scopeMap.d
                    var values = scopeMap.c
                    // The values container is created on first use, stored in `c` and registered
                    // through `f.m` under the current scope. It must be in place before the
                    // `b(...)` call below records `arg`.
                    if (values == null) {
                        values = u.a0_2()
                        scopeMap.c = values
                        scopeMap.f.m(scope, values)
                    }
                    scopeMap.b(arg, token, scope, values)
                }
                return Unit
            }
            10 -> {
                val fragment = receiver as ChannelDetailFragment
                val message = arg as ChannelDetailMessage?
                if (message != null) {
                    val context = fragment.X()
                    val text =
                        when (message) {
                            is ChannelNotFoundByKey -> fragment.getString(R.string.channel_not_found_key, message.key)
                            is ChannelNotFoundById -> fragment.getString(
                                R.string.channel_not_found_id,
                                message.id.toString()
                            )
                            is ChannelNotFound -> fragment.getString(R.string.channel_not_found)
                            is ChannelFollowed -> fragment.getString(
                                R.string.x_has_been_added_to_your_followed_channels,
                                message.name
                            )
                            is ChannelUnfollowed -> fragment.getString(
                                R.string.x_has_been_removed_from_your_followed_channels,
                                message.name
                            )
                            // The failure messages are single objects, so they are matched by
                            // equality rather than by `is`. Any message type not listed throws
                            // `NoWhenBranchMatchedException`.
                            FollowChannelFailed -> fragment.getString(R.string.error_unable_to_follow_channel)
                            UnfollowChannelFailed -> fragment.getString(R.string.error_unable_to_unfollow_channel)
                            is ShowFollowed -> fragment.getString(
                                R.string.x_has_been_added_to_your_followed_shows,
                                message.name
                            )
                            is ShowUnfollowed -> fragment.getString(
                                R.string.x_has_been_removed_from_your_followed_shows,
                                message.name
                            )
                            FollowShowFailed -> fragment.getString(R.string.error_unable_to_follow_show)
                            UnfollowShowFailed -> fragment.getString(R.string.error_unable_to_unfollow_show)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
                }

                return Unit
            }
            11 -> {
                // The argument is cast but otherwise unused. The result comes from `j0.b0_2`
                // called with the receiver and 6. Kind 18 follows the same pattern with 7.
                val state = receiver as v0.c_2
                arg as h1.k0_2?
                return j0.b0_2(state, 6)
            }
            12 -> {
                val callable = receiver as Callable<*>
                arg as fa.a_2
                // The argument is only type-checked. The callable's result is returned as is, and
                // any exception it throws passes to the caller.
                return callable.call()
            }
            13 -> {
                val database = receiver as v9.q_2
                val db = arg as ga.a_2
                // Only stores the argument in the receiver's field `g`. Nothing else is read or
                // returned.
                database.g = db
                return Unit
            }
            14 -> {
                val database = receiver as v9.t_2
                val config = arg as v9.a_2
                // Returns the receiver's `g(config)` result directly.
                return database.g(config)
            }
            15 -> {
                val fragmentManager = receiver as androidx.fragment.app.e_2?
                val container = arg as FragmentContainerView
                // A null fragment manager makes this branch a no-op.
                if (fragmentManager != null) {
                    // Looks up the fragment hosted by this container's id. The transaction runs
                    // only when a fragment is found and `V()` on the manager returns false.
                    val fragment = fragmentManager.F(container.id)
                    if (fragment != null && !fragmentManager.V()) {
                        val transaction = c6.a_2(fragmentManager)
                        // Builds a transaction from the manager, calls `j` with the found
                        // fragment, then calls `g()`.
                        transaction.j(fragment)
                        transaction.g()
                    }
                }

                return Unit
            }
            16 -> {
                val viewModel = receiver as ContactFormViewModel
                val userContext = arg as UserContext
                val contactInfoData = viewModel.contactInfo
                // Fails fast when the lateinit use case has not been injected.
                viewModel.getContactInfoUseCase
                // Only an `AuthenticatedUserContext` with a profile yields contact info. Any other
                // context produces null.
                val profile = (userContext as? AuthenticatedUserContext)?.user?.profile
                val info =
                    if (profile != null) {
                        val builder = StringBuilder()
                        // First and last names are joined with a space and trimmed. "Ana" with no
                        // last name gives "Ana", and if both are null the name is empty while the
                        // email is still used.
                        profile.firstName?.let { builder.append("$it ") }
                        profile.lastName?.let { builder.append(it) }
                        ContactInfo(builder.toString().trim(), profile.email)
                    } else {
                        null
                    }
                // With null info, the view model's current name and email are kept, yet null is
                // still posted to `contactInfo` below.
                if (info != null) {
                    viewModel.name = info.name
                    viewModel.email = info.email
                }

                // Name and email are assigned before `buildFormState` runs, so the form state
                // built here already reflects them.
                contactInfoData.k(info)
                viewModel.formState.k(viewModel.buildFormState())
                // `userLoaded` is set before any pending submission is replayed, so `submit` sees
                // the user as loaded.
                viewModel.userLoaded = true

                // A submission stored while the user was still loading is run now. It is skipped
                // when none is pending.
                viewModel.pendingSubmission?.let {
                    viewModel.submit(it)
                }

                return Unit
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = receiver as Function2<Any?, Any?, Any?>
                // The callback gets the current value of the animation's `e` state and the result
                // of the converter's `b` function applied to `animation.f`.
                val converter = x.d_2.j
                val animation = arg as x.i_2
                callback.invoke(
                    (animation.e as h1.p2_2).getValue(),
                    converter.b.invoke(animation.f)
                )
                return Unit
            }
            18 -> {
                val state = receiver as x.h1_2
                arg as h1.k0_2?
                return j0.b0_2(state, 7)
            }
            19 -> {
                (receiver as x0.s_2).a(arg as m3.g)
                return Unit
            }
            20 -> {
                // Decides from the slide state which of the two player containers is visible.
                // Exactly one of them is shown.
                val fragment = receiver as PlayerFragment
                val slideInfo = arg as PlayerSlideInfo
                val binding = fragment.binding
                val showExpanded =
                    when (slideInfo.state.ordinal) {
                        0, 1 -> false
                        2 -> true
                        3 -> {
                            val progress = slideInfo.progress
                            // A progress of exactly -1 returns at once and leaves both containers
                            // as they were.
                            if (progress == -1.0f) {
                                return Unit
                            }

                            // Progress strictly between 0.005 and 1 shows the expanded player. For
                            // example, 0.5 expands, while 0.003 and 1.0 both leave the collapsed
                            // player shown.
                            progress < 1.0f && progress > 0.005f
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }

                binding.collapsedPlayerContainer.visibility = if (showExpanded) View.GONE else View.VISIBLE
                binding.expandedPlayerContainer.visibility = if (showExpanded) View.VISIBLE else View.GONE
                return Unit
            }
            21 -> {
                // The throwable argument is ignored. The listener is always told the provider's
                // stored `result`, which must be a `ResolveResult`.
                val provider = receiver as PurchaseRefreshProvider
                arg as Throwable?
                (provider.listener as ResolveListener).onResolved(provider.result as ResolveResult)
                return Unit
            }
            22 -> {
                val fragment = receiver as PlaylistsBaseFragment
                val error = arg as PlaylistsError?
                val activity = fragment.W()
                // A null error does nothing. `ServerError` shows a long toast using the fragment's
                // `W()` as its context.
                return when (error) {
                    null -> Unit
                    PlaylistsError.ServerError -> {
                        Toast.makeText(
                            activity,
                            fragment.getString(R.string.error_contacting_server),
                            Toast.LENGTH_LONG
                        ).show()
                        Unit
                    }
                }
            }
            23 -> {
                val fragment = receiver as PlaylistsNavigatorFragment
                val state = arg as PlaylistsNavigatorState?
                val binding = fragment.binding
                val progress = binding.progress
                val viewPager = binding.playlistsViewpager
                // The state is compared by equality to the `PlaylistsLoading` object. The progress
                // bar and the pager are therefore never visible at the same time.
                progress.visibility = if (state == PlaylistsLoading) View.VISIBLE else View.GONE
                viewPager.visibility = if (state != PlaylistsLoading) View.VISIBLE else View.GONE
                if (state is InitialTabSelected) {
                    // The tab enum's ordinal is the page index. Passing false jumps to the page
                    // without a smooth scroll.
                    viewPager.setCurrentItem(state.tab.ordinal, false)
                }

                return Unit
            }
            24 -> {
                // The status argument is only type-checked. Every status triggers the same call,
                // which gets the view model passed through `androidx.lifecycle.c1_2.k` and an
                // `a1.n1_2` object built with the view model.
                val viewModel = receiver as PlayerViewModel
                arg as TrackPlayerStatus?
                jy.g0_2.v(androidx.lifecycle.c1_2.k(viewModel), null, null, a1.n1_2(19, viewModel, null), 3)
                return Unit
            }
            25 -> {
                // Builds the border's drawing result from the node's width factor `J`, brush `K`
                // and outline source `L`. The outline type picks one of three paths, and any other
                // type throws.
                val borderNode = receiver as z.r_2
                val cacheScope = arg as a2.e_2
                val result: qr.h_2
                // A border is built only when `a() * J` is non-negative and the size measure
                // `c2.e_2.c` returns is positive. Otherwise the result comes from `x.l1_2(19)`.
                if (cacheScope.a() * borderNode.J >= 0.0f && c2.e_2.c(cacheScope.a.d()) > 0.0f) {
                    val requestedWidth =
                        if (t3.f_2.b(borderNode.J, 0.0f)) {
                            1.0f
                        } else {
                            ceil(cacheScope.a() * borderNode.J)
                        }
                    val minDimension = c2.e_2.c(cacheScope.a.d())
                    // The width is capped at half the size measure, rounded up. With a measure of
                    // 5 the cap is ceil(2.5) = 3, so the stroke becomes 3 and the half stroke 1.5.
                    val strokeWidth = min(requestedWidth, ceil(minDimension / 2f))
                    val halfStroke = strokeWidth / 2f
                    // Offsets and sizes are two float bit patterns packed into one long.
                    val topLeft = (halfStroke.toRawBits().toLong() shl 32) or
                            (halfStroke.toRawBits().toLong() and 0xffffffffL)
                    // The inset size shrinks each dimension by one full stroke: a 100 by 40 area
                    // with stroke 3 becomes 97 by 37.
                    val insetWidth = java.lang.Float.intBitsToFloat((cacheScope.a.d() shr 32).toInt()) -
                            strokeWidth
                    val insetHeight = java.lang.Float.intBitsToFloat((cacheScope.a.d() and 0xffffffffL).toInt()) -
                            strokeWidth
                    val borderSize = (insetWidth.toRawBits().toLong() shl 32) or
                            (insetHeight.toRawBits().toLong() and 0xffffffffL)
                    val doubleStroke = strokeWidth * 2f
                    // `fillArea` is true when two strokes exceed the size measure. For example,
                    // stroke 3 with measure 5 gives 6 > 5, so the shape is filled instead of
                    // outlined.
                    val fillArea = doubleStroke > c2.e_2.c(cacheScope.a.d())
                    val outline = borderNode.L.a(
                        cacheScope.a.d(),
                        cacheScope.a.getLayoutDirection(),
                        cacheScope
                    )
                    if (outline is d2.i0_2) {
                        val brush = borderNode.K
                        val outlinePath = outline.f
                        if (fillArea) {
                            // Filling skips the cached bitmap and the path work entirely and wraps
                            // the outline and brush in `qe.c_2`.
                            result = cacheScope.b(qe.c_2(19, outline, brush))
                        } else {
                            val bitmapConfig: Int
                            val colorFilter: d2.m_2?
                            if (brush != null) {
                                colorFilter = d2.m_2(5, d2.v_2.b(1.0f, brush.a))
                                bitmapConfig = 1
                            } else {
                                bitmapConfig = 0
                                colorFilter = null
                            }
                            val pathBounds = outlinePath.c()
                            val top = pathBounds.b
                            val left = pathBounds.a
                            // The cache and its path are created on first use and then reused on
                            // later draws of the same node.
                            if (borderNode.I == null) {
                                borderNode.I = z.p_2()
                            }
                            val cache = borderNode.I!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = d2.l_2.a()
                                cache.d = borderPath
                            }
                            // `g()` is called on the reused path before the bounding rectangle of
                            // the outline is added to it.
                            borderPath.g()
                            val rectLeft = pathBounds.a
                            val rectBottom = pathBounds.d
                            val rectRight = pathBounds.c
                            val rectTop = pathBounds.b
                            // Any NaN edge of the bounds is passed to `d2.l_2.b` with an error
                            // message before the rectangle is set.
                            if (rectLeft.isNaN() || rectTop.isNaN() || rectRight.isNaN() || rectBottom.isNaN()) {
                                d2.l_2.b("Invalid rectangle, make sure no value is NaN")
                            }
                            if (borderPath.b == null) {
                                borderPath.b = RectF()
                            }
                            borderPath.b!!.set(rectLeft, rectTop, rectRight, rectBottom)
                            // The rectangle is added to the underlying Android `Path`. It is then
                            // combined with the outline path through `e` with operation argument
                            // 0.
                            borderPath.a.addRect(borderPath.b!!, Path.Direction.CCW)
                            borderPath.e(borderPath, outlinePath, 0)
                            val bitmapRef = Ref.ObjectRef<d2.g>()
                            // The bitmap size is the bounds rounded up per axis, packed as two
                            // ints. Bounds from 0.5 to 10.2 wide give ceil(9.7) = 10.
                            val bitmapSize = (ceil(pathBounds.c - left).toInt().toLong() shl 32) or
                                    (ceil(pathBounds.d - top).toInt().toLong() and 0xffffffffL)
                            val cachedBitmap = cache.a
                            val cachedCanvas = cache.b
                            val currentConfig =
                                if (cachedBitmap != null) d2.e0_2(d2.h_2.d(cachedBitmap.a.config!!)) else null
                            // With no cached bitmap the configs never match. A cached config whose
                            // `a` is 0 always matches. Any other cached config must equal the
                            // config chosen above.
                            val configMatches =
                                if (currentConfig == null || currentConfig.a != 0) {
                                    val configToCompare =
                                        if (cachedBitmap != null) d2.e0_2(d2.h_2.d(cachedBitmap.a.config!!)) else null
                                    configToCompare != null && bitmapConfig == configToCompare.a
                                } else {
                                    true
                                }
                            val bitmap: d2.g
                            val canvas: d2.c_2
                            // Reuse the cached bitmap only when it is large enough and has a matching config.
                            if (cachedBitmap != null && cachedCanvas != null &&
                                !(java.lang.Float.intBitsToFloat((cacheScope.a.d() shr 32).toInt()) >
                                        cachedBitmap.a.width) &&
                                !(java.lang.Float.intBitsToFloat((cacheScope.a.d() and 0xffffffffL).toInt()) >
                                        cachedBitmap.a.height) &&
                                configMatches
                            ) {
                                bitmap = cachedBitmap
                                canvas = cachedCanvas
                            } else {
                                // When a new bitmap is made, it and a canvas for it replace both
                                // cached entries together, so the cached canvas always draws into
                                // the cached bitmap.
                                bitmap = d2.c0_2.f(
                                    (bitmapSize shr 32).toInt(),
                                    (bitmapSize and 0xffffffffL).toInt(),
                                    bitmapConfig
                                )
                                cache.a = bitmap
                                canvas = d2.c0_2.a(bitmap)
                                cache.b = canvas
                            }
                            // The cached draw scope is created once and reused. Its parameters are
                            // borrowed for this draw and restored below.
                            var cacheDrawScope = cache.c
                            if (cacheDrawScope == null) {
                                cacheDrawScope = f2.b_2()
                                cache.c = cacheDrawScope
                            }
                            val drawContext = cacheDrawScope.b
                            val drawParams = cacheDrawScope.a
                            val size = np.m_2.N(bitmapSize)
                            val layoutDirection = cacheScope.a.getLayoutDirection()
                            val previousDensity = drawParams.a
                            val drawScope: f2.e_2 = cacheDrawScope
                            val previousLayoutDirection = drawParams.b
                            val previousCanvas = drawParams.c
                            val previousSize = drawParams.d
                            // The scope's previous parameters are saved above and set back after
                            // drawing, so the shared scope keeps whatever it held before this
                            // call.
                            drawParams.a = cacheScope
                            drawParams.b = layoutDirection
                            drawParams.c = canvas
                            drawParams.d = size
                            // `canvas.f()` here is paired with `canvas.p()` after drawing.
                            canvas.f()
                            f2.e_2.o(drawScope, d2.v_2.b, size, 0.0f, null, 58)
                            // Translating by the negative bounds origin puts the top-left of the
                            // path bounds at the bitmap origin. The `finally` below undoes it even
                            // if drawing throws.
                            val translateX = -left
                            val translateY = -top
                            (drawContext.b as f2.c_2).x(translateX, translateY)
                            try {
                                // The outline is stroked at twice the stroke width before the
                                // combined border path is drawn.
                                f2.e_2.g0(drawScope, outline.f, brush, 0.0f, f2.h_2(doubleStroke, 0.0f, 0, 0, 30), 52)
                                // Each scale factor is (size + 1) / size. A 100-pixel width scales
                                // by 1.01 around the pivot from `o0()`.
                                val scaleX = (java.lang.Float.intBitsToFloat((drawScope.d() shr 32).toInt()) + 1f) /
                                        java.lang.Float.intBitsToFloat((drawScope.d() shr 32).toInt())
                                val scaleY =
                                    (java.lang.Float.intBitsToFloat((drawScope.d() and 0xffffffffL).toInt()) + 1f) /
                                            java.lang.Float.intBitsToFloat((drawScope.d() and 0xffffffffL).toInt())
                                val pivot = drawScope.o0()
                                val savedSize = drawContext.q()
                                drawContext.j().f()
                                // The scaled draw runs between `j().f()` and `j().p()`. The saved
                                // size is put back through `F` in the `finally`, even if drawing
                                // throws.
                                try {
                                    (drawContext.b as f2.c_2).t(scaleX, scaleY, pivot)
                                    f2.e_2.g0(drawScope, borderPath, brush, 0.0f, null, 28)
                                } finally {
                                    drawContext.j().p()
                                    drawContext.F(savedSize)
                                }
                            } finally {
                                (drawContext.b as f2.c_2).x(-translateX, -translateY)
                            }
                            canvas.p()
                            drawParams.a = previousDensity
                            drawParams.b = previousLayoutDirection
                            drawParams.c = previousCanvas
                            drawParams.d = previousSize
                            // `prepareToDraw` is called on the Android `Bitmap` once all drawing
                            // into it is done.
                            bitmap.a.prepareToDraw()
                            bitmapRef.element = bitmap
                            // The bitmap reaches the `c1.f_2` result through the `Ref` holder,
                            // together with the bounds, packed size and optional filter.
                            result = cacheScope.b(c1.f_2(pathBounds, bitmapRef, bitmapSize, colorFilter, 3))
                        }
                    } else if (outline is d2.k0_2) {
                        val brush = borderNode.K
                        val roundRect = outline.f
                        // When `qu.b_2.p` accepts the rounded rectangle, it is drawn with the
                        // stroke values computed above, using the first corner radius `e`. Other
                        // rounded rectangles are built as a path.
                        if (qu.b_2.p(roundRect)) {
                            val cornerRadius = roundRect.e
                            val stroke = f2.h_2(strokeWidth, 0.0f, 0, 0, 30)
                            result = cacheScope.b(
                                z.q_2(fillArea, brush, cornerRadius, halfStroke, strokeWidth, topLeft, borderSize, stroke)
                            )
                        } else {
                            if (borderNode.I == null) {
                                borderNode.I = z.p_2()
                            }
                            val cache = borderNode.I!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = d2.l_2.a()
                                cache.d = borderPath
                            }
                            borderPath.g()
                            d2.j.b(borderPath, roundRect)
                            // For an outline, a second rounded rectangle inset by one stroke on
                            // every side is built and combined with the outer path through `e`
                            // with argument 0. Fill mode keeps only the outer shape.
                            if (!fillArea) {
                                val insetPath = d2.l_2.a()
                                val innerRight = roundRect.b() - strokeWidth
                                val innerBottom = roundRect.a() - strokeWidth
                                // Each inner corner radius comes from `z.n_2.q` with the stroke
                                // width and the matching outer radius, then is passed in top-left,
                                // top-right, bottom-right, bottom-left order.
                                val topLeftRadius = z.n_2.q(strokeWidth, roundRect.e)
                                val topRightRadius = z.n_2.q(strokeWidth, roundRect.f)
                                val bottomLeftRadius = z.n_2.q(strokeWidth, roundRect.h)
                                val bottomRightRadius = z.n_2.q(strokeWidth, roundRect.g)
                                d2.j.b(
                                    insetPath,
                                    c2.d_2(
                                        strokeWidth,
                                        strokeWidth,
                                        innerRight,
                                        innerBottom,
                                        topLeftRadius,
                                        topRightRadius,
                                        bottomRightRadius,
                                        bottomLeftRadius
                                    )
                                )
                                borderPath.e(borderPath, insetPath, 0)
                            }
                            result = cacheScope.b(qe.c_2(18, borderPath, brush))
                        }
                    } else {
                        if (outline !is d2.j0_2) {
                            throw NoWhenBranchMatchedException()
                        }
                        val brush = borderNode.K
                        // Fill mode draws the full size from the origin with style `f2.g.b`.
                        // Otherwise the rectangle is offset by half a stroke, shrunk by one stroke
                        // and drawn with a stroke style.
                        val rectTopLeft = if (fillArea) 0L else topLeft
                        val rectSize = if (fillArea) cacheScope.a.d() else borderSize
                        val style: f2.d_2 = if (fillArea) f2.g.b else f2.h_2(strokeWidth, 0.0f, 0, 0, 30)
                        result = cacheScope.b(fj.i_2(brush, rectTopLeft, rectSize, style))
                    }
                } else {
                    result = cacheScope.b(x.l1_2(19))
                }
                return result
            }
            26 -> {
                val found = receiver as Ref.BooleanRef
                val node = arg as w2.a2_2
                // Once a node sets the flag, later nodes are not even cast, because `||` stops at
                // true. Nodes with `G` = false, true, false return true, false, false.
                val isFound = found.element || (node as b0.a2_2).G
                found.element = isFound
                // The return value is the opposite of the flag, so false is returned from the
                // first node that sets it onward.
                return !isFound
            }
            27 -> {
                // The draw-scope argument is only type-checked. The branch just calls `b()` on the
                // node.
                val node = receiver as w2.h0_2
                arg as f2.e_2?
                node.b()
                return Unit
            }
            28 -> {
                val scrollState = receiver as z.b2_2
                val delta = arg as Float
                // The carried fractional remainder `f` is added to the current value and the delta
                // before clamping, so earlier sub-pixel leftovers are not lost.
                val target = scrollState.f() + delta + scrollState.f
                // The target is clamped to between 0 and `e.k()`. `coerceIn` throws
                // `IllegalArgumentException` if that upper limit is negative.
                val clamped = target.coerceIn(0.0f, scrollState.e.k())
                val withinBounds = target == clamped
                val consumed = clamped - scrollState.f()
                val rounded = Math.round(consumed)
                // Only whole units are applied through `a.l`. The unapplied fraction, possibly
                // negative, is kept in `f` for the next call.
                scrollState.a.l(scrollState.f() + rounded)
                scrollState.f = consumed - rounded
                // An unclamped scroll reports the full delta, and a clamped one reports only what
                // was consumed. Value 10, remainder 0.3, delta 2.4 sets 13 and returns 2.4. Value
                // 98, delta 5, limit 100 sets 100 and returns 2.
                return if (withinBounds) delta else consumed
            }
            else -> {
                val manager = receiver as vn.s_2
                val change = arg as q2.t_2
                val position = change.c
                val fieldState = manager.d as z0.q0_2
                // `w` is called with the change's position only when `m()` is true, the text is
                // non-empty and `d?.d()` is not null.
                val handled = if (fieldState.m() &&
                    fieldState.p().a.b.length != 0 &&
                    fieldState.d?.d() != null
                ) {
                    manager.w(
                        fieldState.p(),
                        position,
                        false,
                        z0.v_2.d
                    )
                    true
                } else {
                    false
                }

                // `a()` is called on the pointer change only when `w` was called. Otherwise the
                // change is left as it arrived.
                if (handled) {
                    change.a()
                }
                return Unit
            }
        }
    }
}
