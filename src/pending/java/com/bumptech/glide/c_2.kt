/*
 * Holds an abstract callback base that builds an Intent from an input value and maps a result code
 * plus Intent back to an output value, and a companion of independent static helpers. The helpers
 * cover two Compose screens (add-email and followed channels), copy-based array insert and remove,
 * span replacement, linking layout measurables to references, closing with suppressed errors,
 * SQLite column lookup, pager scroll offset, text-layout cache reuse, view parent lookup, database
 * wrapper reuse, bit extraction and tooltips. Column lookup is layered: r calls l, which calls m.
 * Three helpers keep state outside their arguments: q in MinLinesLayoutCache.last, u in the
 * holder's value, and y in TooltipHelper's handlers.
 */
package com.bumptech.glide

import app.ui.content.ScreenScaffold
import a5.Callbacks

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewParent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import b5.ImmediateResult
import com.obrezo.jr.R
import com.google.firebase.messaging.r_2
import f2.CachingPipeline
import fa.SQLiteStatement
import app.ui.util.ItemList
import h3.TextStyle
import h3.resolveDefaults
import ha.DatabaseWrapper
import java.io.Closeable
import jy.CoroutineScope
import k0.PagerLayoutState
import kotlin.math.roundToLong
import l3.FontResolver
import app.search.TooltipApi26
import app.search.TooltipHelper
import org.joda.time.Duration
import t3.DensityValues
import t3.Direction
import t3.ScreenDensity
import login.AddEmailContent
import login.AddEmailScreenState
import u2.LayoutMeasurable
import u2.layoutId
import ua.ColorRes
import app.channel.follow.ChannelsError
import app.channel.follow.ChannelsList
import app.channel.follow.ChannelsState
import app.channel.follow.LoadingChannels
import app.channel.follow.NoFollowedChannels
import ur.DrawableRes
import app.ui.components.LoadingContainer
import app.ui.components.TitleBar
import xx.StringResources
import y0.MinLinesLayoutCache
import z3.GeneratedId
import z3.LayoutState

/**
 * Builds an [Intent] from an input value and turns the activity result back into an output value.
 */
abstract class c_2 : Callbacks {

    /**
     * a and b are no-op overrides of Callbacks, so subclasses only have to supply n and x, and
     * optionally t.
     */
    override fun a() {}

    override fun b() {}

    /**
     * Builds the intent to launch for [value].
     */
    abstract fun n(context: Context, value: Any?): Intent

    /**
     * Returns null unless overridden.
     */
    open fun t(context: Context, value: Any?): ImmediateResult? = null

    /**
     * Turns [resultCode] and [intent] into an output value.
     */
    abstract fun x(resultCode: Int, intent: Intent?): Any?

    companion object {

        // Wraps AddEmailContent in a ScreenScaffold whose background is the common app background
        // colour. AddEmailContent takes its arguments in a different order from d's parameters, so
        // any change to either signature must keep the positional mapping right.
        @JvmStatic
        @Composable
        fun d(
            addEmailScreenState: AddEmailScreenState,
            emailValue: String,
            onEmailValueChanged: (String) -> Unit,
            onConfirmEmailClick: (String) -> Unit
        ) {
            // Every scaffold argument except the background colour is passed as null, zero or
            // false.
            ScreenScaffold(
                null, null, null, null, null, null, 0, false, null, 0f, 0L, 0L, 0L,
                ColorRes.resolveColor(R.color.common__app_background), 0L
            ) { AddEmailContent(onConfirmEmailClick, emailValue, addEmailScreenState, onEmailValueChanged) }
        }

        // Lays out a full-size column with an optional title bar above one body chosen by state: a
        // loading container, an error view whose retry button calls onReloadClick, an empty state
        // whose button calls onBrowseClick, or the channel list.
        @JvmStatic
        @Composable
        fun e(
            title: String?,
            state: ChannelsState,
            onChannelClick: (Any?) -> Unit,
            onRemoveChannelClick: (Any?) -> Unit,
            onFollowClick: (Any?) -> Unit,
            onMenuClick: (Any?, Any?) -> Unit,
            onMenuDismiss: (Any?) -> Unit,
            onBrowseClick: () -> Unit,
            onReloadClick: () -> Unit
        ) {
            val modifier = Modifier.fillMaxSize()
            Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // A null title drops the title bar entirely, so the body starts at the top of the
                // column.
                if (title != null) {
                    TitleBar(StringResources.getFormattedString(R.string.x_channels, title))
                }
                // The first three branches match single values by equality; only ChannelsList is
                // matched by type and carries the items to show.
                when (state) {
                    LoadingChannels -> LoadingContainer()
                    ChannelsError -> ColorRes.ErrorView(
                        0,
                        StringResources.getString(R.string.error_failed_to_load_channels),
                        StringResources.getString(R.string.try_again_button),
                        onReloadClick
                    )
                    // Reuses the column's fillMaxSize modifier so the empty state takes the full
                    // available space.
                    NoFollowedChannels -> DrawableRes.EmptyState(
                        modifier,
                        R.drawable.channels_icon,
                        StringResources.getString(R.string.no_followed_channels),
                        StringResources.getString(R.string.no_followed_channels_instructions),
                        R.drawable.icon_follow,
                        StringResources.getString(R.string.follow_icon),
                        buttonText = StringResources.getString(R.string.browse_popular_channels),
                        onClick = onBrowseClick
                    )
                    is ChannelsList -> {
                        // Each wrapper is remembered per callback instance, so ItemList gets the
                        // same lambda across recompositions until the caller passes a different
                        // callback; onMenuClick and onMenuDismiss are passed through unwrapped.
                        val onItemClick = remember(onChannelClick) { { item: Any? -> onChannelClick(item) } }
                        val onItemRemove = remember(onRemoveChannelClick) { { item: Any? -> onRemoveChannelClick(item) } }
                        val onItemFollow = remember(onFollowClick) { { item: Any? -> onFollowClick(item) } }
                        ItemList(state.items, onItemClick, onItemRemove, onItemFollow, onMenuClick, onMenuDismiss)
                    }
                }
            }
        }

