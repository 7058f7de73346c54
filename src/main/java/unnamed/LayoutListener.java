package unnamed;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs callback.invoke() on every global layout pass of the observed tree.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Function0 callback;

    LayoutListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onGlobalLayout() {
        // The check tests the result under the label "invoke(...)", so a null result from
        // callback.invoke() is rejected here.
        Intrinsics.checkExpressionValueIsNotNull(callback.invoke(), "invoke(...)");
    }
}
