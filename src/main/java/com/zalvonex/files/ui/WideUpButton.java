/*
 * A FrameLayout that inflates a container and an up arrow, then turns raw touches on the container
 * into a pressed look and a click callback. A touch down marks the container pressed and the arrow
 * selected. Moving out clears that look, and a release inside calls the stored listener. The hit
 * area is as wide as the last layout and a fixed 64 dp high. container and arrow must be set by
 * onFinishInflate before setEnabled or any touch.
 */
package com.zalvonex.files.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvonex.android.core.Pixels;
import com.zalvonex.files.R;

/**
 * A wide button with an up arrow.
 */
public class WideUpButton extends FrameLayout {

    /**
     * container and arrow are set in onFinishInflate, which the code constructor calls itself;
     * setEnabled and the touch handling depend on them being set.
     */
    private View container;
    private View arrow;
    private View.OnClickListener onClickListener;
    private float buttonWidthPx;
    private float buttonHeightPx;

    public WideUpButton(Context context) {
        super(context);
        // Passing this as root attaches the inflated children directly under this FrameLayout.
        inflate(context, R.layout.wide_up_button, this);
        // Only a layout inflater calls onFinishInflate.
        onFinishInflate();
    }

    public WideUpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There is no explicit onFinishInflate call here. When the view comes from XML, the layout
        // inflater calls it after this constructor, and that call sets container and arrow.
        inflate(context, R.layout.wide_up_button, this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwarding the state lets the children's state-based drawables show the enabled state as
        // well.
        container.setEnabled(enabled);
        arrow.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is only stored, not given to super, so a click fires only through click()
        // from the container's touch listener.
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = findViewById(R.id.up_container);
        arrow = findViewById(R.id.up_arrow);
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true for ACTION_DOWN keeps this listener receiving the MOVE and UP
                    // events of the same gesture.
                    handled = true;
                    container.setPressed(true);
                    arrow.setSelected(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Release and cancel both clear the pressed look. Only a release then fires a
                // click, and only if the last point lies within the button bounds.
                case MotionEvent.ACTION_UP:
                    handled = true;
                    container.setPressed(false);
                    arrow.setSelected(false);
                    if (event.getAction() == MotionEvent.ACTION_UP && isInsideContainer(event)) {
                        click();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    handled = true;
                    // The pressed look is not restored if the finger comes back inside. A later
                    // release inside still clicks, because the UP branch tests only the position.
                    if (container.isPressed() && !isInsideContainer(event)) {
                        container.setPressed(false);
                        arrow.setSelected(false);
                    }
                    break;
                }
                // Actions not listed, such as extra-pointer events, return false.
                return handled;
            }
        });
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The width follows the real bounds, but the height is always 64 dp converted to pixels.
        buttonWidthPx = r - l;
        buttonHeightPx = Pixels.convertDpToPixel(64, getContext());
    }

    private boolean isInsideContainer(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Bounds are inclusive. With a width of 300 and a height of 128, the point (300, 128)
        // counts as inside and (301, 0) does not. Before the first layout both bounds are 0, so
        // only (0, 0) passes.
        return x >= 0 && y >= 0 && x <= buttonWidthPx && y <= buttonHeightPx;

    }

    private void click() {
        // With no listener set, a click does nothing.
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }

}
