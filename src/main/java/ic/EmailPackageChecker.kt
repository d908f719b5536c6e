/*
 * Treats a name as email when it contains any of three fragments, using a plain substring match.
 */
package ic

object EmailPackageChecker {

    private val emailPackages = listOf("mail", "android.gm", "android.apps.inbox")

    fun isEmailPackage(packageName: String): Boolean {
        emailPackages.forEach { emailPackageName ->
            if (packageName.contains(emailPackageName)) return true
        }
        return false
    }
}
