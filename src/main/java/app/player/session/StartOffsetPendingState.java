/*
 * A recoverable track state carrying one offset in milliseconds. Two instances are equal exactly
 * when their offsets match, and hashCode uses the same field, so they work in sets and as map
 * keys. Both text forms hand offsetMs to ComposeErrors.concat, describe with a TrackState-prefixed
 * label and toString with the field name.
 */
package app.player.session;

import app.compose.ComposeErrors;

public final class StartOffsetPendingState implements RecoverableTrackState {
   public final long offsetMs;

   public StartOffsetPendingState(long offsetMs) {
      this.offsetMs = offsetMs;
   }

   @Override
   public final String describe() {
      return ComposeErrors.concat("TrackState.StartOffsetPending(", "ms)", this.offsetMs);
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof StartOffsetPendingState)) {
         return false;
      } else {
         StartOffsetPendingState state = (StartOffsetPendingState)other;
         boolean same;
         if(this.offsetMs == state.offsetMs) {
            same = true;
         } else {
            same = false;
         }

         return same;
      }
   }

   @Override
   public final int hashCode() {
      // Long.hashCode folds the high 32 bits into the low ones; for 5000 the high half is zero, so
      // the hash is 5000.
      return Long.hashCode(this.offsetMs);
   }

   @Override
   public final String toString() {
      return ComposeErrors.concat("StartOffsetPending(offsetMs=", ")", this.offsetMs);
   }

   @Override
   public final long getOffsetMs() {
      return this.offsetMs;
   }
}
