/*
 * Identifies an application by an id and an optional name, keeping blank names as null.
 * Serialization writes an ApplicationIdProxy in its place, whose readResolve rebuilds the object
 * through this constructor, so the blank-name rule applies again on read.
 */
package app.events

import app.util.Strings
import java.io.ObjectStreamException
import java.io.Serializable

class ApplicationId(
  name: String?,
  val applicationId: String
) : Serializable {
  val name: String?

  // Serialized through ApplicationIdProxy
  @Throws(ObjectStreamException::class)
  private fun writeReplace(): Any {
    return ApplicationIdProxy(
        name = name,
        appId = applicationId
    )
  }

  override fun equals(other: Any?): Boolean {
    return if (other is ApplicationId) {
      (other.name == name && other.applicationId == applicationId)
    } else {
      false
    }
  }

  override fun hashCode(): Int {
    val nameHashCode = name?.hashCode() ?: 0
    val appIdHashCode = applicationId.hashCode()
    // A null name adds 0, so the hash is then the id's hash alone.
    return nameHashCode xor appIdHashCode
  }

  init {
    // Blank names are stored as null
    this.name = if (Strings.isBlank(name)) null else name
  }
}