        /**
         * Inserts two elements at the specified [index].
         */
        @JvmStatic
        fun f(os: Array<Any?>, index: Int, a: Any?, b: Any?): Array<Any?> {
            // Example: os = [A, B, C], index 1, a = X, b = Y gives [A, X, Y, B, C]. The index must
            // be in 0..os.size; index == os.size appends at the end, and anything outside that
            // range makes copyInto throw.
            val result = arrayOfNulls<Any?>(os.size + 2)
            os.copyInto(result, endIndex = index)
            os.copyInto(result, destinationOffset = index + 2, startIndex = index, endIndex = os.size)
            result[index] = a
            result[index + 1] = b
            return result
        }

        /**
         * Removes an element pair at the specified [index].
         */
        @JvmStatic
        fun g(index: Int, os: Array<Any?>): Array<Any?> {
            // Example: [A, X, Y, B, C] with index 1 gives [A, B, C]. This requires at least two
            // elements from index onward; an array shorter than 2 makes the new size negative and
            // array creation throws.
            val result = arrayOfNulls<Any?>(os.size - 2)
            os.copyInto(result, endIndex = index)
            os.copyInto(result, destinationOffset = index, startIndex = index + 2, endIndex = os.size)
            return result
        }

        /**
         * Removes an element at the specified [index].
         */
        @JvmStatic
        fun h(index: Int, os: Array<Any?>): Array<Any?> {
            // Example: [A, B, C] with index 1 gives [A, C]; an empty array makes the new size
            // negative, so callers must pass a valid index into a non-empty array.
            val result = arrayOfNulls<Any?>(os.size - 1)
            os.copyInto(result, endIndex = index)
            os.copyInto(result, destinationOffset = index, startIndex = index + 1, endIndex = os.size)
            return result
        }

