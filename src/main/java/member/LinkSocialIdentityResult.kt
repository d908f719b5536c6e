/*
 * A sealed set of four link outcomes: linked with a session, already linked, an email still
 * required, or a failure carrying its throwable.
 */
package member

import app.member.MemberSession

/** Outcome of linking a social provider's identity to a member. */
sealed class LinkSocialIdentityResult

data class SocialIdentityLinked(val session: MemberSession, val isNewMember: Boolean) : LinkSocialIdentityResult()

object SocialIdentityAlreadyLinked : LinkSocialIdentityResult()

data class SocialIdentityEmailRequired(val token: String, val secret: String?, val uid: String) : LinkSocialIdentityResult()

/**
 * The message may be null; the throwable is always kept.
 */
data class SocialIdentityLinkFailed(val message: String?, val throwable: Throwable) : LinkSocialIdentityResult()
