/*
 * Routes many of MainActivity's callbacks through one class that is both a Kotlin function and a
 * LiveData observer, so one instance can be registered as either; onChanged just forwards to
 * invoke. The classId fixed at construction picks the switch branch, and each branch casts the
 * value to the type its source sends. Case 12 returns a Boolean telling whether one of the
 * activity's routes took a link; every other branch returns Unit. The navigate and back helpers
 * and case 12 all look up the nav host's controller afresh through navController.
 */
package app.misc;

import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import java.util.Map;

import app.connectivity2.NoInternetMode;
import app.main.Main;
import app.main.ToolbarTabsUpdate;
import app.main.ToolbarViewUpdate;
import app.navigation.ActivityNavigator;
import app.navigation.Destination;
import app.tracking.EventTracker;
import app.tracking.RegistrationEvent;
import com.obrezo.app.ui.MainActivity;
import com.obrezo.jr.R;
import de.hafas.slidinguppanel.SlidingUpPanelLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import navdrawer.NavDrawerController;
import player.slide.ConnectionState;
import player.slide.PlayerSlideRequest;

/**
 * MainActivity's observers and handlers, selected by classId: 0 splash, 1 screen events, 2 navigation
 * events, 3 no-internet lock, 4 drawer item states, 5 toolbar visibility, 6 toolbar content, 7 back
 * press, 12 deep link routes (MainActivityNavigationHandler), 13 connectivity mode, 14 the current screen.
 */
public final class MainActivityCallbackFactory implements Function1, Observer {
    /** The web links of the app's channel pages and of its settings, as the app shares them. */
    private static final Regex[] ROUTES = {
            new Regex("https://www\\.streamstation\\.example/channels/([^/?#]+)/?"),
            new Regex("https://www\\.streamstation\\.example/settings/?"),
    };

    public final MainActivity activity;
    /**
     * Selects the branch of invoke; ids not listed in the switch, such as 14, fall to the default
     * branch.
     */
    public final int classId;

    public MainActivityCallbackFactory(MainActivity activity, int classId) {
        this.activity = activity;
        this.classId = classId;
    }

    @Override
    public void onChanged(Object value) {
        // Observer deliveries run through the same switch as direct calls, so both kinds of caller
        // behave alike.
        invoke(value);
    }

    @Override
    public Object invoke(Object value) {
        MainActivity activity = this.activity;
        switch (classId) {
            case 0:
                activity.setSplashVisible((Boolean) value);
                // Only an explicit false handles the pending intent, so a null value does not.
                if (Boolean.FALSE.equals(value)) {
                    activity.handlePendingIntent();
                }
                return Unit.INSTANCE;
            case 1:
                // A player slide request expands or collapses the player; other events are logged.
                if (value instanceof PlayerSlideRequest) {
                    // Any requested state other than EXPANDED collapses the panel.
                    boolean expand = ((PlayerSlideRequest) value).getRequestedState() == ConnectionState.EXPANDED;
                    activity.setPanelState(expand ? SlidingUpPanelLayout.PanelState.EXPANDED : SlidingUpPanelLayout.PanelState.COLLAPSED);
                    // Passes the lock flag read from the view model, whereas case 3 passes the new
                    // value it receives.
                    activity.updateSlidingUpPlayerState("player slide request", activity.getMainViewModel().isNoInternetLocked(), true);
                } else {
                    activity.getLogger().debug("screen event: " + value);
                }
                return Unit.INSTANCE;
            case 2:
                navigate(activity, (Destination) value);
                return Unit.INSTANCE;
            case 3: {
                Object screen = activity.getMainViewModel().getScreenState().getCurrent().getValue();
                // False for a null or non-Main screen, or for a Main whose config hides the
                // player.
                boolean showPlayer = screen instanceof Main && ((Main) screen).getConfig().showPlayer;
                activity.updateSlidingUpPlayerState("noInternetLock", (Boolean) value, showPlayer);
                return Unit.INSTANCE;
            }
            case 4: {
                NavDrawerController drawer = activity.getDrawerNavigation();
                // With no drawer controller the availability map is dropped.
                if (drawer != null) {
                    //noinspection unchecked
                    drawer.updateAvailability((Map<Destination, app.navigation.Availability>) value);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    // Only TRUE shows the bar; false or null hides it.
                    if (Boolean.TRUE.equals(value)) actionBar.show(); else actionBar.hide();
                }
                return Unit.INSTANCE;
            }
            case 6:
                // Tabs and plain views differ only in the last flag; any other update leaves the
                // toolbar unchanged.
                if (value instanceof ToolbarTabsUpdate) {
                    activity.attachToToolbar(((ToolbarTabsUpdate) value).getInfo().getTabsView(), true, true);
                } else if (value instanceof ToolbarViewUpdate) {
                    activity.attachToToolbar(((ToolbarViewUpdate) value).getInfo().getView(), true, false);
                }
                return Unit.INSTANCE;
            case 7:
                onBackPressed(activity, (OnBackPressedCallback) value);
                return Unit.INSTANCE;
            case 12: {
                // The activity's own routes, in the handler's order: a channel's page link (its play
                // path) and the settings link. A link no route takes is left to the caller.
                for (int index = 0; index < ROUTES.length; index++) {
                    MatchResult match = ROUTES[index].matchEntire((String) value);
                    if (match != null) {
                        new MainActivityNavigationHandler(activity, new ActivityNavigator(navController(activity)), index).invoke(match);
                        // TRUE tells the caller the link was consumed; the FALSE below leaves it
                        // to the caller.
                        return Boolean.TRUE;
                    }
                }
                activity.getLogger().debug("no activity route for " + value);
                return Boolean.FALSE;
            }
            case 13: {
                // Any mode other than NoInternetMode, null included, clears the flag.
                activity.getMainViewModel().setNoInternetMode(value instanceof NoInternetMode);
                activity.updateInsets(activity.getInsetsHandler(), "connectivity mode changed");
                return Unit.INSTANCE;
            }
            // Values that are not a Main screen are ignored.
            default: {
                if (value instanceof Main) {
                    Main screen = (Main) value;
                    NavDrawerController drawer = activity.getDrawerNavigation();
                    if (drawer != null) {
                        drawer.applyConfig(screen.getConfig());
                    }
                    activity.getMainViewModel().getToolbarVisibility().setValue(screen.getConfig().showToolbar);
                    activity.updateSlidingUpPlayerState("screen changed", activity.getMainViewModel().isNoInternetLocked(), screen.getConfig().showPlayer);
                    // Rebuilds the options menu so it is recreated for the new screen.
                    activity.invalidateOptionsMenu();
                }
                return Unit.INSTANCE;
            }
        }
    }

