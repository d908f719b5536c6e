package app.player

import android.os.Build
import java.util.Locale

/**
 * Holds application and user agent information.
 *
 * @property appName Name of the application.
 * @property appIdentifier Identifier of the application.
 * @property appVersion Version of the application.
 * @property appBuildNumber Build number of the application.
 * @property appWebsite Url of the app's website.
 * @property appDebugProperties Build specific debug properties.
 *
 * @property osName Operating system.
 * @property systemVersion Operating system version. This is extracted from `android.os.Build.VERSION.RELEASE`.
 * @property manufacturer Manufacturer of the device. This is extracted from `android.os.Build.MANUFACTURER`.
 * @property model Device model. This is extracted from `android.os.Build.MODEL`.
 * @property apiUserAgent User agent built from the app identifier, app version, operating system and its version.
 * @property audioAdsUserAgent User agent used for audio ads.
 * @property deviceType String representation of device on which the app is running.
 */
class AndroidBuildInfo(val audioAdsUserAgent: String) {

    /**
     * Apart from the Build-derived fields and audioAdsUserAgent, every property is a fixed
     * literal, so instances differ only in those.
     */
    val appName: String = "ExampleMusicApp"
    val appIdentifier: String = "ExampleMusic-station"
    val appVersion: String = "7.0.0.12884"
    val appBuildNumber: String = "12884"
    val appWebsite: String = "https://www.station.example"
    val appDebugProperties: String = ""
    val osName: String = "Android"
    /**
     * Build values are read once, when the instance is constructed.
     */
    val systemVersion: String = Build.VERSION.RELEASE
    val manufacturer: String = Build.MANUFACTURER
    val model: String = Build.MODEL
    /**
     * For example, with Build.VERSION.RELEASE "14" this is "ExampleMusic-station/7.0.0.12884
     * Android/14".
     */
    val apiUserAgent: String = "$appIdentifier/$appVersion $osName/$systemVersion"
    /**
     * Locale.ROOT keeps the result the same on every device locale: "mobile-android".
     */
    val deviceType: String = "mobile-${osName.lowercase(Locale.ROOT)}"

    /**
     * Compares every property, including the fixed literals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidBuildInfo) return false
        if (appName != other.appName) return false
        if (appIdentifier != other.appIdentifier) return false
        if (appVersion != other.appVersion) return false
        if (appBuildNumber != other.appBuildNumber) return false
        if (appWebsite != other.appWebsite) return false
        if (appDebugProperties != other.appDebugProperties) return false
        if (osName != other.osName) return false
        if (systemVersion != other.systemVersion) return false
        if (manufacturer != other.manufacturer) return false
        if (model != other.model) return false
        if (apiUserAgent != other.apiUserAgent) return false
        if (audioAdsUserAgent != other.audioAdsUserAgent) return false
        if (deviceType != other.deviceType) return false
        return true
    }

    /**
     * Uses the same fields as equals, so equal instances hash equally. Overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = appName.hashCode()
        result = 31 * result + appIdentifier.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + appBuildNumber.hashCode()
        result = 31 * result + appWebsite.hashCode()
        result = 31 * result + appDebugProperties.hashCode()
        result = 31 * result + osName.hashCode()
        result = 31 * result + systemVersion.hashCode()
        result = 31 * result + manufacturer.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + apiUserAgent.hashCode()
        result = 31 * result + audioAdsUserAgent.hashCode()
        result = 31 * result + deviceType.hashCode()
        return result
    }

    /**
     * The printed label is AndroidBuildInformation, not the class name.
     */
    override fun toString(): String =
        "AndroidBuildInformation(appName=$appName, appIdentifier=$appIdentifier, appVersion=$appVersion, " +
            "appBuildNumber=$appBuildNumber, appWebsite=$appWebsite, appDebugProperties=$appDebugProperties, " +
            "osName=$osName, systemVersion=$systemVersion, manufacturer=$manufacturer, model=$model, " +
            "apiUserAgent=$apiUserAgent, audioAdsUserAgent=$audioAdsUserAgent, deviceType=$deviceType)"
}
