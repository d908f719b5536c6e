package app.common

import app.channels.TargetHolder
import app.channels.TransportGateway

/**
 * The screens' tune-in use case: the transport it tunes in through and the holder of the settings
 * that say whether a tune-in opens the detail screen. R8 merged it into the TaggedDispatcher bag
 * (its kind 10, built from these two); the view models only hold it, so it stands here and the
 * bag waits.
 */
class TuneInUseCase(val transportUseCase: TransportGateway, val shouldGoToDetailOnTuneInUseCase: TargetHolder)
