/*
 * Drives the now-playing screen for a streaming channel. It shows the current channel, play and
 * buffering state, elapsed or sleep-timer time, data usage and a throughput bar, all read from the
 * bound playback service obreZoService. Service broadcasts and a half-second poll keep these views
 * current. Commands go back to the service either through its remote interface (favorites, sleep
 * timer, bandwidth reset) or as start-service intents (toggle, pause, play channel). A WebView
 * page lists track history and calls back into the activity to share a track, while non-premium
 * users see banner ads from the network the service names, with a placeholder button that opens
 * the premium screen.
 */
package com.obrezo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrezo.models.Channel;
import com.obrezo.utils.Utils;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.inneractive.api.ads.InneractiveAd;
import com.inneractive.api.ads.InneractiveAd.IaAdType;
import com.inneractive.api.ads.InneractiveAd.IaOptionalParams;
import com.inneractive.api.ads.InneractiveAdListener;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.OnAdClickedListener;
import com.mopub.mobileads.MoPubView.OnAdFailedListener;
import com.mopub.mobileads.MoPubView.OnAdLoadedListener;
import com.mopub.mobileads.MoPubView.OnAdPresentedOverlayListener;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * Lifecycle pairs: onCreate registers quitReceiver and onDestroy unregisters it; onResume
 * registers changeReceiver, starts the counter poll and takes a wake lock, and onPause undoes all
 * three. Views that depend on the service are refreshed in both onResume and onBindComplete,
 * because each refresh skips its work while obreZoService is null.
 */
public class PlayingActivity extends BaseActivity<Object> {
    /**
     * Window in milliseconds over which a byte-count difference becomes a data rate;
     * updateCounters divides it by 1000, so 3000 gives a divisor of 3 seconds.
     */
    private static final long DATA_RATE_INTERVAL = 3000;
    /**
     * Delay between polls by periodicCounterUpdater; six samples in bytesUsedSamples taken 500 ms
     * apart span the 3000 ms DATA_RATE_INTERVAL.
     */
    private static final long UPDATE_COUNTER_INTERVAL = 500;
    /**
     * Period, in milliseconds, of the repeating Flurry ad-time event posted by
     * adIntervalTrackingRunnable.
     */
    private static final int AD_EVENT_TRACKING_INTERVAL = 30000;

    /**
     * Channel shown on screen. It is taken from the service's current channel when one is
     * returned, otherwise kept from saved instance state, and may be null until either supplies
     * it.
     */
    private Channel channelInfo;

    /**
     * Ids passed to showDialog and matched in onCreateDialog.
     */
    private static final int DIALOG_USAGE_DETAILS = 5;
    private static final int DIALOG_SOCIAL = 6;
    private static final int DIALOG_SHARE = 7;
    private static final int DIALOG_PLAYBACK_DISABLED = 8;
    private static final int DIALOG_SLEEP_TIMER = 9;
    private static final int DIALOG_SHARE_TRACK = 10;

    /**
     * Created on each Facebook share attempt in facebookAFriend; onActivityResult also uses it to
     * complete authorization.
     */
    private Facebook facebook;

    private final String LOG_TAG = "PlayingActivity";

    /**
     * Assigned only when the usage dialog is built; updateCounters writes to them whenever they
     * are non-null, so the figures keep changing while the dialog exists.
     */
    private TextView cellularUsageView;
    private TextView wifiUsageView;
    private TextView totalUsageView;

    private TextView timeCounterView;
    private TextView streamTypeView;
    private View loadingOverlay;

    /**
     * Holds whichever ad view is active; setupAds shows it and teardownAds hides it.
     */
    private FrameLayout adFrame;
    private MobclixAdView mobclixView;
    private MoPubView mopubView;
    /**
     * Shown where an ad would be when no ad has loaded; a tap opens PremiumActivity.
     */
    private ImageButton placeholderAdButton;

    private BufferLevelView bufferLevelView;

    private Handler handler;

    private ImageButton playButton;

    /**
     * Checked before the loading overlay is shown; the overlay appears only while this is null.
     */
    private PopupWindow loadingPopup;

    /**
     * Held from onResume to onPause; its type follows the autoLockScreen preference.
     */
    private WakeLock wakeLock;

    private BroadcastReceiver changeReceiver;

    private WebView historyWebView;

    /**
     * Lives from onCreate to onDestroy, so a quit broadcast closes the screen even while it is
     * paused.
     */
    private QuitReceiver quitReceiver;

    public class QuitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored, so the equals check below never runs on
            // null.
            if (intent.getAction() == null) {
                return;
            }

