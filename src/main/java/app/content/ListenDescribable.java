/*
 * Builds a debug label for a listening event by testing its type in order. A listened event nests
 * its content's own describe() output and appends the duration. Follow, navigation and two
 * singleton events fall back to toString, and tune-in events show their content's description.
 */
package app.content;

import app.compose.screens.StringUtils;

import model.ContentRef;

import kotlin.NoWhenBranchMatchedException;

public interface ListenDescribable extends ContentRef {
    @Override
    default String describe() {
        if (this instanceof ContentListened) {
            ContentListened contentListened = (ContentListened) this;
            StringBuilder sb = new StringBuilder("ContentListened(");
            sb.append(contentListened.getContent().describe());
            sb.append(", duration: ");
            sb.append(contentListened.getDuration());
            sb.append(")");
            return sb.toString();
        }
        if (this instanceof Follow) {
            return ((Follow) this).toString();
        }
        if (this instanceof MainNavigation) {
            return ((MainNavigation) this).toString();
        }
        // The two singletons are matched by equality with their shared instance rather than by
        // type.
        if (equals(ListComposables.instance)) {
            return toString();
        }
        if (equals(LegacyContinuation.instance)) {
            return toString();
        }
        // Any event not matched above throws, so a new event kind needs a branch of its own.
        if (!(this instanceof TuneIn)) {
            throw new NoWhenBranchMatchedException();
        }
        return StringUtils.join("TuneIn(", ((TuneIn) this).getContent().getDescription(), ")");
    }
}
