package unnamed;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * Overwrites the whole stored group list; it doesn't merge.
 */
final class SaveGroups<T> implements asb {
    final ArrayList groups;

    @Override
    public final void a(asa subscriber) {
        Paper.book("default").write("groups", this.groups);
        subscriber.a(Boolean.valueOf(true));
        subscriber.r_();
    }

    SaveGroups(ArrayList groups) {
        this.groups = groups;
    }
}
