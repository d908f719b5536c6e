package com.obrezo.domain.member

/** A member's request made while nobody is signed in. */
class NotLoggedInException : Exception("No member is signed in")
