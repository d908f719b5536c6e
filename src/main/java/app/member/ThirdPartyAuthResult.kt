package app.member

import member.LinkSocialIdentityResult

/** Outcome of a sign-in with a third-party provider: the member's id, or the failed link. */
sealed class ThirdPartyAuthResult

data class ThirdPartyAuthSuccess(val memberId: Long) : ThirdPartyAuthResult()

data class ThirdPartyAuthFailure(val result: LinkSocialIdentityResult) : ThirdPartyAuthResult()
