/*
 * Observable source that removes one group. It first stores the given group list under the
 * "groups" key of the default Paper book. Then, inside a database transaction, it blanks the
 * channel column of every page row whose channel equals the removed name. It emits true and
 * completes after the update. If the repository from AppComponents is null it emits only an error,
 * though by then the list has already been stored.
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

final class DeleteGroup<T> implements ObservableOnSubscribe {
    /**
     * Stored exactly as passed. The name is not taken out of the list here, so the list handed in
     * is what ends up saved.
     */
    final ArrayList groups;
    final String name;

    @Override
    public final void subscribe(ObservableEmitter subscriber) {
        Paper.book("default").write("groups", this.groups);
        DrawerDatabase repository = AppComponents.INSTANCE.getRepository();
        if (repository == null) {
            // On a missing database only the error is signalled.
            subscriber.onError(new Exception("Database is not initial."));
            return;
        } else {
            // The repository passes a SQLiteDatabase to the outer callback, which opens an Anko
            // transaction on it for the update. The rows change together or not at all.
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
                            // pages of the deleted group lose their channel
                            DatabaseKt.update(db, "page", TuplesKt.to("channel", "")).whereSimple("channel = ?", DeleteGroup.this.name).exec();
                        }
                    }));
                }
            }));
        }

        // Reached only once the pages were updated.
        subscriber.onNext(Boolean.valueOf(true));
        subscriber.onComplete();
    }

    DeleteGroup(ArrayList groups, String name) {
        this.groups = groups;
        this.name = name;
    }
}
