/*
 * Replays ComponentsKt.LinkText with a stored modifier, label, color, PaddingValues and click
 * action when Compose reruns its restart scope.
 */
package app.ui.components;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeProgressLambda implements Function2 {
    public final Modifier modifier;
    public final String label;
    public final long color;
    public final PaddingValues colors;
    public final Function0 onClick;
    public final int width;
    public final int changed;

    public RecomposeProgressLambda(Modifier modifier, String label, long color, PaddingValues colors, Function0 onClick, int width, int changed) {
        this.modifier = modifier;
        this.label = label;
        this.color = color;
        this.colors = colors;
        this.onClick = onClick;
        this.width = width;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Here the width field, not changed, is the one ORed with 1 and run through
        // updateChangedFlags, and changed is passed as LinkText's last argument. With width 6 and
        // changed 0, LinkText gets updateChangedFlags(7) and 0.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(width | 1);
        int i = this.changed;
        ComponentsKt.LinkText(this.modifier, this.label, this.color, this.colors, this.onClick, composer, updatedFlags, i);
        return Unit.INSTANCE;
    }
}
