// Stand-in for the ItemPool RecyclerView library, which no reachable registry serves: a list of
// items that is also the data source of its adapter, each item drawn by a registered ItemBinder.
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemPool extends ArrayList<Object> {

    private final List<Class<? extends ItemBinder>> binderClasses = new ArrayList<>();
    private final List<Class<?>> dataClasses = new ArrayList<>();
    private final Map<Class<? extends ItemBinder>, EventHandler> handlers = new HashMap<>();
    private final Adapter adapter = new Adapter();

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    /**
     * Registers a binder. It draws the items of its type argument; a binder without one draws
     * the items that no typed binder takes.
     */
    public void register(Class<? extends ItemBinder> binderClass) {
        if (!binderClasses.contains(binderClass)) {
            binderClasses.add(binderClass);
            dataClasses.add(dataClassOf(binderClass));
        }
    }

    /** Registers a binder and the handler that receives the events its rows dispatch. */
    public void register(Class<? extends ItemBinder> binderClass, EventHandler handler) {
        register(binderClass);
        handlers.put(binderClass, handler);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    public void notifyItemInserted(int position) {
        adapter.notifyItemInserted(position);
    }

    public void notifyItemRemoved(int position) {
        adapter.notifyItemRemoved(position);
    }

    public void notifyItemMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    void dispatch(Class<? extends ItemBinder> binderClass, EventHandler.Event event) {
        EventHandler handler = handlers.get(binderClass);
        if (handler != null) {
            handler.onEvent(event);
        }
    }

    private int binderIndexFor(Object item) {
        for (int i = 0; i < dataClasses.size(); i++) {
            Class<?> dataClass = dataClasses.get(i);
            if (dataClass != null && dataClass.isInstance(item)) {
                return i;
            }
        }
        for (int i = 0; i < dataClasses.size(); i++) {
            if (dataClasses.get(i) == null) {
                return i;
            }
        }
        throw new IllegalStateException("No binder registered for " + item.getClass().getName());
    }

    /** The binder's type argument, or null when it has none or it is Object. */
    private static Class<?> dataClassOf(Class<?> binderClass) {
        Class<?> type = binderClass;
        while (type != null && type != ItemBinder.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ItemBinder.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                return arg instanceof Class && arg != Object.class ? (Class<?>) arg : null;
            }
            type = type.getSuperclass();
        }
        return null;
    }

    /** Row holder; each one owns the binder instance that draws it. */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ItemBinder<Object> binder;

        ViewHolder(View itemView, ItemBinder<Object> binder) {
            super(itemView);
            this.binder = binder;
        }
    }

    private final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return size();
        }

        @Override
        public int getItemViewType(int position) {
            return binderIndexFor(get(position));
        }

        @Override
        @SuppressWarnings("unchecked")
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemBinder<Object> binder;
            try {
                binder = binderClasses.get(viewType).newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Can't create " + binderClasses.get(viewType).getName(), e);
            }
            View view = binder.createView(LayoutInflater.from(parent.getContext()), parent);
            final ViewHolder holder = new ViewHolder(view, binder);
            binder.attach(ItemPool.this, holder);
            // A tap on the row is the binder's tap event, unless bind sets its own listener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.binder.dispatchAction(ItemBinder.TAP_ACTION, holder.binder.data());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).binder.onBind(position, get(position));
        }
    }
}
