/*
 * A stored two-argument composable call that renders one of six composables for the held
 * Modifier2, chosen by kind. invoke casts its first argument to Composer2 and unboxes the second.
 * The second argument must be a non-null Integer, but its value does not affect the result.
 */
package app.ui.content;

import app.ui.components.ComponentsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import layout.BoxLayout;
import app.ui.lazylist.LikesScreenKt;
import runtime.ComposeNodeHelpers;
import runtime.Composer2;
import text.TextSlot;
import app.player.session.Modifier2;

public final class RenderLambda implements Function2
{
    public final int kind;
    public final Modifier2 content;

    /**
     * For kinds 0 to 2 and 4, this is folded with bit 0 set into the changed value. For kind 3 and
     * the default, it is passed as a trailing argument while the changed value is built from 1
     * alone.
     */
    public final int flags;

    public RenderLambda(Modifier2 content, int flags, int kind)
    {
        this.kind = kind;
        this.content = content;
        this.flags = flags;
    }

    public RenderLambda(Modifier2 content, int unused, int flags, int kind)
    {
        this.kind = kind;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2)
    {
        int kind;
        kind = this.kind;
        final Composer2 composer = (Composer2) arg1;
        ((Integer) arg2).intValue();

        // Kind 5 and any value outside 0 to 4 fall through to the default, LoadingContainer.
        switch (kind)
        {
            case 0:
                final int i1 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                ItemRow.render(content, composer, i1);
                return Unit.INSTANCE;
            case 1:
                final int i2 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                BoxLayout.render(content, composer, i2);
                return Unit.INSTANCE;
            case 2:
                final int i3 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                LikesScreenKt.noLikesContent(content, composer, i3);
                return Unit.INSTANCE;
            case 3:
                final int i4 = ComposeNodeHelpers.updateChangedFlags(1);
                TextSlot.render(content, composer, i4, flags);
                return Unit.INSTANCE;
            case 4:
                final int i5 = ComposeNodeHelpers.updateChangedFlags(flags | 1);
                ComponentsKt.LoadingState(content, composer, i5);
                return Unit.INSTANCE;
            default:
                final int i6 = ComposeNodeHelpers.updateChangedFlags(1);
                ComponentsKt.LoadingContainer(content, composer, i6, flags);
                return Unit.INSTANCE;
        }
    }
}
