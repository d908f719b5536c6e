/*
 * Single shared value for a signed-out user. Every UnauthenticatedUser compares equal and hashes
 * to the same constant, and describe() and toString() give different labels.
 */
package app.user;

public final class UnauthenticatedUser implements UserContext {
    public static final UnauthenticatedUser instance = new UnauthenticatedUser();

    @Override // describable.ContentRef
    public final String describe() {
        return "UserContext.Unauthenticated";
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any other UnauthenticatedUser instance also counts as equal, not just the shared one.
        if (!(obj instanceof UnauthenticatedUser)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // A fixed value, so every instance hashes alike, matching equals above.
        return 1978581860;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Unauthenticated";
    }
}
