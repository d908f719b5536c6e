package app.channel.state

/** What a track was played from, as a performance event reports it (its content purpose). */
enum class SourceType(val value: String) {
    Radio("radio"),
    OnDemand("on_demand"),
}
