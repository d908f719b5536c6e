/*
 * Implements many unrelated callback, stream, XML writer and factory interfaces in one class. kind
 * picks what get returns, and target is the object each other method casts and acts on. A method
 * works only if target holds the type it expects: an ExtendedStreamWriter for the XML methods, an
 * InputStream for the byte readers and skip, an ActionMenuHelper, CascadingPopup or Toolbar for
 * the menu callbacks. Otherwise the cast throws ClassCastException. onHoverEnter and onHoverExit
 * coordinate through the popup handler, using the menu as the token.
 */
package app.channels

import android.content.res.AssetManager
import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.load.data.d_2
import com.bumptech.glide.load.data.j
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.TaskCompletionSource
import common.ActionMenuHelper
import common.MenuHoverListener
import common.ScrollStateListener
import credentials.RegistrationCallback
import follows.FollowedChannelsRepositoryImpl
import follows.FollowedChannelsRepositoryProvider
import imaging.HeaderReader
import initstate.StateHolder
import inject.Provider
import loader.AssetFetcherFactory
import loader.AssetLoader
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.LookupCache
import loadstate.ImmediateState
import loadstate.LoadListener
import logging.LoggerImpl
import logsettings.LoggingGate
import menu.CascadingPopup
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuModeCallback
import menu.MenuModel
import menu.ShownMenu
import menu.SubMenuModel
import menuhost.DelayedAction
import menuhost.MenuHostEntry
import org.codehaus.stax2.ri.evt.b_2
import playback.SessionManager
import playlistplayback.PlaylistPlaybackWatcher
import prefs.FlagHolder
import records.RecordsRepository
import results.SuccessCallback
import scope.ScopedProvider
import search.SearchState
import searchmodule.SearchModule
import serial.ElementSerializer
import serial.Serializer
import serial.SharedDataInputStream
import serial.SharedDataOutputStream
import settings.DefaultSettings
import settingsmodule.SettingsModule
import snapshot.ReadableState
import member.FollowedChannelsManager
import user.ListenHistoryManager
import session.PlaylistsSyncManager
import xmlwriter.ExtendedStreamWriter
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Timer
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.xml.namespace.NamespaceContext
import javax.xml.stream.XMLEventReader
import javax.xml.stream.XMLEventWriter
import javax.xml.stream.XMLStreamConstants
import javax.xml.stream.XMLStreamException
import javax.xml.stream.events.Attribute
import javax.xml.stream.events.Comment
import javax.xml.stream.events.DTD
import javax.xml.stream.events.EntityReference
import javax.xml.stream.events.Namespace
import javax.xml.stream.events.ProcessingInstruction
import javax.xml.stream.events.StartDocument
import javax.xml.stream.events.XMLEvent

/**
 * Shared delegate: [kind] selects what [get] provides, the other members act on [target].
 */
