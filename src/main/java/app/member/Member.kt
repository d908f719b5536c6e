package app.member

/**
 * The signed-in member the session store holds: the account's identifier and its member id.
 */
data class Member(val id: String, val memberId: MemberId) {
    companion object {
        /** The member of [account] under [memberId]. */
        @JvmStatic
        fun copyWith(account: MemberAccount, memberId: MemberId): Member = Member(account.identifier, memberId)
    }
}
