package app.player.queue

/** Base of the success and failure results of a queue step. */
abstract class PerformanceDataProducer
