package app.artwork

/**
 * A show episode named by its show and episode slugs.
 */
interface ShowEpisodeIdentity {
    val showSlug: String
    val episodeSlug: String
}
