/*
 * Forwards cast state changes to managed code. The registered native method receives the int state
 * exactly as the framework passes it, with no checking or mapping here. The constructor activates
 * the managed implementor for an exact instance.
 */
package mono.com.google.android.gms.cast.framework;


public class CastStateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.google.android.gms.cast.framework.CastStateListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCastStateChanged:(I)V:GetOnCastStateChanged_IHandler:Android.Gms.Cast.Framework.ICastStateListenerInvoker, Xamarin.GooglePlayServices.Cast.Framework\n" +
			"";
		mono.android.Runtime.register ("Android.Gms.Cast.Framework.ICastStateListenerImplementor, Xamarin.GooglePlayServices.Cast.Framework, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", CastStateListenerImplementor.class, __md_methods);
	}


	public CastStateListenerImplementor ()
	{
		super ();
		if (getClass () == CastStateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Android.Gms.Cast.Framework.ICastStateListenerImplementor, Xamarin.GooglePlayServices.Cast.Framework, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}

	@Override
	public void onCastStateChanged (int p0)
	{
		n_onCastStateChanged (p0);
	}

	private native void n_onCastStateChanged (int p0);

	/**
	 * Keeps added objects strongly reachable from this peer until they are cleared.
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
