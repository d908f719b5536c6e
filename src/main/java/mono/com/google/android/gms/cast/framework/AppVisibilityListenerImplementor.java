/*
 * Routes app visibility changes from the cast framework into managed code through two native
 * methods. The static block registers both before any instance is built. The constructor activates
 * the managed implementor when exactly this class is instantiated. Each callback forwards at once
 * with no arguments, so background and foreground notifications reach managed code as they arrive.
 */
package mono.com.google.android.gms.cast.framework;


public class AppVisibilityListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.google.android.gms.cast.framework.AppVisibilityListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAppEnteredBackground:()V:GetOnAppEnteredBackgroundHandler:Android.Gms.Cast.Framework.IAppVisibilityListenerInvoker, Xamarin.GooglePlayServices.Cast.Framework\n" +
			"n_onAppEnteredForeground:()V:GetOnAppEnteredForegroundHandler:Android.Gms.Cast.Framework.IAppVisibilityListenerInvoker, Xamarin.GooglePlayServices.Cast.Framework\n" +
			"";
		mono.android.Runtime.register ("Android.Gms.Cast.Framework.IAppVisibilityListenerImplementor, Xamarin.GooglePlayServices.Cast.Framework, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", AppVisibilityListenerImplementor.class, __md_methods);
	}


	public AppVisibilityListenerImplementor ()
	{
		super ();
		// The class check skips activating this managed type while a subclass is being
		// constructed.
		if (getClass () == AppVisibilityListenerImplementor.class)
			mono.android.TypeManager.Activate ("Android.Gms.Cast.Framework.IAppVisibilityListenerImplementor, Xamarin.GooglePlayServices.Cast.Framework, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}

	@Override
	public void onAppEnteredBackground ()
	{
		n_onAppEnteredBackground ();
	}

	private native void n_onAppEnteredBackground ();


	@Override
	public void onAppEnteredForeground ()
	{
		n_onAppEnteredForeground ();
	}

	private native void n_onAppEnteredForeground ();

	/**
	 * Shared by the two reference methods below; entries stay in the list until
	 * monodroidClearReferences runs.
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
