package com.obrezo.app.ui.search

/** Which kind of results the search screen shows. */
enum class SearchResultType {
    ALL
}
