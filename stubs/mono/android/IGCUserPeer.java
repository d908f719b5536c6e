// Stand-in for the Xamarin.Android runtime (Mono.Android): the peer interface of Java callable wrappers.
package mono.android;

public interface IGCUserPeer {
	void monodroidAddReference(Object obj);

	void monodroidClearReferences();
}
