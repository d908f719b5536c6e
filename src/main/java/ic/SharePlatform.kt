package ic

/** The share targets the share analytics names on their own; e-mail apps are told by EmailPackageChecker. */
enum class SharePlatform {
    FACEBOOK,
    TWITTER,
}
