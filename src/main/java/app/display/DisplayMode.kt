package app.display

import origin.Origin

/** How a list screen shows its content; a premium banner tap reports it as its origin. */
enum class DisplayMode(override val analyticsName: String) : Origin {
    PLAYLISTS_GRID("Playlists"),
}
