/*
 * Gives each queue update a text form "QueueUpdate.<kind>(<count>)". Kind is Prepend, Replace or
 * ReplaceAfterCurrent, and count is the track list's size passed to Plurals.pluralize with "track"
 * and "tracks".
 */
package app.coroutine;

import format.Plurals;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.compose.screens.StringUtils;

public interface QueueUpdate extends QueueUpdateBase, QueueTracks {
    @Override
    default String describe() {
        String category;
        if (this instanceof PrependTracks) {
            category = "Prepend";
        } else if (this instanceof ReplaceTracks) {
            category = "Replace";
        } else if (this instanceof ReplaceAfterCurrent) {
            category = "ReplaceAfterCurrent";
        } else {
            // Any other implementer makes describe throw NoWhenBranchMatchedException.
            throw new NoWhenBranchMatchedException();
        }
        return StringUtils.join("QueueUpdate.", category , "(",
                Plurals.pluralize(getTracks().size(), "track", "tracks"), ")");
    }

}
