/*
 * Data holder for an optional name and email.
 */
package contact

data class ContactInfo(val name: String?, val email: String?)
