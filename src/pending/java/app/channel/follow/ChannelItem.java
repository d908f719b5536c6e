/*
 * Reads id and title from the model, which must be a Channel or the cast throws; a null title
 * reads as an empty string.
 */
package app.channel.follow;

import content.ContentItem;
import app.filters.Channel;

public interface ChannelItem extends ContentItem {
   @Override
   default long getId() {
      return ((Channel)this.getModel()).id;
   }

   @Override
   default String getTitle() {
      String title = ((Channel)this.getModel()).title;
      String result = title;
      if(title == null) {
         result = "";
      }

      return result;
   }
}
