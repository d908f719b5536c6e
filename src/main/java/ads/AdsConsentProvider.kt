package ads

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The app's default preferences, where the ads SDK keeps the consent strings (IAB TCF) it was given. */
class AdsConsentProvider(context: Context) {
    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
