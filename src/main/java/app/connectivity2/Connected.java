/*
 * Internet state value that carries only whether the connection is metered. Equality and hashing
 * depend only on that flag. For example, two Connected(true) instances are equal and share a hash,
 * but a Connected(false) is not equal to either.
 */
package app.connectivity2;

public final class Connected implements InternetState {
    public final boolean metered;

    public Connected(boolean metered) {
        this.metered = metered;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = true;
        if (this != other) {
            if (other instanceof Connected) {
                if (this.metered != ((Connected) other).metered) {
                    equal = false;
                }
            } else {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.metered);
    }

    @Override
    public final String toString() {
        return "Connected(metered=" + this.metered + ")";
    }
}
