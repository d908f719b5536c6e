/*
 * Replays ComponentsKt.ImageCollage for a stored ContentItem and its list, with the stored
 * elevation, layout and style, whenever Compose reruns the restart scope this lambda was
 * registered with.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.channel.state.ContentItem;

public final class RecomposeListLambda implements Function2 {
    public final ContentItem item;
    public final List items;
    public final float elevation;
    public final long layout;
    public final Function2 style;
    public final int changed;

    public RecomposeListLambda(ContentItem item, List items, float elevation, long layout, Function2 style, int changed) {
        this.item = item;
        this.items = items;
        this.elevation = elevation;
        this.layout = layout;
        this.style = style;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer given to invoke is only cast. The flags come from changed with its low bit
        // set, so changed 0 is passed to updateChangedFlags as 1.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ComponentsKt.ImageCollage(this.item, this.items, this.elevation, this.layout, this.style, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
