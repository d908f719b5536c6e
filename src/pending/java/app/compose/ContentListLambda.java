/*
 * Replays a grid content composable with the arguments captured at the first call when Compose
 * asks the enclosing scope to recompose. invoke ignores the value of the incoming changed Integer.
 * It sets bit 0 of the stored changed bits, remaps them with updateChangedFlags, and passes
 * changedFlags through unchanged as the last argument.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import f0.q1;

import app.ui.lazy.u_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentListLambda implements Function2 {
    public final List items;
    public final u_2 theme;
    public final q1 state;
    public final Function2 content;
    public final Function1 onClick;
    public final p1.d_2 modifier;
    /**
     * Changed bits from the first call; changedFlags below is forwarded without remapping.
     */
    public final int changed;
    public final int changedFlags;

    public ContentListLambda(List items, u_2 theme, q1 state, Function2 content,
                      Function1 onClick, p1.d_2 modifier,
                      int changed, int changedFlags) {
        this.items = items;
        this.theme = theme;
        this.state = state;
        this.content = content;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // For example, a stored changed of 6 becomes 7 before remapping.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        na.AppDelegateBase.showGridContent(items, theme, state, content, onClick, modifier,
                                           composer, flags, changedFlags);
        return Unit.INSTANCE;
    }
}
