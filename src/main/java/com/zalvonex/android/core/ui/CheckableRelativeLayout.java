/*
 * Holds a checked flag and reflects it in drawables: setChecked and toggle update the flag, a real
 * change triggers refreshDrawableState, and the framework then calls onCreateDrawableState, which
 * adds state_checked whenever the flag is true.
 */
package com.zalvonex.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/** A RelativeLayout that can be checked; the state shows through state_checked drawables. */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    /**
     * A single-entry set shared by all instances and only read when it is merged into the drawable
     * state.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    private boolean checked;

    public CheckableRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(final boolean checked) {
        // Setting the current value again does nothing, so no refresh is triggered.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // Asking for extraSpace + 1 reserves the slot that mergeDrawableStates fills with
        // state_checked.
        final int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
