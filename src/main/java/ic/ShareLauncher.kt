/*
 * Opens the system share chooser for a playlist, show or channel, gives each target app its own
 * text, and records which app was picked. Each public method builds the default ShareInfo and
 * passes a lookup that turns a provider into a ShareInfo for its item. shareWithChooser swaps the
 * app-wide ShareChooserReceiver and hands the chooser a broadcast PendingIntent that carries the
 * item label back to that receiver.
 */
package ic

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import at.queryIntentActivitiesCompat
import com.obrezo.jr.R
import app.filters.Channel
import app.playlists.Playlist
import app.model2.Show
import app.share.ShareTargetFactory
import app.share.EmailShareInfo
import app.share.NetworkShareProvider
import app.share.ShareInfo
import app.share.WebShareProvider
import app.log.Logger
import androidx.core.content.ContextCompat

class ShareLauncher(private val activityContext: Context) {

    /**
     * The default, Facebook and Twitter providers are the same class and differ only in their
     * second argument.
     */
    private val defaultShareItem = WebShareProvider(activityContext, 0)

    /** The provider of the default share text (the chooser's own extras). */
    val messageBuilder: WebShareProvider get() = defaultShareItem
    private val facebookShareItem = WebShareProvider(activityContext, 1)
    private val twitterShareItem = WebShareProvider(activityContext, 2)
    private val imageShareItem = NetworkShareProvider(activityContext)

    /**
     * providerLookup is called once per target with one of the provider fields and must return
     * that target's ShareInfo. sharingObject becomes the Item of the logged Share event.
     */
    fun shareWithChooser(
        sharingObject: String,
        defaultShareInfo: ShareInfo,
        providerLookup: (Any) -> ShareInfo
    ) {
        val defaultShareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, defaultShareInfo.text())
        }

        val title = activityContext.getString(R.string.share_via)

        // Unregister the old one if there is any
        ShareChooserReceiver.activeReceiver?.let { oldReceiver ->
            try {
                // Unregistering uses the application context because registration does too. If the
                // receiver is already gone, the reference is cleared. In both cases it is replaced
                // below.
                activityContext.applicationContext.unregisterReceiver(oldReceiver)
            } catch (e: IllegalArgumentException) {
                Logger.log("ShareChooserBroadcastReceiver", "Receiver has been already unregistered!")
                ShareChooserReceiver.activeReceiver = null
            }
        }

        val newReceiver = ShareChooserReceiver()
        ShareChooserReceiver.activeReceiver = newReceiver

        // The receiver is not exported, so only this app's explicit broadcast below can reach it.
        ContextCompat.registerReceiver(
            activityContext.applicationContext,
            newReceiver,
            IntentFilter("ShareChooserBroadcastReceiver_ACTION"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        val intent = Intent("ShareChooserBroadcastReceiver_ACTION").apply {
            // Explicit, as a mutable PendingIntent must be from Android 14 on.
            setPackage(activityContext.packageName)
            putExtra("sharingObject", sharingObject)
        }
        // Request code 0 and the fixed action yield the same PendingIntent on every call.
        // FLAG_UPDATE_CURRENT swaps in the latest sharingObject, and FLAG_MUTABLE lets the chooser
        // add EXTRA_CHOSEN_COMPONENT.
        val pendingIntent = PendingIntent.getBroadcast(
            activityContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

        val customChooserIntent = Intent.createChooser(
            defaultShareIntent,
            title,
            pendingIntent.intentSender
        ).apply {
            val extras = Bundle()
            // Lists the apps that accept message/rfc822 sends, keeps those EmailPackageChecker
            // accepts, and pairs each with the image provider. Facebook and Twitter are added
            // whether or not they are installed. A package with several matching activities
            // repeats its key, and putBundle then overwrites it with an equal bundle.
            activityContext.packageManager
                .queryIntentActivitiesCompat(
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "message/rfc822" // type for email
                    }
                )
                .map { it.activityInfo.packageName }
                .asSequence()
                .filter { EmailPackageChecker.isEmailPackage(it) }
                .map<String, Pair<String, Any>> { packageName -> packageName to imageShareItem }
                .plus("com.facebook.katana" to facebookShareItem)
                .plus("com.twitter.android" to twitterShareItem)
                .map { (packageName, provider) -> packageName to providerLookup(provider) }
                .toList()
                .forEach { (packageName, shareInfo) ->
                    extras.putBundle(
                        packageName,
                        Bundle().apply {
                            putString(Intent.EXTRA_TEXT, shareInfo.text())
                            // Only EmailShareInfo carries a subject, so every other app gets the
                            // text alone.
                            if (shareInfo is EmailShareInfo) {
                                putString(Intent.EXTRA_SUBJECT, shareInfo.subject)
                            }
                        }
                    )
                }
            // The chooser uses the bundle keyed by the chosen package in place of the default
            // intent's extras.
            putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, extras)
        }
        activityContext.startActivity(customChooserIntent)
    }

    fun sharePlaylist(playlist: Playlist) {
        // The lookup dispatches on the provider's class because the image and web providers are
        // separate types.
        val defaultShareInfo = defaultShareItem.createBannerView(playlist)
        shareWithChooser(
            "Playlist",
            defaultShareInfo,
            providerLookup = { provider ->
                when (provider) {
                    is NetworkShareProvider -> provider.createBannerView(playlist)
                    else -> (provider as WebShareProvider).createBannerView(playlist)
                }
            }
        )
    }

    /** Shares [show] (its link, with each app's own text), as the show details screen's share does. */
    fun shareShow(show: Show) {
        // The cast assumes that every provider passed in implements ShareTargetFactory; any other
        // provider throws ClassCastException.
        shareWithChooser(
            "Show",
            defaultShareItem.createSearchView(show),
            providerLookup = { provider -> (provider as ShareTargetFactory).createSearchView(show) }
        )
    }

    /** Shares [channel] (its link, with each app's own text), as the channel page's share does. */
    fun shareChannel(channel: Channel) {
        shareWithChooser(
            "Channel",
            defaultShareItem.createCardView(channel),
            providerLookup = { provider -> (provider as ShareTargetFactory).createCardView(channel) }
        )
    }
}
