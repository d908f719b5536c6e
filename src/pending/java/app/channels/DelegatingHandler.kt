/*
 * Merges many unrelated adapters into one class. The constructor's kind decides which behaviour an
 * instance serves, and target holds the one object that behaviour works on, such as a Messenger, a
 * media result, a settings file, an array pool, an XML location, an action menu view or an audio
 * attributes builder. Each method casts target to the type it needs and throws when the instance
 * was built for something else. Only createDataFetcher branches on kind itself.
 */
package app.channels

import actionbar.ToolbarMenuClicker
import android.content.res.AssetManager
import android.media.AudioAttributes
import android.media.browse.MediaBrowser
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.service.media.MediaBrowserService
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21
import com.bumptech.glide.load.data.AssetPathFetcher
import com.bumptech.glide.load.data.DataFetcher
import converters.IdListConverter
import crashsettings.Settings
import crashsettings.SettingsJsonTransform
import crashutils.CommonUtils
import encoding.EncodeOptions
import encoding.Encoder
import app.filters.ChannelFiltersManager
import ioutils.Closeables
import app.log.Logger
import member.FollowedChannelsManager
import app.member.ListenHistorySyncer
import menubuilder.MenuBuilder
import menubuilder.MenuBuilderCallback
import menuproviders.MenuProvider
import menuwidgets.ActionMenuItemClickListener
import modelloaders.TaggedModelLoader
import modelloading.AssetFetcherFactory
import modelloading.AssetUriLoader
import modelloading.DelegatingModelLoader
import modelloading.LoaderSpec
import modelloading.ModelLoader
import modelloading.ModelLoaderFactory
import modelloading.MultiModelLoaderFactory
import org.json.JSONException
import org.json.JSONObject
import playback.PlayerHolder
import app.playlists.FavoritesPlaylistManager
import pools.ArrayPool
import recovery.RecoveryState
import reports.ReportSource
import app.coroutines.AppSettingsRepository
import serialization.StreamSerializer
import playbackinfo.PlaybackInfoCache
import xmllocation.LocationDelegate
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.xml.stream.Location

