package app.auth

import app.account.MemberSessionRemoteSource
import app.member.ErrorResult
import app.member.IdleResumeState
import app.member.PlayerProgress
import app.member.PureProgress
import app.player.state.SocialProvider
import app.session.MemberSessionRepository
import app.user.UserContextManager
import app.util.member
import com.obrezo.domain.member.ThirdPartyAuthIntention
import member.SocialIdentityEmailRequired
import member.SocialIdentityLinkFailed
import member.SocialIdentityLinked

/**
 * Signs in with a social identity (again, after the member gave the email the service asked for).
 * The service checks the provider's token; only a linked identity opens a session, and the call
 * returns once the user context holds that member.
 */
class ReauthenticateSocialUseCase(
    private val remoteSource: MemberSessionRemoteSource,
    private val memberSessionRepository: MemberSessionRepository,
    private val userContextManager: UserContextManager,
) {
    suspend fun reauthenticateSocial(provider: SocialProvider, intention: ThirdPartyAuthIntention): PureProgress =
        when (val linked = remoteSource.linkSocialIdentity(provider.identityProvider, provider.userToken, null, "", null, false)) {
            is SocialIdentityLinked -> {
                val memberId = memberSessionRepository.open(linked.session)
                userContextManager.waitForUserContextMatching { context -> context.member()?.id == memberId }
                IdleResumeState(linked.session, linked.isNewMember)
            }
            is SocialIdentityEmailRequired -> PlayerProgress(provider.identityProvider, provider.userToken, provider.displayName)
            is SocialIdentityLinkFailed -> ErrorResult(linked.message)
            else -> ErrorResult(null)
        }
}
