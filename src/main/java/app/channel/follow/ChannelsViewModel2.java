/*
 * Switches how channel cells are built on one merged LiveData value. The constructor feeds the
 * inherited channelsState and availabilityState into a MediatorLiveData through two
 * ChannelStateUpdater instances. That mediator is stored as both stateLiveData and stateSource.
 * isOfflineSupported and createCellItems then branch on whether the mediator's current value is
 * OfflineState.ON.
 */
package app.channel.follow;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Collection;

import app.callbacks.FunctionObserver;
import app.channel.state.ChannelWithTrackInfo;
import app.content3.ContentMetadata;
import app.content3.ContentItem2;
import kotlin.coroutines.Continuation;
import app.edit.OfflineState;
import app.common2.s1_2;

public final class ChannelsViewModel2 extends ChannelsViewModel {
   public Object firebaseMessaging;
   public UpdateFollowedChannelsUseCase updateFollowedChannelsUseCase;
   public s1_2 stateJob;
   public final MediatorLiveData stateLiveData;
   public final MediatorLiveData stateSource;

   public ChannelsViewModel2() {
      OfflineState availability = OfflineState.UNAVAILABLE;
      MediatorLiveData mediator = new MediatorLiveData();
      MutableLiveData channelsSource = this.channelsState;
      // Each source gets its own updater bound to the mediator and this view model; the two
      // updaters differ only in their last argument.
      ChannelStateUpdater channelsUpdater = new ChannelStateUpdater(mediator, this, 0);
      mediator.addSource(channelsSource, new FunctionObserver(channelsUpdater, 15));
      MutableLiveData availabilitySource = this.availabilityState;
      ChannelStateUpdater availabilityUpdater = new ChannelStateUpdater(mediator, this, 1);
      mediator.addSource(availabilitySource, new FunctionObserver(availabilityUpdater, 15));
      this.stateLiveData = mediator;
      // stateSource is the same object as stateLiveData, so reads through either field see one
      // value.
      this.stateSource = this.stateLiveData;
   }

   // True when the state is a loaded list holding at least one ContentItem2.
   public static boolean containsContentItem(ChannelsState state) {
      if(state instanceof ChannelsList) {
         Iterable items = (Iterable)((ChannelsList)state).getItems();
         // Empty collections are skipped without iterating; an Iterable that is not a Collection
         // is always walked.
         if(!(items instanceof Collection) || !((Collection)items).isEmpty()) {
            for(ContentMetadata cell : (Iterable<ContentMetadata>)items) {
               if(cell instanceof ContentItem2) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   @Override
   public final boolean isOfflineSupported() {
      boolean supported;
      // Before either source sets a value, the mediator holds null, which is not ON, so this
      // reports true.
      if(this.stateSource.getValue() != OfflineState.ON) {
         supported = true;
      } else {
         supported = false;
      }

      return supported;
   }

   @Override
   public final Object createCellItems(ChannelWithTrackInfo info, Continuation<? super ChannelItem> continuation) {
      // A null value also takes the superclass path; only ON returns an EditableChannelCellItem
      // without calling super.
      return this.stateSource.getValue() == OfflineState.ON?new EditableChannelCellItem(info.getChannel()):super.createCellItems(info, continuation);
   }
}
