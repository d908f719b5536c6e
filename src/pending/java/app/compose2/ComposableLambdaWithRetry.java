/*
 * Adapts a stored composable call to Compose's two-argument lambda shape. Each constructor fixes
 * classId, and invoke uses it to cast data and block back to that branch's types before calling
 * the target with the composer. Both branches read the incoming int but ignore it, and build flags
 * from the stored changed value instead.
 */
package app.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.drawables.DrawableRes;
import app.utils.AppUtils;

import f0.s1_2;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument composable body. classId 0 renders ItemList from the list and callback, and any
 * other id renders PaddedSection with the padding and content.
 */
public final class ComposableLambdaWithRetry implements Function2 {
    /**
     * Set only by the constructors: 0 selects the list branch and 1 falls to the default padding
     * branch.
     */
    public final int classId;
    public final float size;
    /**
     * Holds a List for branch 0 or an s1_2 for branch 1; invoke's casts rely on classId matching
     * it.
     */
    public final Object data;
    public final Function block;
    public final int changed;

    public ComposableLambdaWithRetry(float size, s1_2 padding, p1.d_2 content, int changed) {
        this.classId = 1;
        this.size = size;
        this.data = padding;
        this.block = content;
        this.changed = changed;
    }

    public ComposableLambdaWithRetry(List items, Function1 onItem, float size, int changed) {
        this.classId = 0;
        this.data = items;
        this.block = onItem;
        this.size = size;
        this.changed = changed;
    }

    /**
     * obj must be a Composer and obj2 a Number, or the casts throw ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                List list = (List) this.data;
                Function1 function1 = (Function1) this.block;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Bit 0 is forced on before h1.k_2.x. For example, changed=4 passes 5 and changed=5
                // stays 5. The same rule holds in the other branch.
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                DrawableRes.ItemList(list, function1, this.size, composer, updated);
                return Unit.INSTANCE;
            default:
                s1_2 padding = (s1_2) this.data;
                p1.d_2 content = (p1.d_2) this.block;
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // Bit 0 is forced here exactly as in branch 0.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AppUtils.PaddedSection(this.size, padding, content, composer2, updatedFlags);
                return Unit.INSTANCE;
        }
    }
}
