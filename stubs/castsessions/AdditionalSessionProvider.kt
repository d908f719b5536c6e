// Stand-in for the Cast framework's session provider type (see
// com/google/android/gms/cast/framework/CastOptions.kt); no other session can be offered here.
package castsessions

abstract class AdditionalSessionProvider
