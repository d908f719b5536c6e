package app.player.session

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.media.AudioAttributesCompat
import androidx.media.AudioAttributesImpl

class AudioFocusController(context: Context) {

    var callbacks: u9.u_2? = null
    /**
     * True only after AUDIOFOCUS_GAIN; any other focus change, transient gains included, sets it
     * false.
     */
    var hasAudioFocus = false
    val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    val focusRequest: p6.d_2

    init {
        val listener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            hasAudioFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN
        }

        // API 26 and above use a different attributes builder; both are built with the same
        // argument.
        val attributesBuilder: mm.h_2 = if (Build.VERSION.SDK_INT >= 26) {
            p6.a_2(23)
        } else {
            mm.h_2(23)
        }
        attributesBuilder.o()
        // content type 2: music
        (attributesBuilder.b as AudioAttributes.Builder).setContentType(2)
        val impl: AudioAttributesImpl = attributesBuilder.b()
        val attributes = AudioAttributesCompat(0)
        attributes.a = impl

        // Focus changes are delivered on the main looper, so hasAudioFocus is written from the
        // main thread.
        focusRequest = p6.d_2(listener, Handler(Looper.getMainLooper()), attributes)
    }
}
