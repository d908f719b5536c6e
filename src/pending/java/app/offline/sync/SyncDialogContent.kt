/*
 * Composes the offline sync dialog body inside a constraint scope by placing progress details and
 * a winged play button, each constrained by a shared ConstraintSetLambda kept in composer memory.
 * Content, model status and onConfirm flow to OfflineSyncComponents. onDismiss is passed on only
 * when the scope's b value changed during the call.
 */
package app.offline.sync

import app.offline.cleanup.BufferedPlayability
import app.access.PlayState
import f0.d2_2
import h1.b1_2
import h1.g
import h1.o_2
import h1.p_2
import h1.t_2
import w1.m_2
import z3.j

class SyncDialogContent(
    val visibleState: b1_2,
    val scope: j,
    val onDismiss: () -> Unit,
    val content: BufferedPlayability,
    val model: PlayState,
    val onConfirm: () -> Unit,
) : (p_2, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: p_2, changed: Int) {
        // When the low two bits of changed equal 2 and A() is true, the body is skipped through
        // R(). For example, changed = 6 gives 6 and 3 = 2.
        if (changed and 3 == 2 && (composer as t_2).A()) {
            (composer as t_2).R()
        } else {
            visibleState.setValue(Unit)
            // Captured before e() and before the children are laid out, so the check at the end
            // compares against the value from before this pass.
            val previousHelpersHashCode = scope.b
            scope.e()
            val composerImpl = composer as t_2
            composerImpl.W(-1273045323)
            val refs = scope.d().a as j
            val playButtonRef = refs.c()
            val contentRef = refs.c()
            val baseModifier = m_2.a
            val sizedModifier = d2_2.e(d2_2.d(baseModifier, 1.0f), OfflineSyncComponents.ProgressDetailsSize)

            // Remembered constraint lambda for the progress details
            var progressConstraints = composerImpl.L()
            val empty: g = o_2.a
            // Only when L() returns the o_2.a marker is the shared lambda stored through h0, and
            // later passes get the stored object back.
            if (progressConstraints === empty) {
                progressConstraints = ConstraintSetLambda.DEFAULT_CONSTRAINTS
                composerImpl.h0(progressConstraints)
            }
            val constrainedProgress = j.b(sizedModifier, contentRef, progressConstraints as (z3.c_2) -> Unit)
            val wingSize = OfflineSyncComponents.WingSize
            val progressModifier = f0.d_2.C(constrainedProgress, wingSize / 2, 0.0f, 0.0f, 0.0f, 14)

            OfflineSyncComponents.SyncProgressDetails(progressModifier, content, model.offlineStatus(), composerImpl, 0)

            val buttonSizeModifier = d2_2.i(baseModifier, wingSize)

            // Remembered constraint lambda for the play button
            var buttonConstraints = composerImpl.L()
            // The play button uses the alternate constraints, which leave its end edge unlinked.
            if (buttonConstraints === empty) {
                buttonConstraints = ConstraintSetLambda.ALTERNATE_CONSTRAINTS
                composerImpl.h0(buttonConstraints)
            }

            OfflineSyncComponents.WingedPlayButton(
                j.b(buttonSizeModifier, playButtonRef, buttonConstraints as (z3.c_2) -> Unit),
                model,
                onConfirm,
                composerImpl,
                0,
            )
            composerImpl.p(false)

            // Notify when the layout helpers changed during this composition
            if (scope.b != previousHelpersHashCode) {
                h1.k_2.h(onDismiss, composerImpl)
            }
        }
    }
}
