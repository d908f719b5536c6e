package audio

/** The player's volume wishes: muted wins over ducked (see ModernTrackPlayer.applyVolume). */
class VolumeState {
    var muted = false
    var ducked = false
}
