/*
 * A shared ScheduledTrackState value with no fields: any instance equals any other, and hashCode
 * is a constant to match. describe and toString return fixed labels, the first prefixed with
 * TrackState.
 */
package app.player.session;

public final class SyncWithScheduledPendingState implements ScheduledTrackState {
   public static final SyncWithScheduledPendingState INSTANCE = new SyncWithScheduledPendingState();

   @Override
   public final String describe() {
      return "TrackState.SyncWithScheduledPending";
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else {
         return other instanceof SyncWithScheduledPendingState;
      }
   }

   @Override
   public final int hashCode() {
      return -745347716;
   }

   @Override
   public final String toString() {
      return "SyncWithScheduledPending";
   }
}
