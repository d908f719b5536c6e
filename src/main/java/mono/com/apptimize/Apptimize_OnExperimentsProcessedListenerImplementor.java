/*
 * Bridges a callback with no arguments into managed code. The static block registers the single
 * native method, and the constructor activates the managed implementor only for an exact instance.
 * onExperimentsProcessed calls the native method with nothing to pass.
 */
package mono.com.apptimize;


public class Apptimize_OnExperimentsProcessedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.apptimize.Apptimize.OnExperimentsProcessedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onExperimentsProcessed:()V:GetOnExperimentsProcessedHandler:Com.Apptimize.Apptimize/IOnExperimentsProcessedListenerInvoker, XamarinApptimize\n" +
			"";
		mono.android.Runtime.register ("Com.Apptimize.Apptimize+IOnExperimentsProcessedListenerImplementor, XamarinApptimize, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", Apptimize_OnExperimentsProcessedListenerImplementor.class, __md_methods);
	}


	public Apptimize_OnExperimentsProcessedListenerImplementor ()
	{
		super ();
		if (getClass () == Apptimize_OnExperimentsProcessedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Apptimize.Apptimize+IOnExperimentsProcessedListenerImplementor, XamarinApptimize, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}

	@Override
	public void onExperimentsProcessed ()
	{
		n_onExperimentsProcessed ();
	}

	private native void n_onExperimentsProcessed ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created only on the first add, so an instance that never receives a
		// reference keeps it null.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it, and it does nothing if no reference was ever
		// added.
		if (refList != null)
			refList.clear ();
	}
}
