/*
 * The constructor fixes the target height once. applyTransformation then rewrites the view's
 * layout height on every frame and requests layout, and willChangeBounds tells the framework that
 * the bounds move. For an expand, the constructor already sets the height to 0 and requests
 * layout, so the view shows no height from construction until the animation runs.
 */
package com.calsanor.app.utilities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height. Type 0 expands it from 0 to the height it measures at the screen
 * width; type 1 collapses it to 0 and leaves it GONE. Either way the view ends with a
 * WRAP_CONTENT height, which is also what a run cut short by hiding the view needs next time.
 */
public class ExpandCollapseAnimation extends Animation {

    private final View animatedView;
    private final int type;
    private final int fullHeight;

    public ExpandCollapseAnimation(View view, int duration, int type, Activity activity) {
        this.animatedView = view;
        this.type = type;
        setDuration(duration);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (type == 0) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            // EXACTLY the screen width with an UNSPECIFIED height yields the height the content
            // needs at that width. A view narrower than the screen may need a different height
            // once its text wraps.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            fullHeight = view.getMeasuredHeight();
            params.height = 0;
            view.requestLayout();
        } else {
            // A collapse starts from the current laid-out height. A view that has not been laid
            // out yet reports 0, so it has nothing to shrink.
            fullHeight = view.getHeight();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = animatedView.getLayoutParams();
        if (interpolatedTime < 1.0f) {
            if (type == 0) {
                // For example, with fullHeight 300 at time 0.4, an expand sets 120 and a collapse
                // sets 300 − 120 = 180.
                params.height = (int) (fullHeight * interpolatedTime);
            } else {
                params.height = fullHeight - (int) (fullHeight * interpolatedTime);
            }
        } else {
            // The last frame uses WRAP_CONTENT rather than fullHeight, so later content changes
            // can still resize the view.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (type == 1) {
                animatedView.setVisibility(View.GONE);
            }
        }
        animatedView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
