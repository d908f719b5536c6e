/*
 * Acts as a zero-argument producer whose result depends on kind. Most even kinds cast the target
 * to one fragment or dialog type and return it. Kind 2 builds a RemoteApi from a context, config
 * and device-info triple, and kind 3 runs an action and returns Unit. Every other kind treats the
 * target as another ProviderFactory, invokes it and casts the result to ViewModelStoreOwner.
 * Nesting an even-kind factory under one of those kinds therefore produces an owner of the type
 * ViewModelAccessor reads through its lazy.
 */
package app.callbacks

import android.content.Context
import androidx.lifecycle.ViewModelStoreOwner
import api.RemoteApi
import com.obrezo.app.ui.curatorDetail.CuratorDetailFragment
import com.obrezo.app.ui.dataPreferences.PrivacyDialog
import com.obrezo.app.ui.dataPreferences.PrivacySettingsDialog
import com.obrezo.app.ui.playlistDetail.PlaylistDetailFragment
import com.obrezo.app.ui.playlistDetail.PlaylistEndDialog
import com.obrezo.app.ui.premium.PaymentFailedFragment
import com.obrezo.app.ui.premium.PremiumFragment
import com.obrezo.app.ui.premium.PremiumOnlyAnnouncementDialogFragment
import com.obrezo.app.ui.premium.PremiumPlansFragment
import com.obrezo.app.ui.premium.PremiumProcessingFragment
import com.obrezo.app.ui.search.SearchFragment
import com.obrezo.app.ui.settings.ExternalMediaPreferencesFragment
import com.obrezo.app.ui.settings.MyAccountFragment
import com.clevertap.android.sdk.CleverTapInstanceConfig
import device.DeviceInfo
import device.StorageHelper
import holders.ObjectTriple
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import network.ClientInitializer
import network.NetworkClient
import app.player.session.ActionTarget

class ProviderFactory(
    val target: Any,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Each branch casts its input with as, so a target of the wrong type throws ClassCastException
     * when invoke runs, not at construction.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> target as HostFragment
        2 -> {
            // The triple must hold context, config and device info in that order; any other order
            // fails on these casts.
            val args = target as ObjectTriple
            val context = args.first as Context
            val config = args.second as CleverTapInstanceConfig
            val deviceInfo = args.third as DeviceInfo
            // Network client built from the config's logger and account id
            val client = NetworkClient()
            client.enabled = config.L
            client.logger = config.logger
            client.logTag = config.accountId
            // Both lazies capture the client itself, so it must exist first; they differ only in
            // the kind passed to ClientInitializer.
            client.firstLazy = lazy(ClientInitializer(client, 1))
            client.secondLazy = lazy(ClientInitializer(client, 0))
            // Null is passed as the default value for both stored domain lookups.
            val domain = StorageHelper.getStringValue(context, config, "comms_dmn", null)
            val spikyDomain = StorageHelper.getStringValue(context, config, "comms_dmn_spiky", null)
            RemoteApi(
                client,
                domain,
                spikyDomain,
                config.b,
                config.d,
                config.e,
                config.accountId,
                config.accountToken,
                deviceInfo.details().versionCode.toString(),
                config.logger,
                config.accountId
            )
        }
        // Kind 3 is odd but matches this branch first, so it runs the action instead of delegating
        // to a nested factory.
        3 -> {
            (target as ActionTarget).perform()
            Unit
        }
        4 -> target as PlaylistDetailFragment
        6 -> target as PlaylistEndDialog
        8 -> target as PaymentFailedFragment
        10 -> target as PremiumFragment
        12 -> target as PremiumOnlyAnnouncementDialogFragment
        14 -> target as PremiumPlansFragment
        16 -> target as PremiumProcessingFragment
        18 -> target as CuratorDetailFragment
        20 -> target as SearchFragment
        22 -> target as PrivacyDialog
        24 -> target as PrivacySettingsDialog
        26 -> target as ExternalMediaPreferencesFragment
        28 -> target as MyAccountFragment
        // Odd kinds wrap a producer of the owner
        1, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27 ->
            (target as ProviderFactory).invoke() as ViewModelStoreOwner
        else ->
            (target as ProviderFactory).invoke() as ViewModelStoreOwner
    }
}
