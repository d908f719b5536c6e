/*
 * Renders content with a text style merged onto the one currently provided by defaultContent, as a
 * restartable composable group.
 */
package app.ui.content;

import composables.ContentLambda;
import runtime.ComposeNodeHelpers;
import runtime.Composer2;
import runtime.ComposerSession;
import runtime.DynamicLocal;
import runtime.ScopeUpdate;
import typography.TypeStyle;

public abstract class ThemeWrapper {
    public static final DynamicLocal defaultContent = new DynamicLocal(new DefaultValueProvider(8));

    public static final void renderContent(TypeStyle textStyle, ContentLambda content, Composer2 composer, int i) {
        int i2;
        ComposerSession composerImpl = (ComposerSession) composer;
        composerImpl.startRestartGroup(-13499697);

        // Bits the caller left unset are filled in from the composer: 4 or 2 for a changed or
        // unchanged style, and 32 or 16 for content. With i = 0 and nothing changed, i2 is 18, and
        // since 18 & 19 equals 18, the body is skipped. A changed style makes i2 20, which runs
        // the body.
        if ((i & 6) == 0) {
            i2 = (composerImpl.changed(textStyle) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composerImpl.changedInstance(content) ? 32 : 16;
        }

        if (composerImpl.shouldExecute(i2 & 1, (i2 & 19) != 18)) {
            DynamicLocal defaultValue = defaultContent;
            TypeStyle style = ((TypeStyle) composerImpl.consume(defaultValue)).merge(textStyle);
            ComposeNodeHelpers.provideLocal(defaultValue.provides(style), content, composerImpl, (i2 & 0x70) | 8);
        } else {
            composerImpl.skipToGroupEnd();
        }

        ScopeUpdate scopeUpdate = composerImpl.endRestartGroup();
        if (scopeUpdate != null) {
            // Registers a kind 0 ComposeBlock so that a restart calls this method again with the
            // same style, content and i.
            scopeUpdate.block = new ComposeBlock(textStyle, i, 0, content);
        }
    }
}
