package app.member;

/**
 * The signed-in (or guest) member account a user context carries; identifier names it in logs,
 * memberId is the id the member session store keeps.
 */
public class MemberAccount {
    public final String identifier;
    public final MemberId memberId;

    public MemberAccount(String identifier, MemberId memberId) {
        this.identifier = identifier;
        this.memberId = memberId;
    }
}
