/*
 * A two-argument function that casts its first argument to a composer and calls
 * OfflineSyncComponents.offlineSyncRow with the stored modifier, index, checked and enabled
 * values. The second argument is ignored.
 */
package app.offline.sync;

import h1.k_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import w1.p_2;

public final class PlaybackInvoker implements Function2 {
    public final p_2 modifier;
    public final int index;
    public final boolean checked;
    public final boolean enabled;
    public final int changedFlags;

    public PlaybackInvoker(p_2 modifier, int index, boolean checked, boolean enabled, int changedFlags) {
        this.modifier = modifier;
        this.index = index;
        this.checked = checked;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object arg) {
        h1.p_2 composer = (h1.p_2) object;
        // Bit 0 is forced on before k_2.x is applied; for example, changedFlags 4 becomes 5.
        int flags = k_2.x(this.changedFlags | 1);
        OfflineSyncComponents.offlineSyncRow(this.modifier, this.index, this.checked, this.enabled, composer, flags);
        return Unit.INSTANCE;
    }
}
