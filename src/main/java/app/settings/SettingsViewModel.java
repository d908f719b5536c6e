package app.settings;

import androidx.lifecycle.m0_2;

import app.bridge2.ConnectivityModeHolder;
import app.channels.DelegatingHandler;
import app.channels.TrackSkipperHolder;
import app.common2.TextLayout;
import app.downloads.DownloadManager;
import app.log.TaggedLogger;
import app.main.AuthenticatedViewModel;
import app.player.session.TrackPlaylistManager;
import app.push.PushPermissionConfigurator;
import app.quality.LanguagePreference;
import app.quality.QualityPreference;
import app.quality.QualityRepository;
import app.quality.SubtitlePreference;
import app.usecases.KeepScreenOnUseCase;

import jy.d2_2;

import naming.PackageName;

/**
 * Collaborators are public mutable fields that stay null until assigned from outside. The
 * constructor sets only the tag, the logger and the state holders.
 */
public final class SettingsViewModel extends AuthenticatedViewModel {
    public DelegatingHandler playerRepository;
    public TrackSkipperHolder playbackSession;
    public KeepScreenOnUseCase accountSettingsStore;
    public KeepScreenOnUseCase appSettingsStore;
    public ConnectivityModeHolder mediaCache;
    public PushPermissionConfigurator billingClient;
    public LanguagePreference languageSelection;
    public TrackPlaylistManager notificationSettings;
    public SubtitlePreference captionSelection;
    public SubtitlePreference subtitleSelection;
    public DownloadManager downloadManager;
    public TextLayout syncService;
    public KeepScreenOnUseCase privacyStore;
    public PackageName analyticsTracker;
    public QualityPreference videoQualityRepository;
    public QualityRepository audioQualityRepository;
    public final m0_2 mutableOverviewState;
    public final m0_2 overviewState;
    public final m0_2 mutableAccountState;
    public final m0_2 accountState;
    public final m0_2 mutableSettingsState;
    public final m0_2 settingsState;

    public final m0_2 mutableLanguageState;
    public final m0_2 languageState;
    public final m0_2 mutableNotificationState;
    public final m0_2 notificationState;

    public final m0_2 mutableDownloadState;
    public final m0_2 downloadState;
    public final m0_2 mutableSyncState;
    public final m0_2 syncState;
    public d2_2 loadJob;
    /**
     * Set and cleared by ExternalMediaStateHandler. A finished job is treated like null, and the
     * field is reset to null when the screen is turned off.
     */
    public d2_2 saveJob;
    public d2_2 refreshJob;
    public final String tagName;
    public final TaggedLogger logger;

    public SettingsViewModel() {

        this.tagName = "SettingsViewModel";
        // The logger uses the same tag that logTag returns.
        this.logger = new TaggedLogger("SettingsViewModel", null, null, 14);
        // Every public state field aliases its mutable field, so both names always reach the same
        // holder.
        this.overviewState = this.mutableOverviewState = new m0_2<>();
        this.accountState = this.mutableAccountState = new m0_2<>();
        // Starts as Hidden, so the screen stays hidden until a collector sets another state.
        this.settingsState = this.mutableSettingsState = new m0_2<>(HiddenScreenState.INSTANCE);

        this.languageState = this.mutableLanguageState = new m0_2<>();
        this.notificationState = this.mutableNotificationState = new m0_2<>();

        this.downloadState = this.mutableDownloadState = new m0_2<>();
        this.syncState = this.mutableSyncState = new m0_2<>();
    }

    @Override
    public final String logTag() {
        return this.tagName;
    }

    @Override
    public final String getScreenSource() {
        // Always reports "Overview" as the screen source.
        return "Overview";
    }
}
