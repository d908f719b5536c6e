/*
 * Composable callback that draws a single piece of text from a tag and modifier captured at
 * construction. The kind chosen when it is built decides which drawing routine is called on each
 * invocation, and the composer passed to invoke is forwarded along with it.
 */
package app.compose.lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.utils.AppUtils;

import composables.TextComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {

    /**
     * 0 selects the title text; any other value, such as 1 or 7, selects the generic text
     * renderer.
     */
    public final int kind;
    public final String tag;
    public final Modifier state;

    // The first argument is not used.
    public ActionLambda(int i, int i2, String str, Modifier modifier2) {
        this.kind = i2;
        this.tag = str;
        this.state = modifier2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The second argument has to be an Integer or the cast throws; its value is never
                // used after that.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The changed flags are rebuilt from the constant 1 instead of from the caller's
                // integer.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AppUtils.TitleText(this.tag, this.state, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                // Same steps as case 0, drawn with TextComposables.render instead.
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                TextComposables.render(this.tag, this.state, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
