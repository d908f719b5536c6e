package app.jobs

/**
 * A stateless helper that the log file data source keeps (for file handling and for process
 * information); it holds no state and the data source calls none of its members yet.
 */
class ChannelFilterEntity
