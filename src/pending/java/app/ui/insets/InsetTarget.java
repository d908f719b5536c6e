/*
 * Common type for the screen areas that insets apply to, each of which exposes a set of static
 * edges. The default describe builds a readable label from the implementing subtype's simple name
 * and that edge set.
 */
package app.ui.insets;

import java.util.Set;

import content.ContentRef;

import kotlin.NoWhenBranchMatchedException;

public interface InsetTarget extends EdgeTarget, ContentRef {
    @Override
    default String describe() {
        String simpleName;
        // The subtypes are checked in a fixed order and the first match names the result, so an
        // object implementing two of them gets the earlier name.
        if (this instanceof BottomNavigationTarget) {
            simpleName = "BottomNavigationTarget";
        } else if (this instanceof CollapsedPlayerTarget) {
            simpleName = "CollapsedPlayerTarget";
        } else if (this instanceof ConnectivityBarTarget) {
            simpleName = "ConnectivityBarTarget";
        } else if (this instanceof ContentAreaTarget) {
            simpleName = "ContentAreaTarget";
        } else if (this instanceof DockedPlayerTarget) {
            simpleName = "DockedPlayerTarget";
        } else if (this instanceof FullScreenPlayerTarget) {
            simpleName = "FullScreenPlayerTarget";
        } else if (this instanceof SideNavigationTarget) {
            simpleName = "SideNavigationTarget";
        } else {
            if (!(this instanceof ToolbarTarget)) {
                // An implementation outside the eight listed subtypes cannot be described and
                // throws here.
                throw new NoWhenBranchMatchedException();
            }
            simpleName = "ToolbarTarget";
        }
        // For example, a ToolbarTarget yields ToolbarTarget(staticEdges=...) followed by the set's
        // own text.
        return simpleName + "(staticEdges=" + getStaticEdges() + ")";
    }

    Set getStaticEdges();
}
