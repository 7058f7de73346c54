package unnamed;

import android.database.sqlite.SQLiteDatabase;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Saves the group list, then moves pages whose channel equals oldName to newName.
 */
final class RenameGroup<T> implements asb {
    final ArrayList groups;
    final String newName;
    final String oldName;

    @Override
    public final void a(final asa subscriber) {
        // Persisted before the database check, so it happens even when the page update can't run.
        Paper.book("default").write("groups", this.groups);
        DrawerDatabase repository = AppComponents.INSTANCE.getRepository();
        if (repository == null) {
            // Error is signalled, yet the code below still emits true and completes.
            subscriber.a((Throwable)(new Exception("Database is not initial.")));
        } else {
            repository.a((ayi)(new ayi() {
                @Override
                public Object a(Object obj) {
                    this.write((SQLiteDatabase)obj);
                    return awv.a;
                }

                public final void write(SQLiteDatabase db) {
                    azn.b(db, "$receiver");
                    // This formatter is never used.
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    bhh.a(db, (ayi)(new ayi() {
                        @Override
                        public Object a(Object obj) {
                            this.write((SQLiteDatabase)obj);
                            return awv.a;
                        }

                        public final void write(SQLiteDatabase db) {
                            azn.b(db, "$receiver");
                            // move the pages of the old group to the new name
                            bhh.b(db, "page", awr.a("channel", RenameGroup.this.newName)).a("channel = ?", RenameGroup.this.oldName).a();
                        }
                    }));
                }
            }));
        }

        // Emitted whatever the database branch did.
        subscriber.a(Boolean.valueOf(true));
        subscriber.r_();
    }

    RenameGroup(ArrayList groups, String newName, String oldName) {
        this.groups = groups;
        this.newName = newName;
        this.oldName = oldName;
    }
}
