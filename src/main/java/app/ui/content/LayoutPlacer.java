/*
 * Places one measured child inside a PlacementScope, acting as a Kotlin lambda that takes the
 * scope. Kinds 0 and 1 center the child in a box of width by height. Any other kind, including the
 * kind 2 that the three-argument constructor sets, treats width and height as the child's x and y
 * position. Each branch places at z-index 0 and returns Unit.
 */
package app.ui.content;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.Placeable.PlacementScope;
import kotlin.math.MathKt;

public final class LayoutPlacer implements Function1
{
    public final int kind;
    public final int width;
    public final Placeable child;
    public final int height;

    /**
     * Sets kind 2, so width and height become an absolute placement position rather than a box
     * size.
     */
    public LayoutPlacer(Placeable child, int width, int height)
    {
        this.kind = 2;
        this.child = child;
        this.width = width;
        this.height = height;
    }

    public LayoutPlacer(int width, Placeable child, int height, int kind)
    {
        this.kind = kind;
        this.width = width;
        this.child = child;
        this.height = height;
    }

    @Override
    public final Object invoke(Object scope)
    {
        switch (this.kind)
        {
            case 0:
                final PlacementScope scope2 = (PlacementScope) scope;
                // The offset is half the leftover space, rounded to the nearest int. For a box of
                // 100 and a child of 41, 59 / 2.0 = 29.5 rounds to 30. A child wider than the box
                // gets a negative offset.
                final int i = MathKt.roundToInt((this.width - child.getWidth()) / 2.0f);
                final int i1 = MathKt.roundToInt((this.height - child.getHeight()) / 2.0f);
                scope2.place(child, i, i1, 0f);
                return Unit.INSTANCE;
            case 1:
                final PlacementScope innerScope = (PlacementScope) scope;
                final int width = MathKt.roundToInt((this.width - child.getWidth()) / 2.0f);
                final int height = MathKt.roundToInt((this.height - child.getHeight()) / 2.0f);
                innerScope.place(child, width, height, 0f);
                return Unit.INSTANCE;
            default:
                ((PlacementScope) scope).place(child, this.width, this.height, 0f);
                return Unit.INSTANCE;
        }
    }
}
