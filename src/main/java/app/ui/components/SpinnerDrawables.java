/*
 * Shows a looping frame-by-frame loading spinner in Compose. showLoadingSpinner builds an
 * AnimationDrawable from the ids in spinnerFrames, draws it with rememberDrawablePainter inside an
 * Image, then starts it. The changed and defaults bits decide whether that body runs, and the
 * restart scope gets a lambda that calls back with the same inputs.
 */
package app.ui.components;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import androidx.compose.foundation.ImageKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.core.content.ContextCompat;

import com.google.accompanist.drawablepainter.DrawablePainterKt;
import com.obrezo.jr.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.ui.common.RecomposeModifierLambda;

public abstract class SpinnerDrawables {
    /**
     * Seven frame ids in play order; the loop adds them in list order.
     */
    public static final List spinnerFrames = CollectionsKt.listOf(new Integer[]{R.drawable.loading_spinner_frame1,
            R.drawable.loading_spinner_frame2, R.drawable.loading_spinner_frame3, R.drawable.loading_spinner_frame4,
            R.drawable.loading_spinner_frame5, R.drawable.loading_spinner_frame6, R.drawable.loading_spinner_frame7});

    public static final void showLoadingSpinner(Modifier modifier, Composer composer, int changed, int defaults) {
        Composer composerImpl = composer.startRestartGroup(1629914077);
        int defaultModifier = defaults & 1;
        int dirty;
        if (defaultModifier != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The body is skipped only when dirty & 3 equals 2 and the composer is skipping. changed 0
        // with an unchanged modifier gives dirty 2 and may skip. A changed modifier gives 4, and 4
        // & 3 is 0, so it composes.
        if ((dirty & 3) != 2 || !composerImpl.getSkipping()) {
            if (defaultModifier != 0) {
                modifier = Modifier.Companion;
            }
            composerImpl.startReplaceGroup(-1315625910);
            AnimationDrawable drawable = new AnimationDrawable();
            composerImpl.startReplaceGroup(-1315624800);
            // each spinner frame is shown for 100 ms
            for (Number frame : (List<Number>) spinnerFrames) {
                int frameId = frame.intValue();
                Drawable frameDrawable = ContextCompat.getDrawable((Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext()), frameId);
                // A frame id that resolves to no drawable is left out instead of failing.
                if (frameDrawable != null) {
                    drawable.addFrame(frameDrawable, 100);
                }
            }
            // These two endReplaceGroup calls close the two startReplaceGroup calls above and must stay paired with them.
            composerImpl.endReplaceGroup();
            composerImpl.endReplaceGroup();
            Modifier sizedModifier = ComposeGlue.paddingAll(modifier, 4);
            ImageKt.Image(DrawablePainterKt.rememberDrawablePainter(drawable, composerImpl, 0), null, sizedModifier, null, null, 0.0F, null, composerImpl, 56, 120);
            drawable.start();
        } else {
            composerImpl.skipToGroupEnd();
        }
        // When endRestartGroup returns a scope, it is given a lambda that runs again with the
        // original changed and defaults.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new RecomposeModifierLambda(modifier, changed, defaults, 2));
        }
    }
}
