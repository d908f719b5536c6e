package app.main

/** Called with a play request's two parts when one is made. */
typealias PlayRequestListener = (Any?, Any?) -> Unit
