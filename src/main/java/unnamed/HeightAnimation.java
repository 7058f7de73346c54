/*
 * Animation that resizes a view's layout height over 300 ms, from the height the view has at
 * construction to a target height.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import kotlin.jvm.internal.Intrinsics;

/**
 * Animates a view's layout height from its current height to a target height.
 */
public final class HeightAnimation extends Animation {
    private final View view;
    private final int targetHeight;
    /**
     * Example: a 100-pixel view with target 300 gives a delta of 200, and at interpolatedTime 0.5
     * the height is 200. A smaller target gives a negative delta, and the view shrinks.
     */
    private final int heightDelta;
    private final int startHeight;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        this.view.getLayoutParams().height = this.startHeight
                + (int)((float)this.heightDelta * interpolatedTime);
        // Changing the layout params alone does not lay the view out again; requestLayout makes
        // the new height take effect on each frame.
        this.view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public HeightAnimation(View view, int targetHeight) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
        this.targetHeight = targetHeight;
        // Read once at construction; before layout getHeight() is 0, and the animation then grows
        // the view from zero.
        this.startHeight = this.view.getHeight();
        this.heightDelta = this.targetHeight - this.startHeight;

        setDuration((long) 300);
        setInterpolator(new DecelerateInterpolator());
    }
}
