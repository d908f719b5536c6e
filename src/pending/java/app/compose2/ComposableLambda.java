/*
 * Compose content lambda with two variants chosen by classId. Variant 0 draws the styles panel for
 * a StylesViewModel, and variant 1 draws a modal sheet around the given content. Both pass along
 * the stored size and return Unit.INSTANCE. Depending on the variant, target holds either the view
 * model or the content.
 */
package app.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.colors.ColorRes;
import app.styles.StylesViewModel;
import app.ui.components.ComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableLambda implements Function2 {
    public final int classId;
    public final float size;
    public final Object target;

    /**
     * Variant 1: target is the sheet content, and size goes to ModalSheet.
     */
    public ComposableLambda(float size, p1.d_2 content) {
        this.classId = 1;
        this.size = size;
        this.target = content;
    }

    /**
     * Variant 0: target is the view model handed to StylesPanel along with size.
     */
    public ComposableLambda(StylesViewModel stylesViewModel, float size, int flags) {
        this.classId = 0;
        this.target = stylesViewModel;
        this.size = size;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                StylesViewModel stylesViewModel = (StylesViewModel) this.target;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The incoming int is read but unused, and RecomposeScopeImplKt.updateChangedFlags(1) is always passed on.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ColorRes.StylesPanel(stylesViewModel, this.size, composer, changed);
                return Unit.INSTANCE;
            default:
                p1.d_2 content = (p1.d_2) this.target;
                int changedFlags = (Integer) obj2;
                // The group may be skipped only when the low two bits equal 2, and then only if
                // the composer is skipping. For example, flags 2 or 6 can skip, while flags 3 or 0
                // always render.
                boolean notSkippable = (changedFlags & 3) != 2;
                int forceFlag = changedFlags & 1;
                Composer composerImpl = (Composer) obj;
                // Render only when the composer says this group must execute, otherwise skip it
                if ((notSkippable || !composerImpl.getSkipping())) {
                    ComponentsKt.ModalSheet(Modifier.Companion, this.size, null, content, composerImpl, 0, 4);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
