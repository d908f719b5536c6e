/*
 * Holds account details: an optional email address plus premium and unregistered flags.
 */
package app.settings

data class PersonalInfo(val emailAddress: String?, val isPremium: Boolean, val isUnregistered: Boolean) {
}