            if (intent.getAction().equals("com.obrezo.ObreZoService.ACTION_QUIT")) {
                finish();
            }
        }
    }

    private InneractiveAd inneractiveView;

    /**
     * Logs a Flurry event every AD_EVENT_TRACKING_INTERVAL while ads are set up. Removing its own
     * pending callbacks before reposting keeps at most one copy queued.
     */
    private Runnable adIntervalTrackingRunnable = new Runnable() {
        @Override
        public void run() {
            FlurryAgent.logEvent("Ads: 30 seconds elapsed");
            handler.removeCallbacks(this);
            handler.postDelayed(this, AD_EVENT_TRACKING_INTERVAL);
        }
    };

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores what onSaveInstanceState stored, so a recreated activity keeps its channel and
        // any pending track share before the service is bound.
        if (savedInstanceState != null) {
            trackToShare = savedInstanceState.getString("trackToShare");
            channelInfo = savedInstanceState.getParcelable("channelInfo");
        }

        // Created on the main thread, so everything posted to it runs there: the counter poll,
        // WebView script, and ad and JavaScript callbacks moved onto the UI thread.
        handler = new Handler();

        // A 32-bit window format with dithering, so gradients render at full colour depth.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

        setContentView(R.layout.playing);

        bufferLevelView = (BufferLevelView) findViewById(R.id.buffer_level_view);

        timeCounterView = (TextView) findViewById(R.id.time_counter);
        streamTypeView = (TextView) findViewById( R.id.stream_type );
        adFrame = (FrameLayout) findViewById(R.id.ad_frame);
        placeholderAdButton = (ImageButton) findViewById(R.id.placeholder_ad_button);
        playButton = (ImageButton) findViewById(R.id.play_button);
        historyWebView = (WebView) findViewById(R.id.history_webview);
        loadingOverlay = findViewById(R.id.loading_overlay);

        // Starting value for the throughput bar; updateCounters later sets it to the rate times
        // 12.
        bufferLevelView.setValue(4);

        historyWebView.getSettings().setJavaScriptEnabled(true);
        historyWebView.setBackgroundColor(getResources().getColor(R.color.color_background));

        // When trackhistory.html finishes loading, the page's headings are filled with localized
        // strings and history is fetched. This must wait for the load, because the script
        // functions exist only once the page is ready.
        historyWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                runJavascript("setNowPlayingTitle(\"" + getResources().getString(R.string.now_playing) + "\");");
                runJavascript("setTrackHistoryTitle(\"" + getResources().getString(R.string.track_history) + "\");");

                downloadHistory();
            }
        });

        // Exposes TrackShareStub to page script under the name TrackSharing; its shareTrack method
        // is how a tap in the history opens the track share dialog.
        historyWebView.addJavascriptInterface(new TrackShareStub(), "TrackSharing");

        placeholderAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlayingActivity.this, PremiumActivity.class));
            }
        });

        // Ads start hidden until updateForPremiumChanges decides. When premium is disabled the
        // placeholder is made INVISIBLE rather than GONE, so its space in the layout is kept.
        adFrame.setVisibility(View.GONE);
        placeholderAdButton.setVisibility(getApp().isPremiumDisabled() ? View.INVISIBLE : View.VISIBLE);

        // Fills the channel views if the service is already bound; otherwise onBindComplete
        // repeats this.
        updateForNewChannel();

        quitReceiver = new QuitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obrezo.ObreZoService.ACTION_QUIT");
        // The receiver stays registered until onDestroy.
        registerReceiver(quitReceiver, new IntentFilter(filter));
    }

    /**
     * Picks the ad network named by the service ("mopub", "mobclix" or "inneractive") and removes
     * the views of the other two. It builds the chosen view only if none exists yet, so repeated
     * calls keep the current ad. A new view starts hidden with the placeholder showing, and its
     * load or fail callbacks swap the two. Any other network name, or none, just shows the
     * placeholder. If the service is unbound or the call fails, adNetwork stays null and
     * refreshInterval stays 30.
     */
    private void setupAds() {
        // Restarts the tracking timer without stacking a second copy.
        handler.removeCallbacks(adIntervalTrackingRunnable);
        handler.post(adIntervalTrackingRunnable);

        adFrame.setVisibility(View.VISIBLE);

        String adNetwork = null;
        // Default refresh interval, passed only to the Inneractive constructor; replaced by the
        // service's value when it can be read.
        int refreshInterval = 30;

        try {
            if (obreZoService != null) {
                adNetwork = obreZoService.getAdNetwork();
                refreshInterval = obreZoService.getAdRefreshInterval();
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Couldn't get ad network from service", e);
        }

        if (adNetwork != null && adNetwork.equals("mopub")) {
            cleanupMobclix();
            cleanupInneractive();

            if (mopubView == null) {
                String mopubId = null;

                try {
                    // The banner unit id comes from the manifest meta-data entry MOPUB_BANNER_ID.
                    ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    mopubId = ai.metaData.getString("MOPUB_BANNER_ID");
                } catch (NameNotFoundException e1) {
                }

                if (mopubId == null) {
                    Log.w(LOG_TAG, "Missing mopub banner id, mopub banner will be hidden");
                }

                mopubView = new MoPubView(this);

                // Width wraps the ad; height is 50 dip converted to pixels for the screen, for
                // example 100 px at a density of 2.0.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));

                mopubView.setLayoutParams(params);
                mopubView.setAdUnitId(mopubId);
                // On failure the placeholder returns (unless premium is disabled) and the banner
                // hides. The null check covers a callback that arrives after cleanupMopub cleared
                // the field.
                mopubView.setOnAdFailedListener(new OnAdFailedListener() {
                    @Override
                    public void OnAdFailed(MoPubView view) {
                        Log.d(LOG_TAG, "No mopub ad found, showing placeholder");

                        FlurryAgent.logEvent("Ads: MoPub failed");

                        placeholderAdButton.setVisibility(getApp().isPremiumDisabled() ? View.INVISIBLE : View.VISIBLE);
                        if (mopubView != null) {
                            mopubView.setVisibility(View.GONE);
                        }
                    }
                });

                // A loaded ad replaces the placeholder entirely (GONE), so the banner takes its
                // place.
                mopubView.setOnAdLoadedListener(new OnAdLoadedListener() {
                    @Override
                    public void OnAdLoaded(MoPubView view) {
                        Log.d(LOG_TAG, "Got mopub ad, hiding placeholder");

                        FlurryAgent.logEvent("Ads: MoPub loaded");

                        if (mopubView != null) {
                            mopubView.setVisibility(View.VISIBLE);
                        }

                        placeholderAdButton.setVisibility(View.GONE);
                    }
                });

                // When the ad opens a full-screen overlay, a pause intent goes to the service so
                // audio stops under it.
                mopubView.setOnAdPresentedOverlayListener(new OnAdPresentedOverlayListener() {
					@Override
					public void OnAdPresentedOverlay(MoPubView view) {
                        Log.i(LOG_TAG, "Ad overlay displaying, pausing playback");

                        Intent serviceIntent = new Intent(PlayingActivity.this, ObreZoService.class);
                        serviceIntent.setAction("com.obrezo.ObreZoService.ACTION_PAUSE");
                        startService(serviceIntent);
					}
                });

                mopubView.setOnAdClickedListener(new OnAdClickedListener() {
                	@Override
                	public void OnAdClicked(MoPubView view) {
                		FlurryAgent.logEvent("Ads: MoPub click");
                	}
                });

                // Starts with the placeholder visible and the banner hidden until the first load
                // callback.
                placeholderAdButton.setVisibility(getApp().isPremiumDisabled() ? View.INVISIBLE : View.VISIBLE);
                mopubView.setVisibility(View.GONE);

                adFrame.addView(mopubView);

                // Autorefresh is turned off again in cleanupMopub before the view is dropped.
                mopubView.setAutorefreshEnabled(true);
                mopubView.loadAd();
            }
        } else if (adNetwork != null && adNetwork.equals("mobclix")) {
            cleanupMopub();
            cleanupInneractive();

            if (mobclixView == null) {
                // Autoplay is off; a click pauses playback in onAdClick, as the MoPub overlay
                // does.
                mobclixView = new MobclixMMABannerXLAdView(this);
                mobclixView.setAllowAutoplay(false);
                // Load callbacks swap the banner and placeholder the same way as the MoPub
                // listener; the remaining methods supply no keywords or query.
                mobclixView.addMobclixAdViewListener(new MobclixAdViewListener() {
                    @Override
                    public void onSuccessfulLoad(MobclixAdView view) {
                        Log.d(LOG_TAG, "Got mobclix ad, hiding placeholder");

                        FlurryAgent.logEvent("Ads: Mobclix loaded");

                        if (mobclixView != null) {
                            mobclixView.setVisibility(View.VISIBLE);
                        }
                        placeholderAdButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailedLoad(MobclixAdView view, int errorCode) {
                        Log.d(LOG_TAG, "No mobclix ad found, showing placeholder");

                        FlurryAgent.logEvent("Ads: Mobclix failed");

                        placeholderAdButton.setVisibility(getApp().isPremiumDisabled() ? View.INVISIBLE : View.VISIBLE);
                        if (mobclixView != null) {
                            mobclixView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdClick(MobclixAdView view) {
                        Log.i(LOG_TAG, "Ad overlay displaying, pausing playback");

                        FlurryAgent.logEvent("Ads: Mobclix click");

                        Intent serviceIntent = new Intent(PlayingActivity.this, ObreZoService.class);
                        serviceIntent.setAction("com.obrezo.ObreZoService.ACTION_PAUSE");
                        startService(serviceIntent);
                    }

                    @Override
                    public void onCustomAdTouchThrough(MobclixAdView view,
                            String str) {
                    }

                    @Override
                    public String keywords() {
                        return null;
                    }

                    @Override
                    public String query() {
                        return null;
                    }

                    @Override
                    public boolean onOpenAllocationLoad(MobclixAdView view,
                            int openAllocationCode) {
                        return false;
                    }
                });

                // Added to the frame before being hidden, so the first load only has to make it
                // visible.
                adFrame.addView(mobclixView);

                placeholderAdButton.setVisibility(getApp().isPremiumDisabled() ? View.INVISIBLE : View.VISIBLE);

                mobclixView.setVisibility(View.GONE);
                // Starts the view; cleanupMobclix pauses it before removing it.
                mobclixView.resume();
            }
        } else if (adNetwork != null && adNetwork.equals("inneractive")) {
            cleanupMobclix();
            cleanupMopub();

            if (inneractiveView == null) {
                String inneractiveId = null;

                try {
                    ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
                    // The id comes from the manifest meta-data entry INNERACTIVE_ID.
                    inneractiveId = ai.metaData.getString("INNERACTIVE_ID");
                } catch (NameNotFoundException e1) {
                }

                if (inneractiveId == null) {
                    Log.w(LOG_TAG, "Missing inneractive id, inneractive banner will be hidden");
                }

                Hashtable<IaOptionalParams, String> optionalParams = new Hashtable<IaOptionalParams, String>();
                // Requests a centred banner through the optional parameters.
                optionalParams.put(IaOptionalParams.Key_Alignment, InneractiveAd.IaAdAlignment.CENTER.toString());

                // Built with the application context, and the refresh interval read from the
                // service is handed to the constructor.
                inneractiveView = new InneractiveAd(getApplicationContext(), inneractiveId,
                        IaAdType.Banner, refreshInterval, optionalParams,
                        new InneractiveAdListener() {
                            @Override
                            public void onIaDefaultAdReceived() {
                                adReceived();
                            }

                            @Override
                            public void onIaAdResizeClosed() {
                            }

                            @Override
                            public void onIaAdResize() {
                            }

                            @Override
                            public void onIaAdReceived() {
                                adReceived();
                            }

                            // Shared by the default-ad and regular-ad callbacks. Each Inneractive
                            // callback posts to the handler, so the view changes run on the main
                            // thread.
                            private void adReceived() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(LOG_TAG, "Got inneractive ad, hiding placeholder");

                                        FlurryAgent.logEvent("Ads: InnerActive loaded");

                                        if (inneractiveView != null) {
                                            inneractiveView.setVisibility(View.VISIBLE);
                                        }
                                        placeholderAdButton.setVisibility(View.GONE);
                                    }
                                });
                            }

                            @Override
                            public void onIaAdFailed() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(LOG_TAG, "No inneractive ad found, showing placeholder");

                                        FlurryAgent.logEvent("Ads: InnerActive failed");

                                        placeholderAdButton.setVisibility(getApp().isPremiumDisabled() ? View.INVISIBLE : View.VISIBLE);

                                        if (inneractiveView != null) {
                                            inneractiveView.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onIaAdExpandClosed() {
                            }

                            @Override
                            public void onIaAdExpand() {
                            }

                            @Override
                            public void onIaAdClicked() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i(LOG_TAG, "Ad overlay displaying, pausing playback");

                                        FlurryAgent.logEvent("Ads: InnerActive click");

                                        Intent serviceIntent = new Intent(PlayingActivity.this, ObreZoService.class);
                                        serviceIntent.setAction("com.obrezo.ObreZoService.ACTION_PAUSE");
                                        startService(serviceIntent);
                                    }
                                });
                            }
                        });

                // Added hidden with the placeholder showing, as with the other networks.
                adFrame.addView(inneractiveView);

                placeholderAdButton.setVisibility(getApp().isPremiumDisabled() ? View.INVISIBLE : View.VISIBLE);
                inneractiveView.setVisibility(View.GONE);
            }
        } else {
            placeholderAdButton.setVisibility(getApp().isPremiumDisabled() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Each cleanup removes its view from adFrame and clears the field, so a later setupAds for
     * that network builds a fresh view. A null field makes the call do nothing.
     */
    private void cleanupInneractive() {
        if (inneractiveView != null) {
            adFrame.removeView(inneractiveView);
            inneractiveView = null;
        }
    }

    /**
     * Stops autorefresh before removal, so the detached view stops asking for ads.
     */
    private void cleanupMopub() {
        if (mopubView != null) {
            mopubView.setAutorefreshEnabled(false);
            adFrame.removeView(mopubView);
            mopubView = null;
        }
    }

    /**
     * Pauses the view before removing it, balancing the resume in setupAds.
     */
    private void cleanupMobclix() {
        if (mobclixView != null) {
            mobclixView.pause();
            adFrame.removeView(mobclixView);
            mobclixView = null;
        }
    }

    /**
     * Stops the tracking timer, hides the frame and removes all three ad views. Used when the user
     * is premium, the service is unbound, and on destroy.
     */
    private void teardownAds() {
        handler.removeCallbacks(adIntervalTrackingRunnable);

        adFrame.setVisibility(View.GONE);

        cleanupMobclix();
        cleanupMopub();
        cleanupInneractive();
    }

    /**
     * Returns the id of the channel whose key is the host of a URL using the app's scheme; a link
     * whose host is "jazz" looks up key "jazz" through the service. It returns 0 for other
     * intents, an unbound service, an unknown key or a remote failure, and callers treat 0 as
     * nothing to play.
     */
    private int getChannelIdFromIntent(Intent intent) {
        if (intent.getScheme() != null && intent.getScheme().equals(getObreZo().getURLScheme())) {
            String key = intent.getData().getHost();

            Log.i(LOG_TAG, "Got URL play intent: " + key);

            Channel channel = null;

            try {
                if (obreZoService != null) {
                    channel = obreZoService.getChannelByKey(key);
                }
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Couldn't get channel from service", e);
            }

            return channel != null ? channel.getId() : 0;
        } else {
            return 0;
        }
    }

    /**
     * The activity caches each dialog after its first build. Dialogs whose contents depend on
     * current state (share and track share) are therefore removed before each show to force a
     * rebuild.
     */
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_USAGE_DETAILS) {
            LayoutInflater inflater = getLayoutInflater();
            View dataUseDialog = inflater.inflate(R.layout.data_use,
                    null, false);

            // References are kept so updateCounters refreshes the figures while the dialog is
            // open.
            cellularUsageView = (TextView) dataUseDialog.findViewById(R.id.cellular_usage);
            wifiUsageView = (TextView) dataUseDialog.findViewById(R.id.wifi_usage);
            totalUsageView = (TextView) dataUseDialog.findViewById(R.id.total_usage);

            AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.data_use_details)
                .setView(dataUseDialog)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) { }
                })
                .setNeutralButton(R.string.reset, new DialogInterface.OnClickListener() {
                    // Reset clears the service counters and refreshes the numbers. It then posts a
                    // showDialog because the button click dismisses the dialog; the post reopens
                    // it afterwards with the reset values.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (obreZoService != null) {
                            try {
                                obreZoService.resetBandwidthMonitor();
                            } catch (RemoteException e) {
                                Log.e(LOG_TAG, "Couldn't access service to reset bandwidth counter", e);
                            }
                        }
                        updateCounters();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(DIALOG_USAGE_DETAILS);
                            }
                        });
                    }
                })
                .create();

            return dialog;
        } else if (id == DIALOG_SOCIAL) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_title)
                .setMessage( getResources().getString(R.string.share_prompt) )
                .setPositiveButton(R.string.twitter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Each button and cancel dismisses by id so the cached dialog is hidden,
                        // not rebuilt.
                        dismissDialog(DIALOG_SOCIAL);

                        tweetChannel();
                    }
                })
                .setNeutralButton(R.string.facebook, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dismissDialog(DIALOG_SOCIAL);

                        // Clearing trackToShare makes facebookShareDialog post the channel link
                        // with no track description.
                        trackToShare = null;

                        facebookAFriend();
                    }
                })
                .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dismissDialog(DIALOG_SOCIAL);
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissDialog(DIALOG_SOCIAL);
                    }
                })
                .create();

            return dialog;
        } else if (id == DIALOG_SHARE) {
            // Favorite status is read when the dialog is built. share() removes the dialog first,
            // so the last item's label matches the current state.
            CharSequence[] items = null;
            boolean isFavorite = false;

            try {
                if (obreZoService != null) {
                    isFavorite = obreZoService.getFavoriteChannels().contains(channelInfo);
                }
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Couldn't determine if channel is a favorite", e);
            }

            CharSequence favoriteAction = null;

            if (isFavorite) {
                favoriteAction = getText(R.string.remove_favorite);
            } else {
                favoriteAction = getText(R.string.add_favorite);
            }

            // Item order fixes the indices handled in the switch below: 0 Facebook, 1 Twitter, 2
            // email, 3 sleep timer, 4 favorite toggle.
            items = new CharSequence[] {
                getText(R.string.facebook_share),
                getText(R.string.twitter_share),
                getText(R.string.email_friend),
                getText(R.string.sleep_timer),
                favoriteAction
            };
            // Captured as final so the click handler toggles according to the state shown in the
            // label.
            final boolean isCurrentlyFavorite = isFavorite;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0: {
                            trackToShare = null;
                            facebookAFriend();
                        } break;

                        case 1:
                            tweetChannel();
                            break;

                        case 2:
                            emailChannel();
                            break;

                        case 3:
                            showDialog(DIALOG_SLEEP_TIMER);
                            break;

                        case 4:
                            if (obreZoService != null) {
                                try {
                                    if (isCurrentlyFavorite) {
                                        obreZoService.removeFavorite(channelInfo.getId());
                                    } else {
                                        obreZoService.addFavorite(channelInfo.getId());
                                    }
                                } catch (RemoteException e) {
                                    Log.e(LOG_TAG, "Couldn't modify favorites", e);
                                }
                            }

                            // Drops the cached dialog so the favorite label is rebuilt on the next
                            // show.
                            removeDialog(DIALOG_SHARE);
                            break;
                    }
                }
            });

            return builder.create();
        } else if (id == DIALOG_PLAYBACK_DISABLED) {
            // Every way out of this dialog finishes the activity; Settings first opens
            // SettingsActivity.
            AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Cellular Playback Disabled")
                .setMessage("Connect to a WiFi network, or re-enable Cellular playback in Settings")
                .setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(PlayingActivity.this, SettingsActivity.class));
                        finish();
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();

            return dialog;
        } else if (id == DIALOG_SLEEP_TIMER) {
            return sleepTimerDialog();
        } else if (id == DIALOG_SHARE_TRACK) {
            // The title uses trackToShare at build time; shareTrack removes the cached dialog
            // before showing it, so the title names the new track. The Facebook option leaves
            // trackToShare set, so the feed post carries the track as its description.
            CharSequence[] items = null;

            items = new CharSequence[] {
                getText(R.string.facebook_share),
                getText(R.string.twitter_share),
                getText(R.string.email_friend)
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            facebookAFriend();
                            break;

                        case 1:
                            tweetTrack(trackToShare);
                            break;

                        case 2:
                            emailTrack(trackToShare);
                            break;
                    }
                }
            });
            builder.setTitle("Share '" + trackToShare + "'");

            return builder.create();
        }

        // Unknown ids produce no dialog.
        return null;
    }

    /**
     * Labels and durations are parallel arrays, and index i picks both. For example, item 3 is "30
     * minutes" and 30 * 60000 = 1,800,000 ms. The service receives both the index and the
     * duration; "Off" sends 0.
     */
    private Dialog sleepTimerDialog() {
        CharSequence[] items = { "Off", "15 minutes", "20 minutes", "30 minutes", "45 minutes",
                "60 minutes", "90 minutes", "120 minutes", "180 minutes" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sleep_timer);

        final long [] durations = { 0, 15 * 60000, 20 * 60000, 30 * 60000, 45 * 60000, 60 * 60000,
                90 * 60000, 120 * 60000, 180 * 60000};

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                long duration = durations[item];

                if (obreZoService != null) {
                    try {
                        obreZoService.configureSleepTimer(item, duration);
                    } catch (RemoteException e) {
                        Log.e(LOG_TAG, "Couldn't modify favorites", e);
                    }
                }
            }
        });

        builder.setCancelable(true);

        return builder.create();
    }

    /**
     * Opens the data-use dialog, whose counters then track the poll.
     */
    protected void showUsageDetails() {
        showDialog(DIALOG_USAGE_DETAILS);
    }

    /**
     * Refreshes the channel header when the service is bound. If the service returns no current
     * channel, the existing channelInfo is kept; if that is also null, the texts become empty and
     * no history is loaded. A remote failure returns before any view changes. Loading the history
     * page leads to onPageFinished, which fetches history for channelInfo.
     */
    private void updateForNewChannel() {
        if (obreZoService != null) {
            Bitmap channelIcon = null;

            try {
                Channel servicesCurrentChannel = obreZoService.getCurrentChannel();
                if (servicesCurrentChannel != null) {
                    channelInfo = servicesCurrentChannel;
                }

                if (channelInfo != null) {
                    channelIcon = obreZoService.getChannelIcon(channelInfo.getId());
                }
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Couldn't get current channel info from service", e);
                return;
            }

            ((ImageView) findViewById(R.id.channel_image_view)).setImageBitmap(channelIcon);
            ((TextView) findViewById(R.id.channel_name_text))
                .setText(channelInfo != null ? channelInfo.getName() : "");
            ((TextView) findViewById(R.id.channel_director_text))
                .setText( String.format(getResources().getString(R.string.channel_director),
                        channelInfo != null ? channelInfo.getDirector() : ""));
            ((TextView) findViewById(R.id.channel_description_text))
                .setText(channelInfo != null ? channelInfo.getDescription() : "");

            if (historyWebView != null && channelInfo != null) {
                historyWebView.loadUrl("file:///android_asset/trackhistory.html");
            }
        }
    }

    /**
     * Registers for the service's broadcasts and sends each action to its refresh. It then syncs
     * all views, since broadcasts sent while paused were missed, starts the counter poll, listens
     * for the lock preference and takes the wake lock.
     */
    protected void onResume() {
        super.onResume();

        changeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }

                if (action.equals("com.obrezo.ObreZoService.ACTION_PLAY_STATE_CHANGED")) {
                    playerStateChanged();
                } else if (action.equals("com.obrezo.ObreZoService.ACTION_MEMBER_CHANGED")) {
                    updateForPremiumChanges();
                } else if (action.equals("com.obrezo.ObreZoService.ACTION_TRACK_METADATA_CHANGED")) {
                    onMetadataChanged(intent.getStringExtra("track"));
                } else if (action.equals("com.obrezo.ObreZoService.ACTION_PLAYER_ERROR")) {
                    // An error flagged stream_disabled shows the cellular-disabled dialog, which
                    // finishes the activity when closed; the play state is refreshed either way.
                    if (intent.getBooleanExtra("stream_disabled", false)) {
                        notifyStreamDisabled();
                    }

                    playerStateChanged();
                } else if (action.equals("com.obrezo.ObreZoService.ACTION_CHANNEL_CHANGED")) {
                    updateForNewChannel();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obrezo.ObreZoService.ACTION_PLAY_STATE_CHANGED");
        filter.addAction("com.obrezo.ObreZoService.ACTION_MEMBER_CHANGED");
        filter.addAction("com.obrezo.ObreZoService.ACTION_TRACK_METADATA_CHANGED");
        filter.addAction("com.obrezo.ObreZoService.ACTION_PLAYER_ERROR");
        filter.addAction("com.obrezo.ObreZoService.ACTION_CHANNEL_CHANGED");

        registerReceiver(changeReceiver, filter);

        updateForNewChannel();
        playerStateChanged();
        updateForPremiumChanges();

        // Defaults to premium, so no page view is logged when the status cannot be read.
        boolean isPremium = true;

        try {
            if (obreZoService != null) {
                isPremium = obreZoService.isPremium();
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Couldn't get premium status from service", e);
        }

        if (obreZoService != null && !isPremium) {
            FlurryAgent.onPageView();
        }

        // Starts the 500 ms poll; onPause removes it.
        handler.post(periodicCounterUpdater);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A new listener is registered on each resume. It holds the activity weakly and
        // unregisters itself once the activity is gone or its wake lock has been released.
        sharedPreferences.registerOnSharedPreferenceChangeListener(new PreferenceListener(this));

        createOrUpdateWakeLock();
    }

    /**
     * Shows ads only when the service is bound and reports non-premium; an unbound service or
     * remote failure tears them down. Returns the premium flag, which is true when unknown.
     */
    private boolean updateForPremiumChanges() {
        boolean isPremium = true;

        try {
            if (obreZoService != null) {
                isPremium = obreZoService.isPremium();
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Couldn't get premium status from service", e);
        }

        if (obreZoService != null && !isPremium) {
            setupAds();
        } else {
            teardownAds();
        }

        return isPremium;
    }

    /**
     * With autoLockScreen true (the default), a partial lock keeps only the CPU awake and lets the
     * screen turn off; false takes a full lock that also keeps the screen on. An existing lock is
     * released first, so one lock is held at a time, and the new one is acquired at once.
     */
    private void createOrUpdateWakeLock() {
        int flags = PowerManager.PARTIAL_WAKE_LOCK;

        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("autoLockScreen", true)) {
            Log.d(LOG_TAG, "Updating wake lock setting: PARTIAL");
            flags = PowerManager.PARTIAL_WAKE_LOCK;
        } else {
            Log.d(LOG_TAG, "Updating wake lock setting: FULL");
            flags = PowerManager.FULL_WAKE_LOCK;
        }

        PowerManager manager = (PowerManager) getApplicationContext().
                getSystemService(Context.POWER_SERVICE);

        if (wakeLock != null) {
            wakeLock.release();
        }

        wakeLock = manager.newWakeLock(flags, LOG_TAG);
        wakeLock.acquire();
    }

    /**
     * Undoes onResume: stops ad tracking and the counter poll, unregisters changeReceiver and
     * releases the wake lock.
     */
    protected void onPause() {
        super.onPause();

        handler.removeCallbacks(adIntervalTrackingRunnable);

        unregisterReceiver(changeReceiver);

        handler.removeCallbacks(periodicCounterUpdater);

        releaseWakeLock();
    }

    /**
     * Clearing the field makes PreferenceListener unregister itself on its next autoLockScreen
     * change.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Runs once the service is bound. It repeats the refresh onResume does, since those calls skip
     * their work while obreZoService is null, then plays any channel named by the launch intent.
     */
    @Override
    protected void onBindComplete() {
        super.onBindComplete();

        updateForNewChannel();
        playerStateChanged();
        updateForPremiumChanges();

        playChannelFromIntent(getIntent());

        boolean isPremium = true;

        try {
            isPremium = obreZoService.isPremium();
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Couldn't get premium status from service", e);
        }

        if (obreZoService != null && !isPremium) {
            FlurryAgent.onPageView();
        }
    }

    /**
     * Asks the service to play the channel found in the intent. The replacement intent carries no
     * URL, so later calls find nothing to play.
     */
    private void playChannelFromIntent(Intent intent) {
        int channelId = getChannelIdFromIntent(intent);
        if (channelId != 0) {
            Intent newIntent = new Intent(this, ObreZoService.class);
            newIntent.setAction("com.obrezo.ObreZoService.ACTION_PLAY_CHANNEL");
            newIntent.putExtra("channel", channelId);
            startService(newIntent);

            // Don't process the intent again if the activity is killed and restarted
            Intent replacementIntent = new Intent(getApplicationContext(), PlayingActivity.class);
            setIntent(replacementIntent);
        }
    }

    /**
     * A URL launch with a missing or empty channel key sends the user to SplashActivity and closes
     * this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (getIntent().getScheme() != null && getIntent().getScheme().equals(getObreZo().getURLScheme())) {
            String key = getIntent().getData().getHost();

            Log.i(LOG_TAG, "Got URL play intent: " + key);

            if (key == null || key.equals("")) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
        }
    }

    /**
     * A URL intent delivered to the running activity starts that channel.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        playChannelFromIntent(intent);
    }

    /**
     * Sends a toggle command, adding the channel id when one is known.
     */
    public void playStop(View v) {
        Intent intent = new Intent(this, ObreZoService.class);
        intent.setAction("com.obrezo.ObreZoService.ACTION_TOGGLE_PLAYBACK");
        if (channelInfo != null) {
            intent.putExtra("channel", channelInfo.getId());
        }
        startService(intent);
    }

    /**
     * Asks page script to back-fill history from the channel's metadata URL, passing 4 unchanged
     * to backFillHistory. Reached only from onPageFinished, after updateForNewChannel loaded the
     * page for a non-null channel.
     */
    private void downloadHistory() {
        String url = getAPI().getURLForChannelMetadata(channelInfo.getId());
        Log.d(LOG_TAG, "Loading history from: " + url);
        runJavascript("backFillHistory(\"" + url + "\", 4);");
    }

    /**
     * Wraps the statement in an anonymous function inside a javascript: URL, so "f();" becomes
     * "javascript:(function() { f();})()". Posting to the handler keeps loadUrl on the main thread
     * whatever thread the caller is on.
     */
    private void runJavascript(final String js) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                historyWebView.loadUrl("javascript:(function() { " + js + "})()");
            }
        });
    }

    /**
     * Hides the now-playing entry on this screen and shows exactly one of add or remove favorite.
     * Status counts as not favorite when it cannot be read.
     */
    public boolean onPrepareOptionsMenu( Menu menu )
    {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.now_playing).setVisible(false);
        menu.findItem(R.id.data_use).setVisible(true);
        menu.findItem(R.id.sleep_timer).setVisible(true);

        boolean isFavorite = false;
        try {
            if (obreZoService != null && channelInfo != null) {
                isFavorite = obreZoService.getFavoriteChannels().contains(channelInfo);
            } else {
                Log.e(LOG_TAG, "Couldn't get channel favorite status");
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Couldn't get channel favorite status from service", e);
        }

        menu.findItem(R.id.add_favorite).setVisible(!isFavorite);
        menu.findItem(R.id.remove_favorite).setVisible(isFavorite);

        return true;
    }

    /**
     * Favorite changes need both the bound service and a channel; otherwise they are only logged.
     * Unhandled items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_favorite) {
            try {
                if (obreZoService != null && channelInfo != null) {
                    obreZoService.addFavorite(channelInfo.getId());
                } else {
                    Log.e(LOG_TAG, "Couldn't add favorite, service or channel info missing");
                }
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Couldn't contact service to add favorite", e);
            }
        } else if (item.getItemId() == R.id.remove_favorite) {
            try {
                if (obreZoService != null && channelInfo != null) {
                    obreZoService.removeFavorite(channelInfo.getId());
                } else {
                    Log.e(LOG_TAG, "Couldn't remove favorite, service or channel info missing");
                }
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Couldn't contact service to remove favorite", e);
            }
        } else if (item.getItemId() == R.id.data_use) {
            showUsageDetails();
        } else if (item.getItemId() == R.id.sleep_timer) {
            showDialog(DIALOG_SLEEP_TIMER);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public Channel getChannelInfo() {
        return channelInfo;
    }

    /**
     * Static, with a weak reference, so the registered listener does not keep a finished activity
     * alive. On an autoLockScreen change it rebuilds the wake lock only while the activity exists
     * and holds one; otherwise it removes itself.
     */
    private static final class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        WeakReference<PlayingActivity> player;

        public PreferenceListener(PlayingActivity activity) {
            player = new WeakReference<PlayingActivity>(activity);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.d("PreferenceListener", "Preference changed: " + key);

            if (key.equals("autoLockScreen")) {
                PlayingActivity reference = player.get();
                if (reference != null && reference.wakeLock != null) {
                    reference.createOrUpdateWakeLock();
                } else {
                    sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
                }
            }
        }
    }

    /**
     * Reads playing and buffering separately, and a failed read counts as false. The play button
     * shows pause while playing. The stream description is shown while buffering or playing, and
     * the method ends by refreshing the counters.
     */
    void playerStateChanged() {
        if (obreZoService == null) {
            return;
        }

        boolean playing = false;

        try {
            playing = obreZoService.isPlaying();
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Couldn't get playing state from playback service", e);
        }

        if (playing) {
            playButton.setImageResource( R.drawable.button_pause );
        } else {
            playButton.setImageResource( R.drawable.button_play );
        }

        boolean buffering = false;

        try {
            buffering = obreZoService.isBuffering();
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Couldn't get buffering state from playback service", e);
        }

        // While buffering, the overlay appears and every throughput sample is zeroed with the
        // index set to -1, so rate measurement restarts once data flows.
        if (buffering) {
            if (loadingPopup == null)
                loadingOverlay.setVisibility(View.VISIBLE);

            for (int i = 0; i < bytesUsedSamples.length; i++) {
                bytesUsedSamples[i] = 0;
                currentBytesUsedSample = -1;
            }
        } else {
            loadingOverlay.setVisibility(View.GONE);
        }

        if (buffering || playing) {
            String description = "";

            try {
                description = obreZoService.getStreamDescription();
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Couldn't get stream bitrate description from playback service", e);
            }

            streamTypeView.setText(description);
            streamTypeView.setVisibility( View.VISIBLE );
        } else {
            streamTypeView.setVisibility( View.INVISIBLE );
            streamTypeView.setText("");
        }

        updateCounters();
    }

    /**
     * Ring of recent total-byte readings. currentBytesUsedSample is the slot written last; -1
     * means the next reading starts the ring without computing a rate.
     */
    long [] bytesUsedSamples = new long[6];
    int currentBytesUsedSample = 0;

    /**
     * Reschedules itself every 500 ms until onPause removes it.
     */
    Runnable periodicCounterUpdater = new Runnable() {
        @Override
        public void run() {
            updateCounters();

            handler.postDelayed(this, UPDATE_COUNTER_INTERVAL);
        }
    };

    /**
     * Reads the counters, advances the ring and sets the throughput bar, then updates the time
     * text and any open usage dialog. It does nothing while the service is unbound, and failed
     * counter reads count as 0.
     */
    private void updateCounters() {
        if (obreZoService == null) {
            return;
        }

        long wifiBytesUsed = 0;
        long cellularBytesUsed = 0;

        try {
            wifiBytesUsed = obreZoService.getWifiBytesUsed();
            cellularBytesUsed = obreZoService.getCellularBytesUsed();
        } catch (RemoteException e1) {
            Log.e(LOG_TAG, "Couldn't get data usage counters from service", e1);
        }

        long totalBytesUsed = wifiBytesUsed + cellularBytesUsed;

        // A fresh ring stores the first reading in slot 0 and leaves the bar unchanged, because no
        // earlier reading exists.
        if (currentBytesUsedSample == -1) {
            currentBytesUsedSample = 0;
            bytesUsedSamples[currentBytesUsedSample] = totalBytesUsed;
        } else {
            // Advances with wraparound from 5 to 0. The slot about to be overwritten holds the
            // reading from six updates ago, about 3000 ms when only the poll drives updates.
            currentBytesUsedSample++;

            if (currentBytesUsedSample >= bytesUsedSamples.length) {
                currentBytesUsedSample = 0;
            }

            long prevAmount = bytesUsedSamples[currentBytesUsedSample];
            bytesUsedSamples[currentBytesUsedSample] = totalBytesUsed;

            long streamBitrate = 0;

            float rate = 0;

            try {
                streamBitrate = obreZoService.getStreamBitrate();
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Couldn't get stream bitrate from playback service", e);
            }

            // The rate is measured bits per second over stream bits per second. For example,
            // 48,000 bytes in the window / 3 = 16,000, times 8 = 128,000; a bitrate of 128 gives
            // 128,000, so the rate is 1.0 and the bar is set to 12. A zero bitrate leaves the rate
            // at 0 and avoids dividing by zero.
            if (streamBitrate != 0) {
                long bitsPerSecond = (streamBitrate * 1000);

                long bitsSent = ( (totalBytesUsed - prevAmount) / (DATA_RATE_INTERVAL / 1000)) * 8;

                rate = (float) bitsSent / (float) bitsPerSecond;
            }

            bufferLevelView.setValue( (int) (rate * 12));
        }

        boolean buffering = false;
        boolean playing = false;
        long sleepRemaining = 0;

        try {
            buffering = obreZoService.isBuffering();
            playing = obreZoService.isPlaying();
            sleepRemaining = obreZoService.sleepTimerRemaining();
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Couldn't get playing and/or buffering state from playback service", e);
        }

        // "Stopped" takes priority; otherwise an active sleep timer replaces elapsed time. For
        // example, a remaining 3,725,000 ms is 3725 s and shows as "Sleep: 1:02:05".
        if (!buffering && !playing) {
            timeCounterView.setText("Stopped");
        } else if (sleepRemaining > 0) {
        	int seconds = (int) (sleepRemaining / 1000);
        	timeCounterView.setText("Sleep: " + String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60));
        } else {
            int seconds = 0;

            try {
                // Elapsed seconds use the same h:mm:ss layout, so 65 shows as 0:01:05.
                seconds = (int) obreZoService.getElapsedTime();
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "Couldn't get elapsed playback time from playback service", e);
            }
            timeCounterView.setText(String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60));
        }

        // These views exist only after the usage dialog was created.
        if (cellularUsageView != null) {
            cellularUsageView.setText(Utils.byteCountToDisplaySize(cellularBytesUsed));
        }

        if (wifiUsageView != null) {
            wifiUsageView.setText(Utils.byteCountToDisplaySize(wifiBytesUsed));
        }

        if (totalUsageView != null) {
            totalUsageView.setText(Utils.byteCountToDisplaySize(totalBytesUsed));
        }
    }

    void onMetadataChanged(String track) {
        setNowPlaying(track);
    }

    /**
     * The title is escaped so quotes in it cannot end the double-quoted script literal.
     */
    protected void setNowPlaying(String track) {
        runJavascript("setNowPlaying(\"" + Utils.javascriptEscapeString(track) +"\");");
    }

    /**
     * Builds an HTML body with the channel name, channel link and download link. Html.fromHtml
     * turns it into styled text for EXTRA_TEXT, and a chooser lets the user pick a mail app. The
     * subject is the app's long name.
     */
    public void emailChannel() {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        String channelURL = getObreZo().getChannelURL(channelInfo);
        String downloadURL = getObreZo().getDownloadURL();

        String body = "<html><body>";
        body += String.format(getResources().getString(R.string.email_1), channelInfo.getName());
        body += "<br><br>";
        body += String.format(getResources().getString(R.string.email_2), "<a href=\"" + channelURL + "\">" + channelURL + "</a>");
        body += "<br>";
        body += String.format(getResources().getString(R.string.email_3), "<a href=\"" + downloadURL + "\">" + getResources().getString(R.string.download_here) + "</a>");
        body += "</body></html>";

        i.setType("text/html");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_long_name));
        i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));

        startActivity(Intent.createChooser(i, "Email a friend using:"));

        FlurryAgent.logEvent("Share: Email");
    }

    /**
     * Posted, so it runs after the dialog click returns. The app id comes from the manifest
     * meta-data FACEBOOK_APP_ID. The stored token and expiry are reused. An invalid session is
     * authorized with no extra permissions; on success the new token and expiry are saved, then
     * the share dialog opens. Authorization errors and cancel do nothing.
     */
    private void facebookAFriend() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ApplicationInfo info;

                try {
                    info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "No facebook app ID found", e);
                    return;
                }

                String fbAppId = info.metaData.getString("FACEBOOK_APP_ID");

                if (fbAppId == null) {
                    Log.e(LOG_TAG, "No facebook app ID found");
                    return;
                }

                // The client is given the meta-data string without its first two characters.
                facebook = new Facebook(fbAppId.substring(2));

                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                String access_token = preferences.getString("fb_access_token", null);
                long expires = preferences.getLong("fb_access_expires", 0);
                if(access_token != null) {
                    facebook.setAccessToken(access_token);
                }
                if(expires != 0) {
                    facebook.setAccessExpires(expires);
                }

                if(!facebook.isSessionValid()) {
                    facebook.authorize(PlayingActivity.this, new String[] {
                    }, new DialogListener() {
                        @Override
                        public void onComplete(Bundle values) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("fb_access_token", facebook.getAccessToken());
                            editor.putLong("fb_access_expires", facebook.getAccessExpires());
                            editor.commit();

                            facebookShareDialog();
                        }

                        @Override
                        public void onFacebookError(FacebookError e) {
                        }

                        @Override
                        public void onError(DialogError e) {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    facebookShareDialog();
                }
            }

        });
    }

    /**
     * Opens the feed dialog with the channel link, plus trackToShare as the description when set.
     * It logs whether a track or the channel was shared.
     */
    private void facebookShareDialog() {
        Bundle params = new Bundle();
        String channelURL = getObreZo().getChannelURL(channelInfo);

        params.putString("link", channelURL);
        if (trackToShare != null) {
            params.putString("description", trackToShare);
        }

        facebook.dialog(this, "feed", params, new DialogListener() {
            @Override
            public void onComplete(Bundle values) {
            }

            @Override
            public void onFacebookError(FacebookError e) {
                Log.e(LOG_TAG, "Couldn't share on facebook (fb error)", e);
            }

            @Override
            public void onError(DialogError e) {
                Log.e(LOG_TAG, "Couldn't share on facebook (dialog error)", e);
            }

            @Override
            public void onCancel() {
            }
        });

        if (trackToShare != null) {
            FlurryAgent.logEvent("Share Track: Facebook");
        } else {
            FlurryAgent.logEvent("Share: Facebook");
        }
    }

    /**
     * Opens the Twitter share page in the browser. It passes the download URL and teaser text,
     * both URL-encoded, plus the related account from resources.
     */
    private void tweetAFriend(String teaser, String link) {
        String url = "http://twitter.com/share?url=" + URLEncoder.encode(getObreZo().getDownloadURL())
                        + "&related=" + getResources().getString(R.string.twitter_account)
                        + "&text=" + URLEncoder.encode(teaser);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Shows the dialog that ends the activity when dismissed.
     */
    void notifyStreamDisabled() {
        showDialog(DIALOG_PLAYBACK_DISABLED);
    }

    /**
     * Clears any track so the channel is shared, and drops the cached dialog so the favorite label
     * is rebuilt.
     */
    public void share(View v) {
        trackToShare = null;
        removeDialog(DIALOG_SHARE);
        showDialog(DIALOG_SHARE);
    }

    /**
     * Forwards results so the Facebook authorize flow started in facebookAFriend can complete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (facebook != null) {
            facebook.authorizeCallback(requestCode, resultCode, data);
        }
    }

    /**
     * Ends the quit-receiver registration from onCreate and removes any ad views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(quitReceiver);

        teardownAds();
    }

    /**
     * Page script calls this as TrackSharing.shareTrack. It forwards through the handler so the
     * dialog is shown on the main thread.
     */
    protected class TrackShareStub {
        public void shareTrack(final String track) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PlayingActivity.this.shareTrack(track);
                }
            });
        }
    }

    /**
     * Title of the track being shared; null means the channel itself is shared. Saved and restored
     * across recreation.
     */
    private String trackToShare;

    /**
     * Stores the track, then rebuilds the track dialog so its title and options use it.
     */
    public void shareTrack(String track) {
        Log.i(LOG_TAG, "Sharing track: " + track);
        trackToShare = track;

        removeDialog(DIALOG_SHARE_TRACK);
        showDialog(DIALOG_SHARE_TRACK);
    }

    /**
     * These values are read back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("channelInfo", channelInfo);
        outState.putString("trackToShare", trackToShare);
    }

    /**
     * The teaser comes from social_share formatted with the channel name.
     */
    private void tweetChannel() {
        tweetAFriend(String.format(getResources().getString(R.string.social_share),
                channelInfo.getName()), getObreZo().getChannelURL(channelInfo));

        FlurryAgent.logEvent("Share: Twitter");
    }

    /**
     * The teaser comes from track_share formatted with the track title and channel name.
     */
    private void tweetTrack(String track) {
        tweetAFriend(String.format(getResources().getString(R.string.track_share),
                track, channelInfo.getName()), getObreZo().getChannelURL(channelInfo));

        FlurryAgent.logEvent("Share Track: Twitter");
    }

    /**
     * The subject is the track title. The body names the track, the R.string.us text, the channel
     * and its link, and is converted with Html.fromHtml as in emailChannel.
     */
    public void emailTrack(String track) {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);

        String channelURL = getObreZo().getChannelURL(channelInfo);

        String body = "<html><body>Hello,<br><br>I am listening to " + track + " on " + getObreZo().getString(R.string.us) +
                "'s " + channelInfo.getName() + " channel. It's really great!";
        body += "<br><br>You can tune into this channel too at ";
        body += "<a href=\"" + channelURL + "\">" + channelURL + "</a><br>";
        body += "</body></html>";

        i.setType("text/html");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, track);
        i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));

        startActivity(Intent.createChooser(i, "Email a friend using:"));

        FlurryAgent.logEvent("Share Track: Email");
    }

}
