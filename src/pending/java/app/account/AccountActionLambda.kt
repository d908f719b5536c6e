/*
 * Sends a member registration through the API held by memberSessionRemoteSource, choosing
 * registerMember or registerMemberWithTracking by isSignUp, and toggles offline listening for a
 * ContentViewModel's channel content. toggleOffline syncs the change first, then stores the mode
 * and refreshes the offline banner, and may raise a one-time pending sync message.
 */
package app.account

import app.connectivity2.OfflineMode
import app.content3.ContentViewModel
import app.offline.cleanup.OfflineTrack

internal class AccountActionLambda(
    private val isSignUp: Boolean,
    private val memberSessionRemoteSource: MemberSessionRemoteSource,
    private val email: String,
    private val password: String
) {
    suspend fun signUp() =
        if (isSignUp) {
            memberSessionRemoteSource.api.registerMember(email, password, password, "mobile")
        } else {
            memberSessionRemoteSource.api.registerMemberWithTracking(email, password, password, "mobile")
        }

    suspend fun toggleOffline(
        viewModel: ContentViewModel,
        enable: Boolean
    ) {
        // When d() yields null, the function returns before anything is logged, synced or stored.
        val content = viewModel.channelContent.d() ?: return
        viewModel.logger.d("toggleOfflineEnabled (enable: $enable) clicked for ${content.describe()}")

        viewModel.toggleContentForOfflineListeningUseCase.syncIfOnline(content, enable)

        viewModel.isOfflineMode = enable
        // The banner value comes from isFeatureEnabled for the content, not from enable, so it can
        // differ from isOfflineMode.
        viewModel.mutableOfflineBanner.k(viewModel.isContentEnabledForOfflineUseCase.isFeatureEnabled(content))

        // Disabling never shows the pending sync message or marks its tooltip as seen.
        if (enable) {
            // The pending sync message is shown only once, and only while offline.
            if (!viewModel.offlineTooltipUseCase.isTooltipSeen(OfflineTrack.SYNC_PENDING) &&
                viewModel.onUserConnectivityModeUpdateUseCase.connectivityState is OfflineMode
            ) {
                viewModel.logger.d("toggleOfflineEnabled (enable: true) for ${content.describe()}: showing pending sync message")
                viewModel.syncPendingMessageVisible.k(true)
                viewModel.offlineTooltipUseCase.setTooltipSeen(OfflineTrack.SYNC_PENDING)
            }
        }
    }
}
