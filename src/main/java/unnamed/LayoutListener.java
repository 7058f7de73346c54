package unnamed;

import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs presenter.invoke() on every global layout pass of the observed tree.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Function0 presenter;

    LayoutListener(Function0 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onGlobalLayout() {
        // The check tests the result under the label "invoke(...)", so a null result from
        // presenter.invoke() is rejected here.
        Intrinsics.checkExpressionValueIsNotNull(presenter.invoke(), "invoke(...)");
    }
}
