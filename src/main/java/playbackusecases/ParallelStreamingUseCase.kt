package playbackusecases

import app.playback.monitor.ParallelStreamingDetector

/** The parallel-streaming dialog's way to the detector that raised it. */
class ParallelStreamingUseCase(val repository: ParallelStreamingDetector)
