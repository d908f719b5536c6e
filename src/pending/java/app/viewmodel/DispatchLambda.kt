/*
 * Packs four callbacks into one function object, choosing the behaviour by an integer kind and
 * reading four untyped captured values plus a boolean flag. Each branch casts those values to the
 * types it needs, so the kind must match what was captured. The secondary constructors fix kinds 1
 * and 2 with their types. Kind 0 pops a stack entry, kind 1 handles a tap on a text field, and the
 * other kinds launch coroutine work for navigator view models.
 */
package app.viewmodel

import androidx.lifecycle.c1_2
import app.account.SignUpLambda
import app.compose.text.EditorState
import app.compose.text.HandleMode
import app.content.SuspendTaskRunner
import app.library.PlaylistsNavigatorViewModel
import app.toolbar.ToolbarTabsUpdateInfo
import app.channel.follow.ChannelsNavigatorViewModel
import app.user.UserContextBase
import app.ui.callbacks.FocusHandle
import app.ui.callbacks2.PageState
import app.ui.callbacks2.TextValue
import com.obrezo.jr.R
import coroutines.ScopeLauncher
import geometry.PointerPosition
import history.SavedEntries
import input.PlatformInputSession
import kotlin.jvm.internal.Ref
import navigation.NavAction
import navigation.StackEntry
import routing.NavigationDispatcher
import selection.SelectionController
import state.ObservableValue
import textrange.TextRanges

/**
 * When built through this constructor, the caller must pair kind with values of the types invoke
 * casts to; a mismatch throws ClassCastException at call time.
 */
class DispatchLambda(kind: Int, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val flag: Boolean) : (Any?) -> Unit {
    constructor(first: ChannelsNavigatorViewModel, f1: Boolean, second: NavigationDispatcher, third: ToolbarTabsUpdateInfo, fourth: String) : this(2, first, second, third, fourth, f1)
    constructor(first: EditorState, second: FocusHandle, f1: Boolean, third: SelectionController, fourth: PageState) : this(1, first, second, third, fourth, f1)

    val kind: Int = kind

    override fun invoke(o: Any?): Unit = when(kind) {
        // Kind 0 needs two caller-owned boolean refs, a ModeMappings and saved entries, and the
        // argument must be a StackEntry.
        0 -> {
            val first = this.first as Ref.BooleanRef
            val second = this.second as Ref.BooleanRef
            val third = this.third as ModeMappings
            val fourth = this.fourth as SavedEntries
            val entry = o as StackEntry
            first.element = true
            second.element = true
            third.popEntry(entry, flag, fourth)
            Unit
        }

        1 -> {
            val first = this.first as EditorState
            val second = this.second as FocusHandle
            val third = this.third as SelectionController
            val fourth = this.fourth as PageState
            val position = o as PointerPosition

            if(!first.isFocused()) {
                FocusHandle.request(second)
            }
            else {
                (first.session as PlatformInputSession?)?.show()
            }
            // Focus is checked again after the request, so cursor placement runs only if the field
            // is focused by then.
            if(first.isFocused()) {
                if(flag) {
                    if(first.handleMode() != HandleMode.Selection) {
                        val layout = first.layoutSnapshot()
                        if(layout != null) {
                            val packed = position.packed
                            val textValue = first.textValue
                            val onValueChange = first.onValueChange
                            // The pointer position becomes a layout offset, which the page state's
                            // transform then maps to the offset for the cursor.
                            val offset = fourth.transform(layout.offsetFor(packed, true))
                            // The new value collapses the selection at that offset; for example,
                            // offset 7 gives the range 7 to 7.
                            onValueChange.invoke(TextValue.copy(textValue.current as TextValue, null, TextRanges.of(offset, offset), 5))
                            // The Cursor handle mode is set only for non-empty text; with empty
                            // text the mode stays unchanged.
                            if(first.delegate.text.value.length > 0)
                                (first.handleModeState as ObservableValue).setValue(HandleMode.Cursor)
                        }
                    }
                    else {
                        // In Selection mode the tap goes to the selection controller instead of
                        // moving the cursor.
                        third.handleTap(position)
                    }
                }
            }
            Unit
        }

        2 -> {
            val first = this.first as ChannelsNavigatorViewModel
            val second = this.second as NavigationDispatcher
            val third = this.third as ToolbarTabsUpdateInfo
            val fourth = this.fourth as String
            o as UserContextBase
            // The user context argument is only cast and not otherwise used.
            ScopeLauncher.launch(c1_2.k(first), null, null, SuspendTaskRunner(first, third, fourth, null, 19), 3)
            if(flag) {
                // Setting followedChannelsLoaded after navigating keeps later calls with flag set
                // from opening the purchase-completed dialog again.
                if(!first.followedChannelsLoaded) {
                    second.navigate(second.target, NavAction(R.id.action_channelsNavigatorFragment_to_purchaseCompletedDialogFragment))
                    first.followedChannelsLoaded = true
                }
            }
            Unit
        }

        else -> {
            val first = this.first as PlaylistsNavigatorViewModel
            val second = this.second as ToolbarTabsUpdateInfo
            val third = this.third as String
            val fourth = this.fourth as String
            o as UserContextBase
            ScopeLauncher.launch(c1_2.k(first), null, null, SignUpLambda(first, second, third, flag, fourth, null), 3)
            Unit
        }
    }
}
