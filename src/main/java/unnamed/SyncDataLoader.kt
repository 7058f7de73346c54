/*
 * Finds the current user's pages changed since the last recorded sync and emits their ids with
 * modify dates. The cutoff comes from the Paper key lastSyncDate and defaults to 2000-01-01
 * 00:00:00 when unset; nothing in this class advances it.
 */
package unnamed

import com.example.drawer.data.DO.SyncData
import io.paperdb.Paper
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.select

class SyncDataLoader : ObservableOnSubscribe<ArrayList<SyncData>> {
    override fun subscribe(emitter: ObservableEmitter<ArrayList<SyncData>>) {
        val repo = AppComponents.repository
        if (repo == null) {
            emitter.onError(Exception("Database is not initial."))
            return
        }

        val date = Paper.book("default").read("lastSyncDate", "2000-01-01 00:00:00")
        val data = repo.transaction(SyncDataQuery(date)) as ArrayList<SyncData>

        emitter.onNext(data)
        emitter.onComplete()
    }

    class SyncDataQuery(private val date: String) : (SQLiteDatabase) -> List<SyncData> {

        override fun invoke(database: SQLiteDatabase): List<SyncData> {
            // Both sides go through SQLite datetime(), so the stored strings compare as times.
            // Rows of any state match, which is how deletions stamped by PageDeleter are reported.
            return database.select("page", "id", "modifyDate")
                .whereSimple("datetime(modifyDate) > datetime(?) and userId = ?", date, PageRepository.userId)
                .parseList(SyncData.SyncDataRowParser())
        }

    }

    companion object {
        /**
         * The loader holds no fields, so this one instance serves every subscription made through
         * PageRepository.syncData.
         */
        val instance = SyncDataLoader()
    }
}
