/*
 * Turns one Function1 object into many small callbacks: the constructor stores a receiver and a
 * caseIndex, and invoke picks a branch by that index. Each branch casts the argument and the
 * receiver to the types that branch expects, so a wrong pairing throws ClassCastException. The
 * branches show follow-result toasts, open navigation destinations and track dialogs, share a log
 * file, copy text to the clipboard, track a pull-down header offset, handle hardware key input for
 * a text field, and launch coroutines on a view model or node scope. Most branches return Unit; a
 * few return a Float, a Boolean or the value of a continuation-taking call.
 */
package app.callbacks

import android.content.Intent
import android.os.Bundle
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import app.cells.CellAction
import app.channellist.ChannelCellItem
import app.channel.follow.ChannelsViewModel
import app.navigation3.ChannelDetailNavigation
import app.channelpage.ChannelDetailViewModel
import app.channelpage.UpcomingEventState
import app.filters.Channel
import app.clipboard.copyToClipboard
import app.compose.actions.KeyCommandAction
import app.compose.actions.PositionRequestTask
import app.compose.editing.CommitTextCommand
import app.compose.ranges.TextRanges
import app.compose.selection.SelectionEditor
import app.compose.text.TextFieldController
import app.connectivity2.AppConnectivityModeManager
import app.artwork.ContentState
import app.content3.ContentViewModel
import app.episodes.EpisodesViewModel
import app.content3.ChannelContent
import app.follow.ChannelType
import app.follow.ContentItem
import app.content3.Failure
import app.content3.FollowEvent
import app.follow.FollowInfoUnavailable
import app.follow.FollowResult
import app.follow.FollowViewModel
import app.content3.PlaylistContent
import app.follow.PlaylistType
import app.content3.Success
import app.followactions.FollowToggleTask
import app.geometry.PointerPosition
import app.input.KeyEventHolder
import app.input.KeyEvents
import app.network.quality.KeepScreenOnNotifier
import app.navigation3.LikesNavigation
import app.likes.LikesViewModel
import app.loading.DataLoader
import app.model.LogFileItem
import app.model.LogFilesViewModel
import app.login.LoginState
import app.login.LoginViewModel
import app.main.ContentNavigation
import app.main.MainViewModel
import app.maintasks.ScopedTask
import app.navigation.BaseNavigator
import app.navigation.ChannelDetailNavigator
import app.navigation.EpisodesNavigator
import app.navigation.LikesNavigator
import app.navigation.PlaylistDetailNavigator
import app.nodes.readLocal
import app.offline.OfflineChannelItem
import app.offline.OfflineContentItem
import app.offline3.OfflineModeContentViewModel
import app.offline.OfflinePlaylistItem
import app.offlinenavigation.OfflineModeContentNavigator
import app.navigation3.PlaylistDetailNavigation
import playlistdetail.PlaylistDetailViewModel
import app.playlists.Playlist
import app.positioning.PositionRequest
import app.positioning.PositionRequestNode
import app.refresh.HomeHeaderViewModel
import app.responders.LocalResponder
import app.responders.Responder
import app.search.SearchResultItem
import app.search3.SearchViewModel
import app.searchnavigation.SearchNavigation
import app.showlist.ShowScheduleViewModel
import app.showlist.ShowsViewModel
import app.model2.Show
import app.tasks.TextTask
import track.dialog.TrackDialogArgs
import app.content3.PlayableContent
import app.tracks.PlayableMetadata
import app.tracks.Track
import dralelix.ChannelDraleLix
import dralelix.PlaylistDraleLix
import dralelix.ShowEpisodeDraleLix
import dralelix.DraleLix
import app.ui.controller.ControllerBase
import com.obrezo.app.ui.dev.offlineContent.OfflineContentInspectorFragment
import com.obrezo.app.ui.track.EpisodeParcelable
import com.obrezo.app.ui.track.ShowEpisodeParcelable
import com.obrezo.app.ui.track.ShowParcelable
import com.obrezo.app.ui.track.TrackDialogContextData
import com.obrezo.app.ui.track.TrackDialogDataParcelable
import com.obrezo.app.ui.track.toParcelable
import com.obrezo.jr.R
import java.io.File
import jy.m1_2
import kotlin.coroutines.Continuation
import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.launch