        /**
         * Sets [span] on the range, first removing an equal-ranged exclusive span of the same class.
         */
        @JvmStatic
        fun i(stringBuilder: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // getSpans returns every span of the same class that overlaps the range. Only those
            // with exactly this start and end and with flags exactly equal to
            // SPAN_EXCLUSIVE_EXCLUSIVE are removed, so overlapping spans and spans with other flag
            // bits stay in place.
            val spans = stringBuilder.getSpans(start, end, span.javaClass)
            spans.forEach { existingSpan ->
                val spanStart = stringBuilder.getSpanStart(existingSpan)
                val spanEnd = stringBuilder.getSpanEnd(existingSpan)
                if (spanStart == start && spanEnd == end && stringBuilder.getSpanFlags(existingSpan) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
                    stringBuilder.removeSpan(existingSpan)
                }
            }
            stringBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        /**
         * Links each measurable to the reference registered under its layout id in [requestManager].
         */
        @JvmStatic
        fun j(
            requestManager: LayoutState,
            requests: List<LayoutMeasurable>,
        ) {
            // A measurable without a layout id gets a fresh GeneratedId, whose string form is
            // looked up like any other id. When no reference is found, the measurable is skipped.
            // When one is found, both the reference and its widget point to the measurable.
            for (i in requests.indices) {
                val currentRequest = requests[i]
                var requestId = currentRequest.layoutId
                if (requestId == null) {
                    currentRequest.parentData()
                    requestId = GeneratedId()
                }
                val target = requestManager.findReference(requestId.toString())
                target?.measurable = currentRequest
                target?.widget?.measurable = currentRequest
                currentRequest.parentData()
            }
        }

        // Ends a resource the way Kotlin's use block does. A null instance is ignored. With no
        // pending cause, a failure in close propagates to the caller. With a cause, the close
        // failure is attached to it as suppressed, so the original error stays the one thrown.
        @JvmStatic
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        fun k(instance: Closeable?, cause: Throwable?) {
            if (instance == null) {
                return
            }

            if (cause == null) {
                instance.close()
            } else {
                try {
                    instance.close()
                } catch (closeException: Throwable) {
                    // The close failure is swallowed here on purpose: the caller is expected to
                    // rethrow cause, which now carries it.
                    cause.addSuppressed(closeException)
                }
            }
        }

        // Resolves a column index in three steps and returns -1 when all fail: first the exact
        // name, then the name wrapped in backticks, then, on API 25 and lower only, a column name
        // ending in a table-qualified form of the name.
        @JvmStatic
        fun l(stmt: SQLiteStatement, name: String): Int {
            val directIndex = m(stmt, name)

            if (directIndex >= 0) {
                return directIndex
            }

            // Retry with the name wrapped in backticks.
            val escapedIndex = m(stmt, "`$name`")
            // For name id, this matches a column literally named `id`, backticks included.
            if (escapedIndex >= 0) {
                return escapedIndex
            }

            // On API 25 and lower, also match column names that carry a table prefix.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && name.isNotEmpty()) {
                val count = stmt.getColumnCount()
                val simpleTable = ".$name"
                val qualifiedAndEscapedTable = ".$name`"

                for (index in 0 until count) {
                    val colName = stmt.getColumnName(index)
                    // The length check needs at least two characters beyond name, so for name id a
                    // bare ".id" (3 characters) is rejected while "u.id" passes. The second form
                    // matches backtick-quoted names such as "`user.id`" through the ".id`" suffix.
                    if (colName.length >= name.length + 2 &&
                            (colName.endsWith(simpleTable) ||
                              (colName[0] == '`' && colName.endsWith(qualifiedAndEscapedTable)))
                        ) {
                        return index
                    }
                }
            }

            return -1
        }

        // Linear, case-sensitive scan: with duplicate column names the first index wins, and zero
        // columns or no match gives -1.
        @JvmStatic
        fun m(stmt: SQLiteStatement, name: String): Int {
            val count = stmt.getColumnCount()
            for (i in 0 until count) {
                if (name == stmt.getColumnName(i)) {
                    return i
                }
            }
            return -1
        }

        // Gives the scroll offset in pixels as whole pages plus the rounded partial page. Example:
        // page 3, pageSizeWithSpacing 100, offsetFraction 0.25 gives 300 + 25 = 325, and a
        // fraction of -0.4 gives 300 - 40 = 260. Converting the page to Long before multiplying
        // keeps large page counts from overflowing Int.
        @JvmStatic
        fun o(pagerState: PagerLayoutState): Long {
            return pagerState.scrollPosition.currentPage()
              .toLong() * pagerState.pageSizeWithSpacing() +
              (pagerState.scrollPosition.offsetFraction() * pagerState.pageSizeWithSpacing()).roundToLong()
        }

        // Passes the scope, delay and action to the r_2 constructor unchanged and in the same
        // order.
        @JvmStatic
        fun p(
            coroutineScope: CoroutineScope,
            actionInvokePreDelay: Duration,
            defaultAction: (Duration) -> Unit
        ): r_2 = r_2(
          coroutineScope,
          actionInvokePreDelay,
          defaultAction
        )

        /**
         * Returns [current] or the last created cache when they match the given inputs, otherwise creates
         * a new one and remembers it as the last.
         */
        @JvmStatic
        fun q(
            current: MinLinesLayoutCache?,
            paragraphStyle: Direction,
            textStyle: TextStyle,
            density: ScreenDensity,
            fontFamilyResolver: FontResolver
        ): MinLinesLayoutCache {
            // A cache matches only if the direction and font resolver are the same instances, the
            // defaults-resolved text style is equal, and the density value is equal; font scale is
            // not part of the check. current is tried first, then the shared last cache, and only
            // then is a new one built.
            if (current != null && paragraphStyle === current.layoutDirection && resolveDefaults(
                textStyle,
                paragraphStyle
              ) == current.inputTextStyle && density.density == current.density.density && fontFamilyResolver === current.fontFamilyResolver
            ) {
                return current
            }

            // MinLinesLayoutCache.last is shared by all callers, so a match here lets one text
            // field reuse the cache built for another with identical inputs.
            val default = MinLinesLayoutCache.last
            if (default != null && paragraphStyle === default.layoutDirection &&
                    resolveDefaults(
                        textStyle,
                        paragraphStyle
                      ) == default.inputTextStyle && density.density == default.density.density && fontFamilyResolver === default.fontFamilyResolver
                ) {
                return default
            }

            val mergedTextStyle = resolveDefaults(textStyle, paragraphStyle)
            val densityFactor = density.density
            val scaleFactor = density.fontScale
            return MinLinesLayoutCache(
                paragraphStyle,
                mergedTextStyle,
                DensityValues(densityFactor, scaleFactor),
                fontFamilyResolver
            ).also {
                // Only the most recently created cache is remembered; each new cache replaces the
                // previous one.
                MinLinesLayoutCache.last = it
            }
        }

