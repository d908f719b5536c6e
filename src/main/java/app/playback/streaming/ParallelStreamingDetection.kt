package app.playback.streaming

/**
 * The stream check-in was refused because the member streams elsewhere; [networkName] names the
 * network that stream came from, when the service said.
 */
data class ParallelStreamingDetection(val networkName: String?)
