/*
 * Relays six remote media client notifications into managed code, each through its own registered
 * native method with no arguments. Each override only calls its native counterpart, so the static
 * block must register those methods before any callback can run. The constructor then activates
 * the managed implementor when exactly this class is built. Nothing here filters or reorders
 * notifications, so each one the client sends reaches managed code as it arrives.
 */
package mono.com.google.android.gms.cast.framework.media;


public class RemoteMediaClient_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.google.android.gms.cast.framework.media.RemoteMediaClient.Listener
{
	public static final String __md_methods;
	static {
		// There are six entries, one for each override below, and all share the same managed
		// invoker type. Each entry's name and signature must match a native method declared in
		// this class. Adding a callback therefore means adding both an entry here and the matching
		// native method.
		__md_methods = 
			"n_onAdBreakStatusUpdated:()V:GetOnAdBreakStatusUpdatedHandler:Android.Gms.Cast.Framework.Media.RemoteMediaClient/IListenerInvoker, Xamarin.GooglePlayServices.Cast.Framework\n" +
			"n_onMetadataUpdated:()V:GetOnMetadataUpdatedHandler:Android.Gms.Cast.Framework.Media.RemoteMediaClient/IListenerInvoker, Xamarin.GooglePlayServices.Cast.Framework\n" +
			"n_onPreloadStatusUpdated:()V:GetOnPreloadStatusUpdatedHandler:Android.Gms.Cast.Framework.Media.RemoteMediaClient/IListenerInvoker, Xamarin.GooglePlayServices.Cast.Framework\n" +
			"n_onQueueStatusUpdated:()V:GetOnQueueStatusUpdatedHandler:Android.Gms.Cast.Framework.Media.RemoteMediaClient/IListenerInvoker, Xamarin.GooglePlayServices.Cast.Framework\n" +
			"n_onSendingRemoteMediaRequest:()V:GetOnSendingRemoteMediaRequestHandler:Android.Gms.Cast.Framework.Media.RemoteMediaClient/IListenerInvoker, Xamarin.GooglePlayServices.Cast.Framework\n" +
			"n_onStatusUpdated:()V:GetOnStatusUpdatedHandler:Android.Gms.Cast.Framework.Media.RemoteMediaClient/IListenerInvoker, Xamarin.GooglePlayServices.Cast.Framework\n" +
			"";
		mono.android.Runtime.register ("Android.Gms.Cast.Framework.Media.RemoteMediaClient+IListenerImplementor, Xamarin.GooglePlayServices.Cast.Framework, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", RemoteMediaClient_ListenerImplementor.class, __md_methods);
	}


	public RemoteMediaClient_ListenerImplementor ()
	{
		super ();
		// Only an exact instance activates the managed implementor named in the registration call.
		if (getClass () == RemoteMediaClient_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("Android.Gms.Cast.Framework.Media.RemoteMediaClient+IListenerImplementor, Xamarin.GooglePlayServices.Cast.Framework, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}

	@Override
	public void onAdBreakStatusUpdated ()
	{
		n_onAdBreakStatusUpdated ();
	}

	private native void n_onAdBreakStatusUpdated ();


	@Override
	public void onMetadataUpdated ()
	{
		n_onMetadataUpdated ();
	}

	private native void n_onMetadataUpdated ();


	@Override
	public void onPreloadStatusUpdated ()
	{
		n_onPreloadStatusUpdated ();
	}

	private native void n_onPreloadStatusUpdated ();


	@Override
	public void onQueueStatusUpdated ()
	{
		n_onQueueStatusUpdated ();
	}

	private native void n_onQueueStatusUpdated ();


	@Override
	public void onSendingRemoteMediaRequest ()
	{
		n_onSendingRemoteMediaRequest ();
	}

	private native void n_onSendingRemoteMediaRequest ();


	@Override
	public void onStatusUpdated ()
	{
		n_onStatusUpdated ();
	}

	private native void n_onStatusUpdated ();

	/**
	 * A list created on first use that keeps objects reachable for the managed side;
	 * monodroidClearReferences empties it.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
