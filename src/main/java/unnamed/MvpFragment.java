/*
 * Fragment base class that holds an arbitrary view object of type V, supplied through setView.
 * Subclasses draw it in renderView. The object must be set before onCreateView runs. onDestroyView
 * clears it, so it must be set again each time the view is recreated. getContext picks the
 * platform call that works on the running API level, and returns null once the fragment is
 * detached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.RxFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class MvpFragment<V> extends RxFragment implements ContextProvider {

    private V view;
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        V view = this.view;
        // Without a prior setView, renderView is skipped entirely.
        if (view != null) {
            renderView(view, savedInstanceState);
        }
        // Returning null means the fragment has no Android view of its own in the layout.
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract void renderView(V view, Bundle savedInstanceState);


    @Override
    public void onDestroyView() {
        // From here on getMvpView returns null until setView is called again.
        this.view = (V) null;
        super.onDestroyView();
        this.clearViewCache();
    }


    /**
     * Null once the fragment is detached from its activity.
     */
    @Override
    public Context getContext() {
        Context context;
        // The platform Fragment.getContext exists only from API 23. Older versions fall back to
        // the hosting activity, which is also null once the fragment is detached.
        if (Build.VERSION.SDK_INT >= 23) {
            Context superContext = super.getContext();
            context = superContext;
        } else {
            Activity activity = getActivity();
            context = (Context) activity;
        }

        return context;
    }


    /**
     * Intrinsics.checkParameterIsNotNull rejects a null view; the unchecked cast means a wrong type only fails when it is used
     * as V.
     */
    public final void setView(Object view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = (V) view;
    }

    public final V getMvpView() {
        return this.view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }


}
