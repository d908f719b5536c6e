package app.offline4

/** Sets the requirements ([androidx.media3.exoplayer.scheduler.Requirements] flags) downloads wait for. */
data class DownloadRequirementFlags(val requirementsFlags: Int) : DownloadServiceRequest
