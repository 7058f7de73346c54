// Stand-in for the ItemPool RecyclerView library's event handler, which no reachable registry
// serves.
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface EventHandler {

    void onEvent(Event event);

    /** An action dispatched by a row, with its payload and the row's holder. */
    final class Event {
        private final int id;
        private final Object data;
        private final RecyclerView.ViewHolder holder;

        Event(int id, Object data, RecyclerView.ViewHolder holder) {
            this.id = id;
            this.data = data;
            this.holder = holder;
        }

        public int id() {
            return id;
        }

        public Object data() {
            return data;
        }

        public RecyclerView.ViewHolder holder() {
            return holder;
        }
    }
}
