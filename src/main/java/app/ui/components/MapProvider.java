package app.ui.components;

import content.ContentItem;
import java.util.Map;

/**
 * The map is built once per instance, and every getImages call returns that same map object.
 */
public final class MapProvider implements ContentItem {
   public final Map entries = kotlin.collections.MapsKt.emptyMap();

   @Override
   public final Map getImages() {
      return this.entries;
   }
}
