package appversion

import app.player.AndroidBuildInfo

/**
 * The app's version as the settings screen shows it and as the support page is told it. The kind
 * only tells the graph's instances apart.
 */
class AppVersionInfo(private val buildInfo: AndroidBuildInfo, val kind: Int) {

    /** The version name, followed by the build number in brackets when [withBuildNumber]. */
    fun versionText(withBuildNumber: Boolean): String =
        if (withBuildNumber) "${buildInfo.appVersion} (${buildInfo.appBuildNumber})" else buildInfo.appVersion

    operator fun invoke(withBuildNumber: Boolean): String = versionText(withBuildNumber)
}
