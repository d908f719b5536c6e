/*
 * Declares an abstract base whose subclasses must supply lifecycle, key, display, lookup and
 * compare-and-set hooks, plus a companion of static helpers. The helpers are of two kinds. Plain
 * functions read a packet timestamp, merge styles from a map, map a ProductDto, find a resource id
 * by reflection, build a Facebook Graph request and pack bits. Composable functions build premium,
 * feedback, grid and playlist UI. Every composable opens a restart group, folds per-parameter
 * change bits into dirty, skips its body when all slots report unchanged and the composer is
 * skipping, otherwise emits groups and nodes, and finally registers a restart lambda carrying its
 * arguments. Every group or node start must be closed by its matching end in reverse order,
 * because the Composer's slot table is the state all these functions share.
 */
package na

import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.compose.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import app.ui.content.k1_2
import app.ui.content.x_2
import app.ui.content.y0_2
import app.coroutine.f0_2
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import app.dispatch.a0_2
import app.dispatch.g2_2
import app.compose.k_2
import app.compose.n_2
import premium.banner.i_2
import premium.banner.j
import app.common.m_2
import com.obrezo.framework.networking.dataTransferObjects.ProductDto
import com.obrezo.jr.R
import com.facebook.AccessToken
import com.google.android.gms.cast.framework.media.internal.ResourceProvider
import d2.u0_2
import e1.j2_2
import e1.p0_2
import f0.d2_2
import f0.q1
import f0.s1_2
import f0.w1_2
import f0.y_2
import app.billing.v0_2
import gz.b0_2
import h1.a3_2
import h1.x2_2
import app.ui.lazy.h_2
import app.ui.lazy.u_2
import app.ui.lazy.v_2
import iv.t1_2
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Locale
import l3.l_2
import my.g
import v6.q_2
import w8.f_2
import app.library.r_2
import x2.i1_2
import app.ui.components.a1_2
import app.content3.s_2

/**
 * The class has an empty constructor and no fields, so all instance behaviour comes from
 * subclasses. A subclass must implement every abstract member before it can be instantiated; the
 * open members give an empty body, false or null.
 */
abstract class AppDelegateBase() {
    /**
     * Has an empty body, so overriding is optional; a subclass that leaves it alone gets no start
     * behaviour.
     */
    open fun onStart() {}
    abstract fun onPause()
    abstract fun onReady()
    /**
     * Returns a Boolean per key so each implementation reports its own outcome; nothing in this
     * class calls it.
     */
    abstract fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
    /**
     * Both lookups take the same ou.n_2 owner and return a nullable result, so callers must handle
     * an owner that has no node or no state.
     */
    abstract fun getNodeFor(owner: ou.n_2): ou.m_2?
    abstract fun getStateFor(owner: ou.n_2): ou.d_2?
    abstract fun getHostContext(): Context?
    abstract fun setVisible(visible: Boolean)
    abstract fun setIcon(icon: Int)
    abstract fun setIconDrawable(icon: Drawable?)
    abstract fun setTitle(title: CharSequence?)
    abstract fun setLocked(locked: Boolean)
    abstract fun setAnimationsEnabled(enabled: Boolean)
    /**
     * The three compareAndSet methods share one shape: an owner, the value the caller expects and
     * the replacement, with a Boolean result. The base class gives them no behaviour, so a caller
     * that gets false cannot assume the update happened and must decide for itself whether to read
     * again and retry.
     */
    abstract fun compareAndSetState(owner: ou.n_2, expected: ou.d_2?, update: ou.d_2?): Boolean
    abstract fun compareAndSetValue(owner: ou.n_2, expected: Any?, update: Any?): Boolean
    abstract fun compareAndSetNode(owner: ou.n_2, expected: ou.m_2?, update: ou.m_2?): Boolean
    /**
     * Both parameters of setNext and setThread are nullable, so implementations must accept a null
     * node as well as a null next node or thread.
     */
    abstract fun setNext(node: ou.m_2?, next: ou.m_2?)
    abstract fun setThread(node: ou.m_2?, thread: Thread?)
    abstract fun getItemCount(): Int
    abstract fun onDetach()
    abstract fun onFinish()
    abstract fun setHighlighted(highlighted: Boolean)
    abstract fun onSelectionCleared()
    abstract fun isTransitioning(): Boolean

    /**
     * Both defaults answer false, so a subclass that overrides neither is reported as not playable
     * and not visible to the user.
     */
    open fun isPlayable(): Boolean = false
    open fun isVisibleToUser(): Boolean = false

