/*
 * A MeasurePolicy that hands the incoming constraints, the layout direction, a constraint set and
 * the child list to a shared Measurer. It unpacks the width and height that the Measurer returns
 * and builds the result with a CoroutineScopeWrapper. The wrapper gets the same Measurer, children
 * and map. The six branches are identical except for the kind given to that wrapper: kinds 0 to 4
 * pass through, and any other value maps to 5. Both MutableState fields are read in each pass, but
 * their values are not used.
 */
package app.premium.plans;

import constraintlayout.ConstraintSet;
import constraintlayout.Measurer;

import java.util.LinkedHashMap;
import java.util.List;

import layout.MeasurePolicy;
import layout.MeasureResult;
import layout.MeasureScope;

import runtime.MutableState;

import unit.LayoutDirection;

public final class LayoutMeasurePolicy implements MeasurePolicy {
    /**
     * kind never changes how measuring is done; it is only passed on to the wrapper.
     */
    public final int kind;
    /**
     * The same Measurer does the measuring and is passed to the wrapper built in that pass.
     */
    public final Measurer layoutMeasurer;
    public final ConstraintSet constraintSet;
    public final MutableState densityState;
    public final MutableState measureState;

    public LayoutMeasurePolicy(MutableState measureState, Measurer layoutMeasurer, ConstraintSet constraintSet, MutableState densityState, int kind) {
        this.kind = kind;
        this.measureState = measureState;
        this.layoutMeasurer = layoutMeasurer;
        this.constraintSet = constraintSet;
        this.densityState = densityState;
    }

    @Override
    public final MeasureResult measure_3p2s80s(MeasureScope layoutMeasureScope, List list, long constraints) {
        switch (this.kind) {
            case 0: {
                // A new map is made on each pass, so entries from an earlier measure cannot carry
                // over. performMeasure and the wrapper receive this same instance.
                LinkedHashMap placeables = new LinkedHashMap();
                // Only the read happens here and the value is dropped; measureState is read before
                // measuring and densityState after.
                this.measureState.getValue();
                LayoutDirection layoutDirection = layoutMeasureScope.getLayoutDirection();
                ConstraintSet constraintSet = this.constraintSet;
                // The result packs both sizes into one long: width in the upper 32 bits and height
                // in the lower 32.
                long size = this.layoutMeasurer.performMeasure(constraints, layoutDirection, constraintSet, list, placeables);
                this.densityState.getValue();
                // For example, a size of 0x0000006400000032 gives a width of 100 from the shift.
                int width = (int) (size >> 32);
                // Masking with 0xFFFFFFFF keeps the low 32 bits, so the same example gives a
                // height of 50.
                int height = (int) (size & 4294967295L);
                // The wrapper gets kind 0 along with the Measurer, children and map used for this
                // pass.
                return MeasureScope.layout(layoutMeasureScope, width, height, new CoroutineScopeWrapper(this.layoutMeasurer, list, placeables, 0));
            }
            // Same steps as kind 0; only the wrapper kind differs, here 1.
            case 1: {
                LinkedHashMap placeables = new LinkedHashMap();
                this.measureState.getValue();
                LayoutDirection layoutDirection = layoutMeasureScope.getLayoutDirection();
                ConstraintSet constraintSet = this.constraintSet;
                long size = this.layoutMeasurer.performMeasure(constraints, layoutDirection, constraintSet, list, placeables);
                this.densityState.getValue();
                int width = (int) (size >> 32);
                int height = (int) (size & 4294967295L);
                return MeasureScope.layout(layoutMeasureScope, width, height, new CoroutineScopeWrapper(this.layoutMeasurer, list, placeables, 1));
            }
            // Same steps again; the wrapper gets 2.
            case 2: {
                LinkedHashMap placeables = new LinkedHashMap();
                this.measureState.getValue();
                LayoutDirection layoutDirection = layoutMeasureScope.getLayoutDirection();
                ConstraintSet constraintSet = this.constraintSet;
                long size = this.layoutMeasurer.performMeasure(constraints, layoutDirection, constraintSet, list, placeables);
                this.densityState.getValue();
                int width = (int) (size >> 32);
                int height = (int) (size & 4294967295L);
                return MeasureScope.layout(layoutMeasureScope, width, height, new CoroutineScopeWrapper(this.layoutMeasurer, list, placeables, 2));
            }
            // Same steps again; the wrapper gets 3.
            case 3: {
                LinkedHashMap placeables = new LinkedHashMap();
                this.measureState.getValue();
                LayoutDirection layoutDirection = layoutMeasureScope.getLayoutDirection();
                ConstraintSet constraintSet = this.constraintSet;
                long size = this.layoutMeasurer.performMeasure(constraints, layoutDirection, constraintSet, list, placeables);
                this.densityState.getValue();
                int width = (int) (size >> 32);
                int height = (int) (size & 4294967295L);
                return MeasureScope.layout(layoutMeasureScope, width, height, new CoroutineScopeWrapper(this.layoutMeasurer, list, placeables, 3));
            }
            // Same steps again; the wrapper gets 4.
            case 4: {
                LinkedHashMap placeables = new LinkedHashMap();
                this.measureState.getValue();
                LayoutDirection layoutDirection = layoutMeasureScope.getLayoutDirection();
                ConstraintSet constraintSet = this.constraintSet;
                long size = this.layoutMeasurer.performMeasure(constraints, layoutDirection, constraintSet, list, placeables);
                this.densityState.getValue();
                int width = (int) (size >> 32);
                int height = (int) (size & 4294967295L);
                return MeasureScope.layout(layoutMeasureScope, width, height, new CoroutineScopeWrapper(this.layoutMeasurer, list, placeables, 4));
            }
            // Any kind outside 0 to 4, negative ones included, lands here; for example, kinds 5, 9
            // and -1 all behave alike.
            default: {
                LinkedHashMap placeables = new LinkedHashMap();
                this.measureState.getValue();
                LayoutDirection layoutDirection = layoutMeasureScope.getLayoutDirection();
                ConstraintSet constraintSet = this.constraintSet;
                long size = this.layoutMeasurer.performMeasure(constraints, layoutDirection, constraintSet, list, placeables);
                this.densityState.getValue();
                int width = (int) (size >> 32);
                int height = (int) (size & 4294967295L);
                // The wrapper always gets 5 here, whatever kind was stored.
                return MeasureScope.layout(layoutMeasureScope, width, height, new CoroutineScopeWrapper(this.layoutMeasurer, list, placeables, 5));
            }
        }
    }
}
