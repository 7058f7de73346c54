package unnamed;

import android.view.ViewTreeObserver;

/**
 * Runs presenter.a() on every global layout pass of the observed tree.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ayh presenter;

    LayoutListener(ayh presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onGlobalLayout() {
        // azn.a checks the result under the label "invoke(...)", so a null result from
        // presenter.a() is rejected here.
        azn.a(presenter.a(), "invoke(...)");
    }
}
