package app.showlist

/**
 * Items of a list screen loaded page by page.
 */
interface ChannelFilterKeyRow
