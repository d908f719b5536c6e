/*
 * Holds four composable bodies in one class. The kind value, fixed at construction, picks which
 * body a runs, and each body casts the four captured fields to its own types on every call. Kinds
 * 0, 1 and the fallback read change flags from the third argument and either run their body or
 * skip to the group end. Kind 1 and the fallback each emit one layout node, and the children they
 * emit depend on the captured state. Kind 2 returns a Modifier instead, and it remembers cursor
 * state, an effect and a draw block in the composer's slots. Any kind other than 0, 1 or 2 runs
 * the email form body.
 */
package app.compose.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutNodes
import androidx.compose.ui.materialize

import com.obrezo.jr.R
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Several composable lambdas merged into one class; [kind] selects the body that [a] runs.
 */
class ComposeScreenLambda : yx.c_2 {
    /**
     * The first constructor always sets this to 0, and the second takes it as given. Every value
     * other than 0, 1 and 2 selects the email form body in a.
     */
    @JvmField
    val kind: Int
    /**
     * The captured values are untyped here. Each branch of a casts them to its own types, so a
     * caller must pass them in the order the chosen kind expects, or a cast fails with
     * ClassCastException when a runs.
     */
    @JvmField
    val captured1: Any?
    @JvmField
    val captured2: Any?
    @JvmField
    val captured3: Any?
    @JvmField
    val captured4: Any?

    public constructor(b2: Function2<*, *, *>, c: a0.g, d1: yx.c_2, e2: Function0<*>) : super() {
        // Kind 0 is fixed here, so the four arguments line up with that branch's casts: label
        // provider, scope, content and click callback.
        this.kind = 0
        this.captured1 = b2
        this.captured2 = c
        this.captured3 = d1
        this.captured4 = e2
    }

    /**
     * Used for any kind. Nothing ties kind to the argument types, so a mismatch only shows up as a
     * cast failure inside a.
     */
    public constructor(captured1: Any?, captured2: Any?, captured3: Any?, captured4: Any?, kind: Int) {
        this.kind = kind
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured3 = captured3
        this.captured4 = captured4
    }

