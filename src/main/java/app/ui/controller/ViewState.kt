package app.ui.controller

/** A view's visibility as a state. */
enum class ViewState { VISIBLE, INVISIBLE, GONE }
