package app.ui.components;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.obrezo.jr.R;

import java.util.List;

import app.ui.common.RecomposeModifierLambda;

public abstract class SpinnerDrawables {
    /**
     * Seven frames in play order. At 100 ms each, one cycle lasts 700 ms.
     */
    public static final List spinnerFrames = lx.t_2.h(new Integer[]{R.drawable.loading_spinner_frame1,
            R.drawable.loading_spinner_frame2, R.drawable.loading_spinner_frame3, R.drawable.loading_spinner_frame4,
            R.drawable.loading_spinner_frame5, R.drawable.loading_spinner_frame6, R.drawable.loading_spinner_frame7});

    public static final void showLoadingSpinner(w1.p_2 modifier, h1.p_2 composer, int changed, int defaults) {
        h1.t_2 composerImpl = (h1.t_2) composer;
        composerImpl.Y(1629914077);
        // Bit 0 of defaults set means no modifier was given, so w1.m_2.a is used.
        int defaultModifier = defaults & 1;
        int dirty;
        if (defaultModifier != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composerImpl.f(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if (composerImpl.O(dirty & 1, (dirty & 3) != 2)) {
            if (defaultModifier != 0) {
                modifier = w1.m_2.a;
            }
            composerImpl.W(-1315625910);
            AnimationDrawable drawable = new AnimationDrawable();
            composerImpl.W(-1315624800);
            // each spinner frame is shown for 100 ms
            for (Number frame : (List<Number>) spinnerFrames) {
                int frameId = frame.intValue();
                Drawable frameDrawable = wp.f_2.J((Context) composerImpl.j(x2.l0_2.b), frameId);
                // Frames that resolve to null are skipped, so the animation can have fewer than
                // seven frames.
                if (frameDrawable != null) {
                    drawable.addFrame(frameDrawable, 100);
                }
            }
            // These two p(false) calls close the two W calls above and must stay paired with them.
            composerImpl.p(false);
            composerImpl.p(false);
            w1.p_2 sizedModifier = f0.d_2.y(modifier, 4);
            z.n_2.c(oq.b_2.b(drawable, composerImpl), null, sizedModifier, null, null, 0.0F, null, composerImpl, 56, 120);
            // Every pass through this branch builds and starts a new AnimationDrawable.
            drawable.start();
        } else {
            composerImpl.R();
        }
        // When r() returns a scope, its d is given a lambda that runs again with the original
        // changed and defaults.
        h1.p1_2 scope = composerImpl.r();
        if (scope != null) {
            scope.d = new RecomposeModifierLambda(modifier, changed, defaults, 2);
        }
    }
}
