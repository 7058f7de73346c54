package unnamed;

import android.database.sqlite.SQLiteDatabase;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Writes the given group list first, then clears channel on every page that used the deleted name.
 */
final class DeleteGroup<T> implements asb {
    final ArrayList groups;
    final String name;

    @Override
    public final void a(asa subscriber) {
        // The list is saved even when the database is missing, so stored groups and pages can
        // disagree.
        Paper.book("default").write("groups", this.groups);
        DrawerDatabase repository = AppComponents.INSTANCE.getRepository();
        if (repository == null) {
            // On a missing database this signals an error but still falls through to emit true and
            // complete below.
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
                    // The formatter is created and discarded; nothing depends on it.
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    bhh.a(db, (ayi)(new ayi() {
                        @Override
                        public Object a(Object obj) {
                            this.write((SQLiteDatabase)obj);
                            return awv.a;
                        }

                        public final void write(SQLiteDatabase db) {
                            azn.b(db, "$receiver");
                            // pages of the deleted group lose their channel
                            bhh.b(db, "page", awr.a("channel", "")).a("channel = ?", DeleteGroup.this.name).a();
                        }
                    }));
                }
            }));
        }

        // Reported as true on both branches, so callers can't tell from the value whether pages
        // were updated.
        subscriber.a(Boolean.valueOf(true));
        subscriber.r_();
    }

    DeleteGroup(ArrayList groups, String name) {
        this.groups = groups;
        this.name = name;
    }
}
