package app.player.session

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat

class AudioFocusController(context: Context) {

    var callbacks: u9.u_2? = null
    /**
     * True only after AUDIOFOCUS_GAIN; any other focus change, transient gains included, sets it
     * false.
     */
    var hasAudioFocus = false
    val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    val focusRequest: AudioFocusRequestCompat

    init {
        val listener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            hasAudioFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN
        }

        // AudioAttributesCompat.Builder picks the attributes builder for the API level itself.
        val attributesBuilder = AudioAttributesCompat.Builder()
        attributesBuilder.setUsage(AudioAttributesCompat.USAGE_MEDIA)
        // content type 2: music
        attributesBuilder.setContentType(2)
        val attributes = attributesBuilder.build()

        // Focus changes are delivered on the main looper, so hasAudioFocus is written from the
        // main thread.
        focusRequest = AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setOnAudioFocusChangeListener(listener, Handler(Looper.getMainLooper())).setAudioAttributes(attributes).build()
    }
}