        // Same lookup as l, but a missing column is an error. Example: name age with columns id
        // and name throws "Column 'age' does not exist. Available columns: [id, name]".
        @JvmStatic
        fun r(stmt: SQLiteStatement, name: String): Int {
            val index = l(stmt, name)
            if (index >= 0) {
                return index
            }
            // Column names are gathered only on the failure path, so successful lookups do no
            // extra work.
            val columnNames = buildList {
                for (i in 0 until stmt.getColumnCount()) {
                    add(stmt.getColumnName(i))
                }
            }
            throw IllegalArgumentException(
              "Column '$name' does not exist. Available columns: $columnNames"
            )
        }

        /**
         * Returns the parent of [view], falling back to a disjoint parent stored in its tags.
         */
        @JvmStatic
        fun s(view: View): ViewParent? {
            // The real parent always wins; the tag is read only when the view has no parent.
            val invokeViewParentViaParent = view.parent
            if (invokeViewParentViaParent != null) {
                return invokeViewParentViaParent
            }

            // A tag that is missing or not a ViewParent is ignored, and the method returns null.
            val invokeViewParentViaTag = view.getTag(R.id.view_tree_disjoint_parent)
            if (invokeViewParentViaTag is ViewParent) {
                return invokeViewParentViaTag
            }

            // There is no parent
            return null
        }

        /**
         * Returns the wrapper held by [refHolder] if it wraps [sqLiteDatabase], otherwise stores a new one.
         */
        @JvmStatic
        fun u(
            refHolder: CachingPipeline,
            sqLiteDatabase: SQLiteDatabase
        ): DatabaseWrapper {
            // The held value must be null or a DatabaseWrapper; any other type fails the cast. A
            // wrapper is reused only when its delegate equals this database, and otherwise a new
            // wrapper replaces whatever was held.
            val currentWrapper = refHolder.value as DatabaseWrapper?
            return if (currentWrapper != null && currentWrapper.delegate == sqLiteDatabase) {
                currentWrapper
            } else {
                DatabaseWrapper(sqLiteDatabase).also {
                    refHolder.value = it
                }
            }
        }

        /**
         * Extracts 5 bits of [block] starting at bit [index].
         */
        @JvmStatic
        fun v(block: Int, index: Int): Int = (block shr index) and 0x1F

        // Always throws and never returns normally; the message names the key that was looked up.
        @JvmStatic
        fun w(key: String) {
            throw IllegalArgumentException(
              "No valid saved state was found for the key '$key'. " +
                "It may be missing, null, or not of the expected type. " +
                "This can occur if the value was saved with a different type or if the " +
                "saved state was modified unexpectedly."
            )
        }

        // On API 26 and higher, tooltip handling goes to TooltipApi26. On older versions,
        // TooltipHelper's shared handlers are cleared or replaced for this view, and the
        // TooltipHelper created for non-empty text is not kept by this method.
        @JvmStatic
        fun y(view: View, tooltipText: CharSequence?) {
            if (Build.VERSION.SDK_INT >= 26) {
                TooltipApi26.setTooltipText(view, tooltipText)
            } else {
                // The pending handler is dropped only when it is anchored to this very view,
                // compared by identity; handlers for other views are left alone.
                val tooltipForView = TooltipHelper.pendingHandler
                if (tooltipForView != null && tooltipForView.anchor === view) {
                    TooltipHelper.setPendingHandler(null)
                }

                when {
                    // Null and empty text are treated alike: the active tooltip is hidden if it
                    // belongs to this view, and the view loses its long-click and hover listeners
                    // and stops being long-clickable.
                    TextUtils.isEmpty(tooltipText) -> {
                      TooltipHelper.activeHandler?.takeIf {
                          it.anchor === view
                      }?.hide()
                      view.setOnLongClickListener(null)
                      view.setLongClickable(false)
                      view.setOnHoverListener(null)
                    }
                    else -> TooltipHelper(view, tooltipText)
                }
            }
        }
    }
}
