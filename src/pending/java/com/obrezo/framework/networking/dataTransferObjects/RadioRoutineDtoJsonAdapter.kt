package com.obrezo.framework.networking.dataTransferObjects

import ax.g0_2
import ax.l0_2
import ax.r_2
import ax.u_2
import ax.x_2
import cx.e_2
import app.core.b0_2

class RadioRoutineDtoJsonAdapter(
  moshi: g0_2
) : r_2<RadioRoutineDto>() {

  /**
   * Indices in this list pick the branches in a(). Keep the order in step with the when cases, or
   * values land in the wrong fields.
   */
  private val options: b0_2 = b0_2.t("routine_id", "channel_id",
      "expires_on", "tracks")

  private val routineIdAdapter: r_2<Long> = moshi.b<Long>(Long::class.javaPrimitiveType
      !!, emptySet(), "routineId")

  private val expiresOnAdapter: r_2<String> = moshi.b<String>(String::class.java,
      emptySet(), "expiresOn")

  private val tracksAdapter: r_2<List<OnlineTrackDto>> =
      moshi.b<List<OnlineTrackDto>>(l0_2.f(List::class.java,
      OnlineTrackDto::class.java), emptySet(), "tracks")

  override fun a(reader: u_2): RadioRoutineDto {
    reader.f()
    var routineId: Long? = null
    var channelId: Long? = null
    var expiresOn: String? = null
    var tracks: List<OnlineTrackDto>? = null
    while (reader.X()) {
      when (reader.j0(options)) {
        // An explicit null for a required field fails at once. A key seen twice keeps its last
        // value.
        0 -> routineId = routineIdAdapter.a(reader) ?: throw e_2.l("routineId",
            "routine_id", reader)
        // channel_id is also a Long, so the routine ID adapter is reused for it.
        1 -> channelId = routineIdAdapter.a(reader) ?: throw e_2.l("channelId",
            "channel_id", reader)
        2 -> expiresOn = expiresOnAdapter.a(reader) ?: throw e_2.l("expiresOn",
            "expires_on", reader)
        3 -> tracks = tracksAdapter.a(reader) ?: throw e_2.l("tracks", "tracks",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.l0()
          reader.m0()
        }
      }
    }
    reader.n()
    // Required fields absent from the object fail here, after the whole object has been read.
    return RadioRoutineDto(
        routineId = routineId ?: throw e_2.f("routineId", "routine_id", reader),
        channelId = channelId ?: throw e_2.f("channelId", "channel_id", reader),
        expiresOn = expiresOn ?: throw e_2.f("expiresOn", "expires_on", reader),
        tracks = tracks ?: throw e_2.f("tracks", "tracks", reader)
    )
  }

  override fun e(writer: x_2, value_: RadioRoutineDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.f()
    writer.O("routine_id")
    routineIdAdapter.e(writer, value_.routineId)
    writer.O("channel_id")
    routineIdAdapter.e(writer, value_.channelId)
    writer.O("expires_on")
    expiresOnAdapter.e(writer, value_.expiresOn)
    writer.O("tracks")
    tracksAdapter.e(writer, value_.tracks)
    writer.m()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RadioRoutineDto)"
}
