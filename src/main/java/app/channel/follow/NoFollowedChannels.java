/*
 * A single shared ChannelsState value: any NoFollowedChannels instance equals any other, and the
 * fixed hash code and name keep hashing and printing consistent with that.
 */
package app.channel.follow;

public final class NoFollowedChannels implements ChannelsState {
   public static final NoFollowedChannels INSTANCE = new NoFollowedChannels();

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else {
         return other instanceof NoFollowedChannels;
      }
   }

   @Override
   public final int hashCode() {
      return -419167950;
   }

   @Override
   public final String toString() {
      return "NoFollowedChannels";
   }
}
