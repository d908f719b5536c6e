package app.channel.state

interface Track {
    val id: Long
}
