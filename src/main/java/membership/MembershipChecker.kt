package membership

import app.session.MemberSessionRepository

/** Checks the member's standing through the member sessions in [memberRepository]. */
class MembershipChecker(val memberRepository: MemberSessionRepository)
