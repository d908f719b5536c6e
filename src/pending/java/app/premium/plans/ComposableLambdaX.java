/*
 * Replays one of four small composables from stored arguments. Kind 0 shows
 * PremiumPlansScreen.showDiscountPercent, kind 1 SettingsModeComposables.SettingsDivider, kind 2
 * SpinnerDrawables.showLoadingSpinner, and any other kind ComponentsKt.TitleLargeText. The value
 * field holds either a Modifier or a String and is cast in each branch, and the three constructors
 * decide which kinds can be reached. number is a data argument for kinds 0 and 3 but the changed
 * mask for kinds 1 and 2.
 */
package app.premium.plans;

import app.ui.components.ComponentsKt;
import app.ui.components.SpinnerDrawables;
import app.ui.settings.SettingsModeComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.Composer;
import runtime.RecomposeScopeImplKt;

import app.player.session.Modifier;

public final class ComposableLambdaX implements Function2 {
    public final int key;
    public final int kind;
    public final Object value;
    public final int number;

    /**
     * Fixes kind 0; number goes to showDiscountPercent as its first argument and key as its last.
     */
    public ComposableLambdaX(int number, Modifier value, int mask, int key) {
        this.kind = 0;
        this.number = number;
        this.value = value;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0:
                ((Integer) obj2).intValue();
                // The changed bits are fixed at 1 here, because number is data, not a mask.
                PremiumPlansScreen.showDiscountPercent(this.number, (Modifier) this.value, composer, RecomposeScopeImplKt.updateChangedFlags(1), this.key);
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                // number | 1 is the changed mask; for example, a number of 0 gives 1 and 6 gives
                // 7.
                SettingsModeComposables.SettingsDivider((Modifier) this.value, composer, RecomposeScopeImplKt.updateChangedFlags(this.number | 1), this.key);
                return Unit.INSTANCE;
            case 2:
                ((Integer) obj2).intValue();
                SpinnerDrawables.showLoadingSpinner((Modifier) this.value, composer, RecomposeScopeImplKt.updateChangedFlags(this.number | 1), this.key);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                // The cast to String only works for objects built by the String constructor, which
                // sets kind 3.
                ComponentsKt.TitleLargeText((String) this.value, this.number, composer, RecomposeScopeImplKt.updateChangedFlags(1), this.key);
                return Unit.INSTANCE;
        }
    }

    public ComposableLambdaX(String value, int number, int mask, int key) {
        this.kind = 3;
        this.value = value;
        this.number = number;
        this.key = key;
    }

    /**
     * Kinds 0, 1 and 2 all accept the Modifier stored here. A kind of 3 or more sends it into the
     * String cast, which throws ClassCastException.
     */
    public ComposableLambdaX(Modifier value, int number, int key, int kind) {
        this.kind = kind;
        this.value = value;
        this.number = number;
        this.key = key;
    }
}
