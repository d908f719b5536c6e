package app.coroutines

/** The offline sync tooltips' seen flags, kept in the app flags. */
class OfflineSyncTooltips(val appFlagsRepository: AppFlagsRepository)
