/*
 * Observable source that overwrites "groups" in the default Paper book with the given list, then
 * emits true and completes. Unlike rename and delete, it touches no page rows.
 */
package unnamed;

import io.paperdb.Paper;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

final class SaveGroups<T> implements ObservableOnSubscribe {
    final ArrayList groups;

    @Override
    public final void subscribe(ObservableEmitter subscriber) {
        Paper.book("default").write("groups", this.groups);
        subscriber.onNext(Boolean.valueOf(true));
        subscriber.onComplete();
    }

    SaveGroups(ArrayList groups) {
        this.groups = groups;
    }
}
