package app.player2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelKt;

import app.artwork.Content;
import app.events.ContentUnwrapKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import playback.PlaybackManager;

/**
 * The collapsed player's view model: the base model's player state as the collapsed bar shows it.
 */
public final class ChannelLiveData extends BasePlayerViewModel {

    /** The title of the channel, playlist or show in the player, read again with each track change. */
    public final LiveData<String> channelPrimaryInfo = Transformations.map(getTrackDisplayInfo(),
            (Function1<TrackDisplayInfo, String>) info -> {
                Content content = getPlayerContentUseCase().getCurrentInfo();
                String title = content != null ? ContentUnwrapKt.unwrapChannel(content).getTitle() : null;
                return title != null ? title : "";
            });

    /** How the progress bar is highlighted: live, offline or plain. */
    public final LiveData<HighlightType> progressStyle = Transformations.map(getTrackDisplayInfo(),
            (Function1<TrackDisplayInfo, HighlightType>) info -> info != null ? info.getHighlightType() : HighlightType.NONE);

    /** The elapsed share of the track in percent (0 to 100); 0 without a known duration. */
    public final LiveData<Integer> progress = Transformations.map(getHistory(),
            (Function1<ElapsedTimeInfo, Integer>) info -> {
                Integer duration = info != null ? info.getDurationMs() : null;
                return duration == null || duration <= 0 ? 0 : (int) (info.getElapsedTimeMs() * 100L / duration);
            });

    /** True while the player plays; the collapsed bar's play/pause button shows it selected. */
    public final LiveData<Boolean> featuredFavoriteSelected = Transformations.map(getStatus(),
            (Function1<PlaybackState, Boolean>) status -> status == PlaybackState.PLAYING);

    /** The collapsed bar's button: stops the content that plays, or starts the player's content. */
    public void onFeaturedFavoriteClicked() {
        PlaybackManager manager = (PlaybackManager) getWatchlistUseCase().getTransportController();
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> manager.resolveTrack(null, (Continuation) continuation));
    }
}
