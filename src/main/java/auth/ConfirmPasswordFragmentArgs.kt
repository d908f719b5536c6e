/*
 * Holds two required navigation arguments and rebuilds them from an Android Bundle. fromBundle
 * reads socialLoginInfo and thirdPartyAuthIntention under their fixed keys, each through the same
 * sequence: check the key exists, check the type is Parcelable or Serializable, cast, then reject
 * null. equals and hashCode compare and combine both fields in declaration order.
 */
package auth

import android.os.Parcelable
import com.obrezo.app.ui.auth.social.SocialLoginInfoParcelable
import com.obrezo.domain.member.ThirdPartyAuthIntention
import java.io.Serializable
import androidx.navigation.NavArgs as NavigationArguments

/**
 * Args for [ConfirmPasswordFragment].
 */
public class ConfirmPasswordFragmentArgs
(
    public val socialLoginInfo: com.obrezo.app.ui.auth.social.SocialLoginInfoParcelable,
    public val thirdPartyAuthIntention: com.obrezo.domain.member.ThirdPartyAuthIntention
) : NavigationArguments
{
    // Exact class comparison, so a subclass instance never equals a ConfirmPasswordFragmentArgs
    // even if both fields match.
    override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }
        if (other == null || (this.javaClass != other.javaClass))
        {
            return false
        }
        val that = other as ConfirmPasswordFragmentArgs
        if (this.socialLoginInfo != that.socialLoginInfo)
        {
            return false
        }
        if (this.thirdPartyAuthIntention != that.thirdPartyAuthIntention)
        {
            return false
        }
        return true
    }

    // Result is socialLoginInfo.hashCode()*31 + thirdPartyAuthIntention.hashCode(); for example,
    // hashes 2 and 5 give 67.
    override fun hashCode(): Int
    {
        var result = socialLoginInfo.hashCode()
        result = (31) * result + thirdPartyAuthIntention.hashCode()
        return result
    }

    override fun toString(): String
    {
        val sb = StringBuilder("ConfirmPasswordFragmentArgs(")
        sb.append("socialLoginInfo=")
        sb.append(socialLoginInfo)
        sb.append(", ")
        sb.append("thirdPartyAuthIntention=")
        sb.append(thirdPartyAuthIntention)
        sb.append(")")
        return sb.toString()
    }

    public companion object
    {
        /**
         * Extracts nav arguments from [bundle].
         */
        @JvmStatic

        @Throws(UnsupportedOperationException::class)
        public fun fromBundle(bundle: android.os.Bundle): ConfirmPasswordFragmentArgs
        {
            // The Bundle needs this class's loader to unmarshal the app's Parcelable types stored
            // under these keys.
            bundle.setClassLoader(ConfirmPasswordFragmentArgs::class.java.getClassLoader())
            val __socialLoginInfo: com.obrezo.app.ui.auth.social.SocialLoginInfoParcelable?
            if (bundle.containsKey("socialLoginInfo"))
            {
                // SocialLoginInfoParcelable is checked for Parcelable or Serializable by type
                // alone, so the outcome is the same on every call whatever the Bundle holds.
                if (Parcelable::class.java.isAssignableFrom(SocialLoginInfoParcelable::class.java) || Serializable::class.java.isAssignableFrom(
                                SocialLoginInfoParcelable::class.java))
                {
                    // A stored null passes this nullable cast and is rejected just below; a value
                    // of another type throws ClassCastException here instead.
                    __socialLoginInfo = bundle.get("socialLoginInfo") as SocialLoginInfoParcelable?
                } else
                {
                    throw UnsupportedOperationException(SocialLoginInfoParcelable::class.java.getName()
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__socialLoginInfo == null)
                {
                    throw IllegalArgumentException("Argument \"socialLoginInfo\" is marked as non-null but was passed a null value.")
                }
            } else
            {
                // A missing key and a null value both raise IllegalArgumentException, but with
                // different messages, which tells the two cases apart.
                throw IllegalArgumentException("Required argument \"socialLoginInfo\" is missing and does not have an android:defaultValue")
            }
            val __thirdPartyAuthIntention: com.obrezo.domain.member.ThirdPartyAuthIntention?
            if (bundle.containsKey("thirdPartyAuthIntention"))
            {
                if (Parcelable::class.java.isAssignableFrom(ThirdPartyAuthIntention::class.java) || Serializable::class.java.isAssignableFrom(ThirdPartyAuthIntention::class.java))
                {
                    __thirdPartyAuthIntention = bundle.get("thirdPartyAuthIntention") as ThirdPartyAuthIntention?
                } else
                {
                    throw UnsupportedOperationException(ThirdPartyAuthIntention::class.java.getName()
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__thirdPartyAuthIntention == null)
                {
                    throw IllegalArgumentException("Argument \"thirdPartyAuthIntention\" is marked as non-null but was passed a null value.")
                }
            } else
            {
                throw IllegalArgumentException("Required argument \"thirdPartyAuthIntention\" is missing and does not have an android:defaultValue")
            }
            // Reached only when both values are present and non-null.
            return ConfirmPasswordFragmentArgs(__socialLoginInfo, __thirdPartyAuthIntention)
        }
    }
}
