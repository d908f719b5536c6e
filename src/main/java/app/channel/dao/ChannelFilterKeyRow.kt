package app.channel.dao

import app.filters.Channel

/** A cached channel as the channel filters hand it out: the app's channel model. */
typealias ChannelFilterKeyRow = Channel
