/*
 * One class bundles several unrelated helpers whose state lives in four untyped public slots,
 * first to fourth, and each secondary constructor fills those slots for one role. The roles are:
 * Google sign-in followed by a backend auth call; product-config settings and rate limits; a GUID
 * cache in shared preferences; action-mode adapters; a multi-channel motion spec; a
 * Keystore-encrypted installation id; a task registry behind a priority thread pool; a
 * mutex-guarded listen-history cache; a Task continuation; and an SSO purchase URL. Each method
 * casts the slots to the types its role expects, so a method only works on an instance built for
 * that role. Methods of one role call each other, for example cacheGuid → getCachedGuids →
 * setCachedGuids, or initInstallationStore → getOrCreateKey → decryptInstallationId →
 * saveEncryptedInstallationId.
 */
package app.common2

import account.AccountManager
import account.AuthCancelled
import account.AuthFailure
import account.AuthResult
import actionmode.ActionModeAdapter
import actionmode.CompatActionMode
import algorithms.AlgorithmIds
import android.annotation.SuppressLint
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.b_2
import callables.ConfigWriteCallable
import channels.HistoryEntry
import cipherspec.Transformations
import collections.SmallMap
import com.obrezo.domain.member.ThirdPartyAuthIntention
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.google.android.gms.common.internal.c0_2
import com.google.android.gms.internal.firebase_auth_api.zzadg
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction
import configdefaults.ProductConfigDefaults
import configlog.LogTags
import crash.CrashAnalytics
import crypto.InstallationCodec
import crypto.KeyStoreHolder
import cryptstate.CryptStateUpdater
import executors.ExecutorRegistry
import fileops.FileCleaner
import files.ConfigFiles
import googleauth.GoogleCredentials
import googleauth.GoogleLoginCancelled
import googleauth.GoogleLoginError
import googleauth.GoogleLoginRequest
import googleauth.GoogleLoginSuccess
import googlelogin.GoogleLoginManager
import history.ListenHistoryCache
import history.RemoteListenHistory
import historysource.ListenHistorySource
import identity.IdentityCrypt
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import listeners.ConfigSaveListener
import app.log.TaggedLogger
import lx.b0_2
import members.MemberState
import membership.MemberSessions
import menus.CompatMenu
import menus.MenuAdapter
import menus.MenuItemAdapter
import motion.ChannelSpecs
import motion.MotionVector
import motion.ScalarSpec
import motion.VectorSpec
import org.json.JSONException
import org.json.JSONObject
import app.resolve.Failure
import outcome.Outcome
import app.resolve.Success
import persistence.DeviceIdentity
import persistence.FileStore
import persistence.PrefsStore
import platform.ApiLevel
import recaptcha.TokenContinuation
import serial.ByteSerializer
import specadapters.UniformChannelSpecs
import sso.SsoTokenService
import support.ExtendedMenuItem
import tasks.TaskRegistry
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec

/**
 * Slots are typed Any? and are cast on every use, so a method called on an instance built for
 * another role fails with a ClassCastException, or with a null-cast error when its slot was never
 * filled.
 */
