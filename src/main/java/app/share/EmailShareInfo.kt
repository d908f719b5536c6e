/*
 * Share payload that carries an e-mail subject alongside the inherited message body.
 */
package app.share

data class EmailShareInfo(val subject: String, override val message: String) : ShareInfo()
