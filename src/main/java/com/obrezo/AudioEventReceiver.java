/*
 * Translates system broadcasts into commands for ObreZoService, each sent by starting the service
 * with an action string. Audio becoming noisy sends a pause. Media-button key-down events send
 * toggle-playback, next-channel or previous-channel. Any other broadcast action, any key-up event
 * and any unlisted key code send nothing.
 */
package com.obrezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Turns noisy-audio and media-button broadcasts into commands sent to ObreZoService.
 */
public class AudioEventReceiver extends BroadcastReceiver {

  private static final String LOG_TAG = AudioEventReceiver.class.getSimpleName();

  @Override
  public void onReceive(final Context context, final Intent intent) {
    // If headphones are unplugged, audio would suddenly be switched to the built-in speaker,
    // so we go ahead and pause in that case.
    if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
      Log.i(LOG_TAG, "Becoming noisy, pausing");
      final Intent intentToSend = new Intent(context, ObreZoService.class);
      intentToSend.setAction("com.obrezo.ObreZoService.ACTION_PAUSE");
      context.startService(intentToSend);
    } else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
      KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
      // Only the down half of a press is acted on, so one press produces one command rather than
      // two; a broadcast without a key event extra is ignored.
      if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        // Stop sends the same toggle action as play/pause; there is no separate stop command.
        case KeyEvent.KEYCODE_MEDIA_STOP:
          Log.i(LOG_TAG, "Media button pressed: PAUSE");
          Intent toggleIntent = new Intent(context, ObreZoService.class);
          toggleIntent.setAction("com.obrezo.ObreZoService.ACTION_TOGGLE_PLAYBACK");
          context.startService(toggleIntent);
          break;
        case KeyEvent.KEYCODE_MEDIA_NEXT:
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
          // Both skip keys share one intent, and this flag picks between the next-channel and
          // previous-channel actions.
          boolean next = event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT;
          Intent intentToSend = new Intent(context, ObreZoService.class);
          if (next) {
            Log.i(LOG_TAG, "Media button pressed: NEXT");
            intentToSend.setAction("com.obrezo.ObreZoService.ACTION_NEXT_CHANNEL");
          } else {
            Log.i(LOG_TAG, "Media button pressed: PREVIOUS");
            intentToSend.setAction("com.obrezo.ObreZoService.ACTION_PREVIOUS_CHANNEL");
          }
          context.startService(intentToSend);
        break;
        default:
          Log.d(LOG_TAG, "Ignoring media key: " + event.getKeyCode());
        break;
        }
      }
    }
  }

}