@Suppress("UNCHECKED_CAST")
class RemoteConfigManager(
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField var third: Any?,
    @JvmField var fourth: Any?
) : VectorSpec, Continuation<Any?, Any?> {

    /**
     * Sign-in role: first is the login manager, second the account manager, third crash reporting
     * and fourth a logger tagged for this use.
     */
    constructor(
        googleLoginManager: GoogleLoginManager,
        accountManager: AccountManager,
        crashAnalytics: CrashAnalytics
    ) : this(googleLoginManager, accountManager, crashAnalytics, TaggedLogger("GoogleAuthUseCase"))

    /**
     * The arguments are deliberately reordered: the config goes into first and the context into
     * second, because every GUID-cache method reads the config from first and the context from
     * second; third holds the device identity and fourth the identifier crypt.
     */
    constructor(
        context: Context?,
        config: CleverTapInstanceConfig?,
        deviceIdentity: DeviceIdentity?,
        identityCrypt: IdentityCrypt?
    ) : this(config, context, deviceIdentity, identityCrypt)

    /**
     * Task role: first is the registry, second maps each task to its key, third is a spare map and
     * fourth is replaced by the executor built below.
     */
    constructor(queue: PriorityBlockingQueue<Runnable>) : this(
        TaskRegistry(2),
        HashMap<Any?, Any?>(),
        HashMap<Any?, Any?>(),
        null
    ) {
        // The executor can only be built in the body, after delegation, because it needs a
        // reference to this fully constructed instance.
        val executor: ThreadPoolExecutor = PriorityThreadPool(this, queue)
        fourth = executor
        executor.rejectedExecutionHandler = RejectionHandler(this)
        executor.threadFactory = NamedThreadFactory()
    }

    /**
     * Motion role: first holds the per-channel specs, while second, third and fourth start null
     * and are filled lazily as reusable output vectors by valueAt, velocityAt and endVelocity.
     */
    constructor(specs: ChannelSpecs?) : this(specs, null, null, null)

    /**
     * Wraps one scalar spec so that every channel uses it.
     */
    constructor(spec: ScalarSpec?) : this(UniformChannelSpecs(spec, 20))

    /**
     * Leaves every slot null; the fields are public, so a caller can fill them afterwards, and
     * getOrCreateKey and initInstallationStore fill first and fourth themselves when null.
     */
    constructor() : this(null, null, null, null)

    /**
     * The first stage maps the login outcome: an error is logged, reported and returned as an
     * AuthFailure; a cancellation returns AuthCancelled without logging; only a success goes on to
     * the backend call.
     */
    suspend fun authenticateWithGoogle(
        request: GoogleLoginRequest,
        intention: ThirdPartyAuthIntention
    ): AuthResult {
        val crashAnalytics = third as CrashAnalytics
        val logger = fourth as TaggedLogger
        val loginResult = (first as GoogleLoginManager).loginWithGoogle(request)
        val credentials: GoogleCredentials = when (loginResult) {
            is GoogleLoginSuccess -> loginResult.credentials
            is GoogleLoginError -> {
                val error = loginResult.error
                logger.error("Failed to log in with google", error)
                CrashAnalytics.report(crashAnalytics, error, "GoogleAuthUseCase - googleLoginManager.loginWithGoogle")
                return AuthFailure(null, error)
            }
            GoogleLoginCancelled -> return AuthCancelled
        }
        // The backend result is returned unchanged whether or not it failed; a failure is only
        // logged and reported on the way out.
        val authResult = (second as AccountManager).thirdPartyAuth(
            credentials.idToken,
            credentials.userId,
            credentials.email,
            credentials.displayName,
            null,
            intention
        )
        if (authResult is AuthFailure) {
            val error = authResult.error
            logger.error("Failed to socialLogin on our API with google", error)
            CrashAnalytics.report(crashAnalytics, error, "GoogleAuthUseCase - accountManager.thirdPartyAuth")
        }
        return authResult
    }

    /**
     * Called as a guard by cacheGuid and removeCachedGuid, and logs the outcome of every check.
     */
    fun isErrorDeviceId(): Boolean {
        val errorDeviceId = (third as DeviceIdentity).isErrorDeviceId()
        (first as CleverTapInstanceConfig).log("ON_USER_LOGIN", "isErrorDeviceId:[$errorDeviceId]")
        return errorDeviceId
    }

    /**
     * Synchronized on this, so it shares one lock with applySettings and the settings getters. Any
     * read or parse error is only logged and leaves the current settings as they were.
     */
    @Synchronized
    fun loadSettings(fileUtils: ConfigFiles?) {
        if (fileUtils == null) {
            throw IllegalArgumentException("fileutils can't be null")
        }
        val config = first as CleverTapInstanceConfig
        try {
            // The directory name joins the account id and the string in second, for example
            // Product_Config_acc1_abc, which gives Product_Config_acc1_abc/config_settings.json.
            val directory = "Product_Config_" + config.accountId + "_" + (second as String?)
            applySettings(parseSettings(fileUtils.readFromFile("$directory/config_settings.json")))
        } catch (e: Exception) {
            e.printStackTrace()
            config.logger.verbose(
                LogTags.of(config),
                "LoadSettings failed while reading file: " + e.localizedMessage
            )
        }
    }

    /**
     * The mode wrapper comes from the cache in actionModeWrapper, but a new item adapter is built
     * on every click.
     */
    fun onActionItemClicked(mode: CompatActionMode, item: MenuItem): Boolean {
        return (first as ActionMode.Callback).onActionItemClicked(
            actionModeWrapper(mode),
            MenuItemAdapter(second as Context, item as ExtendedMenuItem)
        )
    }

    /**
     * Menu adapters are cached in the SmallMap in fourth and keyed by the compat menu, so repeated
     * create calls for the same menu hand the callback the same adapter.
     */
    fun onCreateActionMode(mode: CompatActionMode, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = actionModeWrapper(mode)
        val wrappedMenus = fourth as SmallMap<Menu, Menu>
        var wrappedMenu = wrappedMenus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuAdapter(second as Context, menu as CompatMenu)
            wrappedMenus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * Merges into the settings map in fourth rather than replacing it: keys missing from the JSON
     * keep their old values. An empty key, a value that cannot be read or an empty value is
     * skipped. Example: {"rc_n":10,"ts":""} sets rc_n to "10" and leaves ts unchanged.
     */
    @Synchronized
    fun applySettings(settings: JSONObject?) {
        if (settings == null) {
            return
        }
        val config = first as CleverTapInstanceConfig
        val keys = settings.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            if (!TextUtils.isEmpty(key)) {
                val value: String
                try {
                    value = settings.get(key).toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    config.logger.verbose(
                        LogTags.of(config),
                        "Failed loading setting for key " + key + " Error: " + e.localizedMessage
                    )
                    // One bad key must not stop the rest of the object from loading.
                    continue
                }
                if (!TextUtils.isEmpty(value)) {
                    (fourth as MutableMap<String, String>)[key] = value
                }
            }
        }
        config.logger.verbose(
            LogTags.of(config),
            "LoadSettings completed with settings: " + (fourth as Map<String, String>)
        )
    }

    /**
     * Deletes the whole per-account preference entry rather than writing an empty object.
     */
    fun removeCachedGuids() {
        val config = first as CleverTapInstanceConfig
        try {
            val context = second as Context
            val key = PrefsStore.keyFor(config, "cachedGUIDsKey")
            PrefsStore.commit(PrefsStore.preferences(context).edit().remove(key))
            config.log("ON_USER_LOGIN", "removeCachedGUIDs:[]")
        } catch (t: Throwable) {
            config.logger.verbose(config.accountId, "Error removing guid cache: $t")
        }
    }

    /**
     * Does nothing when the device id is in error or when either argument is null.
     */
    fun removeCachedGuid(guid: String?, key: String?) {
        val config = first as CleverTapInstanceConfig
        if (!isErrorDeviceId() && guid != null && key != null) {
            val cachedGuids = getCachedGuids()
            try {
                val keys = cachedGuids.keys()
                while (keys.hasNext()) {
                    val cachedKey = keys.next()
                    // The key match is a case-insensitive substring test in the default locale,
                    // while the GUID must match exactly. For example, key "Email" matches the
                    // cache entry "email_x1" only if that entry holds the same guid.
                    if (cachedKey.lowercase(Locale.getDefault()).contains(key.lowercase(Locale.getDefault())) &&
                        cachedGuids.getString(cachedKey) == guid
                    ) {
                        cachedGuids.remove(cachedKey)
                        // Once the last entry is gone, the preference is removed instead of being
                        // saved as "{}".
                        if (cachedGuids.length() == 0) {
                            removeCachedGuids()
                            continue
                        }
                        setCachedGuids(cachedGuids)
                    }
                }
            } catch (t: Throwable) {
                config.logger.verbose(config.accountId, "Error removing cached key: $t")
            }
        }
    }

    /**
     * Serializes the whole map as one JSON string under the per-account key; failures are only
     * logged.
     */
    fun setCachedGuids(cachedGuids: JSONObject) {
        val config = first as CleverTapInstanceConfig
        try {
            val json = cachedGuids.toString()
            PrefsStore.putString(second as Context, PrefsStore.keyFor(config, "cachedGUIDsKey"), json)
            config.log("ON_USER_LOGIN", "setCachedGUIDs:[$json]")
        } catch (t: Throwable) {
            config.logger.verbose(config.accountId, "Error persisting guid cache: $t")
        }
    }

    /**
     * Only the keys rc_n (calls per window) and rc_w (window length) are handled; any other key
     * returns at once.
     */
    fun updateRateLimit(value: Int, key: String) {
        if (key != "rc_n") {
            if (key != "rc_w") {
                return
            }
            synchronized(this) {
                val windowInterval = windowIntervalMinutes()
                // Only a positive value that differs from the current one is stored and saved.
                // Example: with rc_w at its default of 60, a value of 30 stores "30" and starts a
                // file save, while 60 or 0 does nothing.
                if (value > 0 && windowInterval != value) {
                    (fourth as MutableMap<String, String>)["rc_w"] = value.toString()
                    saveSettingsToFile()
                }
            }
            return
        }
        synchronized(this) {
            val calls = callsInWindow()
            if (value > 0 && calls != value) {
                (fourth as MutableMap<String, String>)["rc_n"] = value.toString()
                saveSettingsToFile()
            }
        }
    }

    /**
     * The history is loaded before the lock is taken because loadListenHistory takes the same
     * Mutex itself, and a kotlinx Mutex is not reentrant: loading inside withLock would suspend
     * forever. If loading fails, latest is null and the entry is added.
     */
    suspend fun addToListenHistory(channelId: Long, entry: HistoryEntry, syncRemote: Boolean) {
        val history = loadListenHistory(channelId, syncRemote).getOrNull()
        val latest = if (history != null) b0_2.L(history) as HistoryEntry? else null
        (fourth as Mutex).withLock {
            val itemId = entry.item.id
            // The entry is already the most recent one in the history
            if (latest?.item?.id == itemId) {
                return@withLock
            }
            (first as ListenHistoryCache).addEntry(channelId, entry)
            if (syncRemote) {
                val remote: ListenHistorySource = second as RemoteListenHistory
                remote.addEntry(channelId, entry)
            }
        }
    }

    /**
     * Returns at once; the write runs on the config's IO task, and the listener is attached before
     * execute so it is in place when the task finishes.
     */
    @Synchronized
    fun saveSettingsToFile() {
        val task = ExecutorRegistry.forConfig(first as CleverTapInstanceConfig).ioTask()
        task.onSuccess(ConfigSaveListener(this, 14))
        task.execute("ProductConfigSettings#updateConfigToFile", ConfigWriteCallable(this, 1))
    }

    /**
     * The vector animation lasts as long as its slowest channel. Example: channel durations of 100
     * and 300 ns give 300 ns. The channel count comes from initialValue.
     */
    override fun durationNanos(
        initialValue: MotionVector,
        targetValue: MotionVector,
        initialVelocity: MotionVector
    ): Long {
        val size = initialValue.size()
        var duration = 0L
        for (i in 0 until size) {
            duration = Math.max(
                duration,
                (first as ChannelSpecs).get(i).durationNanos(
                    initialValue.get(i),
                    targetValue.get(i),
                    initialVelocity.get(i)
                )
            )
        }
        return duration
    }

    /**
     * The vector in third is created on the first call and reused afterwards, so every call
     * overwrites the same object; a caller that keeps a result will see it change on the next
     * call. The size comes from the cached vector, not from the inputs.
     */
    override fun velocityAt(
        playTimeNanos: Long,
        initialValue: MotionVector,
        targetValue: MotionVector,
        initialVelocity: MotionVector
    ): MotionVector {
        if (third == null) {
            third = initialVelocity.newVector()
        }
        val velocityVector = third as MotionVector
        val size = velocityVector.size()
        for (i in 0 until size) {
            velocityVector.setAt(
                (first as ChannelSpecs).get(i).velocityAt(
                    playTimeNanos,
                    initialValue.get(i),
                    targetValue.get(i),
                    initialVelocity.get(i)
                ),
                i
            )
        }
        return velocityVector
    }

    /**
     * Runs only while fourth holds no store. Any id that decryptInstallationId yields, whether
     * from a plain record or an encrypted one, is rewritten through saveEncryptedInstallationId
     * with a fresh IV.
     */
    fun initInstallationStore() {
        if (fourth as FileStore? == null) {
            fourth = FileStore(installationFile(), "installationNum", 1, SerializerProvider(26))
            val installationId = decryptInstallationId(getOrCreateKey())
            if (installationId != null) {
                //Wipe clean the file with old installation id
                FileCleaner.delete(installationFile())
                //Save the installation id in encrypted form
                saveEncryptedInstallationId(installationId)
            }
        }
    }

    /**
     * If the task has no key in second, only the map entry is dropped. Otherwise the task leaves
     * its key's list, and an emptied list is removed so that no empty lists stay in the registry.
     */
    fun removeTask(task: PrioritizedTask?) {
        synchronized(this) {
            val key = (second as HashMap<Any?, Any?>)[task]
            synchronized(this) {
                val registry = first as TaskRegistry
                if (key != null) {
                    val tasks = registry.tasksByKey.get(key) as MutableList<Any?>?
                    if (tasks != null) {
                        tasks.remove(task)
                        if (tasks.size == 0) {
                            registry.tasksByKey.remove(key)
                        }
                    }
                }
                (second as HashMap<Any?, Any?>).remove(task)
            }
        }
    }

    /**
     * The existing file is deleted before the new record is built, so if a later step throws, the
     * outer catch leaves no record on disk.
     */
    fun saveEncryptedInstallationId(installationId: ByteArray?) {
        try {
            FileCleaner.delete(installationFile())
            // A fresh random 16-byte IV is made on every save and stored with the record, because
            // decryption needs the same IV.
            val randomSecureInstance = SecureRandom()
            val ivBytes = ByteArray(16)
            randomSecureInstance.nextBytes(ivBytes)
            val ivParamSpec = IvParameterSpec(ivBytes)
            val codec = third as InstallationCodec
            val key: Key? = getOrCreateKey()
            var encryptedId: ByteArray? = null
            if (installationId != null && key != null) {
                val stream = ByteArrayOutputStream()
                (codec.serializer as ByteSerializer).write(stream, installationId)
                val plainBytes = stream.toByteArray()
                try {
                    val cipher = Cipher.getInstance(Transformations.forAlgorithm(2))
                    cipher.init(Cipher.ENCRYPT_MODE, key, ivParamSpec)
                    encryptedId = cipher.doFinal(plainBytes)
                } catch (e: Exception) {
                    // These cipher exceptions are swallowed and leave encryptedId null; any other
                    // exception is rethrown and reaches the outer catch.
                    if (e is InvalidKeyException || e is InvalidAlgorithmParameterException ||
                        e is BadPaddingException || e is IllegalBlockSizeException ||
                        e is NoSuchAlgorithmException || e is NoSuchPaddingException
                    ) {
                        e.message
                    } else {
                        throw e
                    }
                }
            }

            // Without ciphertext, because the key is null or a listed cipher exception occurred,
            // the record is stored with encrypted=false, the raw id and an empty IV.
            val value: InstallationRecord = if (encryptedId != null) {
                InstallationRecord(
                    AlgorithmIds.idOf(2),
                    true,
                    encryptedId,
                    ivBytes
                )
            } else InstallationRecord(
                AlgorithmIds.idOf(2),
                false,
                installationId,
                ByteArray(0)
            )

            (fourth as FileStore).write(value)
        } catch (th: Throwable) {
            th.message
            Log.getStackTraceString(th)
        }
    }

    /**
     * Returns null when there is no record, when any throwable occurs, or when an encrypted record
     * lacks an IV, data or a key. For a record not marked encrypted, it returns its data as
     * stored.
     */
    fun decryptInstallationId(encryptionKey: Key?): ByteArray? {
        var installationId: ByteArray? = null
        try {
            //Read encrypted installation id
            val record = (fourth as FileStore).read() as InstallationRecord?
            if (record != null) {
                val data = record.data
                if (record.encrypted) {
                    val iv = record.iv
                    val algorithmId = record.algorithm
                    // Unknown stored algorithms fall back to the default one
                    var algorithm = 1
                    // Maps the stored algorithm id back to a candidate value, keeping 1 when none
                    // of the candidates matches.
                    for (candidate in AlgorithmIds.all(3)) {
                        if (AlgorithmIds.idOf(candidate) == algorithmId) {
                            algorithm = candidate
                            break
                        }
                    }
                    if (iv != null && data != null) {
                        val codec = third as InstallationCodec
                        val ivParamSpec = IvParameterSpec(iv)
                        var decoded: Any? = null
                        if (encryptionKey != null) {
                            var plainBytes: ByteArray? = null
                            try {
                                val cipher = Cipher.getInstance(Transformations.forAlgorithm(algorithm))
                                cipher.init(Cipher.DECRYPT_MODE, encryptionKey, ivParamSpec)
                                plainBytes = cipher.doFinal(data)
                            } catch (e: Exception) {
                                if (e is InvalidKeyException || e is InvalidAlgorithmParameterException ||
                                    e is BadPaddingException || e is IllegalBlockSizeException ||
                                    e is NoSuchAlgorithmException || e is NoSuchPaddingException
                                ) {
                                    // A listed cipher failure leaves plainBytes null, so null is
                                    // returned instead of a decoded id.
                                    e.message
                                } else {
                                    throw e
                                }
                            }
                            if (plainBytes != null) {
                                decoded = (codec.serializer as ByteSerializer).read(ByteArrayInputStream(plainBytes))
                            }
                        }
                        installationId = decoded as ByteArray?
                    }
                    return installationId
                }
                return data
            }
        } catch (th: Throwable) {} //do no-op
        return installationId
    }

    /**
     * The holder is stored in first even when Keystore setup fails, so setup is attempted only
     * once per instance. Any failure in creating or fetching the key ends in a null return.
     */
    fun getOrCreateKey(): Key? {
        var key: Key? = null
        if (first as KeyStoreHolder? == null) {
            val holder = KeyStoreHolder(10, false)
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                holder.keyStore = keyStore
                keyStore.load(null)
                // The AES key is generated only when the alias is absent, so later calls reuse the
                // same key. Randomized encryption is not required because the callers supply their
                // own IV.
                if (!keyStore.containsAlias("fl.install.id.sec.key")) {
                    val keyGenerator = KeyGenerator.getInstance(
                        "AES",
                        "AndroidKeyStore"
                    )
                    keyGenerator.init(
                        KeyGenParameterSpec.Builder(
                            "fl.install.id.sec.key",
                            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                        )
                            .setBlockModes("CBC")
                            .setEncryptionPaddings("PKCS7Padding")
                            .setRandomizedEncryptionRequired(false)
                            .setDigests(
                                "SHA-256",
                                "SHA-512"
                            )
                            .build()
                    )
                    keyGenerator.generateKey()
                }
            } catch (e: Exception) {
                e.message
                Log.getStackTraceString(e)
            }
            // Assigned after the try block, so the holder is kept whether or not setup succeeded.
            first = holder
        }
        val keyStore = (first as KeyStoreHolder).keyStore as KeyStore?
        if (keyStore != null) {
            try {
                key = keyStore.getKey("fl.install.id.sec.key", null)
            } catch (e: KeyStoreException) {
            } catch (e: UnrecoverableKeyException) {
            } catch (e: NoSuchAlgorithmException) {
            }
        }
        return key
    }

    /**
     * Skipped when the device id is in error or any argument is null.
     */
    fun cacheGuid(guid: String?, key: String?, identifier: String?) {
        val identityCrypt = fourth as IdentityCrypt
        val config = first as CleverTapInstanceConfig
        if (!isErrorDeviceId() && guid != null && key != null && identifier != null) {
            var cacheIdentifier: String = identifier
            val encryptedIdentifier = identityCrypt.encrypt(identifier, key)
            // If encryption fails, the failure is recorded and the plain identifier is used in the
            // cache key; getGuidForIdentifier retries with that plain form.
            if (encryptedIdentifier == null) {
                CryptStateUpdater.markFailure(second as Context, config, 1, identityCrypt)
            } else {
                cacheIdentifier = encryptedIdentifier
            }
            // Example: key "Email", with the identifier encrypting to "X9", gives the cache key
            // "Email_X9". The whole map is read, updated and written back.
            val cacheKey = key + "_" + cacheIdentifier
            val cachedGuids = getCachedGuids()
            try {
                cachedGuids.put(cacheKey, guid)
                setCachedGuids(cachedGuids)
            } catch (t: Throwable) {
                config.logger.verbose(config.accountId, "Error caching guid: $t")
            }
        }
    }

    /**
     * The vector in fourth is created lazily and reused in the same way as in velocityAt.
     */
    override fun endVelocity(
        initialValue: MotionVector,
        targetValue: MotionVector,
        initialVelocity: MotionVector
    ): MotionVector {
        if (fourth == null) {
            fourth = initialVelocity.newVector()
        }
        val endVelocityVector = fourth as MotionVector
        val size = endVelocityVector.size()
        for (i in 0 until size) {
            endVelocityVector.setAt(
                (first as ChannelSpecs).get(i).endVelocity(
                    initialValue.get(i),
                    targetValue.get(i),
                    initialVelocity.get(i)
                ),
                i
            )
        }
        return endVelocityVector
    }

    /**
     * Clears only the in-memory cache, under the same lock as the other history calls; the remote
     * history is untouched.
     */
    suspend fun clearListenHistory() {
        (fourth as Mutex).withLock {
            (first as ListenHistoryCache).historyByChannel.clear()
        }
    }

    /**
     * Looks up a wrapper by identity of the wrapped mode; on a miss it appends a new one, so the
     * list grows by one for each distinct mode.
     */
    fun actionModeWrapper(mode: CompatActionMode): ActionModeAdapter {
        val wrappers = third as ArrayList<ActionModeAdapter?>
        val size = wrappers.size
        for (i in 0 until size) {
            val wrapper = wrappers[i]
            if (wrapper != null && wrapper.wrappedMode === mode) {
                return wrapper
            }
        }
        val wrapper = ActionModeAdapter(second as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * Reads the stored JSON string for this account, with no default, and logs it; callers change
     * the returned object and write it back through setCachedGuids.
     */
    fun getCachedGuids(): JSONObject {
        val context = second as Context
        val config = first as CleverTapInstanceConfig
        val json = PrefsStore.getString(context, config, "cachedGUIDsKey", null)
        config.log("ON_USER_LOGIN", "getCachedGUIDs:[$json]")
        return JsonParsing.toJsonObject(json, config.logger, config.accountId)
    }

    /**
     * Returns null for a null key. JSONObject.getString throws when the entry is missing, which
     * sends control to the catch block below.
     */
    fun getGuidForIdentifier(key: String?, identifier: String?): String? {
        val config = first as CleverTapInstanceConfig
        if (key != null) {
            val encryptedIdentifier = (fourth as IdentityCrypt).encrypt(identifier, key)
            val cacheKey = key + "_" + encryptedIdentifier
            val cachedGuids = getCachedGuids()
            try {
                val guid = cachedGuids.getString(cacheKey)
                config.log("ON_USER_LOGIN", "getGUIDForIdentifier:[Key:$key, value:$guid]")
                return guid
            } catch (t: Throwable) {
                val accountId = config.accountId
                config.logger.verbose(accountId, "Error reading guid cache: $t")
                // When encryption returned the identifier unchanged, a retry would repeat the same
                // lookup, so null is returned instead.
                if (encryptedIdentifier == identifier) {
                    return null
                }
                // Retry with the plain identifier
                try {
                    // Finds entries that cacheGuid stored under the plain identifier after its
                    // encryption failed.
                    val guid = cachedGuids.getString(key + "_" + identifier)
                    config.log("ON_USER_LOGIN", "getGUIDForIdentifier:[Key:$key, value:$guid] after retry")
                    return guid
                } catch (t1: Throwable) {
                    config.logger.verbose(accountId, "Error reading guid cache after retry: $t1")
                    return null
                }
            }
        }
        return null
    }

    /**
     * The vector in second is created lazily and reused, in the same way as in velocityAt.
     */
    override fun valueAt(
        playTimeNanos: Long,
        initialValue: MotionVector,
        targetValue: MotionVector,
        initialVelocity: MotionVector
    ): MotionVector {
        if (second == null) {
            second = initialValue.newVector()
        }
        val valueVector = second as MotionVector
        val size = valueVector.size()
        for (i in 0 until size) {
            valueVector.setAt(
                (first as ChannelSpecs).get(i).valueAt(
                    playTimeNanos,
                    initialValue.get(i),
                    targetValue.get(i),
                    initialVelocity.get(i)
                ),
                i
            )
        }
        return valueVector
    }

    /**
     * Returns null both for null or empty text and for malformed JSON; only the malformed case is
     * logged.
     */
    fun parseSettings(json: String?): JSONObject? {
        val config = first as CleverTapInstanceConfig
        if (!TextUtils.isEmpty(json)) {
            try {
                return JSONObject(json)
            } catch (e: JSONException) {
                e.printStackTrace()
                config.logger.verbose(LogTags.of(config), "LoadSettings failed: " + e.localizedMessage)
                return null
            }
        }
        return null
    }

    /**
     * Defaults to 0 when ts is absent or empty.
     */
    @Synchronized
    fun lastFetchTimestampMillis(): Long {
        val value = (fourth as Map<String, String?>)["ts"] as String?
        var timestamp = 0L
        try {
            if (!TextUtils.isEmpty(value)) {
                // Parsing goes through Double, so decimal or exponent forms are accepted and cut
                // to whole milliseconds. Example: "1234.9" gives 1234.
                timestamp = value!!.toDouble().toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val config = first as CleverTapInstanceConfig
            config.logger.verbose(
                LogTags.of(config),
                "GetLastFetchTimeStampInMillis failed: " + e.localizedMessage
            )
        }
        return timestamp
    }

    /**
     * A successful task is returned unchanged. A failed task is replaced only when its exception
     * passes the check below; otherwise the failed task itself is returned.
     */
    override fun then(task: Task<Any?>): Any? {
        var result: Task<*> = task
        val tenant = first as String?
        if (!task.isSuccessful) {
            val exception = task.exception
            c0_2.i(exception)
            if (zzadg.zzc(exception)) {
                // Level 4 is Log.INFO.
                if (Log.isLoggable("RecaptchaCallWrapper", 4)) {
                    Log.i(
                        "RecaptchaCallWrapper",
                        "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant $tenant"
                    )
                }
                // The replacement task is built from the objects in second and third and is
                // continued with the continuation in fourth.
                result = (second as b_2).P(tenant, true, third as RecaptchaAction)
                    .continueWithTask(fourth as TokenContinuation)
            }
        }
        return result
    }

    /**
     * The whole lookup runs under the Mutex, so concurrent calls for one channel cannot both miss
     * the cache and both fetch.
     */
    suspend fun loadListenHistory(channelId: Long, fetchRemote: Boolean): Outcome<List<HistoryEntry>> {
        val cache = first as ListenHistoryCache
        return (fourth as Mutex).withLock {
            val cached = cache.getHistory(channelId).getOrNull() as List<HistoryEntry>?
            if (cached != null) {
                (third as TaggedLogger).info("Got saved listen history")
                return@withLock Success(cached)
            }
            // Returns an empty success without caching it, so a later call with fetchRemote set
            // still goes to the remote source.
            if (!fetchRemote) {
                return@withLock Success(emptyList<HistoryEntry>())
            }
            val remote: ListenHistorySource = second as RemoteListenHistory
            val fetched = remote.fetchHistory(channelId)
            val result: Outcome<List<HistoryEntry>> = when (fetched) {
                is Success -> Success((fetched.value as List<HistoryEntry>?) ?: emptyList())
                is Failure -> Failure(fetched.error)
            }
            // Only a successful fetch is cached; a failure is returned as it is, and the next call
            // fetches again.
            if (result is Success) {
                val history = result.value
                cache.historyByChannel[channelId] =
                    (b0_2.W(12, history) as Collection<HistoryEntry>).toMutableList()
            }
            result
        }
    }

    /**
     * Defaults to 5 when rc_n is absent or empty. Parsing goes through Double, so "12.9" gives 12.
     */
    @Synchronized
    fun callsInWindow(): Int {
        val value = (fourth as Map<String, String?>)["rc_n"] as String?
        var calls = 5
        try {
            if (!TextUtils.isEmpty(value)) {
                calls = value!!.toDouble().toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val config = first as CleverTapInstanceConfig
            config.logger.verbose(
                LogTags.of(config),
                "GetNoOfCallsInAllowedWindow failed: " + e.localizedMessage
            )
        }
        return calls
    }

    /**
     * Defaults to 60 when rc_w is absent or empty, with the same parsing as callsInWindow.
     */
    @Synchronized
    fun windowIntervalMinutes(): Int {
        val value = (fourth as Map<String, String?>)["rc_w"] as String?
        var minutes = 60
        try {
            if (!TextUtils.isEmpty(value)) {
                minutes = value!!.toDouble().toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val config = first as CleverTapInstanceConfig
            config.logger.verbose(
                LogTags.of(config),
                "GetWindowIntervalInMinutes failed: " + e.localizedMessage
            )
        }
        return minutes
    }

    /**
     * Overwrites the four keys with the same defaults that the getters fall back to. Nothing is
     * saved to file here.
     */
    fun applyDefaults() {
        val settings = fourth as MutableMap<String, String>
        settings["rc_n"] = 5.toString()
        settings["rc_w"] = 60.toString()
        settings["ts"] = 0.toString()
        settings["fetch_min_interval_seconds"] = ProductConfigDefaults.minFetchIntervalSeconds.toString()
        val config = first as CleverTapInstanceConfig
        config.logger.verbose(LogTags.of(config), "Settings loaded with default values: $settings")
    }

    /**
     * With no member, no SSO session or a failed fetch, the token stays null and is joined into
     * the URL as it is. A fetch failure is logged and reported but not thrown.
     */
    suspend fun premiumPurchaseUrl(memberState: MemberState): String {
        val member = MemberSessions.memberOf(memberState)
        val ssoToken: String? = member?.ssoSession()?.token
        var token: String? = null
        if (ssoToken != null) {
            val result = (first as SsoTokenService).fetchToken(ssoToken)
            if (result is Failure) {
                val error = result.error
                (fourth as TaggedLogger).error("Error getting SSO token from API, returning blank one", error)
                CrashAnalytics.report(third as CrashAnalytics, error, "GetPremiumSsoUrlUseCase")
            }
            token = result.getOrNull() as String?
        }
        return "https://www.streaming.example/member/premium/purchase?sso_token=" + token
    }

    /**
     * Holds a single shared instance in a static field.
     */
    companion object {
        @JvmField
        var instance: RemoteConfigManager? = null

        /**
         * Returns the task held by a TaskReference, the runnable itself if it is a task, and null
         * for anything else or for an empty reference.
         */
        @JvmStatic
        fun unwrapTask(runnable: Runnable): PrioritizedTask? {
            if (runnable is TaskReference) {
                return runnable.reference.get() as PrioritizedTask?
            }
            if (runnable is PrioritizedTask) {
                return runnable
            }
            return null
        }

        /**
         * Only builds the path, which ends in the same name that initInstallationStore passes to
         * FileStore; no directory is created here.
         */
        @SuppressLint("NewApi")
        @JvmStatic
        fun installationFile(): File {
            val context: Context = AppContext.context
            val noBackupFilesDir: File
            // Context.getNoBackupFilesDir exists only from API 21, so older devices use a
            // no_backup folder under filesDir.
            if (ApiLevel.isAtLeast(21)) {
                noBackupFilesDir = context.noBackupFilesDir
            } else {
                val noBackupFilesPath: String =
                    context.filesDir.path + File.separator + "no_backup"
                noBackupFilesDir = File(noBackupFilesPath)
            }
            val noBackupFilesExempted: String =
                noBackupFilesDir.path + File.separator + ".flurryNoBackup"
            val noBackupFlurryDir = File(noBackupFilesExempted)
            val fileName: String =
                noBackupFlurryDir.path + File.separator + "installationNum"
            return File(fileName)
        }
    }
}
