/*
 * Renders one-dimensional barcodes. encode asks a subclass for a row of module colours through
 * toBitPattern, scales that row by a whole-number factor, centres it in a matrix at least 200
 * columns wide, and fills each dark module down all 200 rows. The companion object holds static
 * helpers that share no state with encode: tagged logging, access-token parsing and expiry checks,
 * JSON builders for push payloads and device info, a read of unread push rows from SQLite,
 * query-string parsing, two composer-lowered composables, multi-factor info conversion, reflective
 * ViewModel creation and float packing. encode calls none of the remaining abstract and open view
 * callbacks, so it sets no call order among them.
 */
package app.common2

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.database.sqlite.SQLiteException
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.compose.runtime.d_2
import androidx.fragment.app.e_2
import androidx.lifecycle.ViewModel
import app.auth.AccessTokenSource
import app.auth.AccessTokenStore
import app.autofill.AndroidContentType
import app.autofill.ContentType
import app.barcode.BarcodeWriter
import app.barcode.EncodeHintType
import app.bitmatrix.BitMatrix
import app.border.Arrangements
import app.border.DefaultPaddingValues
import app.border.PaddingValues
import app.border.VerticalArrangement
import app.channel.state.Artist
import app.db.PushDbHelper
import app.decay.DecayAnimations
import app.device.DeviceInfo
import app.device.DeviceInfoHolder
import app.device.ManifestInfo
import app.dispatch.DefaultFlingBehavior
import app.dispatch.FlingBehavior
import app.dispatch.Orientation
import app.fragment.FragmentContainerFactory
import app.fragment.FragmentEffect
import app.fragment.ViewModelContentRestarter
import app.fragment.ViewModelStoreOwner
import app.lazylist.LazyColumnRestarter
import app.lazylist.LazyListState
import app.lazylist.LazyListStates
import app.model2.Show
import app.navigation.NavigationUtils
import app.overscroll.OverscrollEffect
import app.overscroll.OverscrollEffects
import app.paging.DebugLog
import app.paging.IoUtils
import app.platform.AndroidLocals
import app.pool.Alignment
import app.pool.Alignments
import app.pool.Modifier
import app.pool.ModifierCompanion
import app.push.PushStore
import app.runtime.Composer
import app.runtime.ComposerConstants
import app.runtime.ComposerImpl
import app.runtime.Effects
import app.session.SessionRecord
import app.ui.lazy.LayoutState
import app.ui.pager.PagerState
import app.viewinterop.ViewInterop
import com.obrezo.framework.shared.dto.ShowDto
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzags
import com.google.firebase.auth.MultiFactorInfo
import com.google.firebase.auth.PhoneMultiFactorInfo
import com.google.firebase.auth.TotpMultiFactorInfo
import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.URLDecoder
import java.util.Date
import java.util.EnumMap

/**
 * Subclasses must implement toBitPattern, which each encode call invokes once, and the view
 * callbacks. getDefaultPadding supplies the margin when the hints carry none.
 */
