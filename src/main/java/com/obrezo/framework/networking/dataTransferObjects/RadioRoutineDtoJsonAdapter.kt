/*
 * Converts RadioRoutineDto to and from a JSON object whose keys are routine_id, channel_id,
 * expires_on and tracks. fromJson walks the object once and sends each key, through the options
 * table, to one of three delegate adapters that the Moshi instance supplies at construction. It
 * builds the DTO only after the closing brace has been read. toJson writes the four keys in a
 * fixed order. No field changes after construction, so one instance can serve repeated calls.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RadioRoutineDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RadioRoutineDto>() {

  /**
   * selectName returns a position in this list, so the indices 0 to 3 in fromJson's when must
   * match the order of these four names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("routine_id", "channel_id",
      "expires_on", "tracks")

  /**
   * Serves both routine_id and channel_id because both are Long. The last argument is only the
   * property name Moshi uses when it reports an error.
   */
  private val routineIdAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType
      !!, emptySet(), "routineId")

  private val expiresOnAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "expiresOn")

  private val tracksAdapter: JsonAdapter<List<OnlineTrackDto>> =
      moshi.adapter<List<OnlineTrackDto>>(Types.newParameterizedType(List::class.java,
      OnlineTrackDto::class.java), emptySet(), "tracks")

  override fun fromJson(reader: JsonReader): RadioRoutineDto {
    reader.beginObject()
    var routineId: Long? = null
    var channelId: Long? = null
    var expiresOn: String? = null
    var tracks: List<OnlineTrackDto>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once through unexpectedNull. A repeated key overwrites
        // the earlier value: routine_id 5 followed by routine_id 9 leaves 9.
        0 -> routineId = routineIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routineId",
            "routine_id", reader)
        1 -> channelId = routineIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId",
            "channel_id", reader)
        2 -> expiresOn = expiresOnAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresOn",
            "expires_on", reader)
        3 -> tracks = tracksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tracks", "tracks",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are detected only here, after the whole object has been read. For example, a
    // body with routine_id, channel_id and tracks but no expires_on throws missingProperty for
    // expiresOn.
    return RadioRoutineDto(
        routineId = routineId ?: throw Util.missingProperty("routineId", "routine_id", reader),
        channelId = channelId ?: throw Util.missingProperty("channelId", "channel_id", reader),
        expiresOn = expiresOn ?: throw Util.missingProperty("expiresOn", "expires_on", reader),
        tracks = tracks ?: throw Util.missingProperty("tracks", "tracks", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RadioRoutineDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is always written. fromJson does not depend on the order in which keys arrive.
    writer.beginObject()
    writer.name("routine_id")
    routineIdAdapter.toJson(writer, value_.routineId)
    writer.name("channel_id")
    routineIdAdapter.toJson(writer, value_.channelId)
    writer.name("expires_on")
    expiresOnAdapter.toJson(writer, value_.expiresOn)
    writer.name("tracks")
    tracksAdapter.toJson(writer, value_.tracks)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RadioRoutineDto)"
}
