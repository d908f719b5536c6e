// Stand-in for the Cast framework's media options (see CastOptions.kt).
package com.google.android.gms.cast.framework.media

class CastMediaOptions
