/*
 * Checks that the navigation argument classes for the add-email and confirm-password screens come
 * back equal after a trip through a Bundle. It also checks that a missing required argument is
 * refused.
 */
package auth

import android.os.Bundle
import android.os.Parcel
import com.obrezo.app.ui.auth.social.SocialLoginInfoParcelable
import com.obrezo.domain.member.ThirdPartyAuthIntention
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthArgsTest {

    @Test
    fun addEmailArgsSurviveABundleAndAMissingOneIsRefused() {
        val args = AddEmailFragmentArgs("google", "token", "Ann", ThirdPartyAuthIntention.SIGN_UP)
        assertEquals(args, AddEmailFragmentArgs.fromBundle(args.toBundle()))
        // Removing the "userToken" key leaves a required argument absent.
        val bundle = args.toBundle().apply { remove("userToken") }
        val error = runCatching { AddEmailFragmentArgs.fromBundle(bundle) }.exceptionOrNull()
        // The exception is compared by exact class, so a subclass of IllegalArgumentException
        // would fail.
        assertEquals(IllegalArgumentException::class.java, error?.javaClass)
    }

    @Test
    fun confirmPasswordArgsComeBackFromAParcelledBundle() {
        val info = SocialLoginInfoParcelable("ann@obrezo.example", "google", "token", "Ann")
        val bundle = Bundle().apply {
            putParcelable("socialLoginInfo", info)
            putSerializable("thirdPartyAuthIntention", ThirdPartyAuthIntention.LOGIN)
        }
        val parcel = Parcel.obtain()
        // Writing to a Parcel and reading back makes the parcelable and serializable values really
        // marshalled rather than kept as the same objects; setDataPosition(0) rewinds before
        // reading.
        bundle.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Bundle.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(
            ConfirmPasswordFragmentArgs(info, ThirdPartyAuthIntention.LOGIN),
            ConfirmPasswordFragmentArgs.fromBundle(copy)
        )
    }
}
