/*
 * An integer tag picks one branch, and each branch casts the argument to the type it expects, so
 * an argument of the wrong type makes the cast throw. Some branches change the argument in place,
 * such as semantics, keyframes, a graphics layer, constraints or routes. Others read a value from
 * it or run one SQL statement on an SQLite connection. Several branches only cast and return a
 * constant, acting as fixed predicates or no-ops. The route branch wires a new instance with tag
 * 19 as its search handler.
 */
package app.ui.content

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.PivotBringIntoViewSpec
import androidx.compose.runtime.CompositionLocalAccessorScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role
import androidx.constraintlayout.compose.ConstrainScope
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import premium.banner.BannerTarget
import channels.ChannelToFilterCrossRef
import event.Holder
import app.filters.ChannelFilter
import items.ItemType
import material.CircularEasing
import material.DrawerValue
import material.SheetValue
import app.content3.ContentMetadata
import routing.RouteBuilder
import routing.RouteHandler
import search.ResultItem

import java.io.File

/** Several single-argument lambda bodies, selected by [TagFactory]. */
class LambdaDispatcher(
    val TagFactory: Int,
) : (Any?) -> Any? {
    override fun invoke(
        arg: Any?): Any? =
        when (TagFactory) {
            // Casts the sheet value and always answers true, so every state change is accepted.
            0 -> {
                arg as SheetValue
                true
            }

            // A 1332 ms cycle whose first half eases with CircularEasing from 0 at 0 ms to 290 at
            // 666 ms.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (arg as KeyframesSpec.KeyframesSpecConfig<Float>).apply {
                    durationMillis = 1332
                    0f at 0 using CircularEasing
                    290f at 666
                }
                Unit
            }

            // Same 1332 ms length, but the 0 keyframe moves to 666 ms and 290 is placed at
            // durationMillis, so the eased rise covers the second half.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (arg as KeyframesSpec.KeyframesSpecConfig<Float>).apply {
                    durationMillis = 1332
                    0f at 666 using CircularEasing
                    290f at durationMillis
                }
                Unit
            }

            // Drawer counterpart of tag 0, accepting every state.
            3 -> {
                arg as DrawerValue
                true
            }

            4 -> {
                (arg as SemanticsPropertyReceiver).isTraversalGroup = true
                Unit
            }

            // Returns the size in bytes; File.length gives 0 for a file that does not exist.
            5 -> {
                (arg as File).length()
            }

            6 -> {
                // LocalContext is read through the accessor scope rather than inside a composable.
                val context =
                    with(arg as CompositionLocalAccessorScope) { LocalContext.currentValue }
                // TV (leanback) devices keep the focused item pivoted while scrolling
                if (!context.packageManager
                        .hasSystemFeature("android.software.leanback")
                ) {
                    BringIntoViewSpec.DefaultBringIntoViewSpec
                } else {
                    PivotBringIntoViewSpec
                }
            }

            // Accepts every pointer change.
            7 -> {
                arg as PointerInputChange
                true
            }

            // Casts and ignores the value; tags 10, 12, 16 and 19 follow the same no-op pattern
            // for their own types.
            8 -> {
                arg as Long
                Unit
            }

            9 -> {
                // A null change counts as accepted: null gives true, a touch change gives true and
                // a mouse change gives false.
                val change =
                    arg as PointerInputChange?
                // Everything but mouse pointers is accepted
                !(change != null && change.type == PointerType.Mouse)
            }

            10 -> {
                arg as Float
                Unit
            }

            11 ->
                (arg as ContentMetadata).getItem()

            12 -> {
                arg as BannerTarget
                Unit
            }

            // Prefers the stored model and calls getItem only when model is null.
            13 -> {
                (arg as ContentMetadata).model ?: arg.getItem()
            }

            // Rotates the layer 45 degrees about the z axis, leaving other layer properties
            // untouched.
            14 -> {
                (arg as GraphicsLayerScope).rotationZ = 45f
                Unit
            }

            // Returns showValues when it is non-null, otherwise rssUrl.
            15 -> {
                (arg as ChannelFilter).showValues ?: arg.rssUrl
            }

            16 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }

            17 -> {
                // Bounds of ±Float.MAX_VALUE act as no limit, so only content drawn above y = 0 is
                // cut.
                val scope = arg as ContentDrawScope
                // Clip only along the top edge, leaving the other sides unbounded
                scope.clipRect(
                    left = -Float.MAX_VALUE,
                    top = 0f,
                    right = Float.MAX_VALUE,
                    bottom = Float.MAX_VALUE,
                ) {
                    scope.drawContent()
                }
                Unit
            }

            18 -> {
                (arg as RouteBuilder).apply {
                    // Search paths go to tag 19, which ignores the match.
                    add("^/search.*$", LambdaDispatcher(19))
                    // Group 1 is the optional subject or subjectLine value, e.g.
                    // /support?subject=Hi captures Hi, and /contact/ matches with no group.
                    add("^/(?:contact|support)/?(?:\\?subject(?:Line)?=(.*))?$", RouteHandler(this, 0))
                    // Group 1 is the alphanumeric token, and anything may follow it, e.g.
                    // /member/reset_password/ab12?x=1 captures ab12.
                    add("^/member/reset_password/([a-zA-Z0-9]+).*$", RouteHandler(this, 1))
                    add("^/my/shows$", RouteHandler(this, 2))
                    // Show slugs may contain hyphens, e.g. /shows/my-show/extra captures my-show.
                    add("^/shows/([a-zA-Z0-9\\-]+).*$", RouteHandler(this, 3))
                    // Matches a single alphanumeric segment, e.g. /abc or /abc/?x=1 captures abc;
                    // /my/shows does not match because the segment excludes slashes.
                    add("^/([a-zA-Z0-9]+)\\/?(?:\\?.*)?$", RouteHandler(this, 4))
                    // Group 1 is the product value, absent for a bare /iap-buy.
                    add("^/iap-buy/?(?:\\?product=(.*))?$", RouteHandler(this, 5))
                }
                Unit
            }

            19 -> {
                arg as MatchResult
                Unit
            }

            // Linking both start and end to the parent centers the element horizontally; it is
            // pinned to the top with no bottom constraint.
            20 -> {
                (arg as ConstrainScope).apply {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
                Unit
            }

            21 -> {
                // Collects the Key column of every keyvalue row in the order SQLite returns them,
                // and an empty table yields an empty list.
                val statement = (arg as SQLiteConnection).prepare("SELECT `Key` FROM 'keyvalue'")
                try {
                    val list = ArrayList<String>()
                    while (statement.step()) {
                        list.add(statement.getText(0))
                    }
                    list
                } finally {
                    // Closing in finally releases the statement even if stepping or reading
                    // throws.
                    statement.close()
                }
            }

            22 -> {
                (arg as Holder).value
            }

            // Every search result maps to the RESULT item type, and tag 24 does the same.
            23 -> {
                arg as ResultItem
                ItemType.RESULT
            }

            24 -> {
                arg as ResultItem
                ItemType.RESULT
            }

            25 -> {
                // A single step runs the delete and removes all rows; tags 26 and 28 clear their
                // own tables the same way.
                val statement = (arg as SQLiteConnection).prepare("DELETE FROM ChannelToFilterCrossRef")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }

            26 -> {
                val statement = (arg as SQLiteConnection).prepare("DELETE FROM ChannelEntity")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }

            27 -> {
                val statement = (arg as SQLiteConnection)
                    .prepare("SELECT * FROM ChannelToFilterCrossRef ORDER BY `channelOrdinal`")
                try {
                    // Columns are looked up by name, so column order in the table does not matter,
                    // and a missing column throws.
                    val filterKeyIndex = getColumnIndexOrThrow(statement, "channelFilterKey")
                    val channelIdIndex = getColumnIndexOrThrow(statement, "channelId")
                    val ordinalIndex = getColumnIndexOrThrow(statement, "channelOrdinal")
                    val list = ArrayList<ChannelToFilterCrossRef>()
                    while (statement.step()) {
                        val filterKey = statement.getText(filterKeyIndex)
                        val channelId = statement.getLong(channelIdIndex)
                        // The ordinal is read as a long and narrowed to Int, so values outside Int
                        // range wrap.
                        val ordinal = statement.getLong(ordinalIndex).toInt()
                        list.add(ChannelToFilterCrossRef(filterKey, channelId, ordinal))
                    }
                    list
                } finally {
                    statement.close()
                }
            }

            28 -> {
                val statement = (arg as SQLiteConnection).prepare("DELETE FROM ChannelFilterEntity")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }

            else -> {
                (arg as SemanticsPropertyReceiver).role = Role.Button
                // Any other tag, including negatives and values above 28, gives the node the
                // Button role.
                Unit
            }
        }
}
