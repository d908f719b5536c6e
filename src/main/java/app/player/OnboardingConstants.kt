/*
 * Fixed onboarding values: three tour page layouts in array order, and the parsed terms-of-service
 * and privacy URIs.
 */
package app.player

import android.net.Uri
import com.obrezo.jr.R

object OnboardingConstants {
    val tourLayouts = arrayOf(R.layout.tour1, R.layout.tour2, R.layout.tour3)

    val termsOfServiceUrl: Uri = Uri.parse("https://www.station.example/member/tos")
    val termsOfPrivacyUrl: Uri = Uri.parse("https://www.station.example/member/privacy")
}