    /**
     * Returns false unless overridden. It is separate from onKeyDown, which also receives the key
     * code and has no default body.
     */
    open fun onKeyEvent(event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Answers false unless a subclass overrides it.
     */
    open fun isSwipeEnabled(): Boolean = false

    /**
     * Returns null unless overridden, so any caller must handle the case where no delegate is
     * created.
     */
    open fun createDelegate(callback: fo.b0_2?): m.a_2? = null

    companion object {
        /**
         * Equals Long.MIN_VALUE + 1. readPacketTimestamp builds its result from at most 33
         * non-negative bits, so a real timestamp can never equal this marker.
         */
        private const val TIME_UNSET = -9223372036854775807L

        @JvmStatic
        fun map(flow: g, transform: (Any?) -> Any?): f0_2 {
            // Wraps the flow and transform in f0_2. The constant 9 is passed through as the third
            // constructor argument and is the only thing this helper adds.
            return f0_2(flow, transform, 9)
        }

        /**
         * Reads the 33-bit clock value from the adaptation field of the packet at [position],
         * or returns [TIME_UNSET] when the packet doesn't carry one for [pid].
         */
        @JvmStatic
        fun readPacketTimestamp(packet: q_2, position: Int, pid: Int): Long {
            // After the call on packet.M, every check below that fails returns TIME_UNSET instead
            // of throwing, so callers must compare the result with that marker.
            packet.M(position)
            // The count from packet.a() must be at least 5 before packet.m() is called at all.
            if (packet.a() < 5) {
                return TIME_UNSET
            }
            // header is tested three ways. Bit 0x800000 must be clear, the bits in 0x1fff00
            // shifted right by 8 must equal pid, and bit 0x20 must be set. Example: header
            // 0x001120 with pid 0x11 passes all three, since 0x001120 and 0x1fff00 is 0x1100 and
            // shifting that right by 8 gives 0x11.
            val header = packet.m()
            if ((0x800000 and header) != 0) {
                return TIME_UNSET
            }
            // The mask keeps only 13 bits, so a pid above 0x1fff can never match and always yields
            // TIME_UNSET.
            if (((0x1fff00 and header) shr 8) != pid) {
                return TIME_UNSET
            }
            // All four conditions must hold: bit 0x20 of header, packet.z() at least 7, packet.a()
            // at least 7, and bit 0x10 of packet.z(). && stops at the first false, so z() and a()
            // are not consulted when bit 0x20 is clear.
            if ((header and 0x20) != 0 && packet.z() >= 7 && packet.a() >= 7 && (packet.z() and 0x10) == 16) {
                // Six bytes are copied, but only bytes 0 to 4 enter the result below; byte 5 never
                // contributes.
                val clockBytes = ByteArray(6)
                packet.k(0, clockBytes, 6)
                // Each byte is masked with 0xff before shifting, so a negative Byte cannot
                // sign-extend into the Long. Bytes 0 to 3 fill bits 32 down to 1 and the top bit
                // of byte 4 fills bit 0, 33 bits in all, so the largest result is 2^33 - 1.
                // Example: bytes 00 00 00 01 80 give (1 shl 1) or (0x80 shr 7) = 2 + 1 = 3.
                return ((clockBytes[0].toLong() and 0xffL) shl 25) or
                    ((clockBytes[1].toLong() and 0xffL) shl 17) or
                    ((clockBytes[2].toLong() and 0xffL) shl 9) or
                    ((clockBytes[3].toLong() and 0xffL) shl 1) or
                    ((clockBytes[4].toLong() and 0xffL) shr 7)
            }
            return TIME_UNSET
        }

        /**
         * Each id is looked up in styleMap and the entry, including null for an id missing from
         * the map, is passed to f_2.a on either a new f_2 or the given style. With a null style,
         * null ids return null, one id returns the map entry itself rather than a copy, several
         * ids return a new f_2, and an empty array falls through and returns null. A non-null
         * style is always returned, after a has been called once per id.
         */
        @JvmStatic
        fun resolveStyles(style: f_2?, ids: Array<String>?, styleMap: Map<String, *>): f_2? {
            if (style == null) {
                if (ids == null) {
                    return null
                }
                if (ids.size == 1) {
                    // The cast throws ClassCastException if the map holds a value of another type
                    // under this id; a missing id simply returns null.
                    return styleMap[ids[0]] as f_2?
                }
                if (ids.size > 1) {
                    val chained = f_2()
                    // Calls happen in array order. With ids ["a", "b"], a(styleMap["a"]) runs
                    // before a(styleMap["b"]), so the order of ids decides the order in which
                    // entries reach the new f_2.
                    for (id in ids) {
                        chained.a(styleMap[id] as f_2?)
                    }
                    return chained
                }
            } else {
                // The one-id and many-id branches both call a once per id on the given style. Null
                // or empty ids leave style untouched, and it is returned unchanged at the end.
                if (ids != null && ids.size == 1) {
                    style.a(styleMap[ids[0]] as f_2?)
                    return style
                }
                if (ids != null && ids.size > 1) {
                    for (id in ids) {
                        style.a(styleMap[id] as f_2?)
                    }
                }
            }
            return style
        }

        /**
         * Arguments are positional. v0_2 receives dto fields a to g, then j, then the converted h,
         * then i and k to o. Because j comes before h and i, reordering either list silently moves
         * values into the wrong properties. A null dto.h becomes null without calling xx.a_2.F.
         */
        @JvmStatic
        fun toProduct(dto: ProductDto): v0_2 {
            return v0_2(
                dto.a, dto.b, dto.c, dto.d, dto.e, dto.f, dto.g, dto.j,
                dto.h?.let { xx.a_2.F(it) }, dto.i, dto.k, dto.l, dto.m, dto.n, dto.o
            )
        }

        /**
         * Only builds an m_2 from the fragment and the factory; the factory is not called here.
         */
        @JvmStatic
        fun viewBinding(fragment: androidx.fragment.app.b_2, viewBindingFactory: (Any?) -> Any?): m_2 {
            return m_2(fragment, viewBindingFactory)
        }

        /**
         * Calls the static findResourceByName on ResourceProvider through reflection, with a null
         * receiver because the method is static. A non-null Int result is returned as is. A null
         * result, or any of the four caught reflection exceptions, gives 0 instead, so callers
         * cannot tell a missing resource from a failed lookup. Exceptions of other types still
         * propagate.
         */
        @JvmStatic
        fun findResourceByName(name: String?): Int {
            try {
                // getMethod finds only public methods, matched here by name and a single String
                // parameter.
                val resourceId = ResourceProvider::class.java
                    .getMethod("findResourceByName", String::class.java)
                    .invoke(null, name) as Int?
                if (resourceId != null) {
                    return resourceId
                }
            } catch (e: ClassNotFoundException) {
                // Cast resources unavailable; fall back to 0.
            } catch (e: NoSuchMethodException) {
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            }
            return 0
        }

        /**
         * Draws the sticky banner only when state is an i_2 and a remembered offset derived from
         * listState is above zero; otherwise it emits empty groups. dirty holds one three-bit slot
         * per parameter: state adds 4 if changed and 2 if not, listState 32 or 16, and onClick 256
         * or 128.
         */
        @JvmStatic
        fun stickyUpsellBanner(state: j, listState: u_2, onClick: () -> Unit, composer: Composer, changed: Int) {
            val composerImpl = composer as Composer
            composerImpl.startRestartGroup(2059063838)
            val dirty = (if (composerImpl.changedInstance(state)) 4 else 2) or changed or
                (if (composerImpl.changed(listState)) 32 else 16) or (if (composerImpl.changedInstance(onClick)) 256 else 128)
            // 0x93 keeps bit 0 plus the bits worth 2, 16 and 128. The result equals 146 (2 + 16 +
            // 128) only when those three bits are set and bit 0 is clear. Only then, and only
            // while the composer is skipping, is the body replaced by skipToGroupEnd.
            if (((dirty and 0x93) != 146 || !composerImpl.skipping)) {
                if (state is i_2) {
                    // Two replace groups are opened here. The inner one wraps only the height
                    // lookup and is closed right away; the outer one is closed after the draw
                    // decision, so starts and ends must stay paired if steps are added.
                    composerImpl.startReplaceGroup(848074757)
                    composerImpl.startReplaceGroup(-1219567897)
                    // bannerHeightPx comes from the object read through i1_2.h, passed the banner
                    // height dimension through m0. It is captured in the remembered value below.
                    val bannerHeightPx = (composerImpl.consume(i1_2.h) as t3.c_2)
                        .m0(wp.f_2.B(composerImpl, R.dimen.component__premium_upsell_sticky_banner__height))
                    composerImpl.endReplaceGroup()
                    // invalid is true only when listState's slot holds 32, the changed value. The
                    // remembered value is rebuilt then, or when nothing is stored yet. A new
                    // bannerHeightPx alone does not trigger a rebuild, because it is not part of
                    // this check.
                    val invalid = (dirty and 0x70) == 32
                    var value = composerImpl.rememberedValue()
                    if (invalid || value === Composer.Empty) {
                        value = androidx.compose.runtime.d_2.d(bd.i_2(listState, bannerHeightPx, 0))
                        composerImpl.updateRememberedValue(value)
                    }
                    val offset = value as x2_2
                    // A zero or negative offset skips drawing but still opens and closes an empty
                    // group. The mask 0x38e forwarded below keeps the slots of state (0xe) and
                    // onClick (0x380) and clears listState's slot (0x70), whose position the
                    // modifier argument takes.
                    if ((offset.value as Number).toFloat() > 0.0f) {
                        composerImpl.startReplaceGroup(848433985)
                        val offsetValue = (offset.value as Number).toFloat()
                        t1_2.q(state, a2.i_2.a(Modifier, offsetValue), onClick, composerImpl, dirty and 0x38e)
                        composerImpl.endReplaceGroup()
                    } else {
                        // Each branch opens a replace group with its own key, so switching between
                        // showing and hiding the banner replaces that region of the slot table
                        // instead of reusing slots laid out by the other branch.
                        composerImpl.startReplaceGroup(848621380)
                        composerImpl.endReplaceGroup()
                    }
                    composerImpl.endReplaceGroup()
                } else {
                    composerImpl.startReplaceGroup(848627332)
                    composerImpl.endReplaceGroup()
                }
            } else {
                composerImpl.skipToGroupEnd()
            }
            // endRestartGroup may return null. Only a non-null scope receives the g2_2 lambda,
            // which rebuilds this call from the same three arguments and the caller's changed
            // value.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateScope(g2_2(state, listState, onClick, changed, 1) as (Composer, Int) -> Unit)
            }
        }

        /**
         * Lays out gridItems in a lazy grid. Bits of defaults mark parameters to replace: 2 for
         * gridState, 4 for contentPadding, 8 for spanProvider and 0x10 for keyProvider; gridItems
         * and contentRenderer have no default. Each slot of dirty is computed only when the
         * caller's changed leaves that slot at zero.
         */
        @JvmStatic
        fun contentGrid(
            gridItems: List<*>,
            gridState: u_2?,
            contentPadding: q1?,
            spanProvider: ((Any?, Any?) -> Any?)?,
            keyProvider: ((Any?) -> Any?)?,
            contentRenderer: p1.d_2,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val composerImpl = composer as Composer
            composerImpl.startRestartGroup(1509859693)
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.changedInstance(gridItems)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                // A defaulted gridState always records 16, the unchanged value, even if a value
                // was passed, because the real default is produced later in the defaults block.
                dirty = dirty or (if ((defaults and 2) == 0 && composerImpl.changed(gridState)) 32 else 16)
            }
            val paddingDefault = defaults and 4
            var padding = contentPadding
            if (paddingDefault != 0) {
                // A defaulted padding, span or key sets both bits of its slot (0x180, 0xc00,
                // 0x6000). Each of these contains the lower bit the skip check tests (128, 1024,
                // 8192), so a defaulted parameter never prevents skipping.
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.changed(contentPadding)) 256 else 128)
            }
            val spanDefault = defaults and 8
            var span = spanProvider
            if (spanDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(spanProvider)) 2048 else 1024)
            }
            val keyDefault = defaults and 0x10
            var key = keyProvider
            if (keyDefault != 0) {
                dirty = dirty or 0x6000
            } else if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(keyProvider)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(contentRenderer)) 131072 else 65536)
            }
            // 0x12493 keeps bit 0 plus the bits worth 2, 16, 128, 1024, 8192 and 65536. Their sum
            // without bit 0 is 74898, so the body is skipped only when every slot carries its
            // lower bit, bit 0 is clear and the composer is skipping.
            val state: u_2?
            if (((0x12493 and dirty) != 74898 || !composerImpl.skipping)) {
                composerImpl.startDefaults()
                // When bit 0 of changed is set and the composer reports defaults as still valid,
                // the defaults are not recomputed. The passed gridState is kept, and padding, span
                // and key stay as passed, which may be null.
                if ((changed and 1) != 0 && !composerImpl.defaultsInvalid) {
                    composerImpl.skipToGroupEnd()
                    state = gridState
                } else {
                    // Otherwise each defaulted value is produced here, v_2.a(composerImpl) for the
                    // state and f0.d_2.d(0.0f, 3) for the padding, while parameters without a
                    // default bit keep the caller's values.
                    state = if ((defaults and 2) != 0) v_2.a(composerImpl) else gridState
                    padding = if (paddingDefault != 0) f0.d_2.d(0.0f, 3) else padding
                    val empty = Composer.Empty
                    // The default span and key lambdas are built only when the stored value is
                    // Composer.Empty. After that they are reused, and nothing else rebuilds them.
                    if (spanDefault != 0) {
                        // rememberedValue reads slots by position. This block must stay ahead of
                        // the key block, or each would read the lambda stored by the other and
                        // fail the cast below.
                        var value = composerImpl.rememberedValue()
                        if (value === empty) {
                            value = a1.o_2(15)
                            composerImpl.updateRememberedValue(value)
                        }
                        span = value as (Any?, Any?) -> Any?
                    }
                    if (keyDefault != 0) {
                        var value = composerImpl.rememberedValue()
                        if (value === empty) {
                            value = x_2(12)
                            composerImpl.updateRememberedValue(value)
                        }
                        key = value as (Any?) -> Any?
                    }
                }
                composerImpl.endDefaults()
                // The grid content is a composable lambda from p1.i_2.c that captures the resolved
                // state, span, padding, items, key and renderer. The flags 3072 and 7 are
                // constants, so no change bits from this call are forwarded.
                f0.d_2.a(
                    null, null,
                    p1.i_2.c(-2019456317, bd.m_2(state, span, padding, gridItems, key, contentRenderer), composerImpl),
                    composerImpl, 3072, 7
                )
            } else {
                // On skip the passed gridState is recorded as state so the restart lambda has a
                // value; padding, span and key stay exactly as passed.
                composerImpl.skipToGroupEnd()
                state = gridState
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                // n_2 receives the resolved values, not the raw arguments, together with the
                // caller's changed and defaults. On restart the default bits are therefore still
                // set and the defaults block runs its checks again.
                scope.updateScope(n_2(gridItems, state, padding, span, key, contentRenderer, changed, defaults) as (Composer, Int) -> Unit)
            }
        }

        /**
         * Renders one grid item whose content is item.a. Content of type uj.a_2 is wrapped by
         * np.m_2.c together with actions and item.c, with the renderer deferred into a composable
         * lambda; any other content goes straight to contentRenderer.f. The slots are itemScope
         * 0xe, item 0x70, actions 0x380 and contentRenderer 0x1c00.
         */
        @JvmStatic
        fun contentItem(itemScope: h_2, item: s_2, actions: b0_2, contentRenderer: p1.d_2, composer: Composer, changed: Int) {
            val content = item.a
            val composerImpl = composer as Composer
            composerImpl.startRestartGroup(-2005609604)
            // itemScope and actions are compared with changed, which uses equals, while item and
            // contentRenderer use changedInstance, which uses identity, so an equal but new item
            // still counts as changed.
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.changed(itemScope)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(item)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.changed(actions)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(contentRenderer)) 2048 else 1024)
            }
            // 0x493 keeps bit 0 plus the bits worth 2, 16, 128 and 1024, and 1170 is 2 + 16 + 128
            // + 1024, so the body is skipped only when all four slots read unchanged and bit 0 is
            // clear.
            if (((dirty and 0x493) != 1170 || !composerImpl.skipping)) {
                if (content is uj.a_2) {
                    composerImpl.startReplaceGroup(1049498984)
                    // (dirty and 0xe) forwards itemScope's slot as the first argument. ((dirty shr
                    // 3) and 0x70) moves the actions slot from 0x380 down to 0x70 to match its
                    // second position. 0x180000 is a fixed constant.
                    np.m_2.c(
                        itemScope, actions, item.c, null, false, null,
                        p1.i_2.c(1499101274, bd.j(contentRenderer, itemScope, item, 0), composerImpl), composerImpl,
                        (dirty and 0xe) or 0x180000 or ((dirty shr 3) and 0x70)
                    )
                    composerImpl.endReplaceGroup()
                } else {
                    composerImpl.startReplaceGroup(1049540509)
                    // ((dirty shr 3) and 0x380) moves the renderer's own slot from 0x1c00 down to
                    // 0x380, and (dirty and 0xe) keeps itemScope's slot. No change bits are
                    // forwarded for content.
                    contentRenderer.f(itemScope, content, composerImpl, ((dirty shr 3) and 0x380) or (dirty and 0xe))
                    composerImpl.endReplaceGroup()
                }
            } else {
                composerImpl.skipToGroupEnd()
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateScope(k_2(itemScope, item, actions, contentRenderer, changed, 0) as (Composer, Int) -> Unit)
            }
        }

        /** Packs two floats into one long, [first] in the high 32 bits. */
        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            // toLong sign-extends negative raw bits, so the low half is masked with 0xffffffff
            // before the or. The high half needs no mask because shl 32 pushes the extension out.
            // Example: packFloats(1f, -1f) joins raw bits 0x3F800000 and 0xBF800000 into
            // 0x3F800000BF800000.
            val high = first.toRawBits().toLong()
            return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        /**
         * Draws an outlined button around an icon, a label and an optional caption. The defaults
         * bit 2 replaces iconRes with null and bit 4 replaces caption with null; both replacements
         * happen only inside the body that is not skipped. The slots are modifier 0xe, iconRes
         * 0x70, caption 0x380, label 0x1c00 and onClick 0xe000.
         */
        @JvmStatic
        fun feedbackDialogButton(
            modifier: Modifier,
            iconRes: Int?,
            caption: String?,
            label: String,
            onClick: () -> Unit,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            val composerImpl = composer as Composer
            composerImpl.startRestartGroup(-156780237)
            // modifier, iconRes, label and onClick always get freshly computed bits; only caption
            // honours a slot the caller already set in changed.
            val modifierDirty = (if (composerImpl.changed(modifier)) 4 else 2) or changed
            val iconDefault = defaults and 2
            var dirty: Int
            var icon = iconRes
            if (iconDefault != 0) {
                // A defaulted icon gets 0x30, which contains the 16 the skip check tests, so a
                // defaulted icon never blocks skipping.
                dirty = modifierDirty or 0x30
            } else {
                dirty = modifierDirty or (if (composerImpl.changed(iconRes)) 32 else 16)
            }
            val captionDefault = defaults and 4
            var captionText = caption
            if (captionDefault != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.changed(caption)) 256 else 128)
            }
            val fullDirty = dirty or (if (composerImpl.changed(label)) 2048 else 1024) or
                (if (composerImpl.changedInstance(onClick)) 16384 else 8192)
            // 0x2493 keeps bit 0 plus the bits worth 2, 16, 128, 1024 and 8192, and 9362 is their
            // sum without bit 0, one lower bit for each of the five slots.
            if (((fullDirty and 0x2493) != 9362 || !composerImpl.skipping)) {
                if (iconDefault != 0) {
                    icon = null
                }
                if (captionDefault != 0) {
                    captionText = null
                }
                val horizontalPadding = 12f
                val verticalPadding = 10f
                // The padding passes 12 and 10 twice, as (12, 10, 12, 10). The shape and border
                // below take their corner radius, stroke width and stroke colour from dimension
                // and colour resources.
                val padding = s1_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                val shape = n0.f_2.a(wp.f_2.B(composerImpl, R.dimen.component__feedback_dialog_button__corner_radius))
                val border = z.n_2.a(
                    wp.f_2.B(composerImpl, R.dimen.component__feedback_dialog_button__stroke_width),
                    composerImpl.compose { colorResource(R.color.component__feedback_dialog_button__stroke) }
                )
                // ((fullDirty shr 12) and 0xe) moves onClick's slot from 0xe000 to 0xe for the
                // first argument, and ((fullDirty shl 3) and 0x70) moves modifier's slot from 0xe
                // to 0x70 for the second; 0x30c00000 and 292 are constants. The background and
                // label colours are each passed twice to e1.a_2.
                p0_2.a(
                    onClick, modifier, false, shape,
                    e1.a_2(
                        composerImpl.compose { colorResource(R.color.component__feedback_dialog_button__background) },
                        composerImpl.compose { colorResource(R.color.component__feedback_dialog_button__label) },
                        composerImpl.compose { colorResource(R.color.component__feedback_dialog_button__background) },
                        composerImpl.compose { colorResource(R.color.component__feedback_dialog_button__label) }
                    ),
                    null, border, padding, null,
                    p1.i_2.c(-1108139197, k1_2(icon, label, captionText), composerImpl), composerImpl,
                    ((fullDirty shr 12) and 0xe) or 0x30c00000 or ((fullDirty shl 3) and 0x70), 292
                )
            } else {
                composerImpl.skipToGroupEnd()
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                // The lambda gets icon and captionText after any default nulling, plus the
                // caller's defaults, so the nulling happens again on restart.
                scope.updateScope(mc.d_2(modifier, icon, captionText, label, onClick, changed, defaults) as (Composer, Int) -> Unit)
            }
        }

        /**
         * Has one slot, for onResponse. (dirty and 3) equals 2 only when that slot reads unchanged
         * and bit 0 is clear. The body passes a constant 313f, a padding of 24 and 28 and a
         * composable built from a0_2(onResponse, 1) to ms.e_2.a; onResponse itself is not called
         * here.
         */
        @JvmStatic
        fun feedbackDialog(onResponse: (Any?) -> Unit, composer: Composer, changed: Int) {
            val composerImpl = composer as Composer
            composerImpl.startRestartGroup(1364774289)
            val dirty = (if (composerImpl.changedInstance(onResponse)) 4 else 2) or changed
            if (((dirty and 3) != 2 || !composerImpl.skipping)) {
                val horizontalPadding = 24f
                val verticalPadding = 28f
                ms.e_2.a(
                    313f, s1_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding),
                    p1.i_2.c(1747596900, a0_2(onResponse, 1), composerImpl), composerImpl, 438
                )
            } else {
                composerImpl.skipToGroupEnd()
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateScope(a3_2(onResponse, changed, 1) as (Composer, Int) -> Unit)
            }
        }

        /**
         * Builds two nested layout nodes. The outer one is clipped to an 8-radius shape and
         * bordered, 1 wide, in the gift border colour. The inner one is padded by 16 and holds the
         * gift icon, a gap and the message text. giftCount is the only parameter, so it alone
         * decides whether the body can be skipped.
         */
        @JvmStatic
        fun premiumOnlyGiftMessage(giftCount: Int, composer: Composer, changed: Int) {
            val composerImpl = composer as Composer
            composerImpl.startRestartGroup(-607646255)
            val dirty = (if (composerImpl.changed(giftCount)) 4 else 2) or changed
            if (((dirty and 3) != 2 || !composerImpl.skipping)) {
                val cornerRadius = 8f
                val clipShape = n0.f_2.a(cornerRadius)
                val root = Modifier
                val clipped = a2.i_2.b(root, clipShape)
                val borderColor = composerImpl.compose { colorResource(R.color.premium_only_announcement_dialog__gift_border) }
                val borderShape = n0.f_2.a(cornerRadius)
                val borderBrush = u0_2(borderColor)
                val boxModifier = clipped.e(z.s_2(1, borderBrush, borderShape))
                val boxPolicy = f0.q_2.d(w1.c_2.a, false)
                val boxKeyHash = composerImpl.compoundKeyHash
                val boxLocals = composerImpl.currentCompositionLocalMap
                val boxMaterialized = composerImpl.materialize(boxModifier)
                // The factory is fetched once and reused for both nodes. While the composer is
                // inserting, createNode builds a node; otherwise useNode takes the existing node
                // at this position. The four setters then run either way, so a reused node gets
                // its policy, locals, key hash and modifier refreshed.
                val constructor = LayoutNodes.factory()
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = w2.g.f
                LayoutNodes.setMeasurePolicy(composerImpl, boxPolicy)
                val setLocals = w2.g.e
                LayoutNodes.setLocals(composerImpl, boxLocals)
                val setKeyHash = w2.g.g
                LayoutNodes.setKeyHash(composerImpl, boxKeyHash)
                val onAttach = w2.g.h
                val setModifier = w2.g.d
                LayoutNodes.setModifier(composerImpl, boxMaterialized)
                val innerPadding = 16f
                // The inner node's modifier starts from the plain root, not from the clipped and
                // bordered chain, which stays on the outer node.
                val rowModifier = f0.d_2.y(root, innerPadding)
                val verticalAlignment = w1.c_2.C
                val rowPolicy = w1_2.a(f0.j.a, verticalAlignment, composerImpl, 48)
                val rowKeyHash = composerImpl.compoundKeyHash
                val rowLocals = composerImpl.currentCompositionLocalMap
                val rowMaterialized = composerImpl.materialize(rowModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                LayoutNodes.setMeasurePolicy(composerImpl, rowPolicy)
                LayoutNodes.setLocals(composerImpl, rowLocals)
                LayoutNodes.setKeyHash(composerImpl, rowKeyHash)
                LayoutNodes.setModifier(composerImpl, rowMaterialized)
                z.n_2.c(
                    composerImpl.compose { painterResource(R.drawable.ic_premium_only_gift) }, null, null, null, null, 0.0f, null,
                    composerImpl, 56, 124
                )
                // The gap between icon and text is built from d2_2.l with the same innerPadding
                // value of 16.
                f0.d_2.g(composerImpl, d2_2.l(root, innerPadding))
                // giftCount is the only format argument passed to the gift message string
                // resource.
                val message = xx.a_2.D(
                    R.string.premium_only_announcement_gift_message, arrayOf<Any?>(giftCount), composerImpl
                )
                // Text size and line height come from dimension resources; the remaining arguments
                // to j2_2.a are constants or null.
                val textSize = xe.d_2.M(R.dimen.textstyle__body_medium__textsize, composerImpl, 0)
                val lineHeight = xe.d_2.M(R.dimen.textstyle__body_medium__line_height, composerImpl, 0)
                j2_2.a(
                    message, null, composerImpl.compose { colorResource(R.color.premium_only_announcement_dialog__gift_text) },
                    textSize, null, me.a_2.a.b as l_2, 0L, null, lineHeight, 0, false, 0, 0, null, composerImpl,
                    0, 0, 259946
                )
                // The first endNode closes the inner node and the second the outer, matching the
                // two startReusableNode calls in reverse.
                composerImpl.endNode()
                composerImpl.endNode()
            } else {
                composerImpl.skipToGroupEnd()
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateScope(ce.n_2(giftCount, changed, 0) as (Composer, Int) -> Unit)
            }
        }

        /**
         * Stacks an optional count header above content chosen by state in one node. The slots are
         * countText 0xe, state 0x70, onPlaylistClick 0x380, onPlaylistPlayClick 0x1c00,
         * onPlaylistMenuClick 0xe000 and onBrowseClick 0x70000; the skip check below uses the same
         * six-slot test as contentGrid.
         */
        @JvmStatic
        fun followedPlaylistsContent(
            countText: String?,
            state: wk.t_2,
            onPlaylistClick: (Any?) -> Unit,
            onPlaylistPlayClick: (Any?) -> Unit,
            onPlaylistMenuClick: (Any?) -> Unit,
            onBrowseClick: () -> Unit,
            composer: Composer,
            changed: Int
        ) {
            val composerImpl = composer as Composer
            composerImpl.startRestartGroup(-1684885472)
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.changed(countText)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(onPlaylistClick)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(onPlaylistPlayClick)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(onPlaylistMenuClick)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(onBrowseClick)) 131072 else 65536)
            }
            if (((0x12493 and dirty) != 74898 || !composerImpl.skipping)) {
                val fillMaxSize = d2_2.c
                val columnPolicy = y_2.a(f0.j.c, w1.c_2.E, composerImpl, 0)
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentCompositionLocalMap
                val materialized = composerImpl.materialize(fillMaxSize)
                val constructor = LayoutNodes.factory()
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                LayoutNodes.setMeasurePolicy(composerImpl, columnPolicy)
                LayoutNodes.setLocals(composerImpl, locals)
                LayoutNodes.setKeyHash(composerImpl, keyHash)
                LayoutNodes.setModifier(composerImpl, materialized)
                // Each branch opens a replace group with its own key, and the single
                // endReplaceGroup after the if closes whichever was opened. A null countText shows
                // no header.
                if (countText == null) {
                    composerImpl.startReplaceGroup(-1641053900)
                } else {
                    composerImpl.startReplaceGroup(-1641053899)
                    a1_2.n(xx.a_2.D(R.string.x_playlists, arrayOf<Any?>(countText), composerImpl), composerImpl, 0)
                }
                composerImpl.endReplaceGroup()
                // wk.q_2.a is matched by equality and wk.s_2 by type. Only state.a from an s_2
                // reaches the list, together with the three playlist callbacks.
                if (state == wk.q_2.a) {
                    composerImpl.startReplaceGroup(-468575225)
                    xe.d_2.o(null, composerImpl, 0, 1)
                    composerImpl.endReplaceGroup()
                } else if (state is wk.s_2) {
                    composerImpl.startReplaceGroup(-468572548)
                    // ((dirty shr 3) and 0x1ff0) shifts the three callback slots from 0x380,
                    // 0x1c00 and 0xe000 down to 0x70, 0x380 and 0x1c00, matching their second to
                    // fourth argument positions; state.a's slot is left at zero.
                    ms.e_2.e(
                        state.a, onPlaylistClick, onPlaylistPlayClick, onPlaylistMenuClick, composerImpl,
                        (dirty shr 3) and 0x1ff0
                    )
                    composerImpl.endReplaceGroup()
                } else {
                    // Any state that is not wk.q_2.a, a wk.s_2 or an r_2 ends composition with the
                    // exception built by kp.c_2.n.
                    if (state !is r_2) {
                        throw kp.c_2.n(composerImpl, -468575973, false)
                    }
                    composerImpl.startReplaceGroup(-468563703)
                    // ((dirty shl 9) and 0xe000000) moves onBrowseClick's slot from 0x70000 up to
                    // 0xe000000, the slot of the ninth argument, where onBrowseClick sits; the 6
                    // is a constant for the first slot.
                    ur.c_2.b(
                        fillMaxSize, R.drawable.icon_followed_playlists,
                        composerImpl.compose { stringResource(R.string.no_followed_playlists_title) },
                        composerImpl.compose { stringResource(R.string.no_followed_playlists_instructions) }, R.drawable.icon_follow,
                        composerImpl.compose { stringResource(R.string.follow_icon) }, 0L,
                        composerImpl.compose { stringResource(R.string.browse_popular_playlists) },
                        onBrowseClick, 0.0f, composerImpl, ((dirty shl 9) and 0xe000000) or 6, 576
                    )
                    composerImpl.endReplaceGroup()
                }
                composerImpl.endNode()
            } else {
                composerImpl.skipToGroupEnd()
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                // Assigns y0_2, built from all six arguments and changed, to the scope's d instead
                // of calling updateScope as the other functions here do.
                scope.d = y0_2(
                    countText, state, onPlaylistClick, onPlaylistPlayClick, onPlaylistMenuClick, onBrowseClick,
                    changed
                )
            }
        }

        /**
         * Reads vm.C through xx.a_2.z; loading is true only while the current value equals xk.g.a.
         * Slots: giftCount 0xe and vm 0x70, with the skip test at 0x13 against 18 (2 + 16).
         */
        @JvmStatic
        fun premiumOnlyAnnouncement(giftCount: Int, vm: xk.i_2, composer: Composer, changed: Int) {
            val composerImpl = composer as Composer
            composerImpl.startRestartGroup(2104316219)
            val dirty = (if (composerImpl.changed(giftCount)) 4 else 2) or changed or (if (composerImpl.changedInstance(vm)) 32 else 16)
            if (((dirty and 0x13) != 18 || !composerImpl.skipping)) {
                val loading = xx.a_2.z(vm.C, composerImpl).value == xk.g.a
                // The callback refers to vm's confirm() by name and signature. It is rebuilt only
                // when vm changes identity or nothing is stored yet, so repeated compositions pass
                // the same instance and onConfirmClick compares as unchanged.
                val vmChanged = composerImpl.changedInstance(vm)
                var value = composerImpl.rememberedValue()
                if (vmChanged || value === Composer.Empty) {
                    val confirm = b2.i_2(0, vm, xk.i_2::class.java, "confirm", "confirm()V", 0, 0, 10)
                    composerImpl.updateRememberedValue(confirm)
                    value = confirm
                }
                // Only giftCount's slot is forwarded (dirty and 0xe). loading and the callback get
                // no forwarded bits, and the callee compares all three parameters itself.
                premiumOnlyAnnouncementContent(
                    giftCount, loading, (value as gy.e_2) as () -> Unit, composerImpl, dirty and 0xe
                )
            } else {
                composerImpl.skipToGroupEnd()
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateScope(bd.c_2(giftCount, vm, changed) as (Composer, Int) -> Unit)
            }
        }

        /**
         * Lays out a scrollable column: the cover image, then an inner column padded by 20 and 24
         * holding the title, a gap, the gift message, another gap and the confirm button. Slots:
         * giftCount 0xe, loading 0x70, onConfirmClick 0x380, with the skip test at 0x93 against
         * 146.
         */
        @JvmStatic
        fun premiumOnlyAnnouncementContent(
            giftCount: Int,
            loading: Boolean,
            onConfirmClick: () -> Unit,
            composer: Composer,
            changed: Int
        ) {
            val composerImpl = composer as Composer
            composerImpl.startRestartGroup(-1340822972)
            val dirty = (if (composerImpl.changed(giftCount)) 4 else 2) or changed or
                (if (composerImpl.changed(loading)) 32 else 16) or (if (composerImpl.changedInstance(onConfirmClick)) 256 else 128)
            if (((dirty and 0x93) != 146 || !composerImpl.skipping)) {
                val scrollState = z.n_2.o(composerImpl)
                val root = Modifier
                val scrollable = z.n_2.r(root, scrollState)
                val top = f0.j.c
                val columnPolicy = y_2.a(top, w1.c_2.E, composerImpl, 0)
                val columnKeyHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentCompositionLocalMap
                val columnMaterialized = composerImpl.materialize(scrollable)
                val constructor = LayoutNodes.factory()
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = w2.g.f
                LayoutNodes.setMeasurePolicy(composerImpl, columnPolicy)
                val setLocals = w2.g.e
                LayoutNodes.setLocals(composerImpl, columnLocals)
                val setKeyHash = w2.g.g
                LayoutNodes.setKeyHash(composerImpl, columnKeyHash)
                val onAttach = w2.g.h
                val setModifier = w2.g.d
                LayoutNodes.setModifier(composerImpl, columnMaterialized)
                z.n_2.c(
                    composerImpl.compose { painterResource(R.drawable.po_announcement_cover) }, null, d2_2.d(root, 1.0f), null,
                    u2.h_2.c, 0.0f, null, composerImpl, 25016, 104
                )
                // spacing, 20, is reused for the inner padding's first value, both gaps and the
                // button's second argument, so changing it moves all four together.
                val spacing = 20f
                val innerModifier = f0.d_2.z(root, spacing, 24f)
                val innerPolicy = y_2.a(top, w1.c_2.F, composerImpl, 48)
                val innerKeyHash = composerImpl.compoundKeyHash
                val innerLocals = composerImpl.currentCompositionLocalMap
                val innerMaterialized = composerImpl.materialize(innerModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                LayoutNodes.setMeasurePolicy(composerImpl, innerPolicy)
                LayoutNodes.setLocals(composerImpl, innerLocals)
                LayoutNodes.setKeyHash(composerImpl, innerKeyHash)
                LayoutNodes.setModifier(composerImpl, innerMaterialized)
                xe.d_2.j(composerImpl.compose { stringResource(R.string.premium_only_announcement_title) }, 3, composerImpl, 0, 0)
                f0.d_2.g(composerImpl, d2_2.e(root, spacing))
                // Only giftCount's slot is forwarded, matching premiumOnlyGiftMessage's single
                // parameter.
                premiumOnlyGiftMessage(giftCount, composerImpl, dirty and 0xe)
                f0.d_2.g(composerImpl, d2_2.e(root, spacing))
                // ((dirty shl 3) and 0x1c00) moves onConfirmClick's slot from 0x380 to 0x1c00, its
                // fourth argument position, and ((dirty shl 9) and 0xe000) moves loading's slot
                // from 0x70 to 0xe000, the fifth; 0x36 is a constant for the first two.
                xe.d_2.A(
                    d2_2.d(root, 1.0f), spacing, composerImpl.compose { stringResource(R.string.got_it) }, onConfirmClick, loading,
                    null, composerImpl, ((dirty shl 3) and 0x1c00) or 0x36 or ((dirty shl 9) and 0xe000), 32
                )
                composerImpl.endNode()
                composerImpl.endNode()
            } else {
                composerImpl.skipToGroupEnd()
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateScope(ce.m_2(giftCount, loading, onConfirmClick, changed) as (Composer, Int) -> Unit)
            }
        }

        /**
         * Puts a background image behind a padded column holding an optional message and, for an
         * i_2 state, an action row. Slots: state 0xe and onAction 0x70. Each click callback wraps
         * onAction with its own constant, 5, 6 or 7, and is remembered per position.
         */
        @JvmStatic
        fun upsellBanner(state: j, onAction: (Any?) -> Unit, composer: Composer, changed: Int) {
            val composerImpl = composer as Composer
            composerImpl.startRestartGroup(-701940478)
            val dirty = changed or (if (composerImpl.changedInstance(state)) 4 else 2) or (if (composerImpl.changedInstance(onAction)) 32 else 16)
            if (((dirty and 0x13) != 18 || !composerImpl.skipping)) {
                val root = Modifier
                val boxModifier = d2_2.d(root, 1.0f)
                val boxPolicy = f0.q_2.d(w1.c_2.a, false)
                val boxKeyHash = composerImpl.compoundKeyHash
                val boxLocals = composerImpl.currentCompositionLocalMap
                val boxMaterialized = composerImpl.materialize(boxModifier)
                val constructor = LayoutNodes.factory()
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = w2.g.f
                LayoutNodes.setMeasurePolicy(composerImpl, boxPolicy)
                val setLocals = w2.g.e
                LayoutNodes.setLocals(composerImpl, boxLocals)
                val setKeyHash = w2.g.g
                LayoutNodes.setKeyHash(composerImpl, boxKeyHash)
                val onAttach = w2.g.h
                val setModifier = w2.g.d
                LayoutNodes.setModifier(composerImpl, boxMaterialized)
                z.n_2.c(
                    composerImpl.compose { painterResource(R.drawable.upsell_banner_bg) }, null, f0.v_2.a.b(), w1.c_2.v,
                    u2.h_2.a, 0.0f, null, composerImpl, 27704, 96
                )
                val fillWidth = d2_2.d(root, 1.0f)
                val verticalPadding = 8f
                val columnModifier = f0.d_2.z(fillWidth, 16f, verticalPadding)
                val columnPolicy = y_2.a(f0.j.c, w1.c_2.E, composerImpl, 0)
                val columnKeyHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentCompositionLocalMap
                val columnMaterialized = composerImpl.materialize(columnModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                LayoutNodes.setMeasurePolicy(composerImpl, columnPolicy)
                LayoutNodes.setLocals(composerImpl, columnLocals)
                LayoutNodes.setKeyHash(composerImpl, columnKeyHash)
                LayoutNodes.setModifier(composerImpl, columnMaterialized)
                // The value of state.a() decides whether the message appears; a null value leaves
                // only an empty group.
                val message = state.a()
                val empty = Composer.Empty
                if (message == null) {
                    composerImpl.startReplaceGroup(-1843704505)
                    composerImpl.endReplaceGroup()
                } else {
                    composerImpl.startReplaceGroup(-1843704504)
                    // The callback is rebuilt only when onAction's slot reads 32 or nothing is
                    // stored yet. It sits inside its own replace group, so its presence or absence
                    // does not shift the slots read for the action row.
                    val invalid = (dirty and 0x70) == 32
                    var value = composerImpl.rememberedValue()
                    if (invalid || value === empty) {
                        value = a1.y_2(onAction, 5)
                        composerImpl.updateRememberedValue(value)
                    }
                    ms.e_2.f(message, value as () -> Unit, composerImpl, 0)
                    composerImpl.endReplaceGroup()
                }
                if (state is i_2) {
                    composerImpl.startReplaceGroup(-1843427333)
                    val actionsModifier = f0.d_2.A(root, 0.0f, verticalPadding, 1)
                    val actionDirty = dirty and 0x70
                    val primaryInvalid = actionDirty == 32
                    // The primary and secondary callbacks are read in this order from consecutive
                    // slots, so swapping the two blocks would swap the cached lambdas. Both
                    // rebuild on the same onAction test.
                    var primary = composerImpl.rememberedValue()
                    if (primaryInvalid || primary === empty) {
                        primary = a1.y_2(onAction, 6)
                        composerImpl.updateRememberedValue(primary)
                    }
                    val onPrimaryClick = primary as () -> Unit
                    val secondaryInvalid = actionDirty == 32
                    var secondary = composerImpl.rememberedValue()
                    if (secondaryInvalid || secondary === empty) {
                        secondary = a1.y_2(onAction, 7)
                        composerImpl.updateRememberedValue(secondary)
                    }
                    // (dirty and 0xe) forwards state's slot as the first argument; 0x30 is a
                    // constant for the modifier's slot.
                    t1_2.c(
                        state, actionsModifier, onPrimaryClick, secondary as () -> Unit, composerImpl,
                        (dirty and 0xe) or 0x30
                    )
                    composerImpl.endReplaceGroup()
                } else {
                    composerImpl.startReplaceGroup(-1843141916)
                    composerImpl.endReplaceGroup()
                }
                composerImpl.endNode()
                composerImpl.endNode()
            } else {
                composerImpl.skipToGroupEnd()
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                // The lambda receives state, changed, the constant 18 and onAction.
                scope.updateScope(a0.f_2(state, changed, 18, onAction) as (Composer, Int) -> Unit)
            }
        }

        /**
         * Returns null at once for a null tree. Otherwise it builds a request for the Graph path
         * ending in app_indexing and fills its parameter bundle with the tree, app version,
         * platform, request type and device session id.
         */
        @JvmStatic
        fun buildAppIndexingRequest(tree: String?, accessToken: AccessToken?, appId: String?): mp.t_2? {
            if (tree == null) {
                return null
            }
            // Locale.US keeps the formatting independent of the device locale. A null appId is
            // formatted as the text null.
            val graphPath = String.format(Locale.US, "%s/app_indexing", appId)
            val request = xv.d_2.J(accessToken, graphPath, null, null)
            // An existing bundle on the request is reused, so its other parameters survive and
            // keys with the same names are overwritten.
            var parameters = request.d
            if (parameters == null) {
                parameters = Bundle()
            }
            parameters.putString("tree", tree)
            val context = mp.o_2.a()
            // A NameNotFoundException leaves app_version blank instead of failing the request.
            val versionName: String = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
            parameters.putString("app_version", versionName)
            parameters.putString("platform", "android")
            parameters.putString("request_type", "app_indexing")
            parameters.putString("device_session_id", qp.d_2.a())
            // The bundle is assigned back to the request, which matters when a new Bundle was
            // created above.
            request.d = parameters
            request.j(mp.r_2(2))
            return request
        }

        @JvmStatic
        fun closeQuietly(closeable: y6.h_2?) {
            // A null closeable does nothing. An IOException from close is swallowed, but any other
            // exception still reaches the caller.
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // Ignored on purpose.
                }
            }
        }

        /** Returns the five bits of [value] starting at [shift]. */
        @JvmStatic
        fun fiveBitsAt(value: Int, shift: Int): Int {
            // shr is arithmetic, but the 0x1f mask keeps only five bits, so the result is always 0
            // to 31. Examples: fiveBitsAt(0x3E0, 5) is 31, and fiveBitsAt(-1, 28) is also 31.
            return (value shr shift) and 0x1f
        }
    }
}
