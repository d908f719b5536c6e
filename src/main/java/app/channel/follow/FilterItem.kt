package app.channel.follow

/** The source a channel list is loaded from: a filter named by its key, or a fixed list. */
abstract class FilterItem
