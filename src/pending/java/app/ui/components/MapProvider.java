package app.ui.components;

import channel.ContentItem;
import java.util.Map;

/**
 * The map is built once per instance, and every getEntries call returns that same map object.
 */
public final class MapProvider implements ContentItem {
   public final Map entries = lx.k0_2.c();

   @Override
   public final Map getEntries() {
      return this.entries;
   }
}
