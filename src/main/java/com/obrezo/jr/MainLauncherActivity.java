/*
 * Serves as the Java peer of a managed activity. The static block registers its native methods
 * with the Mono runtime, and the constructor activates the managed counterpart. onCreate,
 * onNewIntent and onResume each pass their argument unchanged to a native method.
 */
package com.obrezo.jr;


public class MainLauncherActivity
	extends md53250a5e385a58ba8d5a6a8017c03a235.BaseActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Entries are separated by newlines, and each gives a native method name, its JNI
		// signature and a handler name, one for each of the three native methods below.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onNewIntent:(Landroid/content/Intent;)V:GetOnNewIntent_Landroid_content_Intent_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		mono.android.Runtime.register ("ObreZo.Android.Activities.SplashActivity, ObreZo.Android.JR, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", MainLauncherActivity.class, __md_methods);
	}


	public MainLauncherActivity ()
	{
		super ();
		// A subclass skips this call, so only an instance of exactly this class activates the
		// managed type named here.
		if (getClass () == MainLauncherActivity.class)
			mono.android.TypeManager.Activate ("ObreZo.Android.Activities.SplashActivity, ObreZo.Android.JR, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}

	@Override
	public void onCreate (android.os.Bundle p0)
	{
		n_onCreate (p0);
	}

	private native void n_onCreate (android.os.Bundle p0);


	@Override
	public void onNewIntent (android.content.Intent p0)
	{
		n_onNewIntent (p0);
	}

	private native void n_onNewIntent (android.content.Intent p0);


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();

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
