/*
 * A no-argument callback that reports a toggle through onChange. classId 0 sends an UpdateType
 * chosen from enabled, and any other classId sends the negation of enabled as a Boolean.
 */
package app.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import dralelix.UpdateType;

public final class ToggleActionLambda implements Function0 {
    public final int classId;
    public final Function1 onChange;
    public final boolean enabled;

    public ToggleActionLambda(Function1 onChange, boolean enabled, int classId) {
        this.classId = classId;
        this.onChange = onChange;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            // enabled true sends DELETE and false sends ADD.
            case 0:
                UpdateType updateType = this.enabled ? UpdateType.DELETE : UpdateType.ADD;
                this.onChange.invoke(updateType);
                return Unit.INSTANCE;
            default:
                // For example, enabled true sends Boolean.FALSE, so each call reports the opposite
                // of the stored state and does not change enabled.
                Boolean toggled = !this.enabled;
                this.onChange.invoke(toggled);
                return Unit.INSTANCE;
        }
    }
}