/**
 * Every constructor argument except caseIndex goes straight to the superclass, and invoke reads
 * the target object back through its receiver property. The caseIndex must match both the
 * receiver's type and the argument's type. Any index outside 0 to 28 runs the final else branch,
 * which opens channel content from a ChannelDetailViewModel.
 */
class CallbackFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    extra: Int,
    @JvmField val caseIndex: Int,
) : kotlin.jvm.internal.h_2(arity, receiver, owner, name, signature, flags, extra), Function1<Any?, Any?> {
    /**
     * The return type is Any? because the branches return different things: Unit for most, a Float
     * consumed amount in case 3, a Boolean consumed flag in case 19, and the other call's result
     * in cases 5 and 18.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // A null event is ignored, and the branch still returns Unit.
                val event = p1 as FollowEvent?
                val fragment = receiver as FollowContentFragment
                if (event != null) {
                    when (event) {
                        is FollowResult -> {
                            // Success and Failure are the only FollowResult kinds handled here;
                            // the when has no else branch, so it compiles only if these two cover
                            // every FollowResult.
                            val message = when (event) {
                                is Success -> {
                                    val context = fragment.requireContext()
                                    val followable = event.followable
                                    // The isFollowing flag picks an "added" or a "removed"
                                    // message, and the followable's kind picks the channel or the
                                    // playlist wording. For example, a Success with isFollowing
                                    // true for a ChannelContent gives
                                    // x_has_been_added_to_your_followed_channels.
                                    val messageRes = when (event.isFollowing) {
                                        true -> when (followable) {
                                            is ChannelContent -> R.string.x_has_been_added_to_your_followed_channels
                                            is PlaylistContent -> R.string.x_has_been_added_to_your_followed_playlists
                                        }
                                        false -> when (followable) {
                                            is ChannelContent -> R.string.x_has_been_removed_from_your_followed_channels
                                            is PlaylistContent -> R.string.x_has_been_removed_from_your_followed_playlists
                                        }
                                    }
                                    // Success strings take the followable's name as a format
                                    // argument; the Failure strings below are read with no
                                    // arguments.
                                    context.getString(messageRes, followable.name)
                                }
                                is Failure -> {
                                    val context = fragment.requireContext()
                                    val followable = event.followable
                                    val messageRes = when (event.isFollowing) {
                                        true -> when (followable) {
                                            is ChannelContent -> R.string.error_unable_to_follow_channel
                                            is PlaylistContent -> R.string.error_unable_to_follow_playlist
                                        }
                                        false -> when (followable) {
                                            is ChannelContent -> R.string.error_unable_to_unfollow_channel
                                            is PlaylistContent -> R.string.error_unable_to_unfollow_playlist
                                        }
                                    }
                                    context.getString(messageRes)
                                }
                            }
                            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
                        }
                        // FollowInfoUnavailable is matched by equality, and the event carries no
                        // followable, so the message kind comes from the fragment's followableType
                        // instead.
                        FollowInfoUnavailable -> {
                            val context = fragment.requireContext()
                            val messageRes = when (fragment.followableType()) {
                                is ChannelType -> R.string.error_unable_to_get_channel_info
                                is PlaylistType -> R.string.error_unable_to_get_playlist_info
                            }
                            Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
                        }
                    }
                }
                Unit
            }
            1 -> {
                val enabled = p1 as Boolean
                val vm = receiver as FollowViewModel
                // The toggle is not run here; it is queued as a FollowToggleTask on the view
                // model's action queue with the requested enabled state.
                vm.actionQueue.submit(FollowToggleTask(vm, enabled, null))
                Unit
            }
            2 -> {
                val track = p1 as Track
                val vm = receiver as PlaylistDetailViewModel
                // The same navigation object is cast to both PlaylistDetailNavigation and
                // PlaylistDetailNavigator, so it must implement both.
                val navigation = vm.navigation() as PlaylistDetailNavigation
                val playlist = vm.playlist
                val navigator = navigation as PlaylistDetailNavigator
                val contextData = TrackDialogContextData.PlaylistContextData(playlist.id, playlist.slug, playlist.name, playlist.images)
                val metadata = track.toParcelable()
                // When toParcelable returns null, no dialog opens and the branch returns Unit.
                if (metadata != null) {
                    val navController = navigator.navController
                    // Images are passed only when the track is also PlayableMetadata; otherwise
                    // the dialog gets null images.
                    val images = (track as? PlayableMetadata)?.images
                    val dialogData = TrackDialogDataParcelable(metadata, contextData, images)
                    navigator.navigate(navController, R.id.action_playlistDetailFragment_to_trackDialog, TrackDialogArgs(dialogData).toBundle())
                }
                Unit
            }
            3 -> {
                // Case 3 takes a drag delta and returns how much of it the header used, as a
                // Float.
                val delta = (p1 as Number).toFloat()
                val vm = receiver as HomeHeaderViewModel
                var consumed = 0f
                // While the header is expanded, nothing changes and 0 is returned, so the caller
                // keeps the whole delta.
                if (!vm.isExpanded()) {
                    // The offset never goes below zero, so an upward drag is only partly used.
                    // With offset 10 and delta -25, newOffset is 0 and dragConsumed is -10.
                    val newOffset = (vm.offset.floatValue + delta).coerceAtLeast(0f)
                    val dragConsumed = newOffset - vm.offset.floatValue
                    vm.offset.floatValue = newOffset
                    // Past the threshold the pull is damped with a quadratic tension curve.
                    val heightFactor = if (vm.scrollPxValue() <= vm.threshold()) vm.scrollPxValue() else {
                        // Worked example with threshold 100 and scrollPx 150: ratio is 0.5, and
                        // the position is 100 × (0.5 − 0.0625) + 100 = 143.75. From scrollPx 300
                        // up, ratio is clamped to 2, which gives 100 × (2 − 1) + 100 = 200. That
                        // caps the position at twice the threshold.
                        val ratio = abs(vm.scrollPxValue() / vm.threshold()) - 1f
                        val clamped = ratio.coerceIn(0f, 2f)
                        vm.threshold() * (clamped - clamped.pow(2) / 4) + vm.threshold()
                    }
                    vm.position.floatValue = heightFactor
                    consumed = dragConsumed
                }
                consumed
            }
            4 -> {
                val item = p1 as SearchResultItem
                val vm = receiver as SearchViewModel
                (vm.navigation() as SearchNavigation).open(item)
                Unit
            }
            5 -> {
                val continuation = p1 as Continuation<Any?>
                val loader = receiver as DataLoader
                // The continuation is passed through, and load's result is returned unchanged
                // instead of Unit.
                loader.source.load(continuation)
            }
            6 -> {
                val logFile = p1 as LogFileItem
                val vm = receiver as LogFilesViewModel
                // The log entry is found by matching its filename, and the first match wins. If
                // nothing matches, or the view model has no fragment, nothing is shared.
                val entry = vm.logFiles.firstOrNull { it.metadata.filename == logFile.filename }
                if (entry != null) {
                    val fragment = vm.fragment
                    if (fragment != null) {
                        val metadata = entry.metadata
                        // Without an attached activity the share is skipped and only a log line is
                        // written.
                        if (fragment.activity == null) {
                            fragment.logger.log("No activity, can't share. Shouldn't practically happen but, you know.")
                        } else {
                            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                putExtra(Intent.EXTRA_SUBJECT, "Android sampleapp ${metadata.appVersion} logs")
                                putExtra(Intent.EXTRA_TEXT, "Log file from sampleapp ${metadata.appVersion} on ${metadata.deviceName} " + "running Android ${metadata.osVersion}")
                                val context = fragment.requireContext()
                                // The shared file is metadata.filename inside the app's filesDir,
                                // exposed as a content URI.
                                val uri = FileProvider.d(context, File(fragment.requireContext().filesDir, metadata.filename))
                                putExtra(Intent.EXTRA_STREAM, uri)
                                type = "application/gzip"
                                // The read grant lets the app picked from the chooser open the
                                // content URI in EXTRA_STREAM.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            // The chooser has a null title, so the system's default chooser title
                            // is shown.
                            fragment.startActivity(Intent.createChooser(shareIntent, null))
                        }
                    }
                }
                Unit
            }
            7 -> {
                val table = p1 as String
                val fragment = receiver as OfflineContentInspectorFragment
                val context = fragment.requireContext()
                // The helper receives the table, a label and a message; the toast below is then
                // shown here with the same text.
                copyToClipboard(context, "Offline content inspection", table, "Markdown table of tracks copied to clipboard")
                Toast.makeText(fragment.requireContext(), "Markdown table of tracks copied to clipboard", Toast.LENGTH_SHORT).show()
                Unit
            }
            8 -> {
                val state = p1 as ContentState
                val vm = receiver as ContentViewModel
                // The incoming ContentState is converted with toItem and pushed into the view
                // model's content state.
                vm.content.update(state.toItem())
                Unit
            }
            9 -> {
                val content = p1 as PlayableContent
                val vm = receiver as ContentViewModel
                (vm.navigation() as ContentNavigation).open(content)
                Unit
            }
            10 -> {
                val playlist = p1 as Playlist
                val vm = receiver as LikesViewModel
                ((vm.navigation() as LikesNavigation) as BaseNavigator).open(playlist)
                Unit
            }
            11 -> {
                val target = p1 as DraleLix
                val vm = receiver as LikesViewModel
                // Each kind of DraleLix opens the same track dialog with different context data.
                // The channel and playlist kinds pass only an id, with the other fields null. The
                // show-episode kind builds full show and episode parcelables.
                when (target) {
                    is ChannelDraleLix -> {
                        val nav = vm.navigation() as LikesNavigation
                        val channelId = target.channelId
                        val track = target.track
                        (nav as LikesNavigator).showTrackDialog(track, TrackDialogContextData.ChannelContextData(channelId, null, null, null))
                    }
                    is PlaylistDraleLix -> {
                        val nav = vm.navigation() as LikesNavigation
                        val playlistId = target.playlistId
                        val track = target.track
                        (nav as LikesNavigator).showTrackDialog(track, TrackDialogContextData.PlaylistContextData(playlistId, null, null, null))
                    }
                    is ShowEpisodeDraleLix -> {
                        val nav = vm.navigation() as LikesNavigation
                        val episodeWithShow = target.showEpisode
                        val track = target.track
                        val show = episodeWithShow.show
                        val showParcelable = ShowParcelable(show.name, show.slug, show.id)
                        val episode = episodeWithShow.episode
                        val episodeParcelable = EpisodeParcelable(episode.id, episode.startsAt, episode.title, episode.isLive)
                        // The startOffset from the show-episode pair goes into the parcelable next
                        // to the show and the episode.
                        val showEpisodeParcelable = ShowEpisodeParcelable(showParcelable, episodeParcelable, episodeWithShow.startOffset)
                        (nav as LikesNavigator).showTrackDialog(track, TrackDialogContextData.ShowContextData(showEpisodeParcelable, episodeWithShow.show.images))
                    }
                }
                Unit
            }
            12 -> {
                val show = p1 as Show
                val vm = receiver as ShowsViewModel
                vm.navigation.open(show)
                Unit
            }
            13 -> {
                val action = p1 as CellAction
                (receiver as ShowsViewModel).onCellAction(action)
                Unit
            }
            14 -> {
                val clicked = p1 as CellAction
                (receiver as ShowsViewModel).onCellAction(clicked)
                Unit
            }
            15 -> {
                val action = p1 as CellAction
                (receiver as ShowScheduleViewModel).onCellAction(action)
                Unit
            }
            16 -> {
                val throwable = p1 as Throwable
                (receiver as m1_2).j(throwable)
                Unit
            }
            17 -> {
                val channel = p1 as Channel
                val vm = receiver as EpisodesViewModel
                (vm.navigation() as EpisodesNavigator).open(channel)
                Unit
            }
            18 -> {
                val continuation = p1 as Continuation<Any?>
                (receiver as AppConnectivityModeManager).update(continuation)
            }
            19 -> {
                // The holder is unwrapped to the platform KeyEvent, so the Android key APIs below
                // can read it.
                val event = (p1 as KeyEventHolder).nativeEvent
                val controller = receiver as TextFieldController
                val selectionState = controller.selectionState
                val editable = controller.editable
                // The branch returns false unless a text commit or a mapped key command handles
                // the event.
                var consumed = false
                // Printable key presses become a text commit, combining a pending dead key if there is one.
                val commitCommand: CommitTextCommand? = if (event.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(event.unicodeChar)) {
                    val deadKeyState = controller.deadKeyState
                    val unicodeChar = event.unicodeChar
                    // A key with the COMBINING_ACCENT bit is a dead key. Its accent is saved
                    // (masked) in deadKeyState and produces no text, so commitCommand stays null
                    // and the event goes on to the key-mapping check.
                    val codePoint: Int? = if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                        deadKeyState.pendingDeadChar = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                        null
                    } else {
                        // The saved accent is cleared on the next printable key either way.
                        // getDeadChar returns 0 when the pair has no combined form, and then the
                        // plain character is committed without the accent.
                        val pending = deadKeyState.pendingDeadChar
                        if (pending != null) {
                            deadKeyState.pendingDeadChar = null
                            val combined = KeyCharacterMap.getDeadChar(pending, unicodeChar).takeIf { it != 0 }
                            combined ?: unicodeChar
                        } else {
                            unicodeChar
                        }
                    }
                    if (codePoint != null) {
                        // The code point is built into a one-code-point string, so characters
                        // outside the Basic Multilingual Plane are kept whole.
                        CommitTextCommand(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (commitCommand != null) {
                    // If the field is not editable, the commit is dropped and the event is not
                    // consumed. Because of the else-if, the key-mapping path is also skipped for
                    // printable keys.
                    if (editable) {
                        controller.applyCommands(listOf(commitCommand))
                        // Typing clears the selection anchor, so a later extend-selection starts
                        // fresh from the new cursor.
                        selectionState.anchor = null
                        consumed = true
                    }
                } else if (KeyEvents.typeOf(event) == 2) {
                    val command = controller.keyMapping.commandFor(event)
                    // Commands that edit text need an editable field; other commands, for example
                    // cursor moves, also run on a read-only field.
                    if (command != null && (!command.editsText || editable)) {
                        // The handled flag starts true and is given to the KeyCommandAction, which
                        // may clear it; its final value becomes the return value.
                        val handled = kotlin.jvm.internal.w_2(0)
                        handled.a = true
                        val action = KeyCommandAction(command, controller, handled, 11)
                        val value = controller.value
                        // The editor works on the current value and selection, so the controller
                        // only sees changes through onValueChange below.
                        val editor = SelectionEditor(value, controller.offsetMapping, controller.textState.layoutResult(), selectionState)
                        action.invoke(editor)
                        val sameSelection = TextRanges.equal(editor.selection, value.selection)
                        val editedText = editor.text
                        // onValueChange is called only when the selection or the text actually
                        // changed; unchanged commands produce no update.
                        if (!sameSelection || editedText != value.text) {
                            controller.onValueChange.invoke(value.copy(editedText, editor.selection))
                        }
                        val undoState = controller.undoState
                        if (undoState != null) {
                            // A snapshot is forced after every mapped command, whether or not it
                            // changed anything.
                            undoState.forceNextSnapshot = true
                        }
                        consumed = handled.a
                    }
                }
                consumed
            }
            20 -> {
                val offlineItem = p1 as OfflineContentItem
                val vm = receiver as OfflineModeContentViewModel
                val nav = vm.navigation() as OfflineModeContentNavigator
                // Channel and playlist items open different context menus. The id goes into the
                // bundle as a Long under "channelId" or "playlistId".
                when (offlineItem) {
                    is OfflineChannelItem -> {
                        val id = offlineItem.content.id
                        val navController = nav.navController
                        val bundle = Bundle()
                        bundle.putLong("channelId", id)
                        nav.navigate(navController, R.id.action_offlineModeContentFragment_to_channelCellContextMenu, bundle)
                    }
                    is OfflinePlaylistItem -> {
                        val id = offlineItem.content.id
                        val navController = nav.navController
                        val bundle = Bundle()
                        bundle.putLong("playlistId", id)
                        nav.navigate(navController, R.id.action_offlineModeContentFragment_to_playlistCellContextMenu, bundle)
                    }
                }
                Unit
            }
            21 -> {
                val vm = receiver as MainViewModel
                val collector = vm.onKeepScreenOnUpdateUseCase
                val networkListener = vm.networkListener
                val notifier = collector.notifier as KeepScreenOnNotifier
                // The network listener is added by building a new collection and assigning it back
                // to listeners, not by changing the old one.
                notifier.listeners = notifier.listeners + networkListener
                // Any earlier keep-screen-on job is cancelled before a new one starts, so repeated
                // calls keep only the latest job running.
                vm.keepScreenOnJob?.cancel(null)
                vm.keepScreenOnJob = vm.viewModelScope.launch(block = ScopedTask(19, vm, null))
                Unit
            }
            22 -> {
                val passwordChange = p1 as String
                val vm = receiver as LoginViewModel
                // An empty or whitespace-only password resets the state to EMPTY at once, with no
                // coroutine. Any other text starts a TextTask on the view model scope.
                if (passwordChange.isBlank()) {
                    vm.state.update(LoginState.EMPTY)
                } else {
                    vm.viewModelScope.launch(block = TextTask(vm, passwordChange, null, 14))
                }
                Unit
            }
            23 -> {
                val content: ContentItem = p1 as ChannelCellItem
                val vm = receiver as ChannelsViewModel
                val nav = vm.navigation
                // The cell's content must be a Channel, or the cast throws; only its id is passed
                // to openChannel.
                nav.openChannel((content.content() as Channel).id)
                Unit
            }
            24 -> {
                val action = p1 as CellAction
                (receiver as ChannelsViewModel).onCellAction(action)
                Unit
            }
            25 -> {
                // The pointer position arrives as one packed value, and it goes as is into the
                // request and the task.
                val position = (p1 as PointerPosition).packedValue
                val node = receiver as PositionRequestNode
                // When no Responder is provided through LocalResponder at this node, the position
                // is ignored.
                val responder = readLocal(node, LocalResponder) as Responder?
                if (responder != null) {
                    val request = PositionRequest(node, position)
                    node.coroutineScope().launch(block = PositionRequestTask(node, position, responder, request, null))
                }
                Unit
            }
            26 -> {
                val listener = p1 as Function1<Any?, Unit>
                (receiver as ControllerBase).listeners.add(listener)
                Unit
            }
            27 -> {
                val track = p1 as Track
                val vm = receiver as ChannelDetailViewModel
                val nav = vm.navigation() as ChannelDetailNavigation
                val channel = vm.channel
                val navigator = nav as ChannelDetailNavigator
                // This case mirrors case 2 but uses channel context, with the channel's key in the
                // slot where case 2 passes the playlist's slug.
                val contextData = TrackDialogContextData.ChannelContextData(channel.id, channel.key, channel.name, channel.images)
                val metadata = track.toParcelable()
                if (metadata != null) {
                    val navController = navigator.navController
                    val images = (track as? PlayableMetadata)?.images
                    val dialogData = TrackDialogDataParcelable(metadata, contextData, images)
                    navigator.navigate(navController, R.id.action_channelDetailFragment_to_trackDialog, TrackDialogArgs(dialogData).toBundle())
                }
                Unit
            }
            28 -> {
                val event = p1 as UpcomingEventState
                val vm = receiver as ChannelDetailViewModel
                val nav = vm.navigation() as ChannelDetailNavigation
                // The show comes from the event nested inside the upcoming-event state.
                val show = event.event.show
                (nav as BaseNavigator).open(show)
                Unit
            }
            else -> {
                // Every caseIndex not matched above lands here. The item must be a ChannelCellItem
                // whose content is PlayableContent.
                val channelItem: ContentItem = p1 as ChannelCellItem
                val vm = receiver as ChannelDetailViewModel
                val nav = vm.navigation() as ChannelDetailNavigation
                val content = channelItem.content() as PlayableContent
                (nav as BaseNavigator).open(content)
                Unit
            }
        }
    }
}
