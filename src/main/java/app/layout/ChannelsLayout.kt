package app.layout

import origin.Origin

/** The layouts of the channel lists, each the origin of a premium banner tap on it. */
enum class ChannelsLayout(override val analyticsName: String) : Origin {
    CHANNELS_GRID("Channels"),
}
