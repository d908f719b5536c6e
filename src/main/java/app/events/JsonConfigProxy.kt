/*
 * Serialized form of a JsonConfig: its JSON text, user id and two flags. On read, readResolve
 * replaces it with a JsonConfig built from them, declared able to throw JSONException.
 */
package app.events

import java.io.ObjectStreamException
import java.io.Serializable
import org.json.JSONException

class JsonConfigProxy(
  val jsonString: String,
  val userId: String?,
  val enabled: Boolean,
  val verbose: Boolean
) : Serializable {

  @Throws(
      JSONException::class,
      ObjectStreamException::class
  )
  private fun readResolve(): Any {
    return JsonConfig(
        json = jsonString,
        userId = userId,
        enabled = enabled,
        verbose = verbose
    )
  }
}