class TaggedDelegate : LoaderFactory, AssetFetcherFactory, ScrollStateListener, HeaderReader, Serializer, MenuCallback,
    MenuHoverListener, MenuModeCallback, XMLEventWriter, XMLStreamConstants, RemoteCall<Any, Any>, SuccessCallback,
    Provider {
    /**
     * get reads kind; no other method here looks at it.
     */
    val kind: Int
    /**
     * This is a var only so that cancelTimer can clear it to null after cancelling.
     */
    var target: Any?

    constructor(kind: Int) {
        this.kind = kind
        this.target = null
    }

    /**
     * The middle argument is dropped.
     */
    constructor(kind: Int, ignored: Any?, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(playlistPlaybackWatcher: PlaylistPlaybackWatcher) {
        this.kind = 6
        this.target = playlistPlaybackWatcher
    }

    constructor(manager: SessionManager) {
        this.kind = 0
        this.target = manager
    }

    constructor(followedChannelsManager: FollowedChannelsManager) {
        this.kind = 23
        this.target = followedChannelsManager
    }

    constructor(followedPlaylistsManager: PlaylistsSyncManager) {
        this.kind = 24
        this.target = followedPlaylistsManager
    }

    constructor(listenHistoryManager: ListenHistoryManager) {
        this.kind = 17
        this.target = listenHistoryManager
    }

    constructor(loggerImpl: LoggerImpl) {
        this.kind = 8
        this.target = loggerImpl
    }

    /**
     * Kind 2 with a fresh LookupCache per instance. get has no case for 2, so it falls to the
     * ScopedProvider branch.
     */
    constructor() {
        this.kind = 2
        this.target = LookupCache(500L)
    }

    constructor(uuid: UUID, version: Int, data: ByteArray, keyIds: Array<UUID>) {
        this.kind = 5
        this.target = uuid
    }

    /**
     * Closing a submenu also closes the root of its parent menu before the presenter's callback,
     * if any, is told.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        if (menu is SubMenuModel) {
            menu.parentMenu.rootMenu().close(false)
        }
        val callback = (target as ActionMenuHelper).callback
        callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    /**
     * Wraps source in a RegistrationCallback and hands it, with target as the
     * PublicKeyCredentialCreationOptions, to the client's service.
     */
    override fun accept(client: Any, source: TaskCompletionSource<Any>) {
        val fidoClient = client as zzp
        val callback = RegistrationCallback(source)
        (fidoClient.service as zzs).zzc(callback, target as PublicKeyCredentialCreationOptions)
    }

    /**
     * Translates one StAX event into the matching writer call. A start element recurses through
     * this same method for its namespaces and then its attributes, so they are written right after
     * writeStartElement, while the element is still open.
     */
    override fun add(event: XMLEvent) {
        val writer = target as ExtendedStreamWriter
        when (event.eventType) {
            XMLStreamConstants.START_ELEMENT -> {
                val element = event.asStartElement()
                val name = element.name
                writer.writeStartElement(name.prefix, name.localPart, name.namespaceURI)
                val namespaces = element.namespaces
                while (namespaces.hasNext()) {
                    add(namespaces.next() as Namespace)
                }
                val attributes = element.attributes
                while (attributes.hasNext()) {
                    add(attributes.next() as Attribute)
                }
            }
            XMLStreamConstants.END_ELEMENT -> writer.writeEndElement()
            XMLStreamConstants.PROCESSING_INSTRUCTION -> {
                val instruction = event as ProcessingInstruction
                writer.writeProcessingInstruction(instruction.target, instruction.data)
            }
            XMLStreamConstants.CHARACTERS -> {
                val characters = event.asCharacters()
                val data = characters.data
                // A characters event flagged as CDATA is written as a CDATA section; plain text
                // goes through writeCharacters, which escapes it.
                if (characters.isCData) {
                    writer.writeCData(data)
                } else {
                    writer.writeCharacters(data)
                }
            }
            XMLStreamConstants.COMMENT -> writer.writeComment((event as Comment).text)
            XMLStreamConstants.START_DOCUMENT -> {
                val document = event as StartDocument
                // Without an encoding only the version is written. With an encoding, the
                // standalone flag is added only when the event set it. In the last branch the
                // encoding comes first, as in XMLStreamWriter's two-argument form.
                if (!document.encodingSet()) {
                    writer.writeStartDocument(document.version)
                } else if (document.standaloneSet()) {
                    writer.writeStartDocument(document.version, document.characterEncodingScheme, document.isStandalone)
                } else {
                    writer.writeStartDocument(document.characterEncodingScheme, document.version)
                }
            }
            XMLStreamConstants.END_DOCUMENT -> writer.writeEndDocument()
            XMLStreamConstants.ENTITY_REFERENCE -> writer.writeEntityRef((event as EntityReference).name)
            XMLStreamConstants.ATTRIBUTE -> {
                val attribute = event as Attribute
                val name = attribute.name
                writer.writeAttribute(name.prefix, name.namespaceURI, name.localPart, attribute.value)
            }
            XMLStreamConstants.DTD -> writer.writeDTD((event as DTD).documentTypeDeclaration)
            XMLStreamConstants.CDATA -> writer.writeCData(event.asCharacters().data)
            XMLStreamConstants.NAMESPACE -> {
                val namespace = event as Namespace
                writer.writeNamespace(namespace.prefix, namespace.namespaceURI)
            }
            else -> {
                // Any other event type throws an XMLStreamException unless it is a b_2, whose
                // writeUsing is given the writer.
                if (event !is b_2) {
                    throw XMLStreamException("Don't know how to output event $event")
                }
                event.writeUsing(writer)
            }
        }
    }

    /**
     * Drains the reader, writing each event through add(event) until hasNext is false.
     */
    override fun add(reader: XMLEventReader) {
        while (reader.hasNext()) {
            add(reader.nextEvent())
        }
    }

    /**
     * Big-endian: the first byte read is the high byte, since Kotlin evaluates the left operand
     * first. For example, bytes 0x12 then 0x34 give 0x1234 = 4660. Either read can throw at end of
     * stream.
     */
    override fun readUInt16(): Int {
        return (readUInt8().toInt() shl 8) or readUInt8().toInt()
    }

    /**
     * Removes only the actions posted with this menu as token, which are the ones onHoverEnter
     * schedules.
     */
    override fun onHoverExit(menu: MenuModel, item: MenuItem) {
        (target as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    override fun close() {
        (target as ExtendedStreamWriter).close()
    }

    /**
     * The presenter's own menu is never handled here. Any other menu must be a SubMenuModel with a
     * non-null item, or the cast or !! throws. The callback decides, and the answer is false when
     * there is none.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val presenter = target as ActionMenuHelper
        if (menu === presenter.menu) {
            return false
        }
        // A submenu is expected to carry its item.
        (menu as SubMenuModel).item!!
        val callback = presenter.callback
        if (callback != null) {
            return callback.onOpenSubMenu(menu)
        }
        return false
    }

    override fun onStateChanged(state: Int) {}

    /**
     * InputStream.read returns 0..255 or -1. -1 becomes EndOfFileException, so callers never see a
     * negative byte.
     */
    override fun readUInt8(): Short {
        val read = (target as InputStream).read()
        if (read == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return read.toShort()
    }

    override fun flush() {
        (target as ExtendedStreamWriter).flush()
    }

    override fun onItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    /**
     * Kind 26 checks by cast that target is a SettingsModule and returns the shared
     * DefaultSettings. Kind 27 unwraps the repository provider. Kind 28 returns a new SearchState
     * on every call. Every other kind, including those the typed constructors set, requires a
     * ScopedProvider target.
     */
    override fun get(): Any? {
        return when (kind) {
            26 -> {
                target as SettingsModule
                DefaultSettings
            }
            27 -> {
                (target as FollowedChannelsRepositoryProvider).get() as FollowedChannelsRepositoryImpl
            }
            28 -> {
                target as SearchModule
                SearchState()
            }
            else -> {
                (target as ScopedProvider).get() as RecordsRepository
            }
        }
    }

    override fun getNamespaceContext(): NamespaceContext {
        return (target as ExtendedStreamWriter).namespaceContext
    }

    override fun getPrefix(uri: String): String? {
        return (target as ExtendedStreamWriter).getPrefix(uri)
    }

    override fun buildFetcher(manager: AssetManager, path: String): d_2 {
        return j(manager, path, 1)
    }

    /**
     * Writes the list size as an int and then each element through the ElementSerializer in
     * target. A null list writes a size of 0 and no elements. For example, [a, b] writes 2, then
     * a, then b.
     */
    override fun encode(stream: OutputStream, value: Any?) {
        val list = value as List<*>?
        val output: DataOutputStream = SharedDataOutputStream(stream, 3)
        val size = list?.size ?: 0
        output.writeInt(size)
        for (i in 0 until size) {
            (target as ElementSerializer).encode(stream, list!![i])
        }
        output.flush()
    }

    /**
     * Mirrors encode: reads the count, then decodes exactly that many elements in order. A count
     * of 0 gives an empty list.
     */
    override fun decode(stream: InputStream): Any {
        val count = SharedDataInputStream(stream, 3).readInt()
        val list = ArrayList<Any?>(count)
        for (i in 0 until count) {
            list.add((target as ElementSerializer).decode(stream))
        }
        return list
    }

    /**
     * Host entries prepare the menu only when there is no presenter or its overflow is not
     * showing. The Toolbar's own callback is told in either case.
     */
    override fun onModeChange(menu: MenuModel) {
        val toolbar = target as Toolbar
        val presenter: ActionMenuHelper? = toolbar.a.L
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (provider in toolbar.b0.providers as CopyOnWriteArrayList<MenuHostEntry>) {
                provider.prepare(menu)
            }
        }
        val menuCallback = toolbar.j0
        menuCallback?.onModeChange(menu)
    }

    // Reads until byteCount bytes arrived or the stream ends; fails only if nothing could be read.
    override fun readBytes(byteCount: Int, buffer: ByteArray): Int {
        // For example, byteCount 10 from a stream that yields 4 bytes and then ends returns 4. A
        // stream already at its end throws instead of returning 0.
        var total = 0
        var lastRead = 0
        while (total < byteCount) {
            lastRead = (target as InputStream).read(buffer, total, byteCount - total)
            if (lastRead == -1) {
                break
            }
            total += lastRead
        }
        if (total == 0 && lastRead == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return total
    }

    override fun onPositionSelected(position: Int) {}

    override fun onScrolled(position: Int, offset: Float) {}

    /**
     * Clears every pending hover action. If menu is one of the shown menus, a DelayedAction is
     * posted for 200 ms after the current uptime, with the next shown menu, or null when menu is
     * the last one. A menu that is not shown gets nothing posted. menu is the token, so
     * onHoverExit can cancel the action.
     */
    override fun onHoverEnter(menu: MenuModel, item: MenuEntry) {
        val popup = target as CascadingPopup
        val handler = popup.handler
        handler.removeCallbacksAndMessages(null)
        val shownMenus = popup.shownMenus
        val size = shownMenus.size
        var index = -1
        for (i in 0 until size) {
            if (menu === (shownMenus[i] as ShownMenu).menu) {
                index = i
                break
            }
        }
        if (index == -1) {
            return
        }
        val nextIndex = index + 1
        val next = if (nextIndex < shownMenus.size) shownMenus[nextIndex] as ShownMenu else null
        handler.postAtTime(DelayedAction(2, this, next, item, menu, false), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onSuccess(result: Any?) {
        // A null result is stored as null rather than as false.
        val value = result as Boolean?
        (target as FlagHolder).value = value
    }

    fun cancelTimer() {

        // Locking on this lets only one concurrent caller cancel the timer. Clearing target makes
        // any later call do nothing.
        synchronized(this) {
            val t: Timer? = target as Timer?
            if (t != null) {
                t.cancel()
                target = null
            }
        }
    }

    fun createLoadState(): ReadableState {
        val h = StateHolder.get()
        // With exactly one holder entry the state is returned already true. Otherwise a false
        // state is registered through a LoadListener that holds it and this delegate.
        return if (h.count() == 1) {
            ImmediateState(true)
        } else {
            val st = androidx.compose.runtime.d_2.i(false)
            h.register(LoadListener(st, this))
            st
        }
    }

    fun logEvent(bundle: Bundle, name: String) {
        // When the gate is off the event is dropped without touching target.
        if (LoggingGate.isEnabled()) {
            (target as LoggerImpl).log(bundle, name)
        }
    }

    override fun setDefaultNamespace(uri: String) {
        (target as ExtendedStreamWriter).setDefaultNamespace(uri)
    }

    override fun setNamespaceContext(context: NamespaceContext) {
        (target as ExtendedStreamWriter).namespaceContext = context
    }

    override fun setPrefix(prefix: String, uri: String) {
        (target as ExtendedStreamWriter).setPrefix(prefix, uri)
    }

    // Falls back to single-byte reads when the stream refuses to skip.
    override fun skip(total: Long): Long {
        // A negative count skips nothing. For example, for total 10, a skip that returns 0 is
        // followed by one read; if that byte exists it counts as 1, and if the stream has ended
        // the loop stops. The result is the number actually passed over.
        val stream = target as InputStream
        if (total < 0L) {
            return 0L
        }
        var remaining = total
        while (remaining > 0L) {
            var skipped = stream.skip(remaining)
            if (skipped <= 0L) {
                if (stream.read() == -1) {
                    break
                }
                skipped = 1L
            }
            remaining -= skipped
        }
        return total - remaining
    }

    override fun build(registry: LoaderRegistry): Loader {
        // Passes target as the AssetManager and this delegate itself as the third argument. The
        // registry is not used.
        return AssetLoader(0, target as AssetManager, this)
    }
}
