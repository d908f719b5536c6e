package app.forms;

import android.view.View;

import app.ui.binding.EditFormBinding;

/**
 * Click handler that moves focus to one input of the bound form. viewIndex chooses which input.
 */
public final class FocusOnClickListener implements View.OnClickListener {
    public final int viewIndex;
    public final EditFormBinding binding;

    public FocusOnClickListener(EditFormBinding binding, int view) {
        this.viewIndex = view;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        // 0 focuses thirdInput and 1 focuses firstInput. Any other value focuses secondInput, so
        // an unknown index still focuses a field.
        switch (viewIndex) {
            case 0: {
                binding.thirdInput.requestFocus();
                break;
            }
            case 1: {
                binding.firstInput.requestFocus();
                break;
            }
            default: {
                binding.secondInput.requestFocus();
                break;
            }
        }
    }
}
