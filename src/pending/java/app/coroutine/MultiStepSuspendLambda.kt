/*
 * Runs the bodies of many suspend lambdas from one class: caseIndex picks the body that
 * invokeSuspend executes, and receiver is the object that body works on, cast to the type the body
 * expects. invoke calls create to build a fresh instance for the same caseIndex and receiver,
 * bound to the caller's continuation, and then runs invokeSuspend on that copy with a successful
 * Unit result. Each body is a small state machine on label: branch 0 starts the work and sets the
 * next resume point before a suspending call, and a later branch rethrows any failure and
 * finishes. Most bodies collect a flow into a collector object, while others run a single request,
 * load, share or animation. Body 18 never suspends and uses label to carry an item index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import android.util.Log
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.account.MemberSessionRemoteSource
import app.analytics.AnalyticsCommon
import app.channel.dao.ChannelQueryCallable
import app.channel.data.MappedChannelsFlow
import app.channel.state.CacheableContentManager
import app.channel.state.ChannelContextData
import app.channel.state.PlaylistContextData
import app.player.session.TrackPlaylistManager
import app.coroutine.DispatchingCollector
import app.common.ReferenceHolder
import app.connectivity2.ConnectivityMode2
import app.events.EventUtils
import app.filterdata.ChannelFiltersRepository
import app.filterdata.FilterUpdateLambda
import app.filters.ChannelFiltersManager
import app.billing.PlaylistMapper
import app.channel.state.CacheableImageManager
import app.navigation3.WebLinks
import app.logs.LogLoaderImpl
import app.observe.StreamObserver
import app.playback.monitor.OfflineTrackPlayedWatcher
import app.playback.PlaybackManager
import app.player2.PlaybackCoroutine
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.session.SessionError
import app.session.SessionHttpError
import app.session.SessionSuccess
import app.sessions.ActiveSessionsViewModel
import app.share.TrackShareController
import app.shows.RemoteCallLambda
import app.shows.ShowState
import app.showlist.ShowsLoadCoroutine
import app.task.PendingTask
import playsession.AnalyticsHub
import app.tracking.CombineLambda
import playsession.PlaySessionTracker
import app.transform.TransformLambda
import app.voting.ShareStatus
import app.voting.TrackViewModel
import com.obrezo.app.ui.settings.PrivacySettingsFragment
import com.obrezo.framework.networking.dataTransferObjects.MemberSessionDto
import com.obrezo.framework.networking.errors.HttpResponseException
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Several suspend lambdas share this class; caseIndex selects the body that runs.
class MultiStepSuspendLambda(
    val caseIndex: Int,
    val receiver: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    // Resume point; body 18 never suspends and keeps its item index here instead.
    var label: Int = 0

    /**
     * Used only for body 18. It fixes caseIndex to 18 and stores itemIndex in label, so the index
     * is the one value this body carries besides the receiver. For example, itemIndex 5 gives
     * label 5, which invokeSuspend later reads as the target index.
     */
    constructor(lazyState: h0.u_2, itemIndex: Int, completion: Continuation<Any?>?) : this(18, lazyState, completion) {
        label = itemIndex
    }

    /**
     * Builds a new instance for the same caseIndex and receiver, bound to the given completion;
     * the value argument is not used. Every body except 18 starts over at label 0, so a copy never
     * inherits a half-finished resume point. Body 18 is rebuilt through its own constructor so its
     * label, which is the item index, is copied across. Any caseIndex outside 0 to 28, including
     * negatives, maps to 29, which runs the fallback body.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (caseIndex) {
            0 -> MultiStepSuspendLambda(0, receiver, completion as Continuation<Any?>)
            1 -> MultiStepSuspendLambda(1, receiver, completion as Continuation<Any?>)
            2 -> MultiStepSuspendLambda(2, receiver, completion as Continuation<Any?>)
            3 -> MultiStepSuspendLambda(3, receiver, completion as Continuation<Any?>)
            4 -> MultiStepSuspendLambda(4, receiver, completion as Continuation<Any?>)
            5 -> MultiStepSuspendLambda(5, receiver, completion as Continuation<Any?>)
            6 -> MultiStepSuspendLambda(6, receiver, completion as Continuation<Any?>)
            7 -> MultiStepSuspendLambda(7, receiver, completion as Continuation<Any?>)
            8 -> MultiStepSuspendLambda(8, receiver, completion as Continuation<Any?>)
            9 -> MultiStepSuspendLambda(9, receiver, completion as Continuation<Any?>)
            10 -> MultiStepSuspendLambda(10, receiver, completion as Continuation<Any?>)
            11 -> MultiStepSuspendLambda(11, receiver, completion as Continuation<Any?>)
            12 -> MultiStepSuspendLambda(12, receiver, completion as Continuation<Any?>)
            13 -> MultiStepSuspendLambda(13, receiver, completion as Continuation<Any?>)
            14 -> MultiStepSuspendLambda(14, receiver, completion as Continuation<Any?>)
            15 -> MultiStepSuspendLambda(15, receiver, completion as Continuation<Any?>)
            16 -> MultiStepSuspendLambda(16, receiver, completion as Continuation<Any?>)
            17 -> MultiStepSuspendLambda(17, receiver, completion as Continuation<Any?>)
            // Going through the secondary constructor keeps the item index held in label; the
            // primary constructor would reset it to 0.
            18 -> MultiStepSuspendLambda(
                receiver as h0.u_2,
                label,
                completion as Continuation<Any?>
            )

            19 -> MultiStepSuspendLambda(19, receiver, completion as Continuation<Any?>)
            20 -> MultiStepSuspendLambda(20, receiver, completion as Continuation<Any?>)
            21 -> MultiStepSuspendLambda(21, receiver, completion as Continuation<Any?>)
            22 -> MultiStepSuspendLambda(22, receiver, completion as Continuation<Any?>)
            23 -> MultiStepSuspendLambda(23, receiver, completion as Continuation<Any?>)
            24 -> MultiStepSuspendLambda(24, receiver, completion as Continuation<Any?>)
            25 -> MultiStepSuspendLambda(25, receiver, completion as Continuation<Any?>)
            26 -> MultiStepSuspendLambda(26, receiver, completion as Continuation<Any?>)
            27 -> MultiStepSuspendLambda(27, receiver, completion as Continuation<Any?>)
            28 -> MultiStepSuspendLambda(28, receiver, completion as Continuation<Any?>)
            else -> MultiStepSuspendLambda(29, receiver, completion as Continuation<Any?>)
        } as Continuation<Unit>

    /**
     * p1 only reaches create, which ignores it, and p2 must be a Continuation or the cast throws
     * ClassCastException. The fresh copy, not this instance, advances its label, so the same
     * instance can be invoked again and each run starts from branch 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda = create(p1, p2 as Continuation<*>) as MultiStepSuspendLambda
        if (caseIndex == 13) {
            // Body 13 never completes normally, so only suspension is reported.
            lambda.invokeSuspend(kotlin.Result.success(Unit))
            return COROUTINE_SUSPENDED
        }
        // Every other body hands back what invokeSuspend returns: COROUTINE_SUSPENDED if it
        // suspended, otherwise its final value. That value is Unit for most bodies and a computed
        // value for bodies 2, 8, 9 and 16.
        return lambda.invokeSuspend(kotlin.Result.success(Unit))
    }

    /**
     * result carries the outcome of the last suspension. Each resume branch calls throwOnFailure
     * first, so a failed resumption rethrows its exception instead of continuing with stale state.
     * A label value that a body does not expect throws IllegalStateException.
     */
    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        // Marker compared by identity after each suspending call; only this exact object means the
        // callee suspended.
        val coroutineSingletons = COROUTINE_SUSPENDED
        when (caseIndex) {
            0 -> {
                // Body 0 collects the repository state once, through a chain of collectors, and
                // finishes with Unit when that collection ends.
                val thiz = receiver as ChannelsQueryLambda
                val repository = thiz.repository

                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The holder's a field records, once and before collection starts, whether
                        // the current state value is an AnalyticsCommon. The FilterCollector then
                        // receives the holder rather than a fresh reading of the state.
                        val allowNavigation = kotlin.jvm.internal.w_2(0)
                        allowNavigation.a = repository.state.value is AnalyticsCommon
                        val state = repository.state
                        // The state flow is wrapped in FlowQuery mode 0 and then passed through
                        // my.j.l before it is collected.
                        val source = my.j.l(FlowQuery(state, 0))
                        val collector = FilterCollector(0, allowNavigation, thiz)
                        label = 1
                        val counter = kotlin.jvm.internal.z_2(0)
                        // The counter and the inner FilterCollector(0) are wrapped in
                        // FilterCollector(12), which is the object that actually receives the
                        // flow's values.
                        val collected = source.a(FilterCollector(12, counter, collector), this)
                        // The inner conditional turns any non-suspended result into Unit, so only
                        // COROUTINE_SUSPENDED returns early. Because label is already 1 at that
                        // point, the resume lands in branch 1.
                        if ((if (collected !== coroutineSingletons) Unit else collected) === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                return Unit
            }

            1 -> {
                val thiz = receiver as androidx.lifecycle.b_2

                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        // Calls jy.n0_2.b with 5_000L and returns early if that call suspends, so
                        // the check below only runs after the call completes.
                        if (jy.n0_2.b(5_000L, this) === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                // When the c field of thiz.a is zero or below, the object held in thiz.e is
                // cancelled and e is cleared, so a later pass finds null and the safe call skips
                // the cancel. For example, c = 0 cancels, while c = 1 leaves e untouched.
                if ((thiz.a as androidx.lifecycle.h_2).c <= 0) {
                    (thiz.e as jy.d2_2?)?.cancel(null)
                    thiz.e = null
                }

                return Unit
            }

            2 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The f field of the receiver is handed to StateMachineLambda(9) as its
                        // subject.
                        val channel = (receiver as b0.s1_2).f as ly.e_2
                        label = 1
                        // If jy.g0_2.i completes without suspending, its value is returned at
                        // once. If it suspends, branch 1 later returns the resumed value, so both
                        // paths hand the caller the same result.
                        return jy.g0_2.i(StateMachineLambda(9, channel, null), this).let {
                            if (it === coroutineSingletons) return@invokeSuspend coroutineSingletons
                            it
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                        // getOrNull cannot yield null for a failure here, because throwOnFailure
                        // has already rethrown it.
                        return result.getOrNull()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }

            3 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // Body 3 collects the repository items through a DispatchingCollector(8)
                        // that wraps ChannelCollector mode 1.
                        val thiz = receiver as AnalyticsHub
                        val items = thiz.repository.items
                        val collector = ChannelCollector(thiz, 1)
                        label = 1
                        // The value returned by a() is ignored and the body reports suspension
                        // right away. It reaches Unit only when resumed into branch 1.
                        items.a(DispatchingCollector(collector, 8), this)
                        return coroutineSingletons
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            4 -> {
                val thiz = receiver as PlaySessionTracker
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // Body 4 collects the tracker's events directly into ChannelCollector mode
                        // 2. If collection finishes without suspending, the body falls through to
                        // Unit.
                        val sourceFlow = thiz.events
                        val collector = ChannelCollector(thiz, 2)
                        label = 1
                        if (sourceFlow.a(collector, this) === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            5 -> {
                val thiz = receiver as OfflineTrackPlayedWatcher
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // Logs once, each time this body starts from branch 0.
                        thiz.logger.d("Init.")

                        // totalPlayed is read from the playback object after casting it to
                        // PlaybackManager; any other implementation throws ClassCastException.
                        val totalPlayedFlow = (thiz.playback as PlaybackManager).totalPlayed

                        val collector = ChannelCollector(thiz, 5)
                        label = 1
                        // The flow is collected by the mode-9 wrapper, which holds the mode-11
                        // wrapper, which holds the mode-10 wrapper around ChannelCollector mode 5.
                        val trackMapper = SuspendStateMachine(collector, 10)
                        val invoke = SuspendStateMachine(
                            trackMapper,
                            11
                        )
                        totalPlayedFlow.a(
                            SuspendStateMachine(invoke, 9),
                            this
                        )
                        // As in body 3, the return value of a() is not checked, and the body
                        // always reports suspension after starting collection.
                        return coroutineSingletons
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            6 -> {
                val viewModel = receiver as ShowsLoadCoroutine
                val loaded: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        // Requests page 1. If the call suspends, the page arrives later through
                        // result in branch 1.
                        loaded = viewModel.loadPage(1, this)
                        if (loaded === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                        loaded = result.getOrNull()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                // The loaded value must be a Result, or the cast throws. A Success with an empty
                // list and any Failure both set SHOWS_INITIAL_LOADING_FAILURE. A Result that is
                // neither changes nothing.
                val outcome = loaded as Result
                if (outcome is Success) {
                    val shows = outcome.data as List<Any?>
                    if (shows.isEmpty()) {
                        viewModel.status.k(ShowState.SHOWS_INITIAL_LOADING_FAILURE)
                    } else {
                        // The list is cleared before adding, so after a reload it holds only this
                        // first page and no entries from an earlier load.
                        viewModel.shows.clear()
                        viewModel.shows.addAll(shows)
                        // hasMore is set from the page size. For example, 24 shows gives true and
                        // 23 shows gives false.
                        viewModel.updateHasMore(shows.size >= 24)
                    }
                }
                if (outcome is Failure) {
                    viewModel.status.k(ShowState.SHOWS_INITIAL_LOADING_FAILURE)
                }

                return Unit
            }

            7 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val dataContext = receiver as PrivacySettingsFragment
                        // Body 7 collects the activity view model's uiState into ChannelCollector
                        // mode 8 and always reports suspension after starting.
                        val uiState = dataContext.activityViewModel.uiState
                        val collector = ChannelCollector(dataContext, 8)
                        label = 1
                        uiState.a(collector, this)
                        return coroutineSingletons
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            8 -> {
                val response: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The remote call is wrapped as RemoteCallLambda mode 1 and run through
                        // EventUtils.executeRequest, with null for its first two arguments and 7
                        // as its last.
                        val request = RemoteCallLambda(1, receiver as MemberSessionRemoteSource, null)
                        label = 1
                        response = EventUtils.executeRequest(
                            null,
                            null,
                            request,
                            this,
                            7
                        )
                        if (response === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                        response = result.getOrNull()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                // Maps the request outcome to a session result. A Success becomes SessionSuccess
                // holding the DTO converted by d_2.z with false. A Failure whose error is an
                // HttpResponseException becomes SessionHttpError with a null first argument. Any
                // other failure becomes SessionError carrying the error's localized message. A
                // Result of any other kind throws NoWhenBranchMatchedException.
                val outcome = response as Result
                return if (outcome is Success) {
                    SessionSuccess(com.bumptech.glide.d_2.z(outcome.data as MemberSessionDto, false))
                } else {
                    if (outcome !is Failure) {
                        throw NoWhenBranchMatchedException()
                    }
                    val error = outcome.error
                    if (error is HttpResponseException) {
                        SessionHttpError(
                            null,
                            error
                        )
                    } else SessionError(
                        error.localizedMessage,
                        error
                    )
                }
            }

            9 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val worker = receiver as ConstraintTrackingWorker
                        label = 1
                        // Returns the worker call's value directly when it does not suspend;
                        // otherwise branch 1 returns the resumed value.
                        return ConstraintTrackingWorker.f(worker, this).let {
                            if (it === coroutineSingletons) return@invokeSuspend coroutineSingletons
                            it
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                        return result.getOrNull()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }

            10 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // Body 10 calls refresh on the manager's listener once and ends with Unit
                        // when the call completes.
                        val listener = (receiver as CacheableContentManager).listener
                        label = 1
                        if (listener.refresh(this) === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            11 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val thiz = receiver as ChannelFiltersManager

                        val channels = thiz.channelsRepository.channels
                        // Body 11 wraps the channels flow in FlowQuery mode 10 and pairs it with
                        // the filters flow.
                        val trackMapper = FlowQuery(
                            channels,
                            10
                        )
                        val prevNextTrackGroups = thiz.filtersRepository.filters
                        val invoke = CombineLambda(
                            3,
                            1,
                            null
                        )
                        val collector = ChannelCollector(thiz, 10)
                        label = 1

                        // The array holds the channel query first and the filters flow second.
                        // ny.a_2.a receives this array together with my.e0_2.a, the collector,
                        // this continuation, and CombineLambda(3, 1) wrapped in my.c0_2.
                        val flows = arrayOf<my.g>(trackMapper, prevNextTrackGroups)
                        val combined = ny.a_2.a(
                            my.e0_2.a,
                            collector,
                            this,
                            my.c0_2(invoke, null),
                            flows
                        )
                        // As in body 0, any non-suspended result is treated as Unit, so only
                        // suspension returns early.
                        if ((if (combined !== coroutineSingletons) Unit else combined) === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            12 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val thiz = receiver as PlaylistMapper
                        val channelList = thiz.repository.channels
                        val collector = ChannelCollector(thiz, 11)
                        label = 1
                        // Channels are collected through FilterCollector mode 4, which holds both
                        // ChannelCollector mode 11 and the mapper itself. The body always reports
                        // suspension after starting.
                        channelList.a(
                            FilterCollector(4, collector, thiz),
                            this
                        )
                        return coroutineSingletons
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            13 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val thiz = receiver as TrackShareController
                        val flow = thiz.repository.state
                        val collector = ChannelCollector(thiz, 13)
                        label = 1
                        // Body 13 collects the repository state into ChannelCollector mode 13 and
                        // reports suspension right after starting.
                        flow.a(collector, this)
                        return coroutineSingletons
                    }

                    1 -> {
                        result.throwOnFailure()
                        // A successful resume is not a valid outcome for this body, so it throws
                        // KotlinNothingValueException. For that reason invoke ignores what body 13
                        // returns.
                        throw KotlinNothingValueException()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }

            14 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The task's block is invoked with this coroutine as its only argument, so
                        // it runs as a suspend function with no parameters. A block that is not a
                        // Function1 throws ClassCastException.
                        val block = (receiver as PendingTask).block
                        label = 1
                        if ((block as Function1<Any?, Any?>).invoke(this) === coroutineSingletons) return coroutineSingletons
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            15 -> {
                val viewModel = receiver as ActiveSessionsViewModel
                val token: String?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // With no current member, the token stays null and nothing suspends.
                        // Otherwise the member's query-parameter pair is fetched, and its second
                        // element becomes the token.
                        val member = viewModel.currentMember()
                        if (member == null) {
                            token = null
                        } else {
                            val useCase = viewModel.memberSsoUrlQueryParameterUseCase
                            label = 1
                            val pair = useCase.getQueryParameter(member, this)
                            if (pair === coroutineSingletons) return coroutineSingletons
                            token = (pair as Pair<*, *>).second as String?
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                        // On resume the pair arrives through result; a null or non-Pair value
                        // makes the cast throw.
                        token = (result.getOrNull() as Pair<*, *>).second as String?
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val navigation = viewModel.navigation
                // The token parameter is appended only when a token exists. Without one, the URL
                // ends at the question mark and has no parameters.
                val buildURL = StringBuilder("https://www.radio-app.example/member/active_sessions?")
                if (token != null) {
                    buildURL.append("sso_token=" + token)
                }
                val url = buildURL.toString()

                (navigation.handle as h9.d0_2).d()
                WebLinks.openUrl(navigation.host as c6.c0_2, url)

                return Unit
            }

            16 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val thiz = receiver as androidx.lifecycle.j1_2
                        label = 1
                        // Same pattern as body 9: the value is returned directly or, after
                        // suspension, from branch 1.
                        return androidx.lifecycle.j1_2.i(thiz, this).let {
                            if (it === coroutineSingletons) return@invokeSuspend coroutineSingletons
                            it
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                        return result.getOrNull()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }

            17 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val updates = (receiver as CacheableImageManager).updates
                        // Body 17 wraps the image updates in FlowQuery mode 14 and collects them
                        // into ny.p_2.a, the same collector body 26 uses. It ends with Unit.
                        val flow = FlowQuery(updates, 14)
                        label = 1
                        val collected = flow.a(ny.p_2.a, this)
                        if ((if (collected !== coroutineSingletons) Unit else collected) === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            18 -> {
                // Body 18 has no suspension point and runs in a single pass. label is read here as
                // the target index, not as a resume point.
                result.throwOnFailure()
                val lazyState = receiver as h0.u_2
                val index = label
                val position = lazyState.e
                // The item animator is reset only when the stored position differs from (index,
                // 0): e() is called, b is cleared and c is set to -1. For example, a position of
                // 3, 0 with index 5 resets the animator, while 5, 0 skips the reset.
                if (position.a() != index || position.b() != 0) {
                    val itemAnimator = lazyState.n
                    itemAnimator.e()
                    itemAnimator.b = null
                    itemAnimator.c = -1
                    lazyState.a
                }
                // Whatever the earlier position was, it is set to (index, 0) and its e is cleared.
                // Then k() is called on lazyState.k if k is not null.
                position.c(index, 0)
                position.e = null
                lazyState.k?.k()

                return Unit
            }

            19 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val thiz = receiver as TrackPlaylistManager
                        val useCase = thiz.onChannelFiltersUpdateUseCase
                        val filtersRepository = useCase.repository as ChannelFiltersRepository
                        val channelSource = filtersRepository.localSource.channelSource
                        val dao = channelSource.dao
                        val queries = dao.queries
                        // Builds a query over the channel database that names the three tables
                        // ChannelToFilterCrossRef, ChannelEntity and ChannelFilterEntity. It
                        // passes true and ChannelQueryCallable mode 1 to produce the channel rows.
                        val channelsQuery = ua.s_2.i(
                            queries.database,
                            true,
                            arrayOf("ChannelToFilterCrossRef", "ChannelEntity", "ChannelFilterEntity"),
                            ChannelQueryCallable(queries, 1)
                        )
                        val mapper = a1.b0_2(dao, 11)
                        // The query flow goes through my.j.l, then my.j.s with a TransformLambda
                        // around LatestMapLambda(dao, mapper). It is then wrapped in
                        // MappedChannelsFlow mode 1 with the channel source, and finally passed to
                        // my.j.p with the source's dispatcher.
                        val distinctChannels = my.j.l(channelsQuery)
                        val mapLambda = LatestMapLambda(dao, mapper, null, 3)
                        val defaultConcurrency = my.v_2.a
                        val mappedChannels = my.j.s(distinctChannels, TransformLambda(mapLambda, null))
                        val channelsFlow = my.j.p(MappedChannelsFlow(mappedChannels, channelSource, 1), channelSource.dispatcher)
                        val updateLambda = FilterUpdateLambda(filtersRepository, null, 1)
                        // The filter-update lambda for the filters repository is joined with the
                        // mapped channel flow through my.l_2 to give the flow that is collected.
                        val filtersFlow = my.l_2(updateLambda, channelsFlow)
                        val collector = ChannelCollector(thiz, 15)
                        label = 1
                        val dispatching = DispatchingCollector(collector, 14)
                        // The values go to SuspendStateMachine mode 8, which wraps
                        // DispatchingCollector mode 14, which wraps ChannelCollector mode 15.
                        var collected = filtersFlow.a(SuspendStateMachine(dispatching, 8), this)
                        // Any non-suspended result is turned into Unit here, so the check below
                        // returns early only on suspension.
                        if (collected !== coroutineSingletons) {
                            collected = Unit
                        }
                        if ((if (collected !== coroutineSingletons) Unit else collected) === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            20 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // The holder's handle is cast to the animatable that the call below runs
                        // on.
                        val animatable = (receiver as ReferenceHolder).handle as x.k_2
                        // The spec is built from 0.0f, 400.0f, 0.5f and 1 and passed as the
                        // animation spec argument below.
                        val animationSpec = x.d_2.o(0.0f, 400.0f, 0.5f, 1)
                        label = 1
                        // The call receives the animatable, 0.0f, the spec, true, o0.a1_2(26) and
                        // this continuation. The body ends with Unit once it returns or resumes.
                        if (x.d_2.g(
                                animatable,
                                0.0f,
                                animationSpec,
                                true,
                                o0.a1_2(26),
                                this
                            ) === coroutineSingletons
                        ) return coroutineSingletons
                    }

                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            21 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val thiz = receiver as TrackViewModel

                        val content = thiz.sharableTrack.content

                        // The content type decides the path. ChannelContextData shares through
                        // shareChannel with label 1, and PlaylistContextData shares through
                        // sharePlaylist with label 2. Any other content sets the UNSUPPORTED
                        // status and ends without suspending. Each share call gets its own resume
                        // label, and both resume branches only rethrow a failure.
                        when (content) {
                            is ChannelContextData -> {
                                label = 1
                                if (TrackViewModel.shareChannel(thiz, content, this) === coroutineSingletons)
                                    return coroutineSingletons
                            }
                            is PlaylistContextData -> {
                                label = 2
                                if (TrackViewModel.sharePlaylist(thiz, content, this) === coroutineSingletons)
                                    return coroutineSingletons
                            }
                            else -> thiz.shareStatus.k(ShareStatus.UNSUPPORTED)
                        }
                    }

                    1 -> result.throwOnFailure()
                    2 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            22 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val thiz = receiver as StreamObserver
                        val source = thiz.source
                        val collector = ChannelCollector(thiz, 17)
                        label = 1
                        // Body 22 collects the observer's source into ChannelCollector mode 17 and
                        // ends with Unit when collection completes.
                        if (source.a(collector, this@MultiStepSuspendLambda) === coroutineSingletons) {
                            return@invokeSuspend coroutineSingletons
                        }
                    }

                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            23 -> {
                val subscribers: Any?
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        // Fetches the subscriber map from kw.c_2.a.b. If the call suspends, the
                        // map arrives through result in branch 1.
                        subscribers = kw.c_2.a.b(this)
                        if (subscribers === coroutineSingletons) return coroutineSingletons
                    }

                    1 -> {
                        result.throwOnFailure()
                        subscribers = result.getOrNull()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The receiver is the new session id and must be a String.
                val sessionId = receiver as String
                // Each subscriber is handled in turn. A debug line is logged only when debug
                // logging is allowed for that tag, since level 3 is Log.DEBUG.
                for (subscriber in (subscribers as Map<*, *>).values as Iterable<fv.i_2>) {
                    val details = kw.e_2(sessionId)
                    val message = "App Quality Sessions session changed: $details"
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null)
                    }

                    val sessionHolder = subscriber.b
                    // Under a lock on the holder, fv.h_2.a runs and c is updated only when the
                    // stored id differs from the new one. For example, with c equal to "x", a new
                    // id "x" does nothing, while "y" calls fv.h_2.a and stores "y". A repeated id
                    // therefore never re-notifies a holder.
                    synchronized(sessionHolder) {
                        if (!Objects.equals(sessionHolder.c, sessionId)) {
                            fv.h_2.a(sessionHolder.a, sessionHolder.b, sessionId)
                            sessionHolder.c = sessionId
                        }
                    }
                    // This line is logged for every subscriber, even when the id was unchanged and
                    // no notification was made.
                    Log.d("SessionLifecycleClient", "Notified ${kw.d_2.CRASHLYTICS} of new session $sessionId")
                }
                return Unit
            }

            24 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val thiz = receiver as l3.c_2
                        label = 1
                        // Suspends on the receiver's a call and ends with Unit once it completes
                        // or resumes.
                        if (thiz.a(this) === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            25 -> {
                val thiz = receiver as ConnectivityMode2
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val modes = thiz.repository.modes
                        // Body 25 wraps the modes flow in FlowQuery mode 12, passes it through
                        // my.j.l, and collects it into ChannelCollector mode 20.
                        val distinctModes = my.j.l(FlowQuery(modes, 12))
                        val collector = ChannelCollector(thiz, 20)
                        label = 1
                        if (distinctModes.a(collector, this@MultiStepSuspendLambda) === coroutineSingletons) {
                            return@invokeSuspend coroutineSingletons
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            26 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // Here the receiver itself is the flow. It is collected into ny.p_2.a, as
                        // in body 17, and the body ends with Unit.
                        val flow = receiver as my.l_2
                        label = 1
                        val collected = flow.a(ny.p_2.a, this@MultiStepSuspendLambda)
                        if ((if (collected !== coroutineSingletons) Unit else collected) === coroutineSingletons) {
                            return@invokeSuspend coroutineSingletons
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            27 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val logRepository = (receiver as LogLoaderImpl).repository
                        label = 1
                        // Asks the log repository to load with 10 and ends with Unit when the load
                        // finishes.
                        if (logRepository.load(10, this) === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            28 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val thiz = receiver as x0.i_2
                        label = 1
                        // Runs PlaybackCoroutine mode 6 through jy.g0_2.i. Unlike body 2, its
                        // value is discarded, and only suspension matters.
                        val launched = jy.g0_2.i(PlaybackCoroutine(6, thiz, null), this)
                        if ((if (launched !== coroutineSingletons) Unit else launched) === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    }

                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            else -> {
                // Fallback body, used for caseIndex 29 and any other value not matched above.
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val state = receiver as o0.q0_2
                        label = 1
                        // Collects state.a.a through FilterCollector mode 17, which holds a new
                        // u.b0_2() and the state. The body always reports suspension after
                        // starting.
                        state.a.a.a(FilterCollector(17, u.b0_2(), state), this)
                        return coroutineSingletons
                    }

                    1 -> result.throwOnFailure()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }

}
