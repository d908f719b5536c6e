/*
 * Carries the three values a playlist detail screen is opened with, and converts them to and from
 * an Android Bundle under the keys "playlistId", "playlistSlug" and "play". fromBundle falls back
 * to -1, null and false for any missing key, which are the same defaults the mask constructor
 * picks. equals, hashCode and toString all use the same three fields, so two instances built from
 * the same values compare equal and hash alike.
 */
package app.detail

import android.os.Bundle
import androidx.navigation.NavArgs
import app.checks.ComposeErrors

/** Arguments for opening a playlist detail screen. */
class PlaylistDetailFragmentArgs(
    /** Slug of the playlist to display. */
    @JvmField val playlistSlug: String?,
    /** Id of the playlist to display. */
    @JvmField val playlistId: Long,
    /** Whether to start playback. */
    @JvmField val play: Boolean
) : NavArgs {
    /** Bit 1 of [mask] uses the default [playlistId], bit 2 the default [playlistSlug]. */
    constructor(mask: Int, playlistSlug: String?, playlistId: Long) : this(
        if ((mask and 2) != 0) null else playlistSlug,
        if ((mask and 1) != 0) -1L else playlistId,
        false
    )

    /** Converts this args instance into Android Bundle arguments. */
    fun toBundle(): Bundle {
        // Every key is written even when it holds its default, so a null slug is still stored
        // under "playlistSlug".
        val result = Bundle()
        result.putLong("playlistId", this.playlistId)
        result.putString("playlistSlug", this.playlistSlug)
        result.putBoolean("play", this.play)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PlaylistDetailFragmentArgs) {
            return false
        }
        // Fields are checked id, then slug, then play; the first difference returns false, and
        // `!=` on the slug compares by value and accepts null on either side.
        if (this.playlistId != other.playlistId) {
            return false
        }
        if (this.playlistSlug != other.playlistSlug) {
            return false
        }
        if (this.play != other.play) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Example: id 5, null slug, play false gives 5, then 5*31+0 = 155, then 155*31 +
        // false.hashCode() (1237) = 6042.
        var result = playlistId.hashCode()
        result = 31 * result + (if (this.playlistSlug != null) this.playlistSlug.hashCode() else 0)
        result = 31 * result + this.play.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlaylistDetailFragmentArgs(" + "playlistId=" + this.playlistId + ", " + "playlistSlug=" + this.playlistSlug + ", " + "play=" + this.play + ")"
    }

    companion object {
        /** Create args from navigation Bundle arguments. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlaylistDetailFragmentArgs {
            // -1 is used when the bundle has no id.
            var playlistId = -1L

            // Whether the id is present is decided by ComposeErrors.containsArgument, given the
            // bundle, its parameter name, this class and the key; the other two keys use plain
            // containsKey.
            if (ComposeErrors.containsArgument(bundle, "bundle", PlaylistDetailFragmentArgs::class.java, "playlistId")) {
                playlistId = bundle.getLong("playlistId")
            }
            var playlistSlug: String? = null
            if (bundle.containsKey("playlistSlug")) {
                playlistSlug = bundle.getString("playlistSlug")
            }
            var play = false
            if (bundle.containsKey("play")) {
                play = bundle.getBoolean("play")
            }
            // The constructor takes slug, id, play in that order, which is not the order the keys
            // are written in toBundle.
            return PlaylistDetailFragmentArgs(playlistSlug, playlistId, play)
        }
    }
}
