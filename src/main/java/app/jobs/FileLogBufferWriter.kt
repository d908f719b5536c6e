package app.jobs

/**
 * The file writer a [SafeLogBufferWriter] guards (such as [GZipFileWriter]).
 */
typealias FileLogBufferWriter = LogWriter
