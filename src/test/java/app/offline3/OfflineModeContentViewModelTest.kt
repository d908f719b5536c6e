/*
 * Builds the offline mode screen state from a list of synced content and checks which entries
 * become channel rows. Two channels are stored in an in-memory Room database and read back. The
 * view model gets a channel use case over that store and a connectivity use case fed an online
 * mode. buildScreenState then turns the sync list into a header followed by channel rows, or into
 * the empty mode when the sync list is empty.
 */
package app.offline3

import androidx.room.Room
import app.artwork.PlaylistByIdContent
import app.artwork.RadioByIdContent
import app.channel.ChannelUseCase
import app.channel.dao.ChannelEntity
import app.channel.dao.ChannelRepository
import app.connectivity2.OnlineMode
import app.content3.ContentItem2
import app.content3.OfflineChannelsSectionHeader
import app.content3.StateIcon
import app.offline.cleanup.DisabledPlayback
import app.offline.cleanup.PlayableState
import app.offline.cleanup.SimpleContentIdWithSyncState
import app.session.OnUserConnectivityModeUpdateUseCase
import com.obrezo.framework.storage.channels.ChannelsDatabase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OfflineModeContentViewModelTest {

    @Test
    fun offlineChannelsAreListedPlayableFirstWithTheirIconsAndNothingListedGivesTheEmptyState() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChannelsDatabase::class.java).allowMainThreadQueries().build()
        val repository = ChannelRepository(database)
        repository.replaceChannels(listOf(
            ChannelEntity(1, "Jazz", "jazz", null, null, null, null, null, null, null, null),
            ChannelEntity(2, "Blues", "blues", null, null, null, null, null, null, null, null),
        ))
        // The channels are read back from the store so the expected rows hold the same values as
        // those the view model loads by id.
        val jazz = repository.getChannelById(1)!!
        val blues = repository.getChannelById(2)!!
        val viewModel = OfflineModeContentViewModel()
        viewModel.getChannelUseCase = ChannelUseCase(repository)
        // The connectivity mode comes from a state flow that already holds an online mode, so no
        // update has to be sent.
        viewModel.onUserConnectivityModeUpdateUseCase = OnUserConnectivityModeUpdateUseCase(MutableStateFlow(OnlineMode(true)))

        // Only radio content with a stored channel becomes a row. The sync state sets the row's
        // playable flag: true for PlayableState, false for DisabledPlayback.
        val channels = listOf(
            SimpleContentIdWithSyncState(RadioByIdContent(1), DisabledPlayback.INSTANCE),
            SimpleContentIdWithSyncState(RadioByIdContent(2), PlayableState.INSTANCE),
            // Not a channel, and a channel that is not stored: both are left out.
            SimpleContentIdWithSyncState(PlaylistByIdContent(5), PlayableState.INSTANCE),
            SimpleContentIdWithSyncState(RadioByIdContent(4), PlayableState.INSTANCE),
        )
        // Jazz is also passed in the fourth list, and in the result it is the row with the
        // FOLLOWED icon. Blues, listed only through its playable sync state, gets OFFLINE_ENABLED.
        val state = OfflineModeContentViewModel.buildScreenState(viewModel, channels, emptyList(), listOf(jazz), emptyList())

        // Blues comes before Jazz although Jazz is first in the sync list, so playable channels
        // are placed ahead of the others.
        assertEquals(Content(arrayListOf(
            OfflineChannelsSectionHeader(),
            ContentItem2(OfflineChannel(blues, true, linkedSetOf(StateIcon.OFFLINE_ENABLED))),
            ContentItem2(OfflineChannel(jazz, false, linkedSetOf(StateIcon.FOLLOWED))),
        )), state)
        // An empty sync list gives ModeMappings(false) even though Jazz is still in the fourth
        // list, so that list alone adds no rows.
        assertEquals(ModeMappings(false), OfflineModeContentViewModel.buildScreenState(viewModel, emptyList(), emptyList(), listOf(jazz), emptyList()))
        database.close()
    }
}