abstract class AbstractBarcodeWriter : BarcodeWriter {
    companion object {
        @JvmField
        var primaryFlag: Boolean = false

        @JvmField
        var secondaryFlag: Boolean = false

        /**
         * Formats arg into format with String.format and logs the result at level 3 (Log.DEBUG).
         * It does so only when Log.isLoggable allows that level for the derived tag, so no
         * formatting work is done while debug logging is off.
         */
        @JvmStatic
        fun logDebug(arg: Any?, tag: String, format: String) {
            val logTag = tag.makeLogTag()
            if (Log.isLoggable(logTag, 3)) {
                Log.d(logTag, format.format(arg))
            }
        }

        /**
         * Uses the same gate as logDebug but at level 6 (Log.ERROR). The exception goes to Log.e,
         * so its stack trace is logged with the message.
         */
        @JvmStatic
        fun logError(exception: Exception, tag: String, message: String) {
            val logTag = tag.makeLogTag()
            if (Log.isLoggable(logTag, 6)) {
                Log.e(logTag, message, exception)
            }
        }

        /**
         * Rebuilds an AccessToken from its JSON form. A version above 1 throws FacebookException.
         * The keys version, token, expires_at, permissions, declined_permissions, last_refresh,
         * source, application_id and user_id are required; if one is missing, its get call throws
         * JSONException. Times are read as epoch milliseconds and turned into Date objects. An
         * unknown source name makes AccessTokenSource.valueOf throw IllegalArgumentException.
         */
        @JvmStatic
        fun accessTokenFromJson(jsonObject: JSONObject): AccessToken {
            if (jsonObject.getInt("version") > 1) {
                throw FacebookException("Unknown AccessToken serialization format.")
            }
            val token = jsonObject.getString("token")
            val expires = jsonObject.getLong("expires_at")
                .let { Date(it) }
            val permissions = jsonObject.getJSONArray("permissions")
            val declinedPermissions = jsonObject.getJSONArray("declined_permissions")
            // expired_permissions is optional. When it is absent, the token gets a new empty list
            // rather than null.
            val expiredPermissions = jsonObject.optJSONArray("expired_permissions")
            val lastRefresh = jsonObject.getLong("last_refresh")
                .let { Date(it) }
            val source = AccessTokenSource.valueOf(jsonObject.getString("source"))
            val applicationId = jsonObject.getString("application_id")
            val userId = jsonObject.getString("user_id")
            // Without data_access_expiration_time, the Date is built from 0 (the epoch), not left
            // null.
            val dataExpires = jsonObject.optLong("data_access_expiration_time", 0L)
                .let { Date(it) }
            // graph_domain stays null when the key is absent.
            val graphDomain = jsonObject.optString("graph_domain", null)
            return AccessToken(
                token,
                applicationId,
                userId,
                IoUtils.jsonArrayToList(permissions),
                IoUtils.jsonArrayToList(declinedPermissions),
                if (expiredPermissions == null) ArrayList() else IoUtils.jsonArrayToList(expiredPermissions),
                source,
                expires,
                lastRefresh,
                dataExpires,
                graphDomain
            )
        }

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? {
            return AccessTokenStore.state().current
        }

        @JvmStatic
        fun isAccessTokenValid(): Boolean {
            // Returns false when there is no current token. Otherwise it returns true until the
            // current time is strictly after expires, so a token expiring at this exact moment
            // still counts as valid. Only the expiry date is checked.
            val currentAccessToken = AccessTokenStore.state().current ?: return false
            return !Date().after(currentAccessToken.expires)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToWzrkJson(bundle: Bundle): JSONObject {
            // Collects every key starting with wzrk_ into one flat JSONObject. A nested Bundle is
            // converted recursively and its keys are copied to the top level, so wzrk_ keys from
            // any depth end up side by side. The nested bundle's own key is dropped, whatever its
            // name. Example: {wzrk_id: "1", other: "x", extra: {wzrk_pn: "y"}} gives {wzrk_id:
            // "1", wzrk_pn: "y"}. When two levels carry the same key, the value put last wins, and
            // that depends on keySet iteration order.
            val json = JSONObject()
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                if (value is Bundle) {
                    val nested = bundleToWzrkJson(value)
                    val nestedKeys = nested.keys()
                    while (nestedKeys.hasNext()) {
                        val nestedKey = nestedKeys.next()
                        json.put(nestedKey, nested.get(nestedKey))
                    }
                } else if (key.startsWith("wzrk_")) {
                    json.put(key, bundle.get(key))
                }
            }
            return json
        }

        // Log tags are limited to 23 characters before API 26.
        @JvmStatic
        fun String.makeLogTag(): String {
            // Before API 26 the 9-character prefix leaves 14 characters for the name. For example,
            // "PushNotificationsStore" becomes "TRuntime.PushNotificati". From API 26 on, the
            // whole prefixed name is kept.
            return if (Build.VERSION.SDK_INT < 26) {
                val concat = "TRuntime.".concat(this)
                if (concat.length <= 23) concat else concat.substring(0, 23)
            } else {
                "TRuntime.".concat(this)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun fetchUnreadPushIds(store: PushStore): JSONArray {
            // Returns the data column of every pushNotifications row whose isRead is 0, as a
            // JSONArray in cursor order. The database read runs while holding the store's monitor,
            // so it cannot interleave with other code that locks the same store. The JSON array is
            // built after the lock is released. A store that is not ready yields an empty array.
            val ids: Array<String> = synchronized(store) {
                if (!store.isReady) {
                    arrayOf()
                } else {
                    val list = ArrayList<String>()
                    // dbHelper must be a PushDbHelper; anything else throws ClassCastException,
                    // which the SQLiteException handler does not catch. If the query returns null,
                    // no rows are added. use closes the cursor even when reading throws.
                    try {
                        (store.dbHelper as PushDbHelper).readableDatabase.query(
                            "pushNotifications",
                            null,
                            "isRead = 0",
                            null,
                            null,
                            null,
                            null
                        )?.use { cursor ->
                            while (cursor.moveToNext()) {
                                // getColumnIndex returns -1 when the column is absent. Such rows
                                // are skipped instead of failing in getString.
                                val columnIndex = cursor.getColumnIndex("data")
                                if (columnIndex >= 0) {
                                    val data = cursor.getString(columnIndex)
                                    DebugLog.logDetail("Fetching PID - $data")
                                    list.add(data)
                                }
                            }
                        }
                    } catch (e: SQLiteException) {
                        // On SQLiteException the ids read before the failure are kept and
                        // returned; the error is only logged.
                        DebugLog.logError("Could not fetch records out of database pushNotifications.", e)
                    }
                    list.toTypedArray()
                }
            }
            val jsonArray = JSONArray()
            for (id in ids) {
                DebugLog.log("RTL IDs -$id")
                jsonArray.put(id)
            }
            return jsonArray
        }

        @JvmStatic
        fun readGuidCache(cachedJson: String?, logger: DebugLog, logTag: String): JSONObject {
            // Falls back to an empty JSONObject when the cached string is null or fails to parse,
            // so callers always get a non-null object they can add to. Any Throwable from parsing
            // is caught and logged under logTag.
            val parsed: JSONObject? = if (cachedJson != null) {
                try {
                    JSONObject(cachedJson)
                } catch (e: Throwable) {
                    DebugLog.logWithTag(logTag, "Error reading guid cache: $e")
                    null
                }
            } else {
                null
            }
            return parsed ?: JSONObject()
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildDeviceInfoJson(
            deviceInfo: DeviceInfo,
            holder: DeviceInfoHolder,
            useIp: Boolean,
            prefixAdIdKey: Boolean
        ): JSONObject {
            // Builds the device-description JSON. The first block runs outside the try, so a
            // JSONException there reaches the caller. Everything from Make onward sits in a
            // catch-all: a failure at any key stops filling, and the keys already put are
            // returned. useIp is recorded as a value and also gates the network and Bluetooth
            // keys. prefixAdIdKey only picks between the mt_GoogleAdID and GoogleAdID key names.
            val json = JSONObject()
            // Concatenating with an empty string stores build as a string, whatever its type.
            json.put("Build", "" + deviceInfo.cachedInfo().build)
            json.put("Version", deviceInfo.cachedInfo().versionName)
            json.put("OS Version", deviceInfo.cachedInfo().osVersion)
            json.put("SDK Version", deviceInfo.cachedInfo().sdkVersion)
            if (deviceInfo.googleAdId() != null) {
                json.put(if (prefixAdIdKey) "mt_GoogleAdID" else "GoogleAdID", deviceInfo.googleAdId())
                // limitAdTracking is read under adIdLock, so the read is ordered with any writer
                // holding that same lock. It is written only when an ad ID is present.
                val limitAdTracking = synchronized(deviceInfo.adIdLock) {
                    deviceInfo.limitAdTracking
                }
                json.put("GoogleAdIDLimit", limitAdTracking)
            }
            try {
                json.put("Make", deviceInfo.cachedInfo().manufacturer)
                json.put("Model", deviceInfo.cachedInfo().model)
                json.put("Carrier", deviceInfo.cachedInfo().carrier)
                json.put("useIP", useIp)
                json.put("OS", deviceInfo.cachedInfo().osName)
                json.put("wdt", deviceInfo.cachedInfo().widthPixels)
                json.put("hgt", deviceInfo.cachedInfo().heightPixels)
                json.put("dpi", deviceInfo.cachedInfo().dpi)
                json.put("dt", DeviceInfo.deviceType(deviceInfo.context))
                val locale: String? = null
                json.put("locale", if (locale.isNullOrEmpty()) deviceInfo.cachedInfo().locale else locale)
                // appBucket is added only from API 28.
                if (Build.VERSION.SDK_INT >= 28) {
                    json.put("abckt", deviceInfo.cachedInfo().appBucket)
                }
                ManifestInfo.getInstance(deviceInfo.context)
                DebugLog.log("ManifestInfo: getProxyDomain called, returning proxyDomain:" + ManifestInfo.proxyDomain)
                val proxyDomain = ManifestInfo.proxyDomain
                // TextUtils.isEmpty treats null as empty, so a proxy domain key is added only when
                // the value is non-null and non-empty.
                if (!TextUtils.isEmpty(proxyDomain)) {
                    json.put("proxyDomain", proxyDomain)
                }
                ManifestInfo.getInstance(deviceInfo.context)
                DebugLog.log("ManifestInfo: getSpikeyProxyDomain called, returning spikeyProxyDomain:" + ManifestInfo.spikeyProxyDomain)
                val spikeyProxyDomain = ManifestInfo.spikeyProxyDomain
                if (!TextUtils.isEmpty(spikeyProxyDomain)) {
                    json.put("spikyProxyDomain", spikeyProxyDomain)
                }
                ManifestInfo.getInstance(deviceInfo.context)
                // sslpin and fcmsid are put as true when their condition holds and left out
                // otherwise, never written as false. fcmsid records only that a sender ID exists,
                // not its value.
                if (ManifestInfo.sslPinning) {
                    json.put("sslpin", true)
                }
                ManifestInfo.getInstance(deviceInfo.context)
                if (!TextUtils.isEmpty(ManifestInfo.fcmSenderId)) {
                    json.put("fcmsid", true)
                }
                val countryCode = deviceInfo.cachedInfo().countryCode
                // A null or empty country code is left out.
                if (countryCode != null && countryCode != "") {
                    json.put("cc", countryCode)
                }
                if (useIp) {
                    val context: Context = deviceInfo.context
                    // wifi is true only for an active network of type 1
                    // (ConnectivityManager.TYPE_WIFI) that is connected. The key is omitted when
                    // ACCESS_NETWORK_STATE is not granted (0 is PERMISSION_GRANTED) or the
                    // connectivity service is missing.
                    val isWifi: Boolean? =
                        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
                            val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                            if (connectivityManager != null) {
                                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                                activeNetworkInfo != null && activeNetworkInfo.type == 1 && activeNetworkInfo.isConnected
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    if (isWifi != null) {
                        json.put("wifi", isWifi)
                    }
                    // BluetoothEnabled is omitted when the BLUETOOTH permission is not granted,
                    // the device has no adapter, or the check throws. This try is separate, so a
                    // failure here does not end the outer fill.
                    val isEnabled: Boolean? = try {
                        if (context.packageManager
                                .checkPermission("android.permission.BLUETOOTH", context.packageName) == 0
                        ) {
                            BluetoothAdapter.getDefaultAdapter()
                                ?.isEnabled
                        } else null
                    } catch (th: Throwable) {
                        null
                    }
                    if (isEnabled != null) {
                        json.put("BluetoothEnabled", isEnabled)
                    }
                    val bluetoothVersion = deviceInfo.cachedInfo().bluetoothVersion
                    if (bluetoothVersion != null) {
                        json.put("BluetoothVersion", bluetoothVersion)
                    }
                    val radio = deviceInfo.cachedInfo().networkType
                    if (radio != null) {
                        json.put("Radio", radio)
                    }
                }
                // Custom properties are put last, so they overwrite any earlier key with the same
                // name. A non-String key throws ClassCastException, which the outer catch absorbs,
                // and the remaining properties are left out.
                json.put("LIAMC", deviceInfo.cachedInfo().liamc)
                for ((key, value) in holder.customProperties) {
                    json.put(key as String, value)
                }
            } catch (th2: Throwable) {
            }
            return json
        }

        @JvmStatic
        fun isAtScrollStart(pager: PagerState, delta: Float): Boolean {
            pager.layoutInfo()
            // Returns true when the chosen value is not above zero. A reversed pager uses -delta;
            // otherwise the current scroll position on the pager's main axis is used. NaN also
            // yields true, since NaN > 0 is false. Example: a non-reversed pager at position 0f
            // gives true, and at 12.5f gives false.
            return !((if (pager.isReversed()) -delta else pager.getScrollPosition()) > 0.0f)
        }

        // The offset is packed as two floats: x in the high 32 bits, y in the low 32 bits.
        @JvmStatic
        fun PagerState.getScrollPosition(): Float {
            // Reads the half of the packed offset that matches the orientation, using the layout
            // packFloats produces. Horizontal takes the high 32 bits; any other orientation takes
            // the low 32 bits.
            return if (layoutInfo().orientation == Orientation.Horizontal) {
                Float.fromBits((offsetBits() shr 32).toInt())
            } else {
                Float.fromBits((offsetBits() and 0xffffffffL).toInt())
            }
        }

        @JvmStatic
        fun parseCampaignParams(query: String?): Map<String?, List<String?>> {
            // Splits a query on & and =, decodes both halves as UTF-8, and groups repeated keys
            // into one list in order of appearance. Only pairs that split into exactly two parts
            // are kept, so "a=" and "a=b=c" are dropped. Example:
            // "utm_source=x&utm_source=y&b=%20" gives {utm_source: [x, y], b: [" "]}. A null or
            // empty query gives an empty map.
            if (query == null) return mapOf()
            return HashMap<String?, MutableList<String?>>().apply {
                // dropLastWhile removes the empty pieces that split leaves after a trailing
                // separator, so "a=1&" still yields exactly one pair.
                for (pair in query.split("&".toRegex()).dropLastWhile { it.isEmpty() }) {
                    val parts = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                    if (parts.size == 2) {
                        var value: String? = null
                        var key: String? = null
                        // URLDecoder throws on a malformed % escape. If the key fails, key and
                        // value both stay null; if only the value fails, the value stays null.
                        // Either way the pair is still stored, under a null key if needed.
                        try {
                            key = URLDecoder.decode(parts[0], "UTF-8")
                            value = URLDecoder.decode(parts[1], "UTF-8")
                        } catch (e: Exception) {
                            e.message
                        }
                        if (get(key) == null) {
                            put(key, ArrayList<String?>())
                        }
                        val values = get(key)
                        values?.add(value)
                    }
                }
                entries.forEach { mutableEntry ->
                    val key = mutableEntry.key
                    mutableEntry.value.toString()
                }
                val sb = StringBuilder()
                if (get("utm_source") == null) {
                    sb.append("Campaign Source is missing.\n")
                }
                if (get("utm_medium") == null) {
                    sb.append("Campaign Medium is missing.\n")
                }
                if (get("utm_campaign") == null) {
                    sb.append("Campaign Name is missing.\n")
                }
                if (sb.isNotEmpty()) {
                    "Detected missing referrer keys : ".concat(sb.toString())
                }
            }
        }

        // Composer-lowered composable: the int masks track changed and default parameters.
        @JvmStatic
        fun ViewModelContent(
            type: Class<*>,
            owner: ViewModelStoreOwner,
            arguments: Bundle,
            content: Function1<*, *>,
            composer: Composer,
            changed: Int
        ) {
            // Hosts a fragment inside composition. An AndroidView is built from a remembered
            // FragmentContainerFactory, and a disposable effect receives a FragmentEffect holding
            // the fragment manager, factory, context, class, content state, owner, arguments and
            // compound key hash. The steps must keep this order: start the restart group, build
            // the dirty mask, skip or run the body, then end the group and store a restarter that
            // can replay the call.
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-1012439764)
            // Each parameter gets a two-bit slot in dirty: the higher bit when the composer
            // reports a change, the lower bit otherwise. type uses bits 1–2 (4 or 2), the modifier
            // bits 4–5, owner bits 7–8, arguments bits 10–11 and content bits 13–14.
            val typeDirty = changed or (if (composerImpl.changedInstance(type)) 4 else 2)
            val modifier = ModifierCompanion.instance
            val dirty = typeDirty or (if (composerImpl.changed(modifier)) 32 else 16) or
                (if (composerImpl.changed(owner)) 256 else 128) or
                (if (composerImpl.changedInstance(arguments)) 2048 else 1024) or
                (if (composerImpl.changedInstance(content)) 16384 else 8192)
            // 0x2493 selects bit 0 and the lower bit of each of the five slots, and 9362 is
            // 0x2492. So the body is skipped only when bit 0 is clear, every slot reports no
            // change, and the composer is skipping. A single changed parameter loses its lower bit
            // (unless the passed-in changed already set it) and forces the body to run.
            if ((dirty and 0x2493) == 9362 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                composerImpl.startDefaults()
                // When bit 0 of changed is set and defaults are still valid, this skips to the
                // group end.
                if ((changed and 1) != 0 && !composerImpl.isDefaultsInvalid()) {
                    composerImpl.skipToGroupEnd()
                }
                composerImpl.endDefaults()
                val contentState = d_2.j(content, composerImpl)
                val compoundHash = composerImpl.compoundKeyHash.hashCode()
                val view = composerImpl.consume(AndroidLocals.localView) as View
                composerImpl.startReplaceGroup(485393906)
                val viewChanged = composerImpl.changed(view)
                var rememberedManager = composerImpl.rememberedValue()
                val empty = ComposerConstants.empty
                // The remembered e_2 value is rebuilt only when the local view changes or nothing
                // is remembered yet. Otherwise the same instance is reused across recompositions.
                if (viewChanged || rememberedManager === empty) {
                    rememberedManager = e_2.H(view)
                    composerImpl.updateRememberedValue(rememberedManager)
                }
                val fragmentManager = rememberedManager as e_2
                composerImpl.endGroup(false)
                val context = composerImpl.consume(AndroidLocals.localContext) as Context
                composerImpl.startReplaceGroup(485398332)
                var rememberedFactory = composerImpl.rememberedValue()
                // The factory is remembered without keys, so it is created once per composition
                // position and keeps the compound key hash from its first composition.
                if (rememberedFactory === empty) {
                    rememberedFactory = FragmentContainerFactory(compoundHash)
                    composerImpl.updateRememberedValue(rememberedFactory)
                }
                // These four values are the keys handed with the effect to
                // Effects.disposableEffect. The content state, context, arguments and hash are not
                // among them, though they do cause the effect object below to be rebuilt.
                val keys = arrayOfNulls<Any>(4)
                keys[0] = fragmentManager
                val factory = rememberedFactory as FragmentContainerFactory
                keys[1] = factory
                keys[2] = type
                keys[3] = owner
                composerImpl.endGroup(false)
                // dirty and 0x70 passes only the modifier's slot to androidView.
                ViewInterop.androidView(factory, modifier, null, composerImpl, dirty and 0x70)
                composerImpl.startReplaceGroup(485406992)
                val instancesChanged = composerImpl.changedInstance(fragmentManager) or
                    composerImpl.changedInstance(factory) or
                    composerImpl.changedInstance(context) or
                    composerImpl.changedInstance(type)
                // The owner's slot always carries bit 7 or bit 8. So the xor test can only pass
                // when bit 9 of the slot is set, and then it asks the composer about owner again.
                // A slot equal to 256 means owner was reported changed. The effect is also rebuilt
                // when any instance, the arguments, the hash or the content state changed, or when
                // nothing is remembered yet.
                val invalid = ((((dirty and 0x380) xor 0x180) > 256 && composerImpl.changed(owner)) ||
                    (dirty and 0x180) == 256) or instancesChanged or
                    composerImpl.changedInstance(arguments) or
                    composerImpl.changedInt(compoundHash) or
                    composerImpl.changed(contentState)
                var rememberedEffect = composerImpl.rememberedValue()
                if (invalid || rememberedEffect === empty) {
                    val effect = FragmentEffect(
                        fragmentManager,
                        factory,
                        context,
                        type,
                        contentState,
                        owner,
                        arguments,
                        compoundHash
                    )
                    composerImpl.updateRememberedValue(effect)
                    rememberedEffect = effect
                }
                val effectFunction = rememberedEffect as Function1<*, *>
                composerImpl.endGroup(false)
                Effects.disposableEffect(keys, effectFunction, composerImpl)
            }
            // When a scope is returned, it gets a restarter holding the original arguments and
            // changed mask, so the composer can re-run this call on its own.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = ViewModelContentRestarter(type, owner, arguments, content, changed)
            }
        }

        // Composer-lowered composable: the int masks track changed and default parameters.
        @JvmStatic
        fun LazyColumn(
            changed: Int,
            defaults: Int,
            flingBehavior: FlingBehavior,
            verticalArrangement: VerticalArrangement,
            contentPadding: PaddingValues,
            state: LazyListState,
            composer: Composer,
            content: Function1<*, *>,
            horizontalAlignment: Alignment,
            modifier: Modifier,
            overscrollEffect: OverscrollEffect,
            userScrollEnabled: Boolean
        ) {
            // Lowered lazy column. It resolves defaults for modifier (defaults bit 1), state (bit
            // 2) and contentPadding (bit 4), then hands everything to NavigationUtils.lazyList
            // with repacked masks, and finally stores a restarter.
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(53695811)
            val modifierDefault = defaults and 1
            var currentModifier = modifier
            // Modifier slot, bits 1–2: a defaulted modifier is marked 6. Otherwise the slot is
            // computed as 4 or 2 only when the caller left it empty.
            var dirty: Int = if (modifierDefault != 0) {
                changed or 6
            } else if ((changed and 6) == 0) {
                (if (composerImpl.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            var currentState = state
            if ((changed and 0x30) == 0) {
                // The state slot gets 32 only when state was passed and the composer sees a
                // change. A defaulted state always gets 16.
                dirty = dirty or if ((defaults and 2) == 0 && composerImpl.changed(state)) 32 else 16
            }
            val paddingDefault = defaults and 4
            var currentPadding = contentPadding
            if (paddingDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or if (composerImpl.changed(contentPadding)) 256 else 128
            }
            // The slots after padding are filled with fixed values instead of comparisons. The
            // exception is content, which is compared by instance.
            var arrangementDirty = dirty or 0xc00
            if ((changed and 0x6000) == 0) {
                arrangementDirty = dirty or 0x2c00
            }
            var alignmentDirty = 0x30000 or arrangementDirty
            if ((0x180000 and changed) == 0) {
                alignmentDirty = 0xb0000 or arrangementDirty
            }
            var fullDirty = 0xc00000 or alignmentDirty
            if ((0x6000000 and changed) == 0) {
                fullDirty = 0x2c00000 or alignmentDirty
            }
            if ((0x30000000 and changed) == 0) {
                fullDirty = fullDirty or if (composerImpl.changedInstance(content)) 536870912 else 268435456
            }
            var currentFling: FlingBehavior
            var currentArrangement: VerticalArrangement
            var currentAlignment: Alignment
            var currentOverscroll: OverscrollEffect
            var scrollEnabled = userScrollEnabled
            // 306783378 is 0x12492492, the same as the mask except bit 0. The second argument is
            // therefore true when bit 0 is set or any slot lacks its lower "unchanged" bit.
            if (composerImpl.shouldExecute(fullDirty and 1, (0x12492493 and fullDirty) != 306783378)) {
                composerImpl.startDefaults()
                val flags: Int
                // When replaying with valid defaults, the passed-in values are kept. The state
                // slot is cleared only when state was defaulted.
                if ((changed and 1) != 0 && !composerImpl.isDefaultsInvalid()) {
                    composerImpl.skipToGroupEnd()
                    flags = (if ((defaults and 2) != 0) fullDirty and 0x70.inv() else fullDirty) and 0xf1c71fff.toInt()
                    currentFling = flingBehavior
                    currentArrangement = verticalArrangement
                    currentAlignment = horizontalAlignment
                    currentOverscroll = overscrollEffect
                } else {
                    // On a fresh default pass, the modifier becomes ModifierCompanion.instance, a
                    // defaulted state comes from LazyListStates.remember, and a defaulted padding
                    // becomes all zeros. On this path the passed fling, arrangement, alignment,
                    // overscroll and scroll flag are replaced by a remembered
                    // DefaultFlingBehavior, Arrangements.top, Alignments.start, a remembered
                    // overscroll effect and true.
                    if (modifierDefault != 0) {
                        currentModifier = ModifierCompanion.instance
                    }
                    if ((defaults and 2) != 0) {
                        currentState = LazyListStates.remember(composerImpl)
                        fullDirty = fullDirty and 0x70.inv()
                    }
                    if (paddingDefault != 0) {
                        val zero = 0f
                        currentPadding = DefaultPaddingValues(zero, zero, zero, zero)
                    }
                    val top = Arrangements.top
                    currentAlignment = Alignments.start
                    val decay = DecayAnimations.remember(composerImpl)
                    val decayChanged = composerImpl.changed(decay)
                    var rememberedFling = composerImpl.rememberedValue()
                    // The fling behaviour is rebuilt only when the remembered decay animation
                    // changes, so one instance lasts across recompositions.
                    if (decayChanged || rememberedFling === ComposerConstants.empty) {
                        rememberedFling = DefaultFlingBehavior(decay)
                        composerImpl.updateRememberedValue(rememberedFling)
                    }
                    val defaultFling = rememberedFling as DefaultFlingBehavior
                    currentOverscroll = OverscrollEffects.remember(composerImpl)
                    currentArrangement = top
                    currentFling = defaultFling
                    flags = fullDirty and 0xf1c71fff.toInt()
                    scrollEnabled = true
                }
                composerImpl.endDefaults()
                NavigationUtils.lazyList(
                    (flags and 0xe) or 0x6000 or (flags and 0x70) or (flags and 0x380) or (flags and 0x1c00) or
                        ((flags shr 3) and 0x380000) or ((flags shl 12) and 0x70000000),
                    (flags shr 18) and 0x1c00,
                    currentFling,
                    currentArrangement,
                    currentPadding,
                    currentState,
                    composerImpl,
                    content,
                    currentAlignment,
                    currentModifier,
                    currentOverscroll,
                    scrollEnabled
                )
            } else {
                // When skipping, the caller's values are kept, so the restarter below stores them
                // unchanged.
                composerImpl.skipToGroupEnd()
                currentAlignment = horizontalAlignment
                currentOverscroll = overscrollEffect
                currentFling = flingBehavior
                currentArrangement = verticalArrangement
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                // The restarter stores the resolved values together with the original changed and
                // defaults masks, so a replay resolves defaults the same way again.
                scope.updateBlock = LazyColumnRestarter(
                    currentModifier,
                    currentState,
                    currentPadding,
                    currentArrangement,
                    currentAlignment,
                    currentFling,
                    scrollEnabled,
                    currentOverscroll,
                    content,
                    changed,
                    defaults
                )
            }
        }

        @JvmStatic
        fun getCellDimension(useMainSize: Boolean, layoutState: LayoutState, index: Int): Int {
            // An index outside items throws, as the list access does.
            return if (useMainSize) {
                layoutState.items[index].mainSize
            } else {
                layoutState.items[index].crossSize
            }
        }

        // Packs two floats into one long, the first in the high 32 bits.
        @JvmStatic
        fun packFloats(x: Float, y: Float): Long {
            // y's bits must be masked to 32 because toLong sign-extends. A negative y such as -1f
            // (raw bits 0xBF800000) would otherwise fill the high half with ones and wipe out x.
            // Example: packFloats(1f, 0f) is 0x3F80000000000000.
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 4294967295L)
        }

        @JvmStatic
        fun zzags?.toMultiFactorInfo(): MultiFactorInfo? {
            // Returns phone info when zze() is non-empty, otherwise TOTP info when zzb() is
            // non-null. Phone wins when both are set. A null receiver, or neither case holding,
            // returns null. zzd, zzc and zza are passed to whichever constructor is used.
            if (this != null) {
                if (!TextUtils.isEmpty(zze())) {
                    val enrollmentId = zzd()
                    val displayName = zzc()
                    val enrollmentTimestamp = zza()
                    val phoneNumber = zze()
                    Preconditions.checkNotEmpty(phoneNumber)
                    return PhoneMultiFactorInfo(enrollmentId, displayName, phoneNumber, enrollmentTimestamp)
                }
                if (zzb() != null) {
                    val enrollmentId = zzd()
                    val displayName = zzc()
                    val enrollmentTimestamp = zza()
                    val totpInfo = zzb()
                    Preconditions.checkNotNull(totpInfo, "totpInfo cannot be null.")
                    return TotpMultiFactorInfo(enrollmentId, displayName, enrollmentTimestamp, totpInfo)
                }
            }
            return null
        }

        @JvmStatic
        fun List<zzags?>?.toMultiFactorInfoList(): ArrayList<MultiFactorInfo> {
            // A null or empty list yields a new empty list. Entries that convert to null are
            // dropped, and the rest keep their order.
            if (this.isNullOrEmpty()) {
                return ArrayList()
            }
            val result = ArrayList<MultiFactorInfo>()
            forEach { entry ->
                entry.toMultiFactorInfo()?.let { info ->
                    result.add(info)
                }
            }
            return result
        }

        @JvmStatic
        fun createViewModel(modelClass: Class<*>): ViewModel {
            // Builds modelClass through its declared no-argument constructor, which must be
            // public. A missing or non-public constructor, an access failure, or an abstract class
            // all become RuntimeException. An exception thrown inside the constructor arrives as
            // InvocationTargetException, which is not caught here. A class that is not a ViewModel
            // fails the cast.
            try {
                val viewModelConstructor = modelClass.getDeclaredConstructor()
                if (java.lang.reflect.Modifier.isPublic(viewModelConstructor.modifiers)) {
                    return viewModelConstructor.newInstance() as ViewModel
                } else {
                    throw RuntimeException("Cannot create an instance of $modelClass")
                }
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun toAdUnitJson(bundle: Bundle): JSONObject {
            // Wraps the JSON found in wzrk_adunit as the only element of an array under
            // adUnit_notifs. The array is put before it is filled; the object holds a reference,
            // so the later put still shows in the result. Invalid JSON throws JSONException.
            val jsonObject = JSONObject()
            val stringExtra = bundle.getString("wzrk_adunit")
            DebugLog.log("Received Display Unit via push payload: $stringExtra")
            val adUnitJsonArray = JSONArray()
            jsonObject.put("adUnit_notifs", adUnitJsonArray)
            val adUnitJson = JSONObject(stringExtra)
            adUnitJsonArray.put(adUnitJson)
            return jsonObject
        }

        // Writes alternating runs of values starting at start; returns the total run length.
        @JvmStatic
        fun BooleanArray.fillRuns(start: Int, runs: IntArray, initialValue: Boolean): Int {
            // Example: runs [2, 3], start 5, initialValue true sets indices 5–6 to true and 7–9 to
            // false. It returns 5, the number of cells written, not the end index 10. Writing past
            // the array's end throws ArrayIndexOutOfBoundsException.
            var x = start
            var color = initialValue
            var endX = 0
            for (run in runs) {
                for (i in 0 until run) {
                    set(x++, color)
                }
                endX += run
                color = color xor true
            }
            return endX
        }

        @JvmStatic
        fun contentTypeOf(hint: String): AndroidContentType {
            // Wraps one hint in a set; toStringArray turns such a set back into an array.
            return AndroidContentType(setOf(hint))
        }

        @JvmStatic
        fun toStringArray(contentType: ContentType): Array<String> {
            // Only AndroidContentType is accepted. Any other ContentType implementation throws
            // ClassCastException.
            return (contentType as AndroidContentType).contentHints.toTypedArray()
        }

        @JvmStatic
        fun getStatusCodeString(statusCode: Int): String {
            // Any code not listed, including 1, 9, 11 and 12, gives "unknown status code: "
            // followed by the number.
            val sb = StringBuilder()
            when (statusCode) {
                -1 -> sb.append("SUCCESS_CACHE")
                0 -> sb.append("SUCCESS")
                2 -> sb.append("SERVICE_VERSION_UPDATE_REQUIRED")
                3 -> sb.append("SERVICE_DISABLED")
                4 -> sb.append("SIGN_IN_REQUIRED")
                5 -> sb.append("INVALID_ACCOUNT")
                6 -> sb.append("RESOLUTION_REQUIRED")
                7 -> sb.append("NETWORK_ERROR")
                8 -> sb.append("INTERNAL_ERROR")
                10 -> sb.append("DEVELOPER_ERROR")
                13 -> sb.append("ERROR")
                14 -> sb.append("INTERRUPTED")
                15 -> sb.append("TIMEOUT")
                16 -> sb.append("CANCELED")
                17 -> sb.append("API_NOT_CONNECTED")
                18 -> sb.append("DEAD_CLIENT")
                19 -> sb.append("REMOTE_EXCEPTION")
                20 -> sb.append("CONNECTION_SUSPENDED_DURING_CALL")
                21 -> sb.append("RECONNECTION_TIMED_OUT_DURING_UPDATE")
                22 -> sb.append("RECONNECTION_TIMED_OUT")
                else -> sb.append("unknown status code: $statusCode")
            }
            return sb.toString()
        }

        @JvmStatic
        fun ShowDto.toModel(): Show = toShow()

        @JvmStatic
        fun SessionRecord.toJson(): JSONObject {
            // Writes previousSessionId under c and previousSessionLength under d. A JSONException
            // keeps whatever was already put and still returns the object.
            return JSONObject().apply {
                try {
                    put("c", previousSessionId)
                    put("d", previousSessionLength)
                } catch (ignored: JSONException) {
                }
            }
        }
    }

    /**
     * Returns one entry per module column, true for a dark module. encode widens each entry to a
     * whole number of output columns.
     */
    abstract fun toBitPattern(contents: String): BooleanArray

    override fun encode(contents: String, format: Int, hints: EnumMap<*, *>): BitMatrix {
        if (contents.isEmpty()) {
            throw IllegalArgumentException("Found empty contents")
        } else {
            // The margin is the MARGIN hint parsed from its string form, or getDefaultPadding when
            // that hint is absent. A non-numeric hint throws NumberFormatException.
            val defaultPadding = getDefaultPadding()
            @Suppress("UNCHECKED_CAST")
            val hintMap = hints as Map<Any?, Any?>
            val endPadding = if (hintMap.containsKey(EncodeHintType.MARGIN)) {
                Integer.parseInt(hintMap[EncodeHintType.MARGIN].toString())
            } else {
                defaultPadding
            }
            val bitPattern: BooleanArray = toBitPattern(contents)
            // Example: 67 modules with margin 10 give barcodeLength 77, width max(77, 200) = 200,
            // multiple 200 / 77 = 2 and start (200 − 134) / 2 = 33. Module i then covers columns
            // 33 + 2i and 34 + 2i. With 240 modules, the width is 250, multiple is 1 and start is
            // 5.
            val barcodeLength = bitPattern.size + endPadding
            val outputMaxWidth = barcodeLength.coerceAtLeast(200)
            val outputMaxHeight = 1.coerceAtLeast(200)
            val multiple = outputMaxWidth / barcodeLength
            val start = (outputMaxWidth - bitPattern.size * multiple) / 2
            // The height is always 200, and each dark module fills a block multiple columns wide
            // from row 0 through the full height. Light modules are left unset.
            val output = BitMatrix(outputMaxWidth, outputMaxHeight).apply {
                for (i in bitPattern.indices) {
                    if (bitPattern[i]) {
                        setRegion(
                            start + i * multiple,
                            0,
                            multiple,
                            outputMaxHeight,
                        )
                    }
                }
            }
            return output
        }
    }

    open fun getDefaultMargin(): Int = 0

    open fun onReset(): Unit = Unit

    abstract fun clampVertical(i: Int, view: View): Int

    abstract fun clampHorizontal(i: Int, view: View): Int

    abstract fun canCaptureView(pointerId: Int, view: View): Boolean

    abstract fun onViewDragged(view: View, dx: Float, y: Float)

    abstract fun onViewScrolled(view: View, dx: Int, dy: Int)

    open fun onViewAttached(y: Int, view: View): Unit = Unit

    open fun onRangeChanged(r: Int, measureSpec: Int) = Unit

    open fun getViewPadding(view: View) = 0

    abstract fun onStateChanged(state: Int)

    /**
     * This value is the margin encode adds to the pattern length when the hints carry no MARGIN.
     */
    open fun getDefaultPadding(): Int = 10
}
