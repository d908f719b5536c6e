package app.compose2;

import app.colors.ColorRes;
import app.styles.StylesViewModel;
import app.ui.components.ComponentsKt;

import h1.k_2;
import h1.p_2;
import h1.t_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument composable body. classId 0 renders StylesPanel and classId 1 renders ModalSheet,
 * each with the stored target and size.
 */
public final class ComposableLambda implements Function2 {
    public final int classId;
    public final float size;
    public final Object target;

    public ComposableLambda(float size, p1.d_2 content) {
        this.classId = 1;
        this.size = size;
        this.target = content;
    }

    /**
     * flags is ignored, and this constructor always selects branch 0.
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
                p_2 composer = (p_2) obj;
                ((Number) obj2).intValue();
                // The incoming int is read but unused, and k_2.x(1) is always passed on.
                int changed = k_2.x(1);
                ColorRes.StylesPanel(stylesViewModel, this.size, composer, changed);
                return Unit.INSTANCE;
            default:
                p1.d_2 content = (p1.d_2) this.target;
                int changedFlags = (Integer) obj2;
                // The low two bits equal to 2 mean no change. For example, changedFlags=2 gives
                // notSkippable false, and 3 gives true.
                boolean notSkippable = (changedFlags & 3) != 2;
                int forceFlag = changedFlags & 1;
                t_2 composerImpl = (t_2) obj;
                // Render only when the composer says this group must execute, otherwise skip it
                if (composerImpl.O(forceFlag, notSkippable)) {
                    ComponentsKt.ModalSheet(w1.m_2.a, this.size, null, content, composerImpl, 0, 4);
                } else {
                    composerImpl.R();
                }
                return Unit.INSTANCE;
        }
    }
}
