// Stand-in for the Cast launch options (see framework/CastOptions.kt).
package com.google.android.gms.cast

class LaunchOptions
