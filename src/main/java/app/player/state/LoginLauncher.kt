package app.player.state

/**
 * The sign-in screen of one provider (Google, Facebook): launch shows it and resumes with what it
 * gave; prepare readies it before the first launch.
 */
interface LoginLauncher {
    suspend fun launch(request: Any?): LaunchResult

    fun prepare()
}
