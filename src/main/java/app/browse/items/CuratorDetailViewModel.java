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

import ic.ShareLauncher;

public final class CuratorDetailViewModel extends BaseStateHolder {

    public final String tag = "CuratorDetailViewModel";
    public final TaggedLogger logger = new TaggedLogger(tag, null, null);
    public Curator curator;

    /**
     * Starts true, so the screen begins in its loading state.
     */
    public boolean loading = true;

    public boolean hasFilter;
    public int loadCount;

    public final ArrayList extraItems = new ArrayList();

    public MultiTaskHandler multiTaskHandler;
    public GetCuratorPlaylistsUseCase taggedHolder;
    public CuratorRepository curatorRepository;


    public final MutableLiveData mutableTitle = new MutableLiveData();

    public final MutableLiveData title = mutableTitle;
    public ShareLauncher shareLauncher;

    public final String screenSource = "Curator Details";

    public final MutableLiveData mutableDetails = new MutableLiveData();
    public final MutableLiveData details = mutableDetails;

    /** What could not be loaded: a CuratorError. */
    public final MutableLiveData loadState = new MutableLiveData();
    public final MutableLiveData goBack = new MutableLiveData();


    public CuratorDetailViewModel() {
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
     * Returns a new list headed by the delete-mode row, then extraItems in order, then the filter
     * row when hasFilter is set.
     */
    public static final List buildItems(CuratorDetailViewModel viewModel) {
        ArrayList items = viewModel.extraItems;
        Curator curator = viewModel.curator;
        // Without a curator nothing is listed, even if extraItems or hasFilter are set; this
        // shared empty list must not be modified.
        if (curator == null) {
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
