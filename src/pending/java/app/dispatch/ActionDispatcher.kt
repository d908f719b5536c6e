/*
 * Runs one of many unrelated actions on each invoke call, chosen by the integer kind, with the
 * three captured values supplying the objects the action works on and the call argument supplying
 * the rest. Kinds cover scroll animation steps, search result list building, SQL reads of offline
 * content durations, text field drawing, editing and key handling, lifecycle and saved-state
 * registration, sign-in and billing setup, toolbar refresh, and context and text toolbar menus.
 * Each branch casts first, second, third and the argument to the types it expects, so a dispatcher
 * must be built with values that match its kind or the casts throw ClassCastException. Nothing is
 * kept between calls except through the captured objects, which several branches change.
 */
package app.dispatch

import androidx.lifecycle.viewModelScope
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.ViewGroup
import animation.AnimationFrame
import auth.AuthContext
import auth.AuthEvent
import auth.CredentialResult
import auth.ThirdPartyAuthResult
import auth.ThirdPartyUser
import binding.BoundView
import callbacks.AuthContextCallback
import callbacks.ContentLoadLambda
import callbacks.ViewAllLambda
import collections.Lists
import collections.StackNode
import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.obrezo.domain.playback.types.SyncableContentId
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.internal.zzad
import com.google.firebase.auth.internal.zzz
import compose.ComposableLambdaHolder
import compose.DisposableLambda
import continuations.ContinuationResumer
import contextmenu.MenuBuilderScope
import contextmenu.MenuClickLambda
import contextmenu.MenuComponent
import contextmenu.MenuItem
import contextmenu.MenuItemKeys
import contextmenu.MenuItems
import contextmenu.MenuSeparator
import contextmenu.MenuState
import contextmenu.SmartMenuItem
import coroutines.CoroutineBuilders
import coroutines.CoroutineJob
import coroutines.ResumableContinuation
import coroutines.TaskScope
import db.ContentDuration
import db.Converters
import db.OfflineContentDao
import app.offline2.OfflineContentEntity
import db.OfflineContentWithDuration
import app.offline.cleanup.DownloadState
import drawing.DrawingScope
import drawing.FillStyle
import edits.EditCommandLambda
import fragments.FragmentObserverRegistry
import fragments.ObserverTarget
import geometry.Rects
import gestures.SelectionAdjustment
import gestures.SelectionGestureHandler
import graphics.ColorValue
import graphics.DrawCanvas
import graphics.ShadowStyle
import app.ui.controller.HostActivity
import input.PointerChange
import lists.LazyColumnScope
import menu.ItemClickLambda
import menu.ItemIconLambda
import menu.ItemLabelLambda
import menu.MenuDivider
import menu.MenuScope
import menu.TextClassifierItems
import requests.ContentRequest
import saveable.RegistryDisposable
import saveable.RegistryEntry
import saveable.StateRegistry
import screens.ScreenContext
import search.SearchItemKey
import search.SearchResults
import search.SearchSections
import selection.ClipboardActionLambda
import selection.ManagerActionLambda
import selection.PreparedSelection
import selection.SelectionManager
import sql.SqlConnection
import state.DisposableScope
import state.MutableValue
import state.SnapshotValue
import tasks.LaunchedTask
import tasks.ScopedLaunchLambda
import tasks.UpdateLaunchLambda
import text.AnnotationRange
import text.MultiLineParagraph
import text.TextSpanRange
import text.TextSpanStyle
import textfield.ContextMenuEntry
import textfield.KeyAction
import textfield.KeyInputHandler
import textfield.LineEditCommandLambda
import textfield.TextFieldState
import textinput.CommitText
import textinput.EditApplier
import textinput.EditingValue
import textinput.InputSession
import textinput.MaskingTransformation
import textinput.OffsetMap
import textstyle.TextDecor
import textstyle.UnspecifiedForeground
import toolbar.ToolbarTag
import app.toolbar.ToolbarUpdater
import toolbar.UpdateInfo
import util.ListHelpers
import util.StringHelpers
import viewmodels.BillingViewModel
import app.content3.ContentViewModel
import viewmodels.ContextualViewModel
import viewmodels.ThirdPartyAuthViewModel
import viewmodels.ToolbarHostViewModel
import viewmodels.ToolbarViewModel
import views.FragmentContainerLambda
import views.ViewGroupTraversal
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.math.abs

/**
 * Function object whose behaviour is selected by [kind]; the values it works on are
 * captured in [first], [second] and [third].
 */
