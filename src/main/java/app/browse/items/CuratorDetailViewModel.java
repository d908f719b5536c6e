/*
 * Holds the state of a curator detail screen: the curator, the playlists loaded so far and whether
 * a filter entry is shown. It also holds the LiveData the screen observes for the title, details,
 * load errors, going back and links to open. Loading, paging, playing and curation info are handed
 * to CuratorDetailLoading together with this instance. buildItems turns the curator, extraItems
 * and hasFilter into the list rows. The getter and setter pairs only forward to the base class
 * under other names.
 */
package app.browse.items;

import androidx.lifecycle.MutableLiveData;

import kotlin.collections.CollectionsKt;

import app.curator.CuratorRepository;
import app.curator.GetCuratorPlaylistsUseCase;

import app.internal.MultiTaskHandler;

import java.util.ArrayList;
import java.util.List;

import app.log.TaggedLogger;

import app.main.BaseStateHolder;

import app.playlists.Curator;
import app.playlists.FavoritesPlaylistManager;
import app.playlists.Playlist;
import app.analytics.LoginAnalytics;
import app.main.UIStateManager;
import app.playback.PlayAndGoToDetailMixin;
import app.playrequest.OnPlayRequestUseCase;
import app.user.usecase.OnUserContextUpdateUseCase;
import curation.CurationInfoUseCase;

import ic.ShareLauncher;

public final class CuratorDetailViewModel extends BaseStateHolder {

    public final String tag = "CuratorDetailViewModel";
    public final TaggedLogger logger = new TaggedLogger(tag, null, null);
    /**
     * Stays null until a curator is set. While it is null, buildItems returns an empty list, with
     * no header either.
     */
    public Curator curator;

    public boolean loading = true;

    /**
     * When true, onItemVisible never asks for another page and buildItems ends the list with the
     * filter entry.
     */
    public boolean hasFilter;
    public int loadCount;

    /**
     * The rows shown after the header in buildItems. A visible item being this list's last element
     * decides when the next page is loaded.
     */
    public final ArrayList extraItems = new ArrayList();

    public MultiTaskHandler multiTaskHandler;
    public GetCuratorPlaylistsUseCase taggedHolder;
    public CuratorRepository curatorRepository;


    public final MutableLiveData mutableTitle = new MutableLiveData();

    /**
     * The same object as mutableTitle, so a value posted through either name reaches the same
     * observers. details below is paired with mutableDetails the same way.
     */
    public final MutableLiveData title = mutableTitle;
    public ShareLauncher shareLauncher;

    public final String screenSource = "Curator Details";

    public final MutableLiveData mutableDetails = new MutableLiveData();
    public final MutableLiveData details = mutableDetails;

    /** What could not be loaded: a CuratorError. */
    public final MutableLiveData loadState = new MutableLiveData();
    public final MutableLiveData goBack = new MutableLiveData();


    /** In-app links the screen opens. */
    public final MutableLiveData<android.net.Uri> navigateToUri = new MutableLiveData<>();

    /** The playlists the member follows or likes (the likes playlist). */
    public FavoritesPlaylistManager favoritesManager;
    public CurationInfoUseCase curationInfoUseCase;

    public CuratorDetailViewModel() {
    }

    // The screen's fragment sets the base's members under these names.
    public final PlayAndGoToDetailMixin getPlayContentUseCase() {
        return getPlayAndGoToDetailMixin();
    }

    public final void setPlayContentUseCase(PlayAndGoToDetailMixin value) {
        setPlayAndGoToDetailMixin(value);
    }

    public final OnPlayRequestUseCase getNowPlayingProvider() {
        return getOnPlayRequestUseCase();
    }

    public final void setNowPlayingProvider(OnPlayRequestUseCase value) {
        setOnPlayRequestUseCase(value);
    }

    public final UIStateManager getCoroutineDispatchers() {
        return getUiStateManager();
    }

    public final void setCoroutineDispatchers(UIStateManager value) {
        setUiStateManager(value);
    }

    public final OnUserContextUpdateUseCase getUserContextUseCase() {
        return getUserStateManager();
    }

    public final void setUserContextUseCase(OnUserContextUpdateUseCase value) {
        setUserStateManager(value);
    }

    public final LoginAnalytics getAnalyticsTracker() {
        return getSubscriptionHelper();
    }

    public final void setAnalyticsTracker(LoginAnalytics value) {
        setSubscriptionHelper(value);
    }

    /** Plays the playlist at [index] of [contents] (a tapped cell and the cells beside it). */
    public final void playContents(List<Playlist> contents, int index) {
        CuratorDetailLoading.playContents(this, contents, index);
    }

    /** The header's curation info tapped: the curator's latest details are shown. */
    public final void onCurationInfoClicked(Curator info) {
        CuratorDetailLoading.showCurationInfo(this, info);
    }

    /** The last playlist shown loads the next page, unless a page is loading. */
    public final void onItemVisible(Object item) {
        // Compares with ==, so only the very object stored last triggers paging. Example: with
        // extraItems [p1, p2, p3] and no filter, p3 becoming visible loads the next page and p2
        // does nothing. An empty list never pages.
        if (!hasFilter && !extraItems.isEmpty() && item == extraItems.get(extraItems.size() - 1)) {
            CuratorDetailLoading.loadPlaylists(this);
        }
    }

    /** The list's items of a details state. */
    @SuppressWarnings("unchecked")
    public static final List<Object> itemsOf(Object state) {
        // The cast is unchecked and the elements are not inspected, so a wrong element type only
        // shows when an element is used.
        return (List<Object>) CuratorDetailLoading.itemsOf(state);
    }

    /** Loads the curator's details, then the first page of its playlists. */
    public final void loadCurator(String curatorSlug) {
        CuratorDetailLoading.loadCurator(this, curatorSlug);
    }

    @Override
    public String getLogTag() {
        return this.tag;
    }

    @Override
    public String getScreenSource() {
        return this.screenSource;
    }

    /**
     * Rows come in this order: the header, then the loaded playlists, then the filter entry if
     * hasFilter is set. Example: a curator with two loaded playlists and hasFilter true gives four
     * rows. With no playlists and no filter, only the header is returned.
     */
    public static final List buildItems(CuratorDetailViewModel viewModel) {
        ArrayList items = viewModel.extraItems;
        Curator curator = viewModel.curator;
        if (curator == null) {
            // A shared read-only list, unlike the mutable list built below, so callers must not
            // add to it.
            return CollectionsKt.emptyList();
        }
        ArrayList result = CollectionsKt.arrayListOf(new ChannelFilterKeyRow[]{new HeaderItem(curator)});
        if (!items.isEmpty()) {
            result.addAll(items);
        }
        if (viewModel.hasFilter) {
            result.add(ChannelFilterEntity.INSTANCE);
        }
        return result;
    }
}
