package app.core4

import app.player.AndroidBuildInfo
import app.player.session.TrackPlaylistManager
import app.web.UriHelper

/** Builds the member's web URIs with the SSO query parameter (the merged SwitchingStreamWrapper's kind 3). */
class MemberUrlBuilder(
    val memberSsoUrlQueryParameterUseCase: TrackPlaylistManager,
    val uriHelper: UriHelper,
    val buildInformation: AndroidBuildInfo,
)
