package md53250a5e385a58ba8d5a6a8017c03a235;

/**
 * Java callable wrapper of the Xamarin app's managed BaseActivity (ObreZo.Android.Activities), the
 * base of com.obrezo.jr.MainLauncherActivity.
 */
public class BaseActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("ObreZo.Android.Activities.BaseActivity, ObreZo.Android.JR, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", BaseActivity.class, __md_methods);
	}


	public BaseActivity ()
	{
		super ();
		if (getClass () == BaseActivity.class)
			mono.android.TypeManager.Activate ("ObreZo.Android.Activities.BaseActivity, ObreZo.Android.JR, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}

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
