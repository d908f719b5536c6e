package com.obrezo.domain.channelBrowsing

/** No channel filter data matches the request (a missing filter or an empty filter list). */
class NoCorrespondingChannelFiltersDataException : Exception("No corresponding channel filters data")
