package com.obrezo.domain.member

/**
 * Why the member signs in with a third-party provider: to log in or to sign up.
 */
enum class ThirdPartyAuthIntention {
    LOGIN,
    SIGN_UP
}
