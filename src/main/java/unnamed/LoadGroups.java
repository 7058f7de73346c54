package unnamed;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * Emits the stored group list, or an empty list when nothing was saved, then completes.
 */
final class LoadGroups<T> implements asb {
    public static final LoadGroups INSTANCE = new LoadGroups();

    @Override
    final public void a(asa subscriber) {
        ArrayList<String> groups = (ArrayList<String>) Paper.book("default").read("groups", new ArrayList());
        subscriber.a((Object) groups);
        subscriber.r_();
    }

}
