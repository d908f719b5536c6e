/*
 * Forwards collected values to the view model's showEvent and chooses what to send by variant:
 * variant 0 passes the ShowEvent on, and every other variant passes null.
 */
package app.player2;

import kotlin.Unit;
import shows.ShowEvent;

public final class ChannelStateCollector implements my.h_2 {
   public final int variant;
   public final PlayerControlsViewModel viewModel;

   public ChannelStateCollector(PlayerControlsViewModel viewModel, int variant) {
      this.variant = variant;
      this.viewModel = viewModel;
   }

   @Override
   public final Object i(Object value, ox.a_2 continuation) {
      switch(this.variant) {
      case 0: {
         ShowEvent event = (ShowEvent)value;
         this.viewModel.showEvent.k(event);
         return Unit.INSTANCE;
      }
      case 1: {
         // A non-Long value throws ClassCastException here; null passes the cast.
         Long position = (Long)value;
         this.viewModel.showEvent.k(null);
         return Unit.INSTANCE;
      }
      default: {
         ((Boolean)value).getClass();
         this.viewModel.showEvent.k(null);
         return Unit.INSTANCE;
      }
      }
   }
}
