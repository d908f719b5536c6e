package app.billing

/** The device's Android id (Settings.Secure "android_id"); null when the system has none. */
class DeviceId(val id: String?)
