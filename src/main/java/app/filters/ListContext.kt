package app.filters

/** Where a channel list was opened from. */
interface ListContext
