package app.content

/** The consumer of the event bus that the graph hands out; nothing reads from it yet. */
class BusConsumer