// The kind selects which of the merged behaviours this instance provides; target holds its state.
class DelegatingHandler private constructor(val kind: Int, target: Any?) : ModelLoaderFactory,
    AssetFetcherFactory,
    Encoder, LocationDelegate, MenuBuilderCallback, ActionMenuItemClickListener, StreamSerializer {

    /**
     * Mutable because the kind-only constructor delegates with null and then assigns a default
     * object for that kind.
     */
    var target: Any? = target

    constructor(player: PlayerHolder) : this(0, player)

    constructor(trackPlayerInfoStream: PlaybackInfoCache) : this(1, trackPlayerInfoStream)

    constructor(appSettingsRepository: AppSettingsRepository) : this(2, appSettingsRepository)

    constructor(target: Any?, kind: Int) : this(kind, target)

    /**
     * The flag is ignored and target starts as null, so target must be set before any method that
     * casts it is called.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)


    constructor(c: ReportSource) : this(16, File(c.filesDir as File, "com.crashlytics.settings.json"))

    /**
     * Kind 9 gets the TaggedDelegate that createDataFetcher's default branch needs, and kind 23
     * gets the builder used by useMusicUsage and createAudioAttributes. Every other kind gets a
     * LoaderSpec, which kind 4 of createDataFetcher expects.
     */
    constructor(kind: Int) : this(kind, null) {
        target = when (kind) {
            9 -> TaggedDelegate()
            23 -> AudioAttributes.Builder()
            else -> LoaderSpec(7)
        }
    }


    constructor(
        b: ListenHistorySyncer,
    ) : this(21, b)

    constructor(b: FollowedChannelsManager) : this(27, b)

    constructor(
        b: ChannelFiltersManager,
    ) : this(28, b)

    constructor(b: FavoritesPlaylistManager,) : this(29, b)

    /**
     * Builds with whatever usage was set so far; for example, after useMusicUsage the result
     * carries USAGE_MEDIA.
     */
    fun createAudioAttributes(): AudioAttributesImpl {
        val builder = target as AudioAttributes.Builder
        val audioAttributes = builder.build()
        return AudioAttributesImplApi21(audioAttributes, -1)
    }

    @Throws(RemoteException::class)
    fun notifyChildrenChanged(options: Bundle?, mediaItemId: String?, children: List<*>?) {
        val bundle = Bundle()
        bundle.putString("data_media_item_id", mediaItemId)
        bundle.putBundle("data_options", options)
        bundle.putBundle("data_notify_children_changed_options", null)

        if (children != null) {
            val list = if (children is ArrayList<*>) {
                children as ArrayList<Parcelable>
            } else {
                ArrayList(children as List<Parcelable>)
            }

            bundle.putParcelableArrayList("data_media_item_list", list)
        }

        sendMessage(3, bundle)
    }


    /**
     * Copies the input stream into the file through a 64 KiB buffer borrowed from the ArrayPool in
     * target. It returns true at end of input, and false when an IOException is thrown while
     * opening, reading or writing. On every path the buffer goes back to the pool in finally; the
     * input stream is left open.
     */
    override fun writeStreamToFile(data: Any, file: File, options: EncodeOptions): Boolean {
        val inputStream = data as InputStream
        val arrayPool = target as ArrayPool
        val buffer = arrayPool.get(65536, ByteArray::class.java) as ByteArray
        var wroteSuccessfully = false
        var output: OutputStream? = null
        return try {
            output = FileOutputStream(file)
            while (true) {
                val bytesRead = inputStream.read(buffer)
                if (bytesRead != -1) {
                    output.write(buffer, 0, bytesRead)
                    continue
                }
                output.close()
                break
            }
            true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            wroteSuccessfully
        } finally {
            try {
                if (output != null) {
                    output.close()
                }
            } catch (ex: IOException) {
                // Ignored
            }
            arrayPool.put(buffer)
        }
    }


    @Throws(JSONException::class)
    fun parseSettingsJson(json: JSONObject): Settings {
        val settingsVersion = json.getInt("settings_version")
        val transform: SettingsJsonTransform = if (settingsVersion != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version $settingsVersion. Using default settings values.",
                null
            )
            IdListConverter()
        } else {
            Logger(28)
        }
        return transform.buildFromJson(target as IdListConverter, json)
    }


    /**
     * Returns null when the file in target is absent, and also when reading or parsing throws. In
     * that case the failure is logged rather than rethrown. closeStream runs in finally on every
     * path, including the early return, when no stream was ever opened.
     */
    fun readCachedSettings(): JSONObject? {
        var fileInputStream: FileInputStream? = null

        fun closeStream() {
            CommonUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.")
        }

        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }

        try {
            val settingsFile = target as File
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }

            fileInputStream = FileInputStream(settingsFile)
            val jsonString = CommonUtils.streamToString(fileInputStream)
            return JSONObject(jsonString)
        } catch (ex: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", ex)
            return null
        } finally {
            closeStream()
        }
    }


    /**
     * target is an ActionMenuView whose click listener must itself be a DelegatingHandler holding
     * a Toolbar. The toolbar's menu providers are asked in order, and the first to handle the item
     * returns true. Iterating the CopyOnWriteArrayList walks a snapshot, so changes during
     * dispatch do not disturb the loop. Otherwise the toolbar listener, which must be a
     * ToolbarMenuClicker, forwards the item with feature id 0. The method returns false when
     * either listener is missing.
     */
    override fun dispatchMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val menuItemClickListener = (target as ActionMenuView).mOnMenuItemClickListener
        if (menuItemClickListener != null) {
            val delegatingHandler = menuItemClickListener as DelegatingHandler
            val toolbar = delegatingHandler.target as Toolbar
            val iterator = (toolbar.mMenuHostHelper.mMenuProviders as CopyOnWriteArrayList<*>).iterator()
            while (iterator.hasNext()) {
                if ((iterator.next() as MenuProvider).onMenuItemSelected(item)) {
                    return true
                }
            }
            val clickListener = toolbar.mOnMenuItemClickListener
            return if (clickListener != null) {
                (clickListener as ToolbarMenuClicker).actionBar.windowCallback.onMenuItemSelected(0, item)
            } else {
                false
            }
        }
        return false
    }


    /**
     * These five getters forward unchanged to the Location in target.
     */
    override fun getCharacterOffset(): Int =
        (target as Location).characterOffset


    override fun getColumnNumber(): Int =
        (target as Location).columnNumber


    override fun getLineNumber(): Int =
        (target as Location).lineNumber


    override fun getPublicId(): String? =
        (target as Location).publicId


    override fun getSystemId(): String? =
        (target as Location).systemId


    override fun createAssetFetcher(assetManager: AssetManager, path: String): DataFetcher<*> {
        return AssetPathFetcher(assetManager, path, 0)
    }


    @Throws(IOException::class)
    override fun writeGzipObject(stream: OutputStream, data: Any?) {
        var ofs: GZIPOutputStream? = null
        try {
            ofs = GZIPOutputStream(stream)
            val recoveryState = target as RecoveryState
            if (data != null) {
                recoveryState.write(ofs, data)
            }
            ofs.close()
        } finally {
            Closeables.closeQuietly(ofs)
        }
    }


    @Throws(IOException::class)
    override fun readGzipObject(stream: InputStream): Any? {
        var ifs: GZIPInputStream? = null
        return try {
            ifs = GZIPInputStream(stream)
            (target as RecoveryState).read(ifs)
        } finally {
            Closeables.closeQuietly(ifs)
        }
    }


    override fun notifyMenuChanged(menu: MenuBuilder) {
        val callback = (target as ActionMenuView).mMenuBuilderCallback
        callback?.notifyMenuChanged(menu)
    }


    @Throws(RemoteException::class)
    fun sendMessage(what: Int, bundle: Bundle?) {
        val message = Message.obtain()
        message.what = what
        message.arg1 = 2
        message.data = bundle

        (target as Messenger).send(message)
    }

    /**
     * A list is read as Parcels: each one is rewound to position 0, turned into a MediaItem and
     * recycled, and then all the items are sent together. A single Parcel is handled the same way.
     * Anything else, null included, sends null. Callers must not reuse the parcels afterwards.
     */
    fun sendResult(data: Any?) {
        val result = target as MediaBrowserService.Result<Any?>
        if (data is List<*>) {
            val mediaItems = ArrayList<MediaBrowser.MediaItem>(data.size)
            for (item in (
                    data as List<Parcel>
                    )) {
                item.setDataPosition(0)
                mediaItems.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(item))
                item.recycle()
            }
            result.sendResult(mediaItems)
        } else if (data is Parcel) {
            data.setDataPosition(0)
            result.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(data))
            data.recycle()
        } else {
            result.sendResult(null)
        }
    }

    /**
     * Returns this instance so calls can chain; useMusicUsageChained does exactly the same.
     */
    fun useMusicUsage() =
        also { (target as AudioAttributes.Builder).setUsage(AudioAttributes.USAGE_MEDIA) }

    fun useMusicUsageChained() = useMusicUsage()

    /**
     * Kind 3 needs an AssetManager target and kind 4 a LoaderSpec. Every other kind needs a
     * TaggedDelegate, which the kind-only constructor supplies only for kind 9.
     */
    override fun createDataFetcher(request: MultiModelLoaderFactory): ModelLoader {
        return when (kind) {
            3 -> AssetUriLoader(0, target as AssetManager, this)
            4 -> DelegatingModelLoader(target as LoaderSpec, 1)
            else -> TaggedModelLoader(target as TaggedDelegate)
        }
    }
}
