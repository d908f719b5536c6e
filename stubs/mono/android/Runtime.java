// Stand-in for the Xamarin.Android runtime (Mono.Android): native-method registration of Java callable
// wrappers. No managed runtime runs here; the registrations are kept so they can be looked up.
package mono.android;

import java.util.HashMap;
import java.util.Map;

public class Runtime {
	private static final Map<Class<?>, String> registered = new HashMap<>();

	public static synchronized void register(String managedType, Class<?> javaType, String methods) {
		registered.put(javaType, managedType);
	}

	public static synchronized String managedTypeOf(Class<?> javaType) {
		return registered.get(javaType);
	}
}
