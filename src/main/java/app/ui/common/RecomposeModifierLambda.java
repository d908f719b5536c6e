package app.ui.common;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.ui.components.SpinnerDrawables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda of a composable that takes a modifier: runs it again with the captured modifier,
 * changed and defaults flags. classId 2 is the loading spinner, the only one the program creates.
 */
public final class RecomposeModifierLambda implements Function2<Composer, Integer, Unit> {
    public final Modifier modifier;
    public final int changed;
    public final int defaults;
    public final int classId;

    public RecomposeModifierLambda(Modifier modifier, int changed, int defaults, int classId) {
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
        this.classId = classId;
    }

    @Override
    public Unit invoke(Composer composer, Integer ignored) {
        SpinnerDrawables.showLoadingSpinner(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
