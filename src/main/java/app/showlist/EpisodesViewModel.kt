package app.showlist

/**
 * Items of a list screen held as one plain list.
 */
interface EpisodesViewModel
