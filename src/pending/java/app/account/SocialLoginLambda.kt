/*
 * Starts a social session through the API, creating one when isSignUp is true and logging in with
 * the identity otherwise. It also sets a channel's followed state from the same flag.
 */
package app.account

import com.obrezo.framework.networking.dataTransferObjects.SocialIdentityDto

internal class SocialLoginLambda(
    private val isSignUp: Boolean,
    private val memberSessionRemoteSource: MemberSessionRemoteSource,
    private val socialIdentityDto: SocialIdentityDto
) {
    suspend fun login() =
        if (isSignUp) {
            memberSessionRemoteSource.api.createSocialSession(socialIdentityDto)
        } else {
            memberSessionRemoteSource.api.loginWithSocialIdentity(socialIdentityDto)
        }

    suspend fun toggleChannel(
        expandedPlayerViewModel: ExpandedPlayerViewModel,
        playable: ChannelFilterKeyRow
    ) {
        // If setFollowed returns null, neither the success handler nor the error handler is
        // registered.
        expandedPlayerViewModel.followedStateUseCase.setFollowed(playable, isSignUp)?.apply {
            onSuccess(SwitchLambda(3, playable, expandedPlayerViewModel))
            onError(ModeOptionContent(playable, expandedPlayerViewModel, isSignUp))
        }
    }
}
