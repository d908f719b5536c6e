/*
 * Has fields for a suspended buildChannelCells call: collections, lists, a set, an iterator,
 * counters and current items. When Kotlin resumes it, invokeSuspend stores the result and
 * re-enters buildChannelCells with a null argument and itself.
 */
package app.channel.follow;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ChannelsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Collection collection;
   public Collection items;
   public Collection pending;
   public int index;
   public int count;
   public int total;
   public int position;
   public Object result;
   public int label;
   public List list;
   public Set seen;
   public List filtered;
   public List remaining;
   public Collection merged;
   public Object first;
   public Object current;
   public Iterator iterator;
   public List cells;
   public final ChannelsViewModel owner;

   public ChannelsContinuation(ChannelsViewModel owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the sign bit of label changes here; its lower bits keep the value they had before
      // resuming.
      this.label |= Integer.MIN_VALUE;
      return this.owner.buildChannelCells(null, this);
   }
}
