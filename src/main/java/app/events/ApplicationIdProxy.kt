/*
 * Serialized form of ApplicationId; on read, readResolve replaces it with an ApplicationId built
 * from the stored name and id.
 */
package app.events

import java.io.ObjectStreamException
import java.io.Serializable

class ApplicationIdProxy(
  val name: String?,
  val appId: String
) : Serializable {

  @Throws(ObjectStreamException::class)
  private fun readResolve(): Any {
    return ApplicationId(
        name = name,
        applicationId = appId
    )
  }
}
