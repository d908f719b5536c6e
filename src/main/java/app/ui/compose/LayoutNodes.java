package app.ui.compose;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The layout-node updates of a hand-written Layout emit (what Compose's ReusableComposeNode and
 * Updater do): the composable bodies open a node, set its values through these, emit the
 * children and close it with endNode. Kotlin code can't name ComposeUiNode, so the setters are
 * here.
 */
public final class LayoutNodes {
    private LayoutNodes() {
    }

    /** The changed flags handed to a composable's restart call (Kotlin code can't name this). */
    public static int updateChangedFlags(int flags) {
        return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    /** Creates a layout node. */
    @SuppressWarnings("rawtypes")
    public static Function0 factory() {
        return ComposeUiNode.Companion.getConstructor();
    }

    /** Opens a layout node, creating it on insert and reusing it otherwise. */
    public static void startNode(Composer composer) {
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(ComposeUiNode.Companion.getConstructor());
        } else {
            composer.useNode();
        }
    }

    /** Sets [value] on the node through [block] when inserting or when it changed. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void set(Composer composer, Object value, Function2 block) {
        if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }

    public static void setMeasurePolicy(Composer composer, MeasurePolicy measurePolicy) {
        set(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
    }

    public static void setLocals(Composer composer, CompositionLocalMap locals) {
        set(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
    }

    public static void setKeyHash(Composer composer, int keyHash) {
        set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
    }

    public static void setModifier(Composer composer, Modifier modifier) {
        set(composer, modifier, ComposeUiNode.Companion.getSetModifier());
    }

    // The measure policies of Box, Row and Column, as those composables build them.

    public static MeasurePolicy boxPolicy(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    public static MeasurePolicy rowPolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static MeasurePolicy columnPolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    /** The scope of a Row's children (weights, alignment), for children of a hand-emitted row. */
    public static RowScope rowScope() {
        return RowScopeInstance.INSTANCE;
    }
}
