package app.member;

/**
 * The signed-in (or guest) member account a user context carries; identifier names it in logs.
 */
public class MemberAccount {
    public final String identifier;

    public MemberAccount(String identifier) {
        this.identifier = identifier;
    }
}
