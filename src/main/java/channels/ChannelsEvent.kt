package channels

/** What a channels view model asks its page to do. */
sealed class ChannelsEvent {
    /** The now-playing lines of the phone layout changed; the page has nothing to do. */
    object SetMobileNowPlaying : ChannelsEvent()

    /** The page shows the channels of another filter, named by [channelFilter]'s type (its key). */
    data class SetContentType(val channelFilter: ContentType) : ChannelsEvent()

    data class ContentType(val type: String)
}
