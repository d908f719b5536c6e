/*
 * A shared TrackState value with no data: equality goes by type, the hash is a fixed constant,
 * describe returns the TrackState-prefixed label, and toString returns the short one.
 */
package app.player.session;

public final class RecoveryFailedState implements TrackState {
   public static final RecoveryFailedState INSTANCE = new RecoveryFailedState();

   @Override
   public final String describe() {
      return "TrackState.RecoveryFailed";
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else {
         return other instanceof RecoveryFailedState;
      }
   }

   @Override
   public final int hashCode() {
      return -1532269917;
   }

   @Override
   public final String toString() {
      return "RecoveryFailed";
   }
}
