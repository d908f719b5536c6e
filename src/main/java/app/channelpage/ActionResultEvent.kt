package app.channelpage

/** The outcome of the channel page's follow action, posted on its action result once. */
object SuccessEvent

object FailureEvent
