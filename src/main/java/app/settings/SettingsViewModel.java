/*
 * Holds the settings screen's dependencies, live data and background jobs. Collectors such as
 * ExternalMediaStateHandler write into its mutable live data and start or cancel saveJob. Each
 * state is a pair of fields that reference one live data object: one name is used for writing, the
 * other for reading. The settings state starts as Hidden, so the external media section stays
 * hidden until a collector reports a mode or a save. The other states start with no value.
 */
package app.settings;

import androidx.lifecycle.MutableLiveData;

import app.bridge2.ConnectivityModeHolder;
import app.channels.TargetHolder;
import app.channels.TrackSkipperHolder;
import app.offline.cleanup.OfflineContentManager;
import androidx.media3.exoplayer.offline.DownloadManager;
import app.log.TaggedLogger;
import app.main.AuthenticatedViewModel;
import app.player.session.TrackPlaylistManager;
import app.push.PushPermissionConfigurator;
import app.quality.LanguagePreference;
import app.quality.QualityPreference;
import app.quality.QualityRepository;
import app.quality.SubtitlePreference;
import app.usecases.KeepScreenOnUseCase;
import appversion.AppVersionInfo;
import app.user.UserContextManager;
import app.nowplaying.OnDisplayNowPlayingInfoUpdateUseCase;

import kotlinx.coroutines.Job;

import naming.PackageName;

public final class SettingsViewModel extends AuthenticatedViewModel {
    public TargetHolder playerRepository;
    public TrackSkipperHolder playbackSession;
    /**
     * Several stores share the KeepScreenOnUseCase type, and only their field names tell them
     * apart.
     */
    public KeepScreenOnUseCase accountSettingsStore;
    public KeepScreenOnUseCase appSettingsStore;
    public ConnectivityModeHolder mediaCache;
    public PushPermissionConfigurator pushNotificationConfigurator;
    public LanguagePreference languageSelection;
    public TrackPlaylistManager notificationSettings;
    public SubtitlePreference captionSelection;
    public SubtitlePreference subtitleSelection;
    public DownloadManager downloadManager;
    public OfflineContentManager syncService;
    public KeepScreenOnUseCase privacyStore;
    public PackageName analyticsTracker;
    public QualityPreference videoQualityRepository;
    public QualityRepository audioQualityRepository;
    public OnDisplayNowPlayingInfoUpdateUseCase shouldDisplayNowPlayingInfoUseCase;
    public OnDisplayNowPlayingInfoUpdateUseCase setDisplayNowPlayingInfoUseCase;
    // Hold the AppSettingsRepository that stores "goToDetailOnTuneIn".
    public TargetHolder shouldGoToDetailOnTuneInUseCase;
    public TargetHolder setGoToDetailOnTuneInUseCase;
    public KeepScreenOnUseCase shouldKeepScreenOnUseCase;
    public KeepScreenOnUseCase setKeepScreenOnUseCase;
    public OnExternalMediaControlPreferencesUpdateUseCase onExternalMediaControlPreferencesUpdateUseCase;
    public UserContextManager logOutUseCase;
    public AppVersionInfo getAppVersionInfoUseCase;
    /**
     * The overview and account states are plain live data with no initial value, so observers get
     * nothing until something is written.
     */
    public final MutableLiveData mutableOverviewState;
    public final MutableLiveData overviewState;
    public final MutableLiveData mutableAccountState;
    public final MutableLiveData accountState;
    public final MutableLiveData mutableSettingsState;
    public final MutableLiveData settingsState;

    public final MutableLiveData mutableLanguageState;
    public final MutableLiveData languageState;
    public final MutableLiveData mutableNotificationState;
    public final MutableLiveData notificationState;

    public final MutableLiveData mutableDownloadState;
    public final MutableLiveData downloadState;
    public final MutableLiveData mutableSyncState;
    public final MutableLiveData syncState;
    public Job loadJob;
    /**
     * ExternalMediaStateHandler launches saveJob only while this field is null or inactive, and
     * clears it when a false value arrives.
     */
    public Job saveJob;
    public Job refreshJob;
    public final String tagName;
    public final TaggedLogger logger;

    public SettingsViewModel() {

        this.tagName = "SettingsViewModel";
        // Logger tagged with the view model's name. ExternalMediaStateHandler uses it to report a
        // missing external media mode.
        this.logger = new TaggedLogger("SettingsViewModel", null, null);
        this.overviewState = this.mutableOverviewState = new MutableLiveData<>();
        this.accountState = this.mutableAccountState = new MutableLiveData<>();
        // Because it starts with a value, an observer of the settings state gets Hidden at once
        // instead of waiting for the first emission.
        this.settingsState = this.mutableSettingsState = new MutableLiveData<>(HiddenScreenState.INSTANCE);

        this.languageState = this.mutableLanguageState = new MutableLiveData<>();
        this.notificationState = this.mutableNotificationState = new MutableLiveData<>();

        this.downloadState = this.mutableDownloadState = new MutableLiveData<>();
        // ExternalMediaStateHandler in mode 1 fills the sync state with Booleans, and passes a
        // null value through unchanged.
        this.syncState = this.mutableSyncState = new MutableLiveData<>();
    }

    /**
     * The sso_token query parameter for the context's member. A user context carries no SSO url,
     * so there is no token to fetch and the value is null.
     */
    public final kotlin.Pair<String, String> getMemberSsoUrlQueryParameterUseCase(final app.user.UserContextBase authContext) {
        // Every context gets the same result: the key sso_token paired with null. A caller
        // building a query must therefore handle a null value.
        return new kotlin.Pair<>("sso_token", null);
    }

    @Override
    public final String getLogTag() {
        return this.tagName;
    }

    @Override
    public final String getScreenSource() {
        // The screen source is the fixed label Overview, which differs from the log tag.
        return "Overview";
    }
}
