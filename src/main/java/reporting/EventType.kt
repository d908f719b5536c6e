package reporting

/** The kind of a performance event, as its action is reported. */
enum class EventType(val action: String) {
    START("start"),
    CHECKPOINT("checkpoint"),
    END("end"),
    SKIP("skip"),
}
