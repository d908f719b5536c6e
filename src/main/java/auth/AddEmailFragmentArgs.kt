/*
 * Carries four required navigation arguments and moves them to and from an Android Bundle under
 * fixed string keys. toBundle writes the three strings directly and stores thirdPartyAuthIntention
 * as Parcelable or Serializable, whichever its class implements. fromBundle reads the same keys
 * back and rejects any missing or null value with IllegalArgumentException. The key names in both
 * methods must match exactly, or a round trip fails. equals, hashCode and toString cover all four
 * fields in declaration order.
 */
package auth

import android.os.Parcelable
import com.obrezo.domain.member.ThirdPartyAuthIntention
import java.io.Serializable
import androidx.navigation.NavArgs as NavigationArguments

/**
 * Args for [AddEmailFragment].
 */
public class AddEmailFragmentArgs
(
    public val identityProvider: String,
    public val userToken: String,
    public val displayName: String,
    public val thirdPartyAuthIntention: com.obrezo.domain.member.ThirdPartyAuthIntention
) : NavigationArguments
{
    /**
     * Converts arguments into [android.os.Bundle].
     */
    public fun toBundle(): android.os.Bundle
    {
        val result = android.os.Bundle()
        result.putString("identityProvider", identityProvider)
        result.putString("userToken", userToken)
        result.putString("displayName", displayName)
        // Parcelable is checked first, so a class implementing both interfaces is stored as
        // Parcelable; the check depends only on the type, so every call takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(com.obrezo.domain.member.ThirdPartyAuthIntention::class.java))
        {
            result.putParcelable("thirdPartyAuthIntention",
                    this.thirdPartyAuthIntention as Parcelable)
        } else
            if (Serializable::class.java.isAssignableFrom(com.obrezo.domain.member.ThirdPartyAuthIntention::class.java))
            {
                result.putSerializable("thirdPartyAuthIntention",
                        this.thirdPartyAuthIntention as Serializable)
            } else
            {
                // Reached only if ThirdPartyAuthIntention implements neither interface; the Bundle
                // built so far is discarded.
                throw UnsupportedOperationException(com.obrezo.domain.member.ThirdPartyAuthIntention::class.java.getName()
                        + " must implement Parcelable or Serializable or must be an Enum.")
            }
        return result
    }

    // Exact class comparison rather than an is-check means an instance of a subclass never equals
    // an AddEmailFragmentArgs.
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
        val that = other as AddEmailFragmentArgs
        if (this.identityProvider != that.identityProvider)
        {
            return false
        }
        if (this.userToken != that.userToken)
        {
            return false
        }
        if (this.displayName != that.displayName)
        {
            return false
        }
        if (this.thirdPartyAuthIntention != that.thirdPartyAuthIntention)
        {
            return false
        }
        return true
    }

    // Combines the field hashes as ((a*31 + b)*31 + c)*31 + d for identityProvider, userToken,
    // displayName and intention hashes a to d; overflow wraps silently, which is fine for hashing.
    override fun hashCode(): Int
    {
        var result = identityProvider.hashCode()
        result = (31) * result + userToken.hashCode()
        result = (31) * result + displayName.hashCode()
        result = (31) * result + thirdPartyAuthIntention.hashCode()
        return result
    }

    // Produces AddEmailFragmentArgs(identityProvider=..., userToken=..., displayName=...,
    // thirdPartyAuthIntention=...) with each value's own toString.
    override fun toString(): String
    {
        val sb = StringBuilder("AddEmailFragmentArgs(")
        sb.append("identityProvider=")
        sb.append(identityProvider)
        sb.append(", ")
        sb.append("userToken=")
        sb.append(userToken)
        sb.append(", ")
        sb.append("displayName=")
        sb.append(displayName)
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
        public fun fromBundle(bundle: android.os.Bundle): AddEmailFragmentArgs
        {
            // Setting this class's loader lets the Bundle unmarshal Parcelable values of app
            // classes such as ThirdPartyAuthIntention, which the default framework loader may not
            // find.
            bundle.setClassLoader(AddEmailFragmentArgs::class.java.getClassLoader())
            val __identityProvider: String?
            if (bundle.containsKey("identityProvider"))
            {
                // getString returns null both for a stored null and for a value of another type,
                // so either case reaches the null check below.
                __identityProvider = bundle.getString("identityProvider")
                if (__identityProvider == null)
                {
                    throw IllegalArgumentException("Argument \"identityProvider\" is marked as non-null but was passed a null value.")
                }
            } else
            {
                throw IllegalArgumentException("Required argument \"identityProvider\" is missing and does not have an android:defaultValue")
            }
            val __userToken: String?
            if (bundle.containsKey("userToken"))
            {
                __userToken = bundle.getString("userToken")
                if (__userToken == null)
                {
                    throw IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.")
                }
            } else
            {
                throw IllegalArgumentException("Required argument \"userToken\" is missing and does not have an android:defaultValue")
            }
            val __displayName: String?
            if (bundle.containsKey("displayName"))
            {
                __displayName = bundle.getString("displayName")
                if (__displayName == null)
                {
                    throw IllegalArgumentException("Argument \"displayName\" is marked as non-null but was passed a null value.")
                }
            } else
            {
                throw IllegalArgumentException("Required argument \"displayName\" is missing and does not have an android:defaultValue")
            }
            val __thirdPartyAuthIntention: com.obrezo.domain.member.ThirdPartyAuthIntention?
            if (bundle.containsKey("thirdPartyAuthIntention"))
            {
                // This type check depends only on ThirdPartyAuthIntention, never on the Bundle's
                // contents, so it passes or fails identically on every call.
                if (Parcelable::class.java.isAssignableFrom(ThirdPartyAuthIntention::class.java) || Serializable::class.java.isAssignableFrom(ThirdPartyAuthIntention::class.java))
                {
                    // The nullable cast lets a stored null through to the check below, while a
                    // stored value of another type throws ClassCastException here.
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
            // Only reached once all four values have been found and are non-null, so the
            // constructor receives no nulls.
            return AddEmailFragmentArgs(__identityProvider, __userToken, __displayName,
                    __thirdPartyAuthIntention)
        }
    }
}
