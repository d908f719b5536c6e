package app.user;

import app.member.MemberAccount;

import kotlin.NoWhenBranchMatchedException;

import app.billing.PassState;

/**
 * Describes a known user as Guest for an expired context or Registered for a registered one, then
 * adds the account identifier and the consent's own description.
 */
public interface UserContextBase extends UserContext {
    @Override
    default String describe() {
        String str;
        if (this instanceof ExpiredContext) {
            str = "Guest";
        } else {
            // Any other implementer throws rather than getting a label.
            if (!(this instanceof RegisteredContext)) {
                throw new NoWhenBranchMatchedException();
            }
            str = "Registered";
        }
        String identifier = getAccount().identifier;
        String consent = getConsent().describe();
        // For example, a registered user with identifier u1 and consent described as X gives
        // UserContext.Registered(u1, X).
        return "UserContext." + str + "(" + identifier + ", " + consent + ")";
    }

    PassState getConsent();

    MemberAccount getAccount();
}
