package app.share

import org.junit.Assert.assertEquals
import org.junit.Test

class TextUtils2Test {
    @Test
    fun shareTextIsCutTo280CharactersThroughTheEllipsizablePartOnly() {
        val short = "Listening to Deep House"
        assertEquals(short, TextUtils2.ellipsize(short, "Deep House", "default"))

        val part = "d".repeat(50)
        val text = "a".repeat(250) + part
        val cut = TextUtils2.ellipsize(text, part, "default")
        assertEquals(280, cut.length)
        assertEquals("a".repeat(250) + "d".repeat(29) + "\u2026", cut)

        // The rest alone is over 280 characters: the default text is shared instead.
        assertEquals("default", TextUtils2.ellipsize("a".repeat(290) + part, part, "default"))
    }

    @Test
    fun aRestOfExactly280CharactersSharesTheDefaultText() {
        // No room is left for the ellipsis, so the default text is shared.
        val part = "d".repeat(10)
        assertEquals("default", TextUtils2.ellipsize("a".repeat(280) + part, part, "default"))
    }

    @Test
    fun hashtagJoinsTheWordsCapitalized() {
        assertEquals("#DrumAndBass", TextUtils2.toHashtag("Drum & Bass"))
    }
}
