/*
 * Composable callback that redraws a feedback button using a modifier, key, label, detail and
 * click handler captured at construction. Each invocation forwards the composer it receives
 * together with two flag values.
 */
package app.compose.lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import na.AppDelegateBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class UpdateLambda implements Function2 {

    public final Modifier state;
    public final Integer key;
    public final String label;
    public final String detail;
    public final Function0 onClick;
    /**
     * Passed through the runtime's updateChangedFlags helper on every call after its lowest bit is
     * set.
     */
    public final int flags;
    /**
     * Handed to showFeedbackButton unchanged as its last argument.
     */
    public final int changed;

    public UpdateLambda(Modifier modifier2, Integer num, String str, String str2, Function0 function0, int i, int i2) {
        this.state = modifier2;
        this.key = num;
        this.label = str;
        this.detail = str2;
        this.onClick = function0;
        this.flags = i;
        this.changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer, but its value is not read.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // ORing with 1 sets the lowest bit, so 6 becomes 7 and 0 becomes 1, before the runtime
        // helper recomputes the value.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        AppDelegateBase.showFeedbackButton(this.state, this.key, this.label, this.detail, this.onClick, composer, updateChangedFlags, this.changed);
        return Unit.INSTANCE;
    }
}
