// Stand-in for de.hafas.slidinguppanel.SlidingUpPanelLayout (the sliding-up panel library is not
// served): a frame layout whose first child (the page) fills it and whose second child (the panel)
// it places by the panel state, which it keeps and tells its listeners of each change: COLLAPSED
// shows the panel's top `umanoPanelHeight` at its bottom, EXPANDED the whole panel over the page,
// HIDDEN no panel. A tap on the drag view (`umanoDragView`, found once the panel holds it; else the
// panel) expands the collapsed panel while dragging is enabled. It draws no sliding animation and
// takes no drag.
package de.hafas.slidinguppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obrezo.jr.R;

import java.util.ArrayList;
import java.util.List;

public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        default void onPanelSlide(View panel, float slideOffset) {
        }

        void onPanelStateChanged(SlidingUpPanelLayout panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private PanelState panelState = PanelState.COLLAPSED;
    private boolean dragEnabled = true;
    private int panelHeight;
    private int dragViewId = NO_ID;
    private View dragView;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
        panelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_umanoPanelHeight, 0);
        dragViewId = a.getResourceId(R.styleable.SlidingUpPanelLayout_umanoDragView, NO_ID);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = getChildAt(1);
        View drag = dragViewId == NO_ID ? panel : panel.findViewById(dragViewId);
        if (drag != null && drag != dragView) {
            dragView = drag;
            drag.setOnClickListener(view -> {
                if (dragEnabled && panelState == PanelState.COLLAPSED) {
                    setPanelState(PanelState.EXPANDED);
                }
            });
        }
        int height = bottom - top;
        int panelTop = panelState == PanelState.EXPANDED ? 0 : panelState == PanelState.HIDDEN ? height : height - panelHeight;
        panel.layout(panel.getLeft(), panelTop, panel.getRight(), panelTop + panel.getMeasuredHeight());
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * A change to another state places the panel anew and is reported to every listener; setting
     * the same state again reports nothing.
     */
    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        requestLayout();
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelStateChanged(this, previous, state);
        }
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        listeners.remove(listener);
    }
}
