package app.episodes;

import app.model2.Episode;

import app.ui.content.SuspendTask;

import androidx.lifecycle.c1_2;

import coroutines.CoroutineLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import playback.TrackPlayerStatus;

/**
 * One callback class serves two uses picked by type: 0 expects a TrackPlayerStatus, any other type
 * an Episode; a wrong argument type fails the cast.
 */
public final class LaunchLambda implements Function1 {
    public final int type;
    public final EpisodesViewModel owner;

    public LaunchLambda(EpisodesViewModel episodesViewModel, int i) {
        this.type = i;
        this.owner = episodesViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                TrackPlayerStatus status = (TrackPlayerStatus) obj;
                EpisodesViewModel episodesViewModel = this.owner;
                // A player status change relaunches ShowEpisodesLoader on the owner.
                CoroutineLauncher.launch(c1_2.k(episodesViewModel), null, null, new ShowEpisodesLoader(episodesViewModel, null, 1), 3);
                return Unit.INSTANCE;
            default:
                Episode episode = (Episode) obj;
                EpisodesViewModel episodesViewModel2 = this.owner;
                // An episode argument instead launches SuspendTask kind 9 on the owner.
                CoroutineLauncher.launch(c1_2.k(episodesViewModel2), null, null, new SuspendTask(9, episodesViewModel2, null), 3);
                return Unit.INSTANCE;
        }
    }
}
