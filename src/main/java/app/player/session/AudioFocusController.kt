package app.player.session

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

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

    /** Told of each focus change while focus is held (true on gain). */
    private var onFocusChange: ((Boolean) -> Unit)? = null

    init {
        val listener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            hasAudioFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN
            onFocusChange?.invoke(hasAudioFocus)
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

    /** Requests focus for playback; [onFocusChange] hears of later changes. True when granted. */
    fun requestFocus(onFocusChange: (Boolean) -> Unit): Boolean {
        this.onFocusChange = onFocusChange
        hasAudioFocus = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        return hasAudioFocus
    }

    fun abandonFocus() {
        onFocusChange = null
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
        hasAudioFocus = false
    }
}