    private static NavController navController(MainActivity activity) {
        // Assumes the navHostFragment container holds a NavHostFragment; any other fragment fails
        // the cast.
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
    }

    /**
     * Each drawer destination opens its screen unless that screen shows already (search has none
     * here): the channels as a new back stack, a nested graph's screen through its graph, the
     * premium offer over the current one.
     */
    private static void navigate(MainActivity activity, Destination destination) {
        NavController controller = navController(activity);
        int screen;
        int route;
        // screen is compared with the current destination, while route is what gets navigated to,
        // a nested graph or global action for some. For PLAYLISTS, being on the playlists
        // navigator does nothing; otherwise the playlists graph opens.
        switch (destination) {
            case CHANNELS: screen = route = R.id.channelsNavigatorFragment; break;
            case PLAYLISTS: screen = R.id.playlistsNavigatorFragment; route = R.id.playlistsNavGraph; break;
            case SHOWS: screen = R.id.mixShowsNavigatorFragment; route = R.id.mix_shows_graph; break;
            case PREMIUM: screen = R.id.premiumFragment; route = R.id.action_global_premium; break;
            case LIKES: screen = route = R.id.likesFragment; break;
            case SETTINGS: screen = R.id.settingsFragment; route = R.id.action_global_settings; break;
            case MY_ACCOUNT: screen = route = R.id.myAccountFragment; break;
            case OFFLINE_MODE_CONTENT: screen = route = R.id.offlineModeContentFragment; break;
            // SEARCH and any other unlisted destination return without navigating.
            default: return;
        }
        NavDestination current = controller.getCurrentDestination();
        // Already on that screen means nothing happens, so repeated taps do not stack copies.
        if (current != null && current.getId() == screen) return;
        if (screen == R.id.channelsNavigatorFragment) {
            // Channels go through the tracker's ToChannelsRoot event instead of navigate, so route
            // is unused for them.
            EventTracker.track(controller, RegistrationEvent.ToChannelsRoot);
        } else {
            controller.navigate(route);
        }
    }

    /**
     * Back closes an open drawer first, then collapses an expanded player; otherwise the nav
     * controller goes up, and with nothing to go up to the activity finishes.
     */
    private static void onBackPressed(MainActivity activity, OnBackPressedCallback callback) {
        NavDrawerController drawer = activity.getDrawerNavigation();
        DrawerLayout drawerLayout = drawer != null ? drawer.getDrawerLayout() : null;
        // Only a drawer open at the start edge counts.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        // While locked, back skips collapsing and falls through to navigating up.
        if (activity.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED && !activity.getMainViewModel().isNoInternetLocked()) {
            activity.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            // Passes false for the lock because this branch runs only when unlocked.
            activity.updateSlidingUpPlayerState("back", false, true);
            return;
        }
        // navigateUp returns false when nothing is above the current screen, and then the activity
        // finishes.
        if (!navController(activity).navigateUp()) {
            activity.finish();
        }
    }
}
