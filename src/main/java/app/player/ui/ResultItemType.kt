package app.player.ui

/** The kinds of row in the search overview's list. */
enum class ResultItemType { HEADING, RESULT, VIEW_ALL, SPACER }
