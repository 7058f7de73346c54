// Stand-in for the ItemPool RecyclerView library's item binder, which no reachable registry
// serves: creates a row's view and binds one item of type T into it.
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemBinder<T> {

    /** Action of the event sent when a row is tapped. */
    static final int TAP_ACTION = -1201;

    private ItemPool pool;
    private ItemPool.ViewHolder holder;
    private T data;

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public abstract void bind(T vo);

    void attach(ItemPool pool, ItemPool.ViewHolder holder) {
        this.pool = pool;
        this.holder = holder;
    }

    /** Called by the pool for each item shown; keeps the item, then binds it. */
    public void onBind(int position, T data) {
        this.data = data;
        bind(data);
    }

    /** The holder of the row this binder draws. */
    public final RecyclerView.ViewHolder holder() {
        return holder;
    }

    /** The item bound last. */
    public final T data() {
        return data;
    }

    /** Sends an event with this row's holder to the handler registered for this binder. */
    public void dispatchAction(int action, Object data) {
        pool.dispatch(getClass(), new EventHandler.Event(action, data, holder));
    }
}
