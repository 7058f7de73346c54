/*
 * Observable source that reads the list under "groups" in the default Paper book, or a new empty
 * list when nothing is stored, then emits it once and completes.
 */
package unnamed;

import io.paperdb.Paper;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

final class LoadGroups<T> implements ObservableOnSubscribe {
    public static final LoadGroups INSTANCE = new LoadGroups();

    @Override
    final public void subscribe(ObservableEmitter subscriber) {
        ArrayList<String> groups = (ArrayList<String>) Paper.book("default").read("groups", new ArrayList());
        subscriber.onNext(groups);
        subscriber.onComplete();
    }

}
