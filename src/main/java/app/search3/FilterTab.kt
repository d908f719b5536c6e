package app.search3

/** The search screen's filter tabs are the search tabs. */
typealias FilterTab = SearchTab
