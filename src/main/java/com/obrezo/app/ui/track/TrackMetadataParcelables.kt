package com.obrezo.app.ui.track

import app.channel.state.OnlineTrack
import app.channel.state.Track2

/** The track as the track dialog's argument; null for a track that no parcelable carries. */
fun Track2.toTrackMetadataParcelable(): TrackMetadataParcelable? = (this as? OnlineTrack)?.let(::OnlineTrackParcelable)
