package provider

import app.filters.ChannelFiltersManager

/** The channel filters that a search is narrowed by, and which of them ([index]). */
class ChannelFilterProvider(val filters: ChannelFiltersManager, val index: Int)
