/*
 * A single Function1 class carries two callbacks for a RadioShowDetailsViewModel, chosen by the
 * type code given at construction. Each call starts a coroutine in the model's viewModelScope and
 * returns Unit straight away, before that work runs. Type 0 refreshes the episodes and then
 * suspends on updateShowState with a null first argument. Any other type only refreshes the
 * episodes.
 */
package app.episodes;

import app.model2.Episode;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import playback.TrackPlayerStatus;

public final class LaunchLambda implements Function1 {
    /**
     * Picks the branch in invoke: 0 for player-status updates, and any other value for episode
     * updates.
     */
    public final int type;
    public final RadioShowDetailsViewModel owner;

    public LaunchLambda(RadioShowDetailsViewModel episodesViewModel, int i) {
        this.type = i;
        this.owner = episodesViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                // The cast ties type 0 to TrackPlayerStatus arguments, so any other argument type
                // throws ClassCastException. The status itself is never read.
                TrackPlayerStatus status = (TrackPlayerStatus) obj;
                RadioShowDetailsViewModel episodesViewModel = this.owner;
                // A player status change refreshes the owner's episodes and show header (ShowEpisodesLoader's update).
                BuildersKt.launch(ViewModelKt.getViewModelScope(episodesViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                    episodesViewModel.refreshEpisodes();
                    return episodesViewModel.updateShowState(null, continuation);
                });
                return Unit.INSTANCE;
            default:
                // Any non-zero type casts the argument to Episode. The value is not used beyond
                // this cast.
                Episode episode = (Episode) obj;
                RadioShowDetailsViewModel episodesViewModel2 = this.owner;
                // An episode argument instead refreshes the owner's episodes, whose rows show which one plays.
                BuildersKt.launch(ViewModelKt.getViewModelScope(episodesViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                    episodesViewModel2.refreshEpisodes();
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
        }
    }
}
