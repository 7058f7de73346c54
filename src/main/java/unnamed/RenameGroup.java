/*
 * Observable source that renames a group. It stores the given group list under "groups" in the
 * default Paper book. Then, in a database transaction, it sets the channel of every page row
 * holding the old name to the new name. It emits true and completes after the update. With no
 * repository from AppComponents it emits an error instead, though the list has already been
 * written by then.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import io.paperdb.Paper;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.anko.db.DatabaseKt;

import java.util.ArrayList;

final class RenameGroup<T> implements ObservableOnSubscribe {
    /**
     * Saved unchanged. The list is not edited here, so renaming the entry inside it is left to the
     * caller.
     */
    final ArrayList groups;
    final String newName;
    final String oldName;

    @Override
    public final void subscribe(final ObservableEmitter subscriber) {
        Paper.book("default").write("groups", this.groups);
        DrawerDatabase repository = AppComponents.INSTANCE.getRepository();
        if (repository == null) {
            // Only the error is signalled; true and completion are not emitted.
            subscriber.onError(new Exception("Database is not initial."));
            return;
        } else {
            // The repository supplies the SQLiteDatabase to the outer callback, which opens an
            // Anko transaction where the update runs. The rows change together or not at all.
            repository.transaction((Function1)(new Function1() {
                @Override
                public Object invoke(Object obj) {
                    this.write((SQLiteDatabase)obj);
                    return Unit.INSTANCE;
                }

                public final void write(SQLiteDatabase db) {
                    Intrinsics.checkParameterIsNotNull(db, "$receiver");
                    DatabaseKt.transaction(db, (Function1)(new Function1() {
                        @Override
                        public Object invoke(Object obj) {
                            this.write((SQLiteDatabase)obj);
                            return Unit.INSTANCE;
                        }

                        public final void write(SQLiteDatabase db) {
                            Intrinsics.checkParameterIsNotNull(db, "$receiver");
                            // move the pages of the old group to the new name
                            DatabaseKt.update(db, "page", TuplesKt.to("channel", RenameGroup.this.newName)).whereSimple("channel = ?", RenameGroup.this.oldName).exec();
                        }
                    }));
                }
            }));
        }

        // Emitted once the pages were moved.
        subscriber.onNext(Boolean.valueOf(true));
        subscriber.onComplete();
    }

    RenameGroup(ArrayList groups, String newName, String oldName) {
        this.groups = groups;
        this.newName = newName;
        this.oldName = oldName;
    }
}
