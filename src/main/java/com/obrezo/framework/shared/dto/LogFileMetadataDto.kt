package com.obrezo.framework.shared.dto

/**
 * A stored log file entry: the file's name and the device, app and OS it was written on.
 */
data class LogFileMetadataDto(
    val filename: String,
    val deviceName: String,
    val appVersion: String,
    val osVersion: String,
)
