package app.main

/** Base of the results a performance data step hands on. */
abstract class PerformanceDataProducer
