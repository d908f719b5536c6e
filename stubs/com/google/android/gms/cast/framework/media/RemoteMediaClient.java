// Stand-in for the Google Cast framework (play-services-cast-framework, not served): the remote media
// client of a cast session. No cast device is reachable here.
package com.google.android.gms.cast.framework.media;

public class RemoteMediaClient {
	public interface Listener {
		void onStatusUpdated();

		void onMetadataUpdated();

		void onQueueStatusUpdated();

		void onPreloadStatusUpdated();

		void onSendingRemoteMediaRequest();

		void onAdBreakStatusUpdated();
	}
}
