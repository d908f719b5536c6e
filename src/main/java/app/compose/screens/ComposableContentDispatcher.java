package app.compose.screens;

import androidx.compose.runtime.Composer;
import app.channeldetail.ChannelDetailScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable content that captures nothing, chosen by kind and shared as one instance per use.
 * Kind 21 is the arrow at the end of a channel detail list row.
 */
public final class ComposableContentDispatcher implements Function2 {
    public final int kind;

    public ComposableContentDispatcher(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        if (this.kind == 21) {
            // The same skip check as a restart group: nothing to draw again while unchanged.
            if ((changed & 3) != 2 || !composer.getSkipping()) {
                ChannelDetailScreens.ArrowIcon(composer, 0);
            } else {
                composer.skipToGroupEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
