package com.obrezo.framework.networking.dataTransferObjects

/** A social identity the app syncs to the member: the one a sign-in sends. */
typealias SyncSocialIdentityDto = SocialIdentityDto