    /**
     * p1 is the branch's own parameter: an item scope, padding values or the modifier to decorate.
     * p2 is the Composer and p3 carries the change flags. Kinds 0, 1 and the fallback return Unit,
     * and kind 2 returns a Modifier.
     */
    public override fun a(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val labelProvider = captured1 as Function2<Any?, Any?, Any?>
                // the scope itself is not read, only required to be present
                captured2 as a0.g
                val content = captured3 as yx.c_2
                val onClick = captured4 as Function0<Any?>
                val itemScope = p1 as a0.d_2
                val composer = p2 as Composer
                var changed = p3 as Int
                // When bits 0x6 are clear, the caller has not said whether itemScope changed, so
                // the composer is asked. A change sets 0x4 and no change sets 0x2. For example,
                // flags 0x0 with an unchanged scope become 0x2.
                if ((changed and 0x6) == 0x0) {
                    changed = changed or (if ((composer as Composer).changed(itemScope)) 0x4 else 0x2)
                }
                // The body is skipped only when the masked flags are exactly 0x12. For example,
                // 0x12 goes to t.skipToGroupEnd(), while 0x16 (changed argument) or 0x13 (bit 0x1 set) runs it.
                val shouldRun = (changed and 0x13) != 0x12
                val forceRun = changed and 0x1
                val t = composer as Composer
                // Even when shouldRun is false, the body still runs if the composer is not
                // currently skipping.
                if ((shouldRun || !t.skipping)) {
                    // The label provider is composed with the same composer and flags 0, and its
                    // result must be a String or the cast fails.
                    val label = labelProvider.invoke(t, 0x0) as String
                    // isBlank is true for an empty label and for one made only of whitespace.
                    if (label.isBlank()) {
                        e0.a_2.c("Label must not be blank")
                    }
                    val enabled = true
                    // Moves the flag bits into the callee's slot by shifting left 9 and masking
                    // with 0x1c00. For example, 0x4 becomes 0x800, and 0x16 becomes 0x2C00, which
                    // is masked to 0xC00.
                    val forwardedChanged = (changed shl 0x9) and 0x1c00
                    // enabled is always true here. The label, scope, content and onClick are
                    // forwarded with the same composer.
                    a0.c_2.a.e(label, enabled, itemScope, content, onClick, t, forwardedChanged)
                } else {
                    // Skipping leaves the previously composed output of this group in place.
                    t.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val uiState = captured1 as app.search3.ScreenUiState
                val onItemClick = captured2 as Function1<Any?, Any?>
                val onItemAction = captured3 as Function1<Any?, Any?>
                val listState = captured4 as h0.u_2
                val paddingValues = p1 as f0.q1
                val composer = p2 as Composer
                var changed = p3 as Int
                // This is the same 0x6 probe as in kind 0, applied to paddingValues instead.
                if ((changed and 0x6) == 0x0) {
                    changed = changed or (if ((composer as Composer).changed(paddingValues)) 0x4 else 0x2)
                }
                val shouldRun = (changed and 0x13) != 0x12
                val forceRun = changed and 0x1
                val t = composer as Composer
                if ((shouldRun || !t.skipping)) {
                    // The padding is applied on top of f0.d2_2.c. The result is then materialized
                    // against the current composition before the node is opened.
                    val paddedModifier = f0.d_2.x(f0.d2_2.c, paddingValues)
                    val measurePolicy = f0.y_2.a(f0.j.c, w1.c_2.E, t, 0x0)
                    // The key hash, locals and materialized modifier are captured before the node
                    // opens and are written onto it by the LayoutNodes setters below.
                    val keyHash = t.compoundKeyHash
                    val locals = t.currentCompositionLocalMap
                    val materialized = t.materialize(paddedModifier)
                    val nodeFactory = LayoutNodes.factory()
                    // t.startReusableNode() opens the layout node and t.endNode() at the end closes it. Everything
                    // emitted in between becomes its children, so the two calls must stay paired.
                    t.startReusableNode()
                    // When t.inserting is set, a new node is created from the factory. Otherwise the
                    // existing node is reused and only the values set below are updated.
                    if (t.inserting) {
                        t.createNode(nodeFactory)
                    } else {
                        t.useNode()
                    }
                    // These setters run on both the create path and the reuse path, so a reused
                    // node also picks up the current measure policy, locals, key hash and
                    // modifier.
                    LayoutNodes.setMeasurePolicy(t, measurePolicy)
                    LayoutNodes.setLocals(t, locals)
                    LayoutNodes.setKeyHash(t, keyHash)
                    LayoutNodes.setModifier(t, materialized)
                    // Idle, Empty and Loading are matched by equality, and the two modes that
                    // carry content are matched by type.
                    val content = uiState.content
                    if (content == app.search3.UiModeConstants.Idle) {
                        // Each branch opens its own group with a distinct key and closes it with
                        // t.endReplaceGroup(). Switching content kind therefore replaces that group instead
                        // of reusing its state.
                        t.startReplaceGroup(727327392)
                        app.player.ui.SearchScreenKt.IdleContent(t, 0x0)
                        t.endReplaceGroup()
                    } else if (content == app.search3.UiModeConstants.Empty) {
                        t.startReplaceGroup(727329135)
                        // The empty state is shown together with the query taken from uiState.
                        app.player.ui.SearchScreenKt.EmptyContent(uiState.query, t, 0x0)
                        t.endReplaceGroup()
                    } else if (content == app.search3.UiModeConstants.Loading) {
                        t.startReplaceGroup(727331279)
                        app.ui.components.ComponentsKt.LoadingIndicator(null, t, 0x0, 0x1)
                        t.endReplaceGroup()
                    } else if (content is app.search3.UiModeWithContent) {
                        t.startReplaceGroup(727333712)
                        // Results receive both callbacks, while listState is passed only to the
                        // sections branch.
                        app.player.ui.SearchScreenKt.ResultsContent(content, onItemClick, onItemAction, t, 0x0)
                        t.endReplaceGroup()
                    } else {
                        // Any mode that matches none of the branches above and is not
                        // UiModeWithSections throws, before any replace group is opened. A new
                        // mode therefore needs its own branch here.
                        if (content !is app.search.UiModeWithSections) {
                            throw login.ui.ErrorComposer.noBranchMatched(t, 727325778, false)
                        }
                        t.startReplaceGroup(727340307)
                        app.player.ui.SearchScreenKt.SectionsContent(content.items, listState, content.title, onItemClick, t, 0x0)
                        t.endReplaceGroup()
                    }
                    t.endNode()
                } else {
                    t.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val brush = captured1 as d2.r_2
                val fieldState = captured2 as o0.p0_2
                val value = captured3 as m3.x_2
                val selection = value.b
                val offsetMapping = captured4 as m3.q_2
                // This body reads no change flags. p3 is only cast, and the modifier is rebuilt on
                // every call.
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                p3 as Int
                val t = composer as Composer
                // This outer group is closed by the final t.endReplaceGroup(), after whichever inner group
                // the cursor check opened.
                t.startReplaceGroup(-84507373)
                // blinkEnabled comes from a composition local through consume, so a new value
                // there reaches this body and rebuilds the cursor state.
                val blinkEnabled = t.consume(x2.i1_2.w) as Boolean
                val blinkChanged = t.changed(blinkEnabled)
                var cached = t.rememberedValue()
                val empty = Composer.Empty
                // The cursor state is rebuilt when the blink setting changes, and on first
                // composition, when the slot still holds Composer.Empty.
                if (blinkChanged || cached == empty) {
                    cached = x0.i_2(blinkEnabled)
                    t.updateRememberedValue(cached)
                }
                val cursorState = cached as x0.i_2
                // an unspecified solid colour (value 16) means no cursor is drawn
                val brushVisible = if (brush is d2.u0_2 && brush.a == 16L) 0x0 else 0x1
                val result: Modifier
                // All four conditions must hold for a cursor draw modifier to be built. Otherwise
                // Modifier is returned.
                if (((t.consume(x2.i1_2.t) as x2.u1_2).a as h1.p2_2).value as Boolean && fieldState.b() && h3.p0_2.c(selection) && brushVisible != 0x0) {
                    t.startReplaceGroup(-707487962)
                    val text = value.a
                    // The selection is wrapped with h3.p0_2 and passed on with the text.
                    val range = h3.p0_2(selection)
                    val stateChanged = t.changedInstance(cursorState)
                    var effect = t.rememberedValue()
                    // The effect lambda is rebuilt only when cursorState is a different instance,
                    // or when the slot still holds Composer.Empty on first composition.
                    if (stateChanged || effect == empty) {
                        effect = app.coroutine.MultiStepSuspendLambda(0x1c, cursorState, null)
                        t.updateRememberedValue(effect)
                    }
                    h1.k_2.g(text, range, effect as Function2<*, *, *>, t)
                    // A change in any of these five inputs rebuilds the draw block. cursorState,
                    // offsetMapping and fieldState are compared by instance, while value and brush
                    // are compared with changed.
                    val drawChanged = (
                            t.changedInstance(cursorState) or
                            t.changedInstance(offsetMapping) or
                            t.changed(value) or
                            t.changedInstance(fieldState) or
                            t.changed(brush)
                    )
                    var drawBlock = t.rememberedValue()
                    if (drawChanged || drawBlock == empty) {
                        drawBlock = b0.o1_2(cursorState, offsetMapping, value, fieldState, brush, 0x4)
                        t.updateRememberedValue(drawBlock)
                    }
                    // The draw block is attached to the incoming modifier, so the result keeps
                    // what the caller passed in p1.
                    result = a2.i_2.f(modifier, drawBlock as Function1<*, *>)
                    t.endReplaceGroup()
                } else {
                    // This branch still opens and closes a group under its own key, so this
                    // position holds a group whichever way the check goes.
                    t.startReplaceGroup(-705473241)
                    t.endReplaceGroup()
                    // The bare Modifier companion is returned here, so p1 is dropped when no
                    // cursor is drawn.
                    result = Modifier
                }
                t.endReplaceGroup()
                return result
            }
            else -> {
                val onSubmit = captured1 as Function1<Any?, Any?>
                val email = captured2 as String
                val validation = captured3 as login.AuthResult2
                val onEmailChange = captured4 as Function1<Any?, Any?>
                val paddingValues = p1 as f0.q1
                val composer = p2 as Composer
                var changed = p3 as Int
                // This is the same 0x6 probe as in kind 1, applied to paddingValues.
                if ((changed and 0x6) == 0x0) {
                    changed = changed or (if ((composer as Composer).changed(paddingValues)) 0x4 else 0x2)
                }
                val shouldRun = (changed and 0x13) != 0x12
                val forceRun = changed and 0x1
                val t = composer as Composer
                if ((shouldRun || !t.skipping)) {
                    val paddedModifier = f0.d_2.x(f0.d2_2.c, paddingValues)
                    val horizontalAlignment = w1.c_2.F
                    // The node setup matches kind 1, but uses horizontal alignment w1.c_2.F and
                    // passes 48 as flags.
                    val measurePolicy = f0.y_2.a(f0.j.c, horizontalAlignment, t, 48)
                    val keyHash = t.compoundKeyHash
                    val locals = t.currentCompositionLocalMap
                    val materialized = t.materialize(paddedModifier)
                    val nodeFactory = LayoutNodes.factory()
                    t.startReusableNode()
                    if (t.inserting) {
                        t.createNode(nodeFactory)
                    } else {
                        t.useNode()
                    }
                    LayoutNodes.setMeasurePolicy(t, measurePolicy)
                    LayoutNodes.setLocals(t, locals)
                    LayoutNodes.setKeyHash(t, keyHash)
                    LayoutNodes.setModifier(t, materialized)
                    // The title, field and button modifiers all start from the bare Modifier
                    // rather than from paddedModifier. The padding therefore applies only to the
                    // parent node.
                    val modifier = Modifier
                    val titleModifier = f0.d_2.A(modifier, 0.0f, 40.0f, 0x1)
                    val title = app.ui.res.ComposeResources.stringResource(t, R.string.add_email_title)
                    val titleFontSize = app.ui.theme.AppStyles.titleFontSize
                    val fontFamily = app.ui.theme.AppFonts.primary.family as l3.l_2
                    val fontWeight = l3.s_2.i
                    e1.j2_2.a(
                        title,
                        titleModifier,
                        app.ui.res.ComposeColors.colorResource(t, R.color.add_email_screen__title),
                        titleFontSize,
                        fontWeight,
                        fontFamily,
                        0L,
                        s3.k_2(0x3),
                        0L,
                        0x0,
                        false,
                        0x0,
                        0x0,
                        null,
                        t,
                        1597488,
                        0x0,
                        260904
                    )
                    val fullWidth = f0.d2_2.d(modifier, 1.0f)
                    val horizontalPadding = 16.0f
                    val fieldModifier = f0.d_2.A(fullWidth, horizontalPadding, 0.0f, 0x2)
                    val fieldLabel = app.ui.res.ComposeResources.stringResource(t, R.string.email_address)
                    val keyboardOptions = o0.o0_2(0x6, 115)
                    // The keyboard submit callback is rebuilt whenever onSubmit or email changes,
                    // so the stored callback holds the email of the latest composition.
                    val submitChanged = t.changed(onSubmit) or t.changed(email)
                    var submitAction = t.rememberedValue()
                    val empty = Composer.Empty
                    if (submitChanged || submitAction == empty) {
                        submitAction = app.dispatch.ContentCallback(onSubmit, email, 0x0)
                        t.updateRememberedValue(submitAction)
                    }
                    val onKeyboardSubmit = submitAction as Function1<*, *>
                    val keyboardActions = o0.n0_2(onKeyboardSubmit, 62)
                    val blank = login.EmailFormValidity.Blank
                    // isError is true for Blank and for any AuthError.
                    val isError = (validation == blank) || validation is login.AuthError
                    val errorText: String?
                    if (validation is login.AuthError) {
                        t.startReplaceGroup(919030310)
                        t.endReplaceGroup()
                        errorText = validation.message
                    } else if (validation == blank) {
                        errorText = login.ui.ErrorComposer.groupStringResource(t, 919031981, R.string.email_cannot_be_blank, t, false)
                    } else {
                        // This empty group with its own key gives the third case a group of its
                        // own, as the other two have.
                        t.startReplaceGroup(-1574722434)
                        t.endReplaceGroup()
                        errorText = null
                    }
                    // The field shows email and reports edits through onEmailChange. Its keyboard
                    // action submits through the remembered callback.
                    app.ui.components.TypographyTextKt.InputField(fieldModifier, email, onEmailChange, fieldLabel, false, false, isError, errorText, app.ui.theme.AppStyles.inputFieldStyle, 0L, keyboardOptions, keyboardActions, null, t, 100663302, 0x6, 4656)
                    val buttonModifier = f0.d_2.z(f0.d2_2.d(modifier, 1.0f), horizontalPadding, 12.0f)
                    val buttonText = app.ui.res.ComposeResources.stringResource(t, R.string.create_free_account)
                    // The button gets its own remembered callback, keyed on the same two inputs as
                    // the keyboard action.
                    val clickChanged = t.changed(onSubmit) or t.changed(email)
                    var clickAction = t.rememberedValue()
                    if (clickChanged || clickAction == empty) {
                        clickAction = app.ui.callbacks.ContentClickCallback(onSubmit, email, 0x0)
                        t.updateRememberedValue(clickAction)
                    }
                    // The fourth argument is true only while validation equals
                    // EmailFormValidity.InProgress.
                    app.ui.components.ComponentsKt.PrimaryButton(buttonModifier, buttonText, clickAction as Function0<*>, validation == login.EmailFormValidity.InProgress, app.ui.theme.AppStyles.buttonStyle, t, 24582)
                    // Closes the node opened by startReusableNode above. Everything emitted since
                    // then, which is the title, field and button, becomes its children.
                    t.endNode()
                } else {
                    t.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
