/*
 * Singleton facade for group lists. Each method wraps one group operation in Observable.create, so
 * no storage or database work happens until the returned stream is subscribed. The work runs again
 * on each subscription.
 */
package unnamed;

import java.util.ArrayList;

import io.reactivex.Observable;

public final class GroupRepository {

    private GroupRepository() {
        GroupRepository.INSTANCE = this;
    }

    /**
     * 读取标签组
     */
    public final Observable<ArrayList<String>> loadGroups() {
        return Observable.create(LoadGroups.INSTANCE);
    }

    /**
     * 保存标签组
     */
    public final Observable<Boolean> saveGroups(final ArrayList<String> groups) {
        return Observable.create(new SaveGroups(groups));
    }

    /**
     * 更改标签
     */
    public final Observable<Boolean> renameGroup(final ArrayList<String> groups, final String oldName, final String newName) {
        // The argument order differs here: the RenameGroup constructor takes newName before
        // oldName.
        return Observable.create(new RenameGroup(groups, newName, oldName));
    }

    /**
     * 删除标签
     */
    public final Observable<Boolean> removeGroup(final ArrayList<String> groups, final String name) {
        return Observable.create(new DeleteGroup(groups, name));
    }

    static public GroupRepository INSTANCE;
    static {
        new GroupRepository();
    }

}