@Suppress("UNCHECKED_CAST")
class ActionDispatcher(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    /**
     * The second argument is not kept.
     */
    constructor(first: Any?, ignored: Any?, second: Any?, third: Any?, kind: Int) : this(first, second, third, kind)

    /**
     * Builds a kind 1 dispatcher, the animation frame step: previousValue, scrollConsumer and
     * velocity become first, second and third, and marker is not stored, only separating this
     * overload from the others.
     */
    constructor(
        previousValue: kotlin.jvm.internal.y_2,
        scrollConsumer: ScrollConsumer,
        velocity: kotlin.jvm.internal.y_2,
        marker: OverloadMarker
    ) : this(previousValue, scrollConsumer, velocity, 1)

    /**
     * Two when blocks run in turn. The first hands kinds 14 and 17 to 21 to private helpers and
     * returns. The second handles kinds 0 to 13, 15 and 16 inline, and its else branch takes every
     * other kind, negative or 22 and above, as the toolbar update. Every branch returns Unit
     * except 4, 5, 9, 12 and 15, which return a query result, a list, a mapped range or a
     * disposable handle.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            21 -> return buildTextToolbarItems(p1)

            20 -> return handleTextSelection(p1)

            19 -> return observeBillingResults(p1)

            18 -> return applyContext(p1)

            17 -> return bindViewGroup(p1)

            14 -> return buildItems(p1)
        }

        when (kind) {
            // Kind 0 applies one animation step of p1 through the scroll logic and cancels the
            // animation job when less was consumed than was requested.
            0 -> {
                val vm = first as ScrollAnimationNode

                val animateScroll = second as CoroutineJob

                val scrollState = third as LogicScrollScope

                val a1 = p1 as Float

                val isReversed = vm.reverseDirection

                // The step is negated unless the node is reversed: with reverseDirection false, a
                // step of 10f becomes -10f before it is turned into an offset.
                val multiplier = if (isReversed) 1f else -1f

                val requested = a1 * multiplier

                val c = vm.scrollLogic

                // The value goes through c.toOffset and c.reverseIfNeeded before scrolling. The
                // consumed result goes back through the same reverseIfNeeded, then toFloat and the
                // same multiplier, so e3 ends up in the sign convention of a1.
                val preScrollApplied = c.reverseIfNeeded(c.toOffset(requested))

                val a2 = scrollState.scrollLogic

                // performScroll runs on the scroll logic of scrollState, not on that of vm, and
                // uses the scroll scope taken from that same object.
                val e3 = c.toFloat(c.reverseIfNeeded(a2.performScroll(a2.scrollScope, preScrollApplied, 1))) * multiplier

                // Trigger cancellation if scroll could not be consumed
                if (abs(e3) < abs(a1)) {
                    // Example: a1 = 10f with only 4f consumed gives |4| < |10|, so the job is
                    // cancelled with a message naming both values. A full 10f consumed lets the
                    // animation go on.
                    val cancellation = CancellationException(
                        "Scroll animation cancelled because scroll was not consumed ($e3 < $a1)"
                    )
                    cancellation.initCause(null)
                    animateScroll.cancel(cancellation)
                }

                return Unit
            }

            // Kind 1 handles one animation frame. It scrolls by the change since the last frame,
            // records the new value and velocity, and stops the animation when the scroll fell
            // short.
            1 -> {
                val previousValue = first as kotlin.jvm.internal.y_2

                val scrollConsumer = second as ScrollConsumer

                val velocity = third as kotlin.jvm.internal.y_2

                val frame = p1 as AnimationFrame

                // delta is the frame's current value minus previousValue.a, so each frame scrolls
                // only by the increment. Example: values 30f then 42f give a delta of 12f on the
                // second frame.
                val delta = ((frame.currentValue as SnapshotValue).value as Number).toFloat() - previousValue.a
                val consumed = scrollConsumer.scrollBy(delta)

                // Writing the current value back after scrollBy makes it the base that the next
                // frame subtracts, whether or not the whole delta was consumed.
                previousValue.a = ((frame.currentValue as SnapshotValue).value as Number).toFloat()

                // velocity.a receives the frame's latest vector, turned into a float through the
                // frame's own converter.
                velocity.a = (frame.converter.toValue.invoke(frame.latestVector) as Number).toFloat()

                // Stop the animation when part of the delta was not consumed
                if (abs(delta - consumed) > 0.5f) {
                    // The 0.5f tolerance absorbs small rounding gaps. Example: a delta of 12f with
                    // 10f consumed leaves 2f, more than 0.5f, so the animation is cancelled; 12f
                    // with 11.7f consumed continues.
                    frame.cancelAnimation()
                }

                return Unit
            }

            2 -> {
                // Kind 2 fills a lazy column with search results. It adds a spacer item first,
                // then one section per result group that is present, in the fixed order channels,
                // playlists, mix shows.
                val results = first as SearchResults

                val ic = second as (Any?) -> Any?

                val oc = third as (Any?) -> Any?

                val grid = p1 as LazyColumnScope

                // The spacer is added even when every group is null, so an empty result still
                // yields one item.
                LazyColumnScope.item(grid, SearchItemKey.SPACER, null, SearchSections.SPACER_CONTENT, 2)

                val channels = results.channels

                // A null group adds no section. Each present group gets its own heading and
                // view-all strings and a ViewAllLambda wrapping oc, with 2, 3 or 4 as its second
                // argument. ic is shared by all sections.
                if (channels != null) {
                    SearchSections.section(
                        grid,
                        channels,
                        com.obrezo.jr.R.string.search_heading_channels,
                        com.obrezo.jr.R.string.search_view_all_channel_results_x,
                        ic,
                        ViewAllLambda(oc, 2)
                    )
                }

                val playlists = results.playlists
                if (playlists != null) {
                    SearchSections.section(
                        grid,
                        playlists,
                        com.obrezo.jr.R.string.search_heading_playlists,
                        com.obrezo.jr.R.string.search_view_all_playlist_results_x,
                        ic,
                        ViewAllLambda(oc, 3)
                    )
                }

                val mixShows = results.mixShows
                if (mixShows != null) {
                    SearchSections.section(
                        grid,
                        mixShows,
                        com.obrezo.jr.R.string.search_heading_mix_shows,
                        com.obrezo.jr.R.string.search_view_all_mix_show_results_x,
                        ic,
                        ViewAllLambda(oc, 4)
                    )
                }

                return Unit
            }

            3 -> {
                // Kind 3 records the content request on the view model and launches a load in the
                // view model's scope, passing encodedExtras through. p1 must be an AuthContext but
                // is not otherwise used.
                val adp = first as ContentViewModel
                val adr = second as ContentRequest
                val encodedExtras = third as String?

                p1 as AuthContext

                // pendingRequest is assigned before launch, so it is already set when the launched
                // ContentLoadLambda first runs.
                adp.pendingRequest = adr
                CoroutineBuilders.launch(
                    adp.viewModelScope,
                    null,
                    null,
                    ContentLoadLambda(adp, encodedExtras, null),
                    3
                )

                return Unit
            }

            4 -> {
                // Kind 4 runs a fixed query on the given connection. It returns the offline
                // content row for one content id together with two track duration totals, or null
                // when no row matches.
                val transaction = second as DownloadState
                val u = third as SyncableContentId
                val dsl = p1 as SqlConnection

                first as OfflineContentDao

                // The query sums OfflineTrackEntity durations per content in two LEFT JOIN
                // subqueries, the second also requiring playedAt IS NULL. It then filters to one
                // contentId and groups by contentId, so it yields at most one row.
                val stmtStr = "\n            SELECT\n                OfflineContentEntity.*,\n                playable.durationSeconds AS playableDurationSeconds,\n                unplayed.durationSeconds AS unplayedPlayableDurationSeconds\n            FROM\n                OfflineContentEntity\n                \n                LEFT JOIN (\n                    SELECT\n                        contentId,\n                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds\n                    FROM OfflineTrackEntity\n                    WHERE downloadState = ?\n                    GROUP BY contentId\n                ) AS playable ON OfflineContentEntity.contentId = playable.contentId\n\n                LEFT JOIN (\n                    SELECT\n                        contentId,\n                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds\n                    FROM OfflineTrackEntity\n                    WHERE\n                        downloadState = ?\n                        AND\n                        playedAt IS NULL\n                    GROUP BY contentId\n                ) AS unplayed ON OfflineContentEntity.contentId = unplayed.contentId\n\n            WHERE OfflineContentEntity.contentId = ?\n            GROUP BY OfflineContentEntity.contentId\n            "

                val statement = dsl.prepare(stmtStr)

                val _result: OfflineContentWithDuration? = try {
                    // Placeholders 1 and 2 both take the same download state, so both totals count
                    // only tracks in that state. Example: tracks of 100 and 200 seconds in that
                    // state, with only the 200-second one unplayed, give 300 playable and 200
                    // unplayed seconds.
                    statement.bindText(1, OfflineContentDao.downloadStateToString(transaction))
                    statement.bindText(2, OfflineContentDao.downloadStateToString(transaction))
                    // The third placeholder is the content id converted through Converters,
                    // matched against OfflineContentEntity.contentId.
                    statement.bindText(3, Converters.contentIdToString(u))

                    val autoOrderIndexParam = "autoOrder"
                    // Each column index is computed from the statement and a column name, then
                    // used by the getters below.
                    val autoOrderIndex = com.bumptech.glide.c_2.r(statement, autoOrderIndexParam)

                    val contentIdIndexParam = "contentId"
                    val contentIdIndex = com.bumptech.glide.c_2.r(statement, contentIdIndexParam)

                    val availableDurationSecondsIndexParam = "serverAvailableDurationSeconds"
                    val availableDurationSecondsIndex = com.bumptech.glide.c_2.r(statement, availableDurationSecondsIndexParam)

                    val refreshInProgressIndexParam = "refreshInProgress"
                    val refreshInProgressIndex = com.bumptech.glide.c_2.r(statement, refreshInProgressIndexParam)

                    val playableDurationIndexParam = "playableDurationSeconds"
                    val playableDurationIndex = com.bumptech.glide.c_2.r(statement, playableDurationIndexParam)
                    val unplayedDurationIndexParam = "unplayedPlayableDurationSeconds"
                    val unplayedDurationIndex = com.bumptech.glide.c_2.r(statement, unplayedDurationIndexParam)

                    // When step() returns false there is no matching row, and the result is null.
                    if (statement.step()) {
                        val newPlayableDurationSeconds = statement.getLong(playableDurationIndex)
                        val newUnplayedDurationSeconds = statement.getLong(unplayedDurationIndex)
                        val newAutoOrder = statement.getLong(autoOrderIndex)
                        val newContentId = Converters.stringToContentId(statement.getText(contentIdIndex))
                            ?: throw IllegalStateException("Expected NON-NULL 'com.obrezo.domain.playback.types.SyncableContentId', but it was NULL.")
                        // serverAvailableDurationSeconds is the only column checked for NULL; a
                        // SQL NULL becomes a Kotlin null rather than a number.
                        val newAvailableDurationSeconds = if (statement.isNull(availableDurationSecondsIndex)) null else statement.getLong(availableDurationSecondsIndex)
                        // refreshInProgress is read as an integer: any non-zero value, such as 1,
                        // reads as true, and 0 reads as false.
                        val newRefreshInProgress = statement.getLong(refreshInProgressIndex).toInt() != 0
                        val content = OfflineContentEntity(newAutoOrder, newContentId, newAvailableDurationSeconds, newRefreshInProgress)
                        OfflineContentWithDuration(content, newPlayableDurationSeconds, newUnplayedDurationSeconds)
                    } else {
                        null
                    }
                } finally {
                    // Closing in finally releases the statement on the normal path and on any
                    // exception from binding, stepping or the null check.
                    statement.close()
                }
                return _result
            }

            5 -> {
                // Kind 5 runs a caller-supplied SQL string that takes one content id followed by
                // one parameter per download state. It returns a list of per-content duration sums
                // read from the first two columns.
                val stmtStr = first as String

                val u = second as SyncableContentId

                val states = third as Set<DownloadState>

                val dsl = p1 as SqlConnection

                val statement = dsl.prepare(stmtStr)

                try {
                    statement.bindText(1, u.asString())

                    // State parameters start at index 2 because index 1 holds the content id.
                    // Example: a set of two states binds indices 2 and 3, so the SQL must have 1 +
                    // states.size placeholders; an empty set binds only index 1.
                    var _argIndex = 2
                    for (_item in states) {
                        statement.bindText(_argIndex, OfflineContentDao.downloadStateToString(_item))
                        _argIndex += 1
                    }

                    val _result = ArrayList<ContentDuration>()

                    // Every row is read in the order the query returns them. Column 0 is the
                    // content id and column 1 the summed seconds. No rows give an empty list.
                    while (statement.step()) {
                        val _tmpContentId = Converters.stringToContentId(statement.getText(0))
                            ?: throw IllegalStateException("Expected NON-NULL 'com.obrezo.domain.playback.types.SyncableContentId', but it was NULL.")

                        val _tmpSumDurationSeconds = statement.getLong(1)
                        _result.add(
                            ContentDuration(_tmpContentId, _tmpSumDurationSeconds)
                        )
                    }

                    // The return inside try still runs the finally block, so the statement is
                    // closed before the list reaches the caller.
                    return _result

                } finally {
                    statement.close()
                }
            }

            6 -> {
                // Kind 6 reacts to a fragment's view lifecycle owner. When an owner is present and
                // the fragment is not yet registered, it adds an observer made from observerTarget
                // to the view owner's lifecycle registry.
                val fdp = first as FragmentObserverRegistry

                val fragment = second as androidx.fragment.app.b_2

                val observerTarget = third as ObserverTarget

                val viewLifecycleOwner = p1 as androidx.lifecycle.a0_2?

                val lifecycleObservers = fdp.registeredFragments

                // registeredFragments entries are compared as pairs, by their first element,
                // against fragment.T; one match is enough to skip registration.
                val alreadyObserved = lifecycleObservers.any { (it as Pair<*, *>).first == fragment.T }

                // A null viewLifecycleOwner or an existing match leaves everything unchanged.
                if (viewLifecycleOwner != null && !alreadyObserved) {
                    val viewOwner = fragment.u()
                    // initialize() runs on the owner before lifecycleRegistry is read from that
                    // same object.
                    viewOwner.initialize()

                    val registry = viewOwner.lifecycleRegistry

                    // The observer is built and added only when the registry check against CREATED
                    // passes; otherwise observerFactory is not invoked on this call.
                    if (registry.d.a(androidx.lifecycle.u_2.CREATED)) {
                        registry.a(fdp.observerFactory.invoke(observerTarget) as androidx.lifecycle.z_2)
                    }
                }

                return Unit
            }

            7 -> {
                // Kind 7 handles a text field value change. It always stores the new editing value
                // but forwards only the plain text, and only when that text differs from the text
                // seen last.
                val onValueChange = first as (Any?) -> Any?
                val valueState = second as MutableValue
                val lastTextState = third as MutableValue

                val newValue = p1 as EditingValue

                valueState.value = newValue
                // sameText compares against the stored text before it is overwritten. Example:
                // last text "abc" and a new value whose text is "abc" with a moved cursor gives
                // true, so onValueChange is not called; "abcd" gives false, and it is called with
                // "abcd".
                val sameText = (lastTextState.value as String?) == newValue.annotatedText.text
                val annotated = newValue.annotatedText

                // lastTextState is updated before the callback runs, so any change the callback
                // triggers is compared against the new text.
                lastTextState.value = annotated.text

                if (!sameText) {
                    onValueChange.invoke(annotated.text)
                }

                return Unit
            }

            8 -> {
                // Draws the highlight and the text, clipped to the layout size when it overflows
                val selectionHandle = first as TextFieldState
                val selection = (second as EditingValue).selection
                val offsetMap = third as OffsetMap

                val drawScope = p1 as DrawingScope

                // While the field has no layout result nothing is drawn, and the branch returns
                // Unit at once.
                val layoutProxy = selectionHandle.layoutResult()
                if (layoutProxy != null) {
                    val canvas = drawScope.drawContext().canvas()
                    // Both highlights are packed TextSpanRange values read from snapshot state.
                    // Together with the field's own selection they are checked in a fixed
                    // priority, and at most one of the three is painted.
                    val highlight = ((selectionHandle.selectionHighlight as SnapshotValue).value as TextSpanRange).packedValue
                    val preview = ((selectionHandle.previewHighlight as SnapshotValue).value as TextSpanRange).packedValue
                    val layout = layoutProxy.value
                    val input = layout.layoutInput
                    val paragraphs = layout.paragraphs
                    val paint = selectionHandle.highlightPaint
                    val selectionColor = selectionHandle.selectionColor

                    // Priority order: the selection highlight first, then the preview highlight,
                    // then the editing value's selection. Example: a non-collapsed preview with a
                    // collapsed highlight paints the preview, even if the selection is
                    // non-collapsed too.
                    if (!TextSpanRange.isCollapsed(highlight)) {
                        paint.setColor(selectionColor)
                        // Offsets are mapped from original to transformed text before the path is
                        // built. If both ends map to the same offset, no path is drawn.
                        val start = offsetMap.toTransformed(TextSpanRange.min(highlight))
                        val end = offsetMap.toTransformed(TextSpanRange.max(highlight))
                        if (start != end) {
                            canvas.drawPath(layout.pathForRange(start, end), paint)
                        }
                    } else if (!TextSpanRange.isCollapsed(preview)) {
                        // The preview uses the text style's color rather than selectionColor. A
                        // color value of 16L is replaced by ColorValue.DEFAULT_COLOR.
                        val textColor = input.style.color()
                        val colorOrNull = if (textColor == 16L) null else ColorValue(textColor)
                        val baseColor = colorOrNull?.value ?: ColorValue.DEFAULT_COLOR
                        // The preview alpha is 0.2 times the base color's own alpha. Example: a
                        // base alpha of 1.0 paints at 0.2, and a base alpha of 0.5 paints at 0.1.
                        paint.setColor(ColorValue.copyWithAlpha(ColorValue.alpha(baseColor) * 0.2f, baseColor))
                        val start = offsetMap.toTransformed(TextSpanRange.min(preview))
                        val end = offsetMap.toTransformed(TextSpanRange.max(preview))
                        if (start != end) {
                            canvas.drawPath(layout.pathForRange(start, end), paint)
                        }
                    } else if (!TextSpanRange.isCollapsed(selection)) {
                        paint.setColor(selectionColor)
                        val start = offsetMap.toTransformed(TextSpanRange.min(selection))
                        val end = offsetMap.toTransformed(TextSpanRange.max(selection))
                        if (start != end) {
                            canvas.drawPath(layout.pathForRange(start, end), paint)
                        }
                    }

                    // layout.size holds the width in its high 32 bits and the height in its low 32
                    // bits. Example: a 300 by 40 layout is (300 shl 32) or 40, read back as 300
                    // and 40.
                    val size = layout.size
                    // Clipping is needed when the paragraphs are wider or taller than the layout
                    // size, or exceeded the line limit, unless input.overflow equals 3. Example: a
                    // layout width of 300 with paragraphs 320 wide clips.
                    val clip = ((size shr 32).toInt() < paragraphs.width ||
                            paragraphs.didExceedMaxLines ||
                            (size and 0xffffffffL).toInt() < paragraphs.height) &&
                            input.overflow != 3

                    if (clip) {
                        // The clip rectangle starts at offset 0. Its size is rebuilt from the same
                        // integer width and height, converted to float bits, with the width in the
                        // high half and the height in the low half, as in the layout size.
                        val widthBits = (size shr 32).toInt().toFloat().toRawBits().toLong()
                        val bounds = Rects.fromOffsetAndSize(
                            0L,
                            ((size and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL) or (widthBits shl 32)
                        )
                        // save() comes before clipRect so that the matching restore in finally
                        // removes only this clip. Both run only when clip is true, which keeps
                        // save and restore paired even if painting throws.
                        canvas.save()
                        DrawCanvas.clipRect(canvas, bounds)
                    }

                    val style = input.style.spanStyle
                    val decorationOrNull = style.textDecoration
                    val foreground = style.foregroundStyle
                    // A missing decoration, shadow or draw style falls back to TextDecor.NONE,
                    // ShadowStyle.NONE or FillStyle.DEFAULT, so the paint calls always get
                    // non-null values.
                    val decoration = decorationOrNull ?: TextDecor.NONE
                    val shadowOrNull = style.shadow
                    val shadow = shadowOrNull ?: ShadowStyle.NONE
                    val drawStyleOrNull = style.drawStyle
                    val drawStyle = drawStyleOrNull ?: FillStyle.DEFAULT

                    try {
                        val brush = foreground.brush()
                        val unspecified = UnspecifiedForeground.INSTANCE
                        // A foreground with a brush paints through paintWithBrush, using the
                        // foreground's alpha or 1.0f for the unspecified instance. Without a brush
                        // it paints a solid color, using DEFAULT_COLOR for the unspecified
                        // instance.
                        if (brush != null) {
                            MultiLineParagraph.paintWithBrush(
                                paragraphs,
                                canvas,
                                brush,
                                if (foreground !== unspecified) foreground.alpha() else 1.0f,
                                shadow,
                                decoration,
                                drawStyle
                            )
                        } else {
                            val color = if (foreground !== unspecified) foreground.color() else ColorValue.DEFAULT_COLOR
                            MultiLineParagraph.paintWithColor(paragraphs, canvas, color, shadow, decoration, drawStyle)
                        }
                    } finally {
                        if (clip) {
                            canvas.restore()
                        }
                    }
                }

                return Unit
            }

            9 -> {
                // Kind 9 maps one annotation range of a sequence. The range right after one equal
                // to oldValue gets replacementStyle when it is a TextSpanStyle with the same start
                // and end; all other ranges pass through unchanged.
                val hasSeenOldValue = first as kotlin.jvm.internal.w_2

                val oldValue = second as AnnotationRange<*>

                val replacementStyle = third as TextSpanStyle?

                val incoming = p1 as AnnotationRange<*>

                // hasSeenOldValue.a holds the outcome of the previous call's comparison, so the
                // check applies to the element that follows a match. Calls must therefore come in
                // sequence order through one dispatcher.
                val newValue = if (hasSeenOldValue.a) {
                    val item = incoming.item
                    val end = incoming.end
                    val start = incoming.start

                    if (item is TextSpanStyle && start == oldValue.start && end == oldValue.end) {
                        // A null replacementStyle yields a default TextSpanStyle over the same
                        // range. Example: ranges A(0,5) then B(0,5), with oldValue equal to A,
                        // leave A as it is and turn B into the replacement over 0 to 5.
                        AnnotationRange(replacementStyle ?: TextSpanStyle(), start, end)
                    } else {
                        incoming
                    }
                } else {
                    incoming
                }

                // The flag is set from equality with oldValue after the result is chosen, and it
                // compares the incoming range, not the replacement.
                hasSeenOldValue.a = oldValue == incoming

                return newValue
            }

            10 -> {
                // Kind 10 applies a batch of edit commands. The editApplier turns them into a new
                // value, the input session is told of it if there is one, and then onValueChange
                // receives it.
                val editApplier = first as EditApplier
                val onValueChange = second as (Any?) -> Any?
                val sessionRef = third as kotlin.jvm.internal.b0_2

                val commands = p1 as List<*>

                // sessionRef.a may hold no session, in which case only the callback is notified.
                // When a session is present, its update comes before the callback.
                val session = sessionRef.a as InputSession?
                val newValue = editApplier.process(commands)

                if (session != null) {
                    session.updateState(null, newValue)
                }

                onValueChange.invoke(newValue)

                return Unit
            }

            11 -> {
                // Kind 11 performs one key action on a prepared selection, choosing the branch by
                // the action's ordinal. Movement actions change the selection held in state;
                // clipboard, deletion, line break, tab, undo and redo go through
                // onKeyEventCallback.
                val operation = first as KeyAction
                val onKeyEventCallback = second as KeyInputHandler
                val willTypeSelection = third as kotlin.jvm.internal.w_2

                val state = p1 as PreparedSelection

                // Dispatches on the position of the key action in its enum
                when (operation.ordinal) {
                    // Ordinals 0 and 1 move left and right. A collapsed selection moves the cursor
                    // one step; a range collapses to its left edge for 0 and its right edge for 1,
                    // taking min or max by text direction. Example: 2 to 7 in left-to-right text
                    // collapses to 2 for 0 and to 7 for 1.
                    0 -> {
                        // cachedX is cleared for horizontal moves; the line and page moves at 10,
                        // 11, 13 and 14 leave it untouched.
                        state.cachedX.value = null
                        if (state.text.text.isNotEmpty()) {
                            if (TextSpanRange.isCollapsed(state.selection)) {
                                state.moveCursorLeft()
                            } else if (state.isLtr()) {
                                val start = TextSpanRange.min(state.selection)
                                state.setSelection(start, start)
                            } else {
                                val end = TextSpanRange.max(state.selection)
                                state.setSelection(end, end)
                            }
                        }
                    }
                    1 -> {
                        state.cachedX.value = null
                        if (state.text.text.isNotEmpty()) {
                            if (TextSpanRange.isCollapsed(state.selection)) {
                                state.moveCursorRight()
                            } else if (state.isLtr()) {
                                val end = TextSpanRange.max(state.selection)
                                state.setSelection(end, end)
                            } else {
                                val start = TextSpanRange.min(state.selection)
                                state.setSelection(start, start)
                            }
                        }
                    }
                    // Ordinals 2 and 3 move by a word. In left-to-right text 2 goes forward and 3
                    // backward; otherwise the reverse. A null word offset leaves the selection as
                    // it is.
                    2 -> {
                        val cache = state.cachedX
                        cache.value = null
                        val text = state.text
                        val current = text.text
                        val unchanged = text.text
                        if (current.isNotEmpty()) {
                            if (state.isLtr()) {
                                cache.value = null
                                if (unchanged.isNotEmpty()) {
                                    val newCursorOffset = state.wordOffsetForward()
                                    if (newCursorOffset != null) {
                                        val offset = newCursorOffset.toInt()
                                        state.setSelection(offset, offset)
                                    }
                                }
                            } else {
                                cache.value = null
                                if (unchanged.isNotEmpty()) {
                                    val newCursorOffset = state.wordOffsetBackward()
                                    if (newCursorOffset != null) {
                                        val offset = newCursorOffset.toInt()
                                        state.setSelection(offset, offset)
                                    }
                                }
                            }
                        }
                    }
                    3 -> {
                        val cache = state.cachedX
                        cache.value = null
                        val text = state.text
                        val current = text.text
                        val unchanged = text.text
                        if (current.isNotEmpty()) {
                            if (state.isLtr()) {
                                cache.value = null
                                if (unchanged.isNotEmpty()) {
                                    val newCursorOffset = state.wordOffsetBackward()
                                    if (newCursorOffset != null) {
                                        val offset = newCursorOffset.toInt()
                                        state.setSelection(offset, offset)
                                    }
                                }
                            } else {
                                cache.value = null
                                if (unchanged.isNotEmpty()) {
                                    val newCursorOffset = state.wordOffsetForward()
                                    if (newCursorOffset != null) {
                                        val offset = newCursorOffset.toInt()
                                        state.setSelection(offset, offset)
                                    }
                                }
                            }
                        }
                    }
                    // 4 to 7 delegate straight to paragraph and line moves, without clearing
                    // cachedX or checking for empty text here.
                    4 -> state.moveToNextParagraph()
                    5 -> state.moveToPreviousParagraph()
                    6 -> state.moveToLineStart()
                    7 -> state.moveToLineEnd()
                    // 8 and 9 map to line start or line end by text direction, so in right-to-left
                    // text 8 goes to the line end.
                    8 -> {
                        state.cachedX.value = null
                        if (state.text.text.isNotEmpty()) {
                            if (state.isLtr()) {
                                state.moveToLineStart()
                            } else {
                                state.moveToLineEnd()
                            }
                        }
                    }
                    9 -> {
                        state.cachedX.value = null
                        if (state.text.text.isNotEmpty()) {
                            if (state.isLtr()) {
                                state.moveToLineEnd()
                            } else {
                                state.moveToLineStart()
                            }
                        }
                    }
                    // 10 and 11 move one line up or down through lineOffset with -1 or 1, and 13
                    // and 14 move one page through pageOffset. Each needs non-empty text and a
                    // layout; otherwise nothing moves.
                    10 -> {
                        if (state.text.text.isNotEmpty()) {
                            val textLayoutResult = state.layoutResult
                            if (textLayoutResult != null) {
                                val newCursorOffset = state.lineOffset(textLayoutResult, -1)
                                state.setSelection(newCursorOffset, newCursorOffset)
                            }
                        }
                    }
                    11 -> {
                        if (state.text.text.isNotEmpty()) {
                            val textLayoutResult = state.layoutResult
                            if (textLayoutResult != null) {
                                val newCursorOffset = state.lineOffset(textLayoutResult, 1)
                                state.setSelection(newCursorOffset, newCursorOffset)
                            }
                        }
                    }
                    // Ordinals 12 and 48 do nothing.
                    12, 48 -> {
                    }
                    13 -> {
                        if (state.text.text.isNotEmpty()) {
                            val proxy = state.layoutProxy
                            if (proxy != null) {
                                val offset = state.pageOffset(proxy, -1)
                                state.setSelection(offset, offset)
                            }
                        }
                    }
                    14 -> {
                        if (state.text.text.isNotEmpty()) {
                            val proxy = state.layoutProxy
                            if (proxy != null) {
                                val offset = state.pageOffset(proxy, 1)
                                state.setSelection(offset, offset)
                            }
                        }
                    }
                    // 15 and 16 place the cursor at offset 0 or at the text length. Example: text
                    // "hello" gives 5 for 16.
                    15 -> {
                        state.cachedX.value = null
                        if (state.text.text.isNotEmpty()) {
                            state.setSelection(0, 0)
                        }
                    }
                    16 -> {
                        state.cachedX.value = null
                        val text = state.text
                        if (text.text.isNotEmpty()) {
                            val end = text.text.length
                            state.setSelection(end, end)
                        }
                    }
                    // 17 to 19 pass through to the selection manager's copy, paste and cut; copy
                    // gets false as its argument.
                    17 -> onKeyEventCallback.manager.copy(false)
                    18 -> onKeyEventCallback.manager.paste()
                    19 -> onKeyEventCallback.manager.cut()
                    // 20 to 25 build deletion commands from the state, each with a different
                    // command lambda. A null result means nothing is applied.
                    20 -> {
                        val commands = state.buildDeletion(EditCommandLambda(26))
                        if (commands != null) {
                            onKeyEventCallback.applyCommands(commands)
                        }
                    }
                    21 -> {
                        val commands = state.buildDeletion(EditCommandLambda(27))
                        if (commands != null) {
                            onKeyEventCallback.applyCommands(commands)
                        }
                    }
                    22 -> {
                        val commands = state.buildDeletion(EditCommandLambda(28))
                        if (commands != null) {
                            onKeyEventCallback.applyCommands(commands)
                        }
                    }
                    23 -> {
                        val commands = state.buildDeletion(EditCommandLambda(29))
                        if (commands != null) {
                            onKeyEventCallback.applyCommands(commands)
                        }
                    }
                    24 -> {
                        val commands = state.buildDeletion(LineEditCommandLambda(0))
                        if (commands != null) {
                            onKeyEventCallback.applyCommands(commands)
                        }
                    }
                    25 -> {
                        val commands = state.buildDeletion(LineEditCommandLambda(1))
                        if (commands != null) {
                            onKeyEventCallback.applyCommands(commands)
                        }
                    }
                    // 26 selects the whole text, from 0 to its length; empty text leaves the
                    // selection unchanged.
                    26 -> {
                        state.cachedX.value = null
                        val text = state.text
                        if (text.text.isNotEmpty()) {
                            state.setSelection(0, text.text.length)
                        }
                    }
                    // 27 to 42 mirror the plain moves, each followed by finishSelection. Unlike 0
                    // and 1, 27 and 28 call moveCursorLeft and moveCursorRight directly, even when
                    // a range is selected.
                    27 -> {
                        state.moveCursorLeft()
                        state.finishSelection()
                    }
                    28 -> {
                        state.moveCursorRight()
                        state.finishSelection()
                    }
                    29 -> {
                        if (state.text.text.isNotEmpty()) {
                            val textLayoutResult = state.layoutResult
                            if (textLayoutResult != null) {
                                val newCursorOffset = state.lineOffset(textLayoutResult, -1)
                                state.setSelection(newCursorOffset, newCursorOffset)
                            }
                        }
                        state.finishSelection()
                    }
                    30 -> {
                        if (state.text.text.isNotEmpty()) {
                            val textLayoutResult = state.layoutResult
                            if (textLayoutResult != null) {
                                val newCursorOffset = state.lineOffset(textLayoutResult, 1)
                                state.setSelection(newCursorOffset, newCursorOffset)
                            }
                        }
                        state.finishSelection()
                    }
                    31 -> {
                        if (state.text.text.isNotEmpty()) {
                            val proxy = state.layoutProxy
                            if (proxy != null) {
                                val offset = state.pageOffset(proxy, -1)
                                state.setSelection(offset, offset)
                            }
                        }
                        state.finishSelection()
                    }
                    32 -> {
                        if (state.text.text.isNotEmpty()) {
                            val proxy = state.layoutProxy
                            if (proxy != null) {
                                val offset = state.pageOffset(proxy, 1)
                                state.setSelection(offset, offset)
                            }
                        }
                        state.finishSelection()
                    }
                    33 -> {
                        state.cachedX.value = null
                        if (state.text.text.isNotEmpty()) {
                            state.setSelection(0, 0)
                        }
                        state.finishSelection()
                    }
                    34 -> {
                        state.cachedX.value = null
                        val text = state.text
                        if (text.text.isNotEmpty()) {
                            val end = text.text.length
                            state.setSelection(end, end)
                        }
                        state.finishSelection()
                    }
                    // 35 moves a word backward in left-to-right text and 36 moves forward, the
                    // reverse pairing of 2 and 3.
                    35 -> {
                        val cache = state.cachedX
                        cache.value = null
                        val text = state.text
                        val current = text.text
                        val unchanged = text.text
                        if (current.isNotEmpty()) {
                            if (state.isLtr()) {
                                cache.value = null
                                if (unchanged.isNotEmpty()) {
                                    val newCursorOffset = state.wordOffsetBackward()
                                    if (newCursorOffset != null) {
                                        val offset = newCursorOffset.toInt()
                                        state.setSelection(offset, offset)
                                    }
                                }
                            } else {
                                cache.value = null
                                if (unchanged.isNotEmpty()) {
                                    val newCursorOffset = state.wordOffsetForward()
                                    if (newCursorOffset != null) {
                                        val offset = newCursorOffset.toInt()
                                        state.setSelection(offset, offset)
                                    }
                                }
                            }
                        }
                        state.finishSelection()
                    }
                    36 -> {
                        val cache = state.cachedX
                        cache.value = null
                        val text = state.text
                        val current = text.text
                        val unchanged = text.text
                        if (current.isNotEmpty()) {
                            if (state.isLtr()) {
                                cache.value = null
                                if (unchanged.isNotEmpty()) {
                                    val newCursorOffset = state.wordOffsetForward()
                                    if (newCursorOffset != null) {
                                        val offset = newCursorOffset.toInt()
                                        state.setSelection(offset, offset)
                                    }
                                }
                            } else {
                                cache.value = null
                                if (unchanged.isNotEmpty()) {
                                    val newCursorOffset = state.wordOffsetBackward()
                                    if (newCursorOffset != null) {
                                        val offset = newCursorOffset.toInt()
                                        state.setSelection(offset, offset)
                                    }
                                }
                            }
                        }
                        state.finishSelection()
                    }
                    37 -> {
                        state.moveToNextParagraph()
                        state.finishSelection()
                    }
                    38 -> {
                        state.moveToPreviousParagraph()
                        state.finishSelection()
                    }
                    39 -> {
                        state.moveToLineStart()
                        state.finishSelection()
                    }
                    40 -> {
                        state.moveToLineEnd()
                        state.finishSelection()
                    }
                    41 -> {
                        state.cachedX.value = null
                        if (state.text.text.isNotEmpty()) {
                            if (state.isLtr()) {
                                state.moveToLineStart()
                            } else {
                                state.moveToLineEnd()
                            }
                        }
                        state.finishSelection()
                    }
                    42 -> {
                        state.cachedX.value = null
                        if (state.text.text.isNotEmpty()) {
                            if (state.isLtr()) {
                                state.moveToLineEnd()
                            } else {
                                state.moveToLineStart()
                            }
                        }
                        state.finishSelection()
                    }
                    // 43 collapses the selection to the offset held in the low 32 bits of its
                    // packed value.
                    43 -> {
                        state.cachedX.value = null
                        if (state.text.text.isNotEmpty()) {
                            val cursorToSet = (state.selection and 0xffffffffL).toInt()
                            state.setSelection(cursorToSet, cursorToSet)
                        }
                    }
                    // 44 is Enter. A multi-line field commits a newline; a single-line field runs
                    // the IME action and stores the result of runAction in willTypeSelection.a.
                    44 -> {
                        if (!onKeyEventCallback.singleLine) {
                            onKeyEventCallback.applyCommands(Lists.singletonList(CommitText("\n", 1)))
                        } else {
                            val runner = onKeyEventCallback.fieldState.imeActionRunner
                            val imeAction = onKeyEventCallback.imeAction
                            willTypeSelection.a = runner.scope.handler.runAction(imeAction)
                        }
                    }
                    // 45 is Tab. A multi-line field commits a tab character; a single-line field
                    // commits nothing and sets willTypeSelection.a to false.
                    45 -> {
                        if (!onKeyEventCallback.singleLine) {
                            onKeyEventCallback.applyCommands(Lists.singletonList(CommitText("\t", 1)))
                        } else {
                            willTypeSelection.a = false
                        }
                    }
                    // 46 is undo. The current text and selection are recorded first; then the top
                    // of undoStack moves onto redoStack, and the element below it becomes the new
                    // value. With no element below the top, nothing changes and onValueChange is
                    // not called.
                    46 -> {
                        var next: EditingValue? = null
                        val history = onKeyEventCallback.undoHistory
                        if (history != null) {
                            history.record(state.originalValue.copy(state.text, state.selection))
                        }
                        val undoHistory = onKeyEventCallback.undoHistory
                        if (undoHistory != null) {
                            val element = undoHistory.undoStack
                            if (element != null) {
                                val node = element.next as StackNode?
                                if (node != null) {
                                    undoHistory.undoStack = node
                                    // storedCharacters drops by the popped value's text length.
                                    // Example: popping a value whose text is "hello" subtracts 5.
                                    undoHistory.storedCharacters -= (element.value as EditingValue).annotatedText.text.length
                                    val current = element.value as EditingValue
                                    val redoStack = undoHistory.redoStack
                                    // The popped value becomes the new head of redoStack, linked
                                    // to the previous head, so the most recent undo is redone
                                    // first.
                                    undoHistory.redoStack = StackNode(13, redoStack, current)
                                    next = node.value as EditingValue
                                }
                            }
                            if (next != null) {
                                onKeyEventCallback.onValueChange.invoke(next)
                            }
                        }
                    }
                    // 47 is redo. The head of redoStack is pushed back onto undoStack and sent to
                    // onValueChange, and storedCharacters grows by its text length. An empty redo
                    // stack does nothing.
                    47 -> {
                        var next: EditingValue? = null
                        val undoHistory = onKeyEventCallback.undoHistory
                        if (undoHistory != null) {
                            val node = undoHistory.redoStack
                            if (node != null) {
                                undoHistory.redoStack = node.next as StackNode?
                                val restored = node.value as EditingValue
                                val undoStack = undoHistory.undoStack
                                undoHistory.undoStack = StackNode(13, undoStack, restored)
                                val stored = undoHistory.storedCharacters
                                // Example: a stored count of 20 and a restored text of length 5
                                // give 25, reversing the subtraction made when that value was
                                // undone.
                                undoHistory.storedCharacters = restored.annotatedText.text.length + stored
                                next = node.value as EditingValue
                            }
                            if (next != null) {
                                onKeyEventCallback.onValueChange.invoke(next)
                            }
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }

                return Unit
            }

            12 -> {
                // Kind 12 starts observing mediatorLiveData for owner with an observer built over
                // valueState. It returns a DisposableLambda built from the same live data and
                // observer.
                val mediatorLiveData = first as androidx.lifecycle.m0_2
                val owner = second as androidx.lifecycle.a0_2
                val valueState = third as MutableValue

                p1 as DisposableScope

                val androidxLifecycleObserver = androidx.lifecycle.m_2(valueState, 3)

                mediatorLiveData.e(owner, androidxLifecycleObserver)
                return DisposableLambda(3, mediatorLiveData, androidxLifecycleObserver)
            }

            13 -> {
                // Kind 13 completes a suspended sign-in. It builds a ThirdPartyUser from the
                // signed-in user's metadata, the given email and the credential's token, wraps it
                // in a ThirdPartyAuthResult and resumes the continuation with it.
                val continuation = first as ResumableContinuation
                val firebaseUserReturnedFromAuth = second as FirebaseUser
                val email = third as String?

                val credential = p1 as CredentialResult
                val firebaseUserMetadata: zzz = (firebaseUserReturnedFromAuth as zzad).b
                // A missing display name, token or phone number becomes an empty string, while
                // email is passed on as given and may be null.
                val displayname = firebaseUserMetadata.e ?: ""
                val providerId = credential.token ?: ""
                val phoneNumber = firebaseUserMetadata.c ?: ""
                val userJson = ThirdPartyUser(
                    displayname,
                    email,
                    providerId,
                    phoneNumber
                )

                val thirdPartyData = ThirdPartyAuthResult(userJson)
                ContinuationResumer.resume(continuation, thirdPartyData)

                return Unit
            }

            15 -> {
                // Kind 15 registers value under key in the state registry. It returns a
                // RegistryDisposable for the same registry, key and value.
                val storeI = first as StateRegistry

                val key = second

                val value = third as RegistryEntry

                p1 as DisposableScope

                val registered = storeI.registered
                // A key already present in registered makes the call throw
                // IllegalArgumentException, so a key can be registered only once while its entry
                // remains.
                if (registered.containsKey(key)) {
                    val message = com.skydoves.balloon.f_2.h(key, "Key ", " was used multiple times ")
                    throw IllegalArgumentException(message.toString())
                }

                // Any pending value for the key is removed before the entry is registered.
                storeI.pendingValues.remove(key)
                registered.put(key, value)

                return RegistryDisposable(storeI, key, value)
            }

            16 -> {
                // Kind 16 stores the chosen third-party user and intention on the view model;
                // either may be null. The AuthEvent argument is only cast.
                val self = first as ThirdPartyAuthViewModel

                val result = second as ThirdPartyUser?
                val intention = third as ThirdPartyAuthIntention?

                p1 as AuthEvent

                self.pendingUser = result
                self.intention = intention

                return Unit
            }

            else -> {
                // Every other kind refreshes a toolbar host. It records the key, launches a task
                // for it, refreshes, tags the update's view with a new counter-based tag and, when
                // the updater has a listener, launches the update in the listener's view model.
                val viewModel = first as ToolbarHostViewModel
                val key = second as String?
                val updateInfo = third as UpdateInfo

                p1 as AuthContext

                // currentKey is set before the launch, so it is in place when the launched task
                // starts.
                viewModel.currentKey = key
                CoroutineBuilders.launch(
                    viewModel.viewModelScope,
                    null,
                    null,
                    LaunchedTask(viewModel, key, null, 6),
                    3
                )
                viewModel.refresh()
                val updater = viewModel.toolbarUpdater()
                // The tag is built from the shared ToolbarUpdater.counter and the "toolbartag-"
                // prefix, and then the counter is incremented, so successive calls tag views with
                // distinct values. Example: a counter of 4 tags this view from 4 and leaves 5 for
                // the next call.
                updateInfo.view.setTag(ToolbarTag(StringHelpers.prefixed(ToolbarUpdater.counter, "toolbartag-")))
                ToolbarUpdater.counter++
                val listener = updater.listener
                // Without a listener no update is launched, although the view is still tagged and
                // the counter advanced.
                if (listener != null) {
                    // listener.owner is cast to ToolbarViewModel; any other type throws
                    // ClassCastException.
                    val owner = listener.owner as ToolbarViewModel
                    CoroutineBuilders.launch(
                        owner.viewModelScope,
                        null,
                        null,
                        UpdateLaunchLambda(owner, updateInfo, null, 22),
                        3
                    )
                }

                return Unit
            }
        }
    }

    /**
     * Fills a menu scope from menuItems.entries in order. A MenuItem becomes a labelled entry
     * whose click handler is bound to menuState, a SmartMenuItem becomes a text classifier entry
     * on API 28 and above, and a MenuSeparator becomes a divider; any other component is skipped.
     */
    private fun buildItems(p1: Any?): Any? {
        val menuItems = first as MenuItems
        val context = second as Context?
        val menuState = third as MenuState?
        val scope = p1 as MenuScope

        val entries = menuItems.entries
        val size = entries.size
        for (index in 0 until size) {
            val component = entries.get(index) as MenuComponent
            if (component is MenuItem) {
                val label = ItemLabelLambda(component, 29)
                // An iconRes of 0 gives no icon; any other value gets a composable icon lambda for
                // the component.
                val icon = if (component.iconRes == 0) {
                    null
                } else {
                    ComposableLambdaHolder(-1930700965, ItemIconLambda(component, 1), true)
                }
                MenuScope.item(scope, label, icon, ItemClickLambda(23, component, menuState), 6)
            } else if (component is SmartMenuItem) {
                // Below API 28 a SmartMenuItem adds nothing, so the menu has fewer entries on
                // older devices.
                if (Build.VERSION.SDK_INT >= 28) {
                    TextClassifierItems.addItem(scope, context, component)
                }
            } else if (component is MenuSeparator) {
                scope.components.add(MenuDivider.INSTANCE)
            }
        }

        return Unit
    }

    /**
     * Hands the view's BoundView, read from its binding_reference tag, to the dispatcher. For a
     * ViewGroup it also walks every descendant with a FragmentContainerLambda built over a
     * fragment manager.
     */
    private fun bindViewGroup(p1: Any?): Any? {
        val dispatcher = first as (Any?) -> Any?
        val fragment = second as androidx.fragment.app.b_2?
        val context = third as Context?
        val view = p1 as View

        // The cast is not nullable, so a view without that tag, or with another type in it, throws
        // before the dispatcher is called.
        val binding = view.getTag(
            com.obrezo.jr.R.id.binding_reference
        ) as BoundView

        dispatcher.invoke(binding)

        (view as? ViewGroup)?.let {
            // Fragment containers use the fragment's child manager, else the hosting activity's manager
            val fragmentManager = fragment?.l() ?: (context as? HostActivity)?.hostFragmentManager()
            // fragmentManager is null when there is no fragment and context is not a HostActivity,
            // and that null is passed to FragmentContainerLambda as it is.
            ViewGroupTraversal.forEachDescendant(it, FragmentContainerLambda(fragmentManager, 15))
        }

        return Unit
    }

    /**
     * Sets the view model's screen context and then invokes content with the AuthContext argument,
     * so content runs after the context is set.
     */
    private fun applyContext(p1: Any?): Any? {
        val composeView = first as ContextualViewModel
        val context = second as ScreenContext?
        val content = third as AuthContextCallback
        val originalContent = p1 as AuthContext

        composeView.screenContext = context
        content.invoke(originalContent)

        return Unit
    }

    /**
     * Sets the screen context and subscribes the billing result and update listeners. When data
     * has elements, it launches a task in the view model's scope with them, the store, the
     * AuthContext argument and the context.
     */
    private fun observeBillingResults(p1: Any?): Any? {
        val store = first as BillingViewModel
        val context = second as ScreenContext?
        val data = third as List<*>?
        val original = p1 as AuthContext

        store.screenContext = context
        // Both subscriptions are made before the data check, so they happen even when data is null
        // or empty.
        store.billingResultStream.subscribe(store.billingResultListener)
        store.updatesStream().subscribe(store.updatesListener)
        // The task is launched only when data is non-null and nonEmptyOrNull returns a list.
        // Example: an empty list subscribes the listeners but launches nothing.
        if (data != null) {
            val allData = ListHelpers.nonEmptyOrNull(data)
            if (allData != null) {
                CoroutineBuilders.launch(
                    store.viewModelScope,
                    null,
                    null,
                    LaunchedTask(allData, store, original, context, null),
                    3
                )
            }
        }

        return Unit
    }

    private fun handleTextSelection(p1: Any?): Any? {
        // Handles a pointer change during a selection gesture. When the manager is enabled, has
        // text and the field has a layout result, it updates the selection at the pointer
        // position, consumes the change and sets consumed.a to true.
        val self = first as SelectionGestureHandler
        val savedLayout = second as SelectionAdjustment?
        val consumed = third as kotlin.jvm.internal.w_2
        val touch = p1 as PointerChange

        val requestedFocus = touch.position
        val manager = self.manager as SelectionManager
        val fieldState = manager.textFieldState
        // All four conditions must hold. Empty text, or a missing field state or layout, leaves
        // the pointer change unconsumed and consumed.a unchanged.
        val handled = if (manager.isEnabled() &&
            manager.currentValue().annotatedText.text.length != 0 &&
            fieldState != null &&
            fieldState.layoutResult() != null
        ) {
            // updateSelection gets the current value, the pointer position, false and savedLayout,
            // which may be null.
            self.updateSelection(
                manager.currentValue(),
                requestedFocus,
                false,
                savedLayout
            )
            true
        } else {
            false
        }

        if (handled) {
            touch.consume()
            consumed.a = true
        }

        return Unit
    }

    /**
     * Builds the text toolbar menu for the selection manager: a separator, then cut, copy, paste,
     * select all and, from API 26, autofill items, each added only when its condition holds, then
     * a closing separator.
     */
    private fun buildTextToolbarItems(p1: Any?): Any? {
        val manager = first as SelectionManager
        val scope = second as TaskScope?
        val context = third as Context
        val builder = p1 as MenuBuilderScope

        // items and menuItems are the same builder list, and the same MenuSeparator.INSTANCE is
        // added at both ends, so the list gains two separators even when no action is enabled.
        val items = builder.items

        val menuItems = builder.items
        val state = MenuSeparator.INSTANCE
        items.add(state)

        // Cut needs a non-empty selection, an editable field, a transformation other than
        // MaskingTransformation and a clipboard. Example: a field using masking gets no cut item.
        val canCut = !TextSpanRange.isCollapsed(manager.currentValue().selection) && manager.isEditable() &&
                manager.visualTransformation !is MaskingTransformation && manager.clipboard != null

        // Each click handler wraps a ClipboardActionLambda in a ScopedLaunchLambda over scope,
        // which may be null. The handlers are built even when their item is left out.
        val onCut = ScopedLaunchLambda(scope, ClipboardActionLambda(manager, null, 1))

        val rightHandleCutResource: Resources = context.resources

        val ownerCutTextLambda = MenuClickLambda(21, onCut, null)
        if (canCut) {
            val label = rightHandleCutResource.getString(android.R.string.cut)
            menuItems.add(
                MenuItem(
                    MenuItemKeys.CUT,
                    label,
                    android.R.attr.actionModeCutDrawable,
                    ownerCutTextLambda
                )
            )
        }

        // Copy uses the cut conditions without editability, so a read-only field with a selection
        // still offers copy.
        val canCopy = !TextSpanRange.isCollapsed(manager.currentValue().selection) &&
                manager.visualTransformation !is MaskingTransformation && manager.clipboard != null

        val onCopy = ScopedLaunchLambda(scope, ClipboardActionLambda(manager, null, 2))

        val simpleCopyResource = context.resources
        val ownerCopyTextLambda = MenuClickLambda(21, onCopy, null)
        if (canCopy) {
            val string = simpleCopyResource.getString(android.R.string.copy)
            menuItems.add(MenuItem(MenuItemKeys.COPY, string, android.R.attr.actionModeCopyDrawable, ownerCopyTextLambda))
        }

        // Paste needs an editable field, a true canPasteState snapshot value and a clipboard; the
        // selection may be collapsed.
        val pasteEditable = manager.isEditable() &&
                ((manager.canPasteState as SnapshotValue).value as Boolean) &&
                manager.clipboard != null

        val onPaste = ScopedLaunchLambda(scope, ClipboardActionLambda(manager, null, 3))

        val dragDropPasteResource = context.resources
        val ownerPasteTextLambda = MenuClickLambda(21, onPaste, null)
        if (pasteEditable) {
            val string = dragDropPasteResource.getString(android.R.string.paste)
            menuItems.add(MenuItem(MenuItemKeys.PASTE, string, android.R.attr.actionModePasteDrawable, ownerPasteTextLambda))
        }

        // Select all is offered when the selection length differs from the text length. Example:
        // 10 characters with 0 to 10 selected gives no item, while 2 to 5 gives one; empty text
        // with a collapsed selection compares 0 with 0 and also gives none.
        val selectAllEnabled =
            TextSpanRange.length(manager.currentValue().selection) != manager.currentValue().annotatedText.text.length

        val onSelectAll = ManagerActionLambda(manager, 0)
        val onDeselect = ManagerActionLambda(manager, 1)

        val doubleTapSelectResource = context.resources

        // The select-all item gets a MenuClickLambda holding onDeselect and onSelectAll, both
        // built on the manager, while the other items get one action and null.
        val ownerSelectTextLambda = MenuClickLambda(21, onDeselect, onSelectAll)
        if (selectAllEnabled) {
            val string = doubleTapSelectResource.getString(android.R.string.selectAll)
            menuItems.add(MenuItem(MenuItemKeys.SELECT_ALL, string, android.R.attr.actionModeSelectAllDrawable, ownerSelectTextLambda))
        }

        // Autofill is considered only from API 26, and only for an editable field with a collapsed
        // selection. Its key, label and icon come from ContextMenuEntry.Autofill.
        if (Build.VERSION.SDK_INT >= 26) {
            val entry = ContextMenuEntry.Autofill
            val autofillEnabled = manager.isEditable() && TextSpanRange.isCollapsed(manager.currentValue().selection)

            val onAutofill = ManagerActionLambda(manager, 2)
            val cutResource1 = context.resources

            val ownerAutofillTextLambda = MenuClickLambda(21, onAutofill, null)
            if (autofillEnabled) {
                val itemKey = entry.key
                val label = cutResource1.getString(entry.labelRes)
                val icon = entry.iconAttr
                menuItems.add(MenuItem(itemKey, label, icon, ownerAutofillTextLambda))
            }
        }

        menuItems.add(state)

        return Unit
    }
}
