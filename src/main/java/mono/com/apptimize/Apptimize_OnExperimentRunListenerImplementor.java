/*
 * Lets Java code that expects an experiment-run listener call into managed code. The class
 * registers its one native method when it loads, and the constructor activates the managed
 * implementor. onExperimentRun hands its two strings and its flag straight to that native method.
 */
package mono.com.apptimize;


public class Apptimize_OnExperimentRunListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.apptimize.Apptimize.OnExperimentRunListener
{
	public static final String __md_methods;
	static {
		// After the signature and handler name, each entry has a fourth field that names the
		// managed invoker type and its assembly.
		__md_methods = 
			"n_onExperimentRun:(Ljava/lang/String;Ljava/lang/String;Z)V:GetOnExperimentRun_Ljava_lang_String_Ljava_lang_String_ZHandler:Com.Apptimize.Apptimize/IOnExperimentRunListenerInvoker, XamarinApptimize\n" +
			"";
		mono.android.Runtime.register ("Com.Apptimize.Apptimize+IOnExperimentRunListenerImplementor, XamarinApptimize, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", Apptimize_OnExperimentRunListenerImplementor.class, __md_methods);
	}


	public Apptimize_OnExperimentRunListenerImplementor ()
	{
		super ();
		if (getClass () == Apptimize_OnExperimentRunListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Apptimize.Apptimize+IOnExperimentRunListenerImplementor, XamarinApptimize, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}

	@Override
	public void onExperimentRun (java.lang.String p0, java.lang.String p1, boolean p2)
	{
		n_onExperimentRun (p0, p1, p2);
	}

	private native void n_onExperimentRun (java.lang.String p0, java.lang.String p1, boolean p2);

	/**
	 * Holds strong references added through monodroidAddReference, so those objects stay reachable
	 * for as long as this peer is. The list is created on the first add.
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
