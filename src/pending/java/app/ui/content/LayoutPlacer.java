package app.ui.content;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import placement.MeasuredSize;
import placement.SemanticsScope;
import rounding.Rounding;

/**
 * Placement callback. Kinds 0 and 1 center child within width by height; any other kind uses width
 * and height directly as the position.
 */
public final class LayoutPlacer implements Function1
{
    public final int kind;
    public final int width;
    public final MeasuredSize child;
    public final int height;

    /**
     * Always kind 2, so width and height act as the x and y offsets.
     */
    public LayoutPlacer(MeasuredSize child, int width, int height)
    {
        this.kind = 2;
        this.child = child;
        this.width = width;
        this.height = height;
    }

    public LayoutPlacer(int width, MeasuredSize child, int height, int kind)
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
                final SemanticsScope scope2 = (SemanticsScope) scope;
                // Example: a box 100 wide with a child 40 wide gives an offset of 30. A child 120
                // wide gives -10, which overhangs both sides.
                final int i = Rounding.roundToInt((this.width - child.width) / 2.0f);
                final int i1 = Rounding.roundToInt((this.height - child.height) / 2.0f);
                SemanticsScope.place(scope2, child, i, i1);
                return Unit.INSTANCE;
            case 1:
                final SemanticsScope innerScope = (SemanticsScope) scope;
                final int width = Rounding.roundToInt((this.width - child.width) / 2.0f);
                final int height = Rounding.roundToInt((this.height - child.height) / 2.0f);
                SemanticsScope.place(innerScope, child, width, height);
                return Unit.INSTANCE;
            default:
                SemanticsScope.place((SemanticsScope) scope, child, this.width, this.height);
                return Unit.INSTANCE;
        }
    }
}
