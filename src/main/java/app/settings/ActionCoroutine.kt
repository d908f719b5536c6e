/*
 * Runs one of three suspend settings actions, chosen by kind. Kind 0 passes the argument to the
 * external media preferences store as the new mode. Kind 1 saves the chosen quality for the
 * network type the selector screen was opened for, then navigates back. Any other kind builds a
 * customer support address from the user's subscription, app version and account identifiers, then
 * opens it. The receiver and argument are cast according to kind, so a mismatched pairing fails
 * with a ClassCastException.
 */
package app.settings

import app.account.memberInfo
import app.account.subscriptionStatus
import app.main.BaseViewModel
import app.billing.PremiumSubscription
import app.navigation3.QualitySettingsSelectorNavigation
import app.navigation3.SettingsNavigation
import app.navigation3.openUrl
import app.network.quality.NetworkType
import app.network.quality.QualitySetting
import app.resolve.Failure
import playback.ExternalMediaMode

internal class ActionCoroutine(
    private val receiver: BaseViewModel?,
    private val argument: Any?,
    private val kind: Int,
) {

    /**
     * Kind 2 reads its view model from argument, which is why receiver can be null here.
     */
    constructor(viewModel: SettingsViewModel) : this(null, viewModel, 2)

    suspend fun invoke() {
        when (kind) {
            0 -> {
                (receiver as ExternalMediaPreferencesViewModel).taggedPair.setExternalMediaMode(
                    argument as ExternalMediaMode,
                )
            }
            1 -> {
                val vm = receiver as QualitySettingsSelectorViewModel
                val useCase = vm.qualityRepository
                val networkType = vm.networkType
                val quality = argument as QualitySetting
                val repository = useCase.repository
                // Stores the quality for the network type the screen was opened for
                when (NetworkType.fromValue(networkType).ordinal) {
                    // Ordinal 0 selects the cellular setting and ordinal 1 the wifi setting.
                    0 -> repository.selectCellularQuality(quality)
                    1 -> repository.selectWifiQuality(quality)
                    else -> Failure(IllegalArgumentException("$networkType is not a valid network type"))
                }
                // Runs whichever branch the network type took, so the screen closes after each
                // selection.
                val navigation = vm.navigation as QualitySettingsSelectorNavigation
                navigation.navigateBack(navigation.navController)
            }
            else -> {
                val vm = argument as SettingsViewModel
                val userContext = vm.requireUserContext()
                val authContext = vm.getUserContextBase()
                // The token comes only from the second element of the use case's pair, and only
                // when a user context base exists.
                val ssoToken = when (authContext) {
                    null -> null
                    else -> vm.getMemberSsoUrlQueryParameterUseCase(authContext).second
                }

                val navigation = vm.navigation as SettingsNavigation
                val memberId = userContext.memberInfo()?.memberId
                val subscription = userContext.subscriptionStatus()
                val appVersion = vm.getAppVersionInfoUseCase(false)
                // A trial premium subscription reports trial, and any status that is not a
                // PremiumSubscription reports free.
                val userType = if (subscription is PremiumSubscription) {
                    if (subscription.subscription.isTrial) "trial" else "premium"
                } else {
                    "free"
                }
                val builder = StringBuilder("https://www.streaming-service.example/customer-support?platform=Android")
                builder.append("&user-type=$userType")
                builder.append("&version=$appVersion")
                builder.append("&in_app=1")
                // Optional parameters are left out when null, so a user with no member info and no
                // token gets only user-type, version and in_app.
                if (memberId != null) {
                    builder.append("&member_id=$memberId")
                }
                if (ssoToken != null) {
                    builder.append("&sso_token=$ssoToken")
                }
                // Opened through the navigation's context, so kind 2 requires a
                // SettingsNavigation.
                openUrl(navigation.context, builder.toString())
            }
        }
    }
}
