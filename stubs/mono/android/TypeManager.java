// Stand-in for the Xamarin.Android runtime (Mono.Android): activation of the managed peer of a Java
// callable wrapper. No managed runtime runs here, so no peer is created.
package mono.android;

public class TypeManager {
	public static void Activate(String typeName, String sig, Object instance, Object[] parameterList) {
	}
}
