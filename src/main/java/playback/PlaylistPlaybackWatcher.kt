package playback

import modal.request.ModalRequestManager

/**
 * Watches the playback of playlists, with the modal requests it may raise; the graph builds it
 * among the playback components (hf.JoinedFactory 3), and nothing reads it yet.
 */
class PlaylistPlaybackWatcher(val playbackManager: PlaybackManager, val modalRequestManager: ModalRequestManager)
