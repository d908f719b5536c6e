package app.channel.state

/**
 * What a channel cell shows under its title: the track or show now on air, or one of the
 * stateless values that show nothing or placeholders.
 */
interface NowPlayingState
