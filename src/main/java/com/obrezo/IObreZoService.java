package com.obrezo;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.obrezo.models.Channel;
import com.obrezo.models.Member;

import java.util.List;
import java.util.Map;

/**
 * What ObreZoService offers the screens that bind it. The service runs in the app's process, so
 * the binder handed to onServiceConnected is the Stub itself.
 */
public interface IObreZoService extends IInterface {
	boolean isPlaying() throws RemoteException;

	boolean isBuffering() throws RemoteException;

	boolean isPremium() throws RemoteException;

	boolean isPremiumExpired() throws RemoteException;

	String getNotificationMessage() throws RemoteException;

	Channel getChannel(int channelId) throws RemoteException;

	Channel getChannelByKey(String key) throws RemoteException;

	Channel getCurrentChannel() throws RemoteException;

	Bitmap getChannelIcon(int channelId) throws RemoteException;

	Member getMember() throws RemoteException;

	Map<String, String> getStreamSetDescriptions() throws RemoteException;

	/** type: the ordinal of a StreamSets.StreamSetType. */
	String getStreamSetForType(int type) throws RemoteException;

	void setStreamSetForType(int type, String streamSetKey) throws RemoteException;

	String getAdNetwork() throws RemoteException;

	int getAdRefreshInterval() throws RemoteException;

	void resetBandwidthMonitor() throws RemoteException;

	long getWifiBytesUsed() throws RemoteException;

	long getCellularBytesUsed() throws RemoteException;

	List<Channel> getFavoriteChannels() throws RemoteException;

	void addFavorite(int channelId) throws RemoteException;

	void removeFavorite(int channelId) throws RemoteException;

	/** option: the index picked in the sleep timer list; duration in ms, 0 for off. */
	void configureSleepTimer(int option, long duration) throws RemoteException;

	long sleepTimerRemaining() throws RemoteException;

	int getStreamBitrate() throws RemoteException;

	String getStreamDescription() throws RemoteException;

	float getElapsedTime() throws RemoteException;

	abstract class Stub extends Binder implements IObreZoService {
		private static final String DESCRIPTOR = "com.obrezo.IObreZoService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service's own Stub, or null for a binder of another process or type. */
		public static IObreZoService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IObreZoService ? (IObreZoService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
