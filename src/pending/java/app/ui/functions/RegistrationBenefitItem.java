/*
 * Describes one benefit row of the registration prompt as an icon resource id and a text resource
 * id, compared by value. Content builds a row, draws the icon from iconResId, then draws the text
 * from stringResId. The text is styled with the body-large color, size and line-height resources
 * and the shared font family. When the composer hands back a scope at the end, Content attaches a
 * ScreenContentLambda holding this item and the caller's changed value.
 */
package app.ui.functions;

import app.config.ServiceLocator;

import app.lambdas.ScreenContentLambda;

import app.ui.components.ComponentsKt;

import com.obrezo.jr.R;

import e1.j2_2;

import f0.i1_2;
import f0.j;
import f0.w1_2;
import f0.y1_2;

import h1.k1_2;
import h1.k_2;
import h1.p1_2;
import h1.p_2;
import h1.t_2;

import l3.l_2;

import ua.s_2;

import w1.m_2;

import w2.h_2;

import app.border.n_2;

public final class RegistrationBenefitItem {

    public final int iconResId;
    public final int stringResId;

    public RegistrationBenefitItem(int iconResId, int stringResId) {
        this.iconResId = iconResId;
        this.stringResId = stringResId;
    }

    public final void Content(p_2 composer, int changed) {
        t_2 composerImpl = (t_2) composer;
        composerImpl.Y(1893906480);
        // dirty adds 4 when f(this) is true and 2 otherwise. Example: changed 0 with f false gives
        // dirty 2, so dirty & 3 equals 2 and O receives false. With f true, dirty is 4 and O
        // receives true.
        int dirty = changed | (composerImpl.f(this) ? 4 : 2);
        if (composerImpl.O(dirty & 1, (dirty & 3) != 2)) {
            w1.p_2 modifierC = f0.d_2.C(m_2.a, 0.0f, 16, 0.0f, 0.0f, 13);
            w1.g verticalAlignment = w1.c_2.B;
            y1_2 rowMeasurePolicy = w1_2.a(j.a, verticalAlignment, composerImpl, 48);
            int iHashCode = Long.hashCode(composerImpl.T);
            k1_2 localMap = composerImpl.l();
            w1.p_2 modifierC2 = w1.a_2.c(composerImpl, modifierC);
            h_2.z.getClass();
            w2.f_2 nodeFactory = w2.g.b;
            composerImpl.a0();
            // Only one of k(nodeFactory) and k0() runs, chosen by composerImpl.S.
            if (composerImpl.S) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.k0();
            }
            k_2.v(composerImpl, rowMeasurePolicy, w2.g.f);
            k_2.v(composerImpl, localMap, w2.g.e);
            k_2.p(composerImpl, iHashCode, w2.g.g);
            k_2.s(composerImpl, w2.g.h);
            k_2.v(composerImpl, modifierC2, w2.g.d);
            n_2.c(ur.c_2.G(this.iconResId, composerImpl, 0), null, null, null, null, 0.0f, null, composerImpl, 56, 124);
            if (!(1.0f > 0.0d)) {
                g0.a_2.a("invalid weight; must be greater than zero");
            }
            w1.p_2 modifierC3 = f0.d_2.C(new i1_2(1.0f, true), 8, 0.0f, 0.0f, 0.0f, 14);
            String text = xx.a_2.E(composerImpl, this.stringResId);
            // Color, text size and line height all come from body_large resources, so restyling
            // that text style in resources changes this row too.
            long colorInt = s_2.h(composerImpl, R.color.textstyle__body_large);
            long fontSizeOf = ComponentsKt.textSizeOf(R.dimen.textstyle__body_large__textsize, composerImpl, 0);
            long fontSizeOf2 = ComponentsKt.textSizeOf(R.dimen.textstyle__body_large__line_height, composerImpl, 0);
            // The cast throws ClassCastException if
            // ServiceLocator.defaultFormatter.defaultConverter is not an l_2.
            l_2 fontFamily = (l_2) ServiceLocator.defaultFormatter.defaultConverter;
            j2_2.a(text, modifierC3, colorInt, fontSizeOf, l3.s_2.i, fontFamily, 0L, null, fontSizeOf2, 0, false, 0, 0, null, composerImpl, 1572864, 0, 259880);
            composerImpl.p(true);
        } else {
            composerImpl.R();
        }
        p1_2 scopeUpdate = composerImpl.r();
        if (scopeUpdate != null) {
            // The block gets the original changed value, not dirty.
            ScreenContentLambda block = new ScreenContentLambda(this, changed, 7);
            scopeUpdate.d = block;
        }
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof RegistrationBenefitItem) && this.iconResId == ((RegistrationBenefitItem) obj).iconResId && this.stringResId == ((RegistrationBenefitItem) obj).stringResId;
        }
        return true;
    }

    public final int hashCode() {
        // Example: icon 1 and string 2 give 2 + 31 = 33, while swapped they give 1 + 62 = 63.
        return Integer.hashCode(this.stringResId) + (Integer.hashCode(this.iconResId) * 31);
    }

    public final String toString() {
        return com.skydoves.balloon.f_2.i("RegistrationBenefitItem(iconResId=", this.iconResId, ", stringResId=", ")", this.stringResId);
    }
}
