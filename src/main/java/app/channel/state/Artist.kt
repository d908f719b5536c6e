/*
 * Holds an artist's id, name and short biography; toString prints artistId under the label "id".
 */
package app.channel.state

data class Artist(
    val artistId: Long?,
    val name: String?,
    val shortBiography: String?
) {
    override fun toString(): String {
        return "Artist(" +
            "id=${artistId}" +
            ", name=${name}" +
            ", shortBiography=${shortBiography}" +
            ")"
    }
}
