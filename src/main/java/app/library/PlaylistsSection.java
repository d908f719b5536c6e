/*
 * Gives BaseStateHolder callers a fixed screen source string and a single UIConfig, both set once
 * per instance and never reassigned.
 */
package app.library;

import app.main.BaseStateHolder;
import app.main.UIConfig;

public final class PlaylistsSection extends BaseStateHolder {
    public final String title;
    /**
     * Created once per instance, so every getScreenConfig call returns the same object.
     */
    public final UIConfig settings = UIConfig.copy(new UIConfig(true, false, false, true, false, true, true, true), true, false, false, 249);

    public PlaylistsSection() {
        // The title is also what getScreenSource returns.
        this.title = "Playlists";
    }

    @Override
    public final String getScreenSource() {
        return this.title;
    }

    @Override
    public final UIConfig getScreenConfig() {
        return this.settings;
    }
}
